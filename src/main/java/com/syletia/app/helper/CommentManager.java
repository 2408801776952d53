/*
 * Sends article and post comments through one shared CommentDialog, which is created on first use
 * and dropped by release. showCommentDialog passes the caller's CommentCallback straight through.
 * The post methods instead wrap an HttpCallback<NormalComment> with toPostCallback, which turns
 * the dialog's start, failure and success events into onStart, onError and onSuccess. Because the
 * dialog is kept in a field, the first show or delete after a release builds a new CommentDialog.
 */
package com.syletia.app.helper;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.syletia.app.bean.comment.NormalComment;
import com.syletia.app.bean.topic.PostDetailEntity;
import com.syletia.app.manager.UserManager;
import com.syletia.bean.Comment;
import com.syletia.callback.CommentCallback;
import com.syletia.callback.HttpCallback;
import com.syletia.utils.CommentDialog;

/**
 * 评论框：文章、视频、图集和帖子的评论都经程序的 CommentDialog 发出，同一时间用一个评论框
 */
public class CommentManager {

    private static CommentManager instance;
    /**
     * Shared by all calls until release clears it; getDialog rebuilds it on demand.
     */
    private CommentDialog commentDialog;

    public static synchronized CommentManager getInstance() {
        if (instance == null) {
            instance = new CommentManager();
        }
        return instance;
    }

    private CommentDialog getDialog() {
        if (commentDialog == null) {
            commentDialog = new CommentDialog();
        }
        return commentDialog;
    }

    /**
     * 评论文章 articleId，或回复其中的评论 replyTarget（可为 null）
     */
    public void showCommentDialog(Activity activity, String entrance, String articleId, Comment replyTarget, CommentCallback callback) {
        getDialog().showDialog(activity, entrance, articleId, replyTarget, callback);
    }

    /** 同 showCommentDialog */
    public void openCommentDialog(Activity activity, String entrance, String articleId, Comment replyTarget, CommentCallback callback) {
        showCommentDialog(activity, entrance, articleId, replyTarget, callback);
    }

    /**
     * 评论帖子 post，发出的评论转成 NormalComment 交给 callback。type 同点赞的类型：
     * "1" 时评论发在帖子的评论 id 下，否则发在帖子 id 下；reply 为 true 时是回复作者的这条帖子
     */
    public void showCommentInput(Activity activity, String entrance, String type, PostDetailEntity post,
                                 HttpCallback<NormalComment> callback, boolean reply) {
        // The reply target is a Comment built here that carries only the post's comment id and the
        // author's nickname.
        Comment replyTarget = null;
        if (reply) {
            replyTarget = new Comment();
            replyTarget.setCommentStringId(post.getICommentId());
            replyTarget.setUserName(post.getNickName());
        }
        // Example: type "1" sends the comment under post.getICommentId(), while "0" or null sends
        // it under post.getId().
        String articleId = "1".equals(type) ? post.getICommentId() : post.getId();
        getDialog().showDialog(activity, entrance, articleId, replyTarget, toPostCallback(callback, null));
    }

    /**
     * 删除帖子 post；finish 为 true 时删除成功、callback 处理完后关闭 activity
     */
    public void deleteComment(Activity activity, PostDetailEntity post, HttpCallback<NormalComment> callback, boolean finish) {
        // A user who is not logged in is passed on as an empty uid.
        String uid = UserManager.getInstance().isLogin() ? UserManager.getInstance().getUser().getUid() : "";
        // The Activity is handed to the wrapper only when finish is true, so the page is closed
        // only from commentSuccess.
        getDialog().deleteComment(post.getICommentId(), post.getId(), uid, toPostCallback(callback, finish ? activity : null), null);
    }

    /**
     * 关闭评论框（页面关闭时）
     */
    public void release() {
        if (commentDialog != null) {
            // The dialog is dismissed first, then the field is cleared so the next call starts
            // with a fresh dialog.
            commentDialog.dismissDialog();
            commentDialog = null;
        }
    }

    /**
     * @param finishActivity 成功后要关闭的页面，不关时为 null
     */
    private CommentCallback toPostCallback(final HttpCallback<NormalComment> callback, final Activity finishActivity) {
        return new CommentCallback() {
            @Override
            public void commentStart() {
                callback.onStart();
            }

            @Override
            public void commentFail(String msg) {
                // The failure message reaches callback.onError wrapped in a VolleyError.
                callback.onError(new VolleyError(msg));
            }

            @Override
            public void commentSuccess(Comment comment) {
                // Copies the posted Comment into a NormalComment; the numeric comment id becomes a
                // string.
                NormalComment posted = new NormalComment();
                posted.setCommentId(String.valueOf(comment.getCommentId()));
                posted.setUid(comment.getUserId());
                posted.setNickName(comment.getUserName());
                posted.setHeadPic(comment.getUserImg());
                posted.setContent(comment.getContent());
                posted.setPublishTime(comment.getPublishTime());
                posted.setPraiseNum(comment.getLaud());
                callback.onSuccess(posted);
                // The page is closed after onSuccess returns, so the callback still runs while the
                // page is alive.
                if (finishActivity != null) {
                    finishActivity.finish();
                }
            }
        };
    }
}
