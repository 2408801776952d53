/*
 * Lists a post's comments as two kinds of row. Items with a title, and null items, become section
 * title rows. Every other item becomes a comment row showing avatar, name, time, text and praise
 * count. Clicking a comment row stores that row's item as the selected comment, and every data
 * refresh is also reported to the Listener.
 */
package com.syletia.app.view.comment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.utils.util.image.ImageLoader;
import com.syletia.app.R;
import com.syletia.app.bean.comment.NormalComment;
import com.syletia.base.BaseListAdapter;
import com.syletia.customview.NewsListImageView;

import java.util.List;

/**
 * 帖子的评论：标题行（热门、最新）和评论行（头像、昵称、时间、内容、赞数）；点评论行选中它
 */
public class CommentAdapter extends BaseListAdapter<NormalComment> implements View.OnClickListener {

    public interface Listener {
        /** 评论被删掉了 */
        void onCommentRemoved();

        /** 评论列表有变化 */
        void onDataChanged();
    }

    /** 热门评论条数 */
    public int hotCount;
    private Listener listener;
    /**
     * Set by onClick from the clicked row's tag; it stays null until a comment row is clicked.
     */
    private NormalComment selectedComment;

    /**
     * @param dark 暗色行（未用到时为 false）
     */
    public CommentAdapter(List<NormalComment> list, Context context, boolean dark) {
        super(context, list);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * 最近点过的评论
     */
    public NormalComment getSelectedComment() {
        return selectedComment;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // The listener is told after the base refresh, so it sees the updated list.
        if (listener != null) {
            listener.onDataChanged();
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        NormalComment comment = getItem(position);
        // Null items and items with a non-empty title are type 1 (title rows); a null or empty
        // title gives 0, so the comment-row binding never sees a null item.
        return comment == null || !TextUtils.isEmpty(comment.getCommentTitle()) ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NormalComment comment = getItem(position);
        // A recycled view always matches the row type, because getViewTypeCount reports both
        // types; a title layout is therefore never rebound as a comment row.
        if (getItemViewType(position) == 1) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_comment_title, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tv_comment_title)).setText(comment == null ? null : comment.getCommentTitle());
            return convertView;
        }
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_news_comment_b, parent, false);
            // The click listener is attached once per inflated row; the tag set below on every
            // bind tells onClick which item the recycled row now shows.
            convertView.setOnClickListener(this);
        }
        convertView.setTag(comment);
        ImageLoader.getInstance().loadAvatar((NewsListImageView) convertView.findViewById(R.id.iv_comment_head), comment.getHeadPic());
        ((TextView) convertView.findViewById(R.id.tv_comment_name)).setText(comment.getNickName());
        ((TextView) convertView.findViewById(R.id.tv_comment_time)).setText(comment.getPublishTime());
        ((TextView) convertView.findViewById(R.id.tv_comment_content)).setText(comment.getContent());
        ((TextView) convertView.findViewById(R.id.tv_comment_praise)).setText(comment.getPraiseNum());
        return convertView;
    }

    @Override
    public void onClick(View v) {
        selectedComment = (NormalComment) v.getTag();
    }
}
