/*
 * Shows an article's comments. An item with a non-empty type name becomes a group title row, and
 * every other item becomes a comment row with avatar, name, time and text.
 */
package com.syletia.app.view.newsdetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.utils.util.image.ImageLoader;
import com.syletia.app.R;
import com.syletia.app.bean.comment.NewsComment;
import com.syletia.base.BaseListAdapter;
import com.syletia.customview.NewsListImageView;

import java.util.List;

/**
 * 文章下的评论：头像、昵称、时间、内容；commentTypeName 不为空的一行是分组标题
 */
public class CommentAdapter extends BaseListAdapter<NewsComment> {

    public CommentAdapter(List<NewsComment> list, Context context) {
        super(context, list);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Every item must be non-null; an empty or null type name gives 0 (comment row), while a
        // name such as "Hot" gives 1 (title row).
        return TextUtils.isEmpty(getItem(position).getCommentTypeName()) ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsComment comment = getItem(position);
        if (getItemViewType(position) == 1) {
            // Each branch only receives recycled rows of its own type, because getViewTypeCount
            // reports both types, so the two layouts never get mixed.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_comment_title, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tv_comment_title)).setText(comment.getCommentTypeName());
            return convertView;
        }
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_news_comment_b, parent, false);
        }
        // Comment rows read the user image and user name fields, not the type name.
        ImageLoader.getInstance().loadAvatar((NewsListImageView) convertView.findViewById(R.id.iv_comment_head), comment.getUserImg());
        ((TextView) convertView.findViewById(R.id.tv_comment_name)).setText(comment.getUserName());
        ((TextView) convertView.findViewById(R.id.tv_comment_time)).setText(comment.getPublishTime());
        ((TextView) convertView.findViewById(R.id.tv_comment_content)).setText(comment.getContent());
        return convertView;
    }
}
