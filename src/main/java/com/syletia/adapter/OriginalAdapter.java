/*
 * Binds original-article beans to rows of original_list_item, reusing a recycled row when the list
 * supplies one. Each row shows the title, an info line with an optional video label and the
 * comment count, and the first image from the picture list through the shared ImageLoader.
 */
package com.syletia.adapter;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syletia.app.R;
import com.syletia.base.AppBaseAdapter;
import com.syletia.bean.Original.DataBean.NewsListsBean;
import com.syletia.utils.ImageLoader;

import java.util.List;

/**
 * 原创文章列表：标题、评论数、第一张图；视频文章标“视频”
 */
public class OriginalAdapter extends AppBaseAdapter<NewsListsBean> {

    public OriginalAdapter(List<NewsListsBean> list, FragmentActivity activity) {
        super(list, activity);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.original_list_item, parent, false);
        }
        NewsListsBean news = list.get(position);
        TextView title = (TextView) convertView.findViewById(R.id.original_item_title);
        TextView info = (TextView) convertView.findViewById(R.id.original_item_info);
        ImageView image = (ImageView) convertView.findViewById(R.id.original_item_image);
        title.setText(news.getTitle());
        // A null or empty comment count is shown as 0.
        String comments = TextUtils.isEmpty(news.getCommentNum()) ? "0" : news.getCommentNum();
        // Only the exact attribute is_original_video adds the label. Two spaces follow it to keep
        // it apart from the comment text.
        String kind = "is_original_video".equals(news.getNewsAttribute())
                ? context.getString(R.string.original_video) + "  " : "";
        info.setText(kind + context.getString(R.string.original_comments, comments));
        // Called on every bind, recycled rows included, with the current article's picture list.
        ImageLoader.getInstance().loadFirstImage(image, news.getPicList());
        return convertView;
    }
}
