/*
 * Binds draft rows and sends two kinds of click to the page's one listener. The article info area
 * and the resend button each carry the DraftsData under their own view id as tag key. The listener
 * can then tell them apart by view id and read the draft with getTag(id).
 */
package com.syletia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syletia.app.R;
import com.syletia.base.AppBaseAdapter;
import com.syletia.bean.DraftsData;

import java.util.List;

/**
 * 草稿箱列表：草稿内容、所属文章和重新发送按钮，点击交给页面处理
 */
public class ListAdapter2 extends AppBaseAdapter<DraftsData> {

    public ListAdapter2(Context context, List<DraftsData> list, View.OnClickListener clickListener) {
        super(context, list, clickListener);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.drafts_list_item, parent, false);
        }
        DraftsData data = list.get(position);
        ((TextView) convertView.findViewById(R.id.drafts_message)).setText(data.getMessage());
        ((TextView) convertView.findViewById(R.id.drafts_time)).setText(data.getTime());
        // Falls back to the draft's subject when it has no article title.
        String title = TextUtils.isEmpty(data.getArtTitle()) ? data.getSubject() : data.getArtTitle();
        ((TextView) convertView.findViewById(R.id.drafts_art_title)).setText(title);
        View info = convertView.findViewById(R.id.drafts_article_info);
        // A keyed tag leaves the view's plain tag free and pairs the key with the id the listener
        // checks.
        info.setTag(R.id.drafts_article_info, data);
        info.setOnClickListener(clickListener);
        View send = convertView.findViewById(R.id.drafts_bt);
        send.setTag(R.id.drafts_bt, data);
        send.setOnClickListener(clickListener);
        return convertView;
    }
}
