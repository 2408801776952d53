/*
 * Shows each editor recommendation push as its time plus the titles of its recommended articles,
 * one per line.
 */
package com.syletia.app.view.main.msgcenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syletia.app.R;
import com.syletia.app.bean.message.EditorRecommendEntity;
import com.syletia.app.bean.message.NewEditorRmdBean;
import com.syletia.base.BaseListAdapter;

import java.util.List;

/**
 * 小编推荐：每次推送的时间和推荐的文章标题
 */
public class EditorRecommendAdapter extends BaseListAdapter<NewEditorRmdBean> {

    public EditorRecommendAdapter(List<NewEditorRmdBean> list, Context context) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Each bind rewrites both text fields, so a recycled row keeps nothing from its
            // previous item.
            convertView = inflater.inflate(R.layout.item_editor_recommend, parent, false);
        }
        NewEditorRmdBean bean = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_recommend_time)).setText(bean.getTime());
        StringBuilder titles = new StringBuilder();
        if (bean.getNewsList() != null) {
            for (EditorRecommendEntity news : bean.getNewsList()) {
                // A newline goes before every title except the first, so titles A and B give
                // "A\nB"; a missing news list leaves the text empty.
                titles.append(titles.length() == 0 ? "" : "\n").append(news.getArticleTitle());
            }
        }
        ((TextView) convertView.findViewById(R.id.tv_recommend_titles)).setText(titles);
        return convertView;
    }
}
