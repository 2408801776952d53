/*
 * Lists the replies under one of my comments and lets me add one. onSendMsg builds a NewsEntity
 * from the post data and a target Comment from the comment data, then hands them to CommentSender.
 * Its main-thread handler turns a success message into a ReplyCommentData appended to list. Rows
 * reuse the article comment layout with like, reply and nested-reply parts hidden.
 */
package com.syletia.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syletia.app.R;
import com.syletia.base.BaseListAdapter;
import com.syletia.bean.Comment;
import com.syletia.bean.CommentMineData;
import com.syletia.bean.NewsEntity;
import com.syletia.bean.ReplyCommentData;
import com.syletia.utils.CommentSender;
import com.syletia.utils.ImageLoader;
import com.syletia.utils.ImageOptionsUtils;
import com.syletia.utils.ParseUtils;

import java.util.List;

/**
 * 我的评论下的回复列表。onSendMsg 把写好的回复发出去（回复我的这条评论），成功后接在列表最后。
 */
public class CommentAdapter extends BaseListAdapter<ReplyCommentData> {

    private final Activity activity;
    private final CommentMineData commentData;

    public CommentAdapter(List<ReplyCommentData> list, Activity activity, CommentMineData commentData) {
        super(activity, list);
        this.activity = activity;
        this.commentData = commentData;
    }

    public void onSendMsg(String msg) {
        // Nothing is sent for empty text, or when commentData, its post part or its comment part
        // is missing.
        if (TextUtils.isEmpty(msg) || commentData == null || commentData.getComment_data() == null
                || commentData.getPost_data() == null) {
            return;
        }
        NewsEntity news = new NewsEntity();
        // Ids arrive as strings, and ParseUtils.toInt converts them to the int ids the sender
        // takes.
        news.setId(ParseUtils.toInt(commentData.getPost_data().getPost_id()));
        news.setTitle(commentData.getPost_data().getPost_title());
        Comment target = new Comment();
        // The target is my comment, so the new text is sent as a reply to it.
        target.setCommentId(ParseUtils.toInt(commentData.getComment_data().getComment_id()));
        target.setUserName(commentData.getComment_data().getFrom_username());
        // The handler runs on the main looper, so the list change and notifyDataSetChanged happen
        // on the UI thread.
        new CommentSender().sendNewsComment(activity, null, news, target, msg, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                // Any other message leaves the list unchanged.
                if (message.what != CommentSender.MSG_COMMENT_SUCCESS) {
                    return;
                }
                // On success, msg.obj holds the posted Comment, whose fields are copied into a
                // reply row.
                Comment comment = (Comment) message.obj;
                ReplyCommentData reply = new ReplyCommentData();
                // The int id is stored as a string to fit ReplyCommentData.
                reply.setCommentId(String.valueOf(comment.getCommentId()));
                reply.setUserId(comment.getUserId());
                reply.setUserName(comment.getUserName());
                reply.setUserImg(comment.getUserImg());
                reply.setContent(comment.getContent());
                reply.setPublishTime(comment.getPublishTime());
                // Appended at the end, so a new reply shows as the last row.
                list.add(reply);
                notifyDataSetChanged();
            }
        }, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_news_comment, parent, false);
            // Hidden once at inflation; recycled views stay hidden because nothing here shows them
            // again.
            convertView.findViewById(R.id.tv_comment_laud).setVisibility(View.GONE);
            convertView.findViewById(R.id.tv_comment_reply).setVisibility(View.GONE);
            convertView.findViewById(R.id.ll_comment_replys).setVisibility(View.GONE);
        }
        ReplyCommentData reply = list.get(position);
        ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_comment_avatar);
        // An empty avatar url shows the default drawable, which also replaces a recycled row's old
        // image.
        if (!TextUtils.isEmpty(reply.getUserImg())) {
            ImageLoader.getInstance().displayImage(reply.getUserImg(), avatar, ImageOptionsUtils.getCirCleOptions());
        } else {
            avatar.setImageResource(R.drawable.comment_avatar_default);
        }
        ((TextView) convertView.findViewById(R.id.tv_comment_name)).setText(reply.getUserName());
        ((TextView) convertView.findViewById(R.id.tv_comment_time)).setText(reply.getPublishTime());
        ((TextView) convertView.findViewById(R.id.tv_comment_content)).setText(reply.getContent());
        return convertView;
    }
}
