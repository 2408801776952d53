/*
 * Posts a news comment or a forum reply in three steps. checkSend rejects blank text or starts
 * login, the method builds the request parameters, and a SendCallback subclass supplies the draft
 * for failures and the local Comment for success. SendCallback shows a progress dialog and parses
 * the response as CommentResultBase. On failure it calls onFailure, which only toasts when sending
 * from the drafts list and otherwise saves the draft and shows a dialog.
 */
package com.syletia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norrano.news.utils.ToastUtils;
import com.syletia.AppApplication;
import com.syletia.app.R;
import com.syletia.base.AppBaseAdapter;
import com.syletia.bean.Comment;
import com.syletia.bean.CommentResult;
import com.syletia.bean.CommentResultBase;
import com.syletia.bean.DraftsData;
import com.syletia.bean.ForumEntityFather;
import com.syletia.bean.NewsEntity;
import com.syletia.bean.UserInfo;
import com.syletia.callback.HttpCallback;
import com.syletia.config.ApiUrls;
import com.syletia.utils.http.ApiParams;
import com.syletia.utils.http.HttpManager;
import com.syletia.view.user.drafts.DraftsHelper;

import java.util.List;

/**
 * 发表评论：新闻（文章、视频、图集）评论走 Game/postComment，帖子回复走 ApiUrls.postReplyUrl。
 * 发表成功后给 handler 发一条 what 为 {@link #MSG_COMMENT_SUCCESS} 的消息，obj 是刚发表的评论；
 * 发表失败时评论存入草稿箱（从草稿箱重发的除外，草稿本来就在）。
 */
public class CommentSender {

    /**
     * Receivers match msg.what against this value; msg.obj is the new Comment.
     */
    public static final int MSG_COMMENT_SUCCESS = 10020;

    /**
     * 草稿类型：0 新闻评论，2 帖子回复
     */
    private static final int DRAFT_NEWS = 0;
    private static final int DRAFT_FORUM = 2;

    /**
     * result receives whether a draft was saved.
     */
    public interface OnResultListener {
        void result(boolean flag);
    }

    /**
     * 评论新闻
     *
     * @param adapter     从草稿箱发送时为草稿列表，其它为 null
     * @param replyTarget 回复的评论，直接评论为 null
     * @param type        草稿类型
     */
    public void sendNewsComment(final Activity activity, final AppBaseAdapter adapter, final NewsEntity news,
                                final Comment replyTarget, final String message, final Handler handler, final int type) {
        // A null news item returns without any message to the user.
        if (news == null) {
            return;
        }
        final UserInfo userInfo = checkSend(activity, message, "评论内容不能为空");
        if (userInfo == null) {
            return;
        }
        // This one string serves as the request's articleId, the draft's tid and the new comment's
        // newsId.
        final String articleId = String.valueOf(news.getId());
        ApiParams params = new ApiParams();
        params.addPublicParameter("Game", "postComment");
        params.addBodyParameter("apiVersion", "v1");
        params.addBodyParameter("articleId", articleId);
        params.addBodyParameter("user_id", userInfo.getId());
        params.addBodyParameter("star", "");
        params.addBodyParameter("content", message);
        // Empty for a top-level comment.
        params.addBodyParameter("original_cid", replyId(replyTarget));
        // needData is true because this createComment reads getData() without a null check.
        SendCallback callback = new SendCallback(activity, adapter, handler, true, "评论失败") {

            @Override
            DraftsData createDraft() {
                // type 0 maps to DRAFT_NEWS, which is itself 0, and any other type is kept, so the
                // stored type always equals the argument.
                return newDraft(type == 0 ? DRAFT_NEWS : type, userInfo, articleId,
                        news.getTitle(), news.getPicList(), message, replyTarget);
            }

            @Override
            Comment createComment(CommentResultBase base) {
                CommentResult commentResult = base.getData();
                // commentId, level, military rank and loushu come from the server result; the
                // author fields and the text come from local data.
                Comment comment = newComment(commentResult.getCommentId(), articleId, userInfo, message);
                comment.setLevel(commentResult.getLevel());
                comment.setMilitaryRank(commentResult.getMilitaryRank());
                comment.setLoushu(commentResult.getLoushu());
                if (replyTarget != null) {
                    // Only replies record the target comment id.
                    comment.setOriginal_cid(String.valueOf(replyTarget.getCommentId()));
                }
                ToastUtils.makeText(R.drawable.handle_success, "评论成功");
                return comment;
            }
        };
        HttpManager.getInstance().postByVolley(activity, params, callback);
    }

    /**
     * 回复帖子
     */
    public void sendFourmComment(final Activity activity, final AppBaseAdapter adapter, final ForumEntityFather thread,
                                 final Comment replyTarget, final String message, final Handler handler) {
        if (thread == null) {
            return;
        }
        final UserInfo userInfo = checkSend(activity, message, "回复内容不能为空");
        if (userInfo == null) {
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("tid", thread.getTid());
        // A null fid is sent as an empty string, while the draft stores fid as it is.
        params.addBodyParameter("fid", thread.getFid() == null ? "" : thread.getFid());
        params.addBodyParameter("uid", userInfo.getId());
        params.addBodyParameter("username", userInfo.getNickname());
        params.addBodyParameter("message", message);
        params.addBodyParameter("pid", replyId(replyTarget));
        // needData is false here because this createComment accepts null data and leaves the
        // comment id null.
        SendCallback callback = new SendCallback(activity, adapter, handler, false, "回复失败") {

            @Override
            DraftsData createDraft() {
                DraftsData data = newDraft(DRAFT_FORUM, userInfo, thread.getTid(), thread.getTitle(),
                        thread.getPicList(), message, replyTarget);
                data.setFid(thread.getFid());
                return data;
            }

            @Override
            Comment createComment(CommentResultBase base) {
                Comment comment = newComment(base.getData() != null ? base.getData().getCommentId() : null,
                        thread.getTid(), userInfo, message);
                ToastUtils.makeText(R.drawable.handle_success, "回复成功");
                return comment;
            }
        };
        // Unlike news comments, the reply goes as a POST to postReplyUrl through sendNocache.
        HttpManager.getInstance().sendNocache(HttpRequest.HttpMethod.POST, ApiUrls.postReplyUrl, params, callback);
    }

    /**
     * 发表前的检查：内容不能为空，未登录时去登录
     *
     * @return 当前用户，不能发表时为 null
     */
    private UserInfo checkSend(Activity activity, String message, String emptyText) {
        if (activity == null) {
            return null;
        }
        // Whitespace-only text counts as empty, but the text is sent untrimmed.
        if (TextUtils.isEmpty(message) || TextUtils.isEmpty(message.trim())) {
            ToastUtils.showText(emptyText);
            return null;
        }
        UserInfo userInfo = AppApplication.getApp().getUserInfo();
        // Needs both the login flag and a user. After login starts nothing is kept, so the user
        // must send again.
        if (!AppApplication.getApp().isLogin() || userInfo == null) {
            LoginManager.getInstence().login(activity);
            return null;
        }
        return userInfo;
    }

    private static String replyId(Comment replyTarget) {
        // Example: a target whose commentId is 0 is sent as "", just like a top-level comment.
        return replyTarget == null || replyTarget.getCommentId() == 0 ? "" : String.valueOf(replyTarget.getCommentId());
    }

    private static Comment newComment(String commentId, String newsId, UserInfo userInfo, String message) {
        Comment comment = new Comment();
        comment.setCommentStringId(commentId);
        comment.setNewsId(newsId);
        comment.setUserId(userInfo.getId());
        comment.setUserImg(userInfo.getUserImg());
        comment.setUserName(userInfo.getNickname());
        // Zero likes and the "刚刚" time let the list show the comment before any reload.
        comment.setLaud("0");
        comment.setPublishTime("刚刚");
        comment.setContent(message);
        return comment;
    }

    /**
     * 发表请求的回调：显示进度，失败时存草稿（或提示），成功时把评论发给 handler
     */
    private abstract class SendCallback extends HttpCallback {

        private final Activity activity;
        private final AppBaseAdapter adapter;
        private final Handler handler;
        /**
         * 结果里必须带 data 才算成功
         */
        private final boolean needData;
        private final String failText;

        SendCallback(Activity activity, AppBaseAdapter adapter, Handler handler, boolean needData, String failText) {
            this.activity = activity;
            this.adapter = adapter;
            this.handler = handler;
            this.needData = needData;
            this.failText = failText;
        }

        /**
         * Called on every failure before onFailure checks the adapter, so a draft is built even
         * when it will be dropped.
         */
        abstract DraftsData createDraft();

        /**
         * 发表成功：生成刚发表的评论（并提示）
         */
        abstract Comment createComment(CommentResultBase base);

        @Override
        public void onStart() {
            // Shown and dismissed through the shared DialogHelper instance.
            DialogHelper.getInstance().showProgressDialog(activity, "正在发表中...");
        }

        @Override
        public void onError(HttpException error, String msg) {
            DialogHelper.getInstance().dismissProgressDialog();
            // Network errors always use the net_error string as the message.
            onFailure(activity, adapter, createDraft(), AppApplication.getApp().getString(R.string.net_error));
        }

        @Override
        public void onSuccess(String result) {
            DialogHelper.getInstance().dismissProgressDialog();
            CommentResultBase base = null;
            try {
                // Unparsable JSON leaves base null, which the next check treats as a failure.
                base = JSONObject.parseObject(result, CommentResultBase.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Example: a news post answered with noError true but no data fails, and shows
            // base.msg if it is non-empty, else "评论失败".
            if (base == null || !base.noError() || (needData && base.getData() == null)) {
                onFailure(activity, adapter, createDraft(),
                        base != null && !TextUtils.isEmpty(base.msg) ? base.msg : failText);
                return;
            }
            Comment comment = createComment(base);
            // With a null handler the comment is still built and the toast still shown, but
            // nothing is delivered.
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(MSG_COMMENT_SUCCESS, comment));
            }
        }
    }

    /**
     * 发送失败的提示：草稿已保存，确认后回调
     *
     * @param kind 发送的内容，如"贴子"、"评论"
     */
    public void onErrorSend(Activity activity, String message, DraftsData data, String errorMsg, String kind,
                            final OnResultListener listener) {
        // With no usable activity no dialog is shown, and the listener learns at once whether data
        // existed.
        if (activity == null || activity.isFinishing()) {
            if (listener != null) {
                listener.result(data != null);
            }
            return;
        }
        final boolean saved = data != null;
        // Example: an empty errorMsg, kind "评论" and a draft give "发送失败，评论已存入草稿箱".
        String text = (TextUtils.isEmpty(errorMsg) ? "发送失败" : errorMsg)
                + (saved ? "，" + kind + "已存入草稿箱" : "");
        new AlertDialog.Builder(activity)
                .setMessage(text)
                .setPositiveButton("我知道了", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (listener != null) {
                            listener.result(saved);
                        }
                    }
                })
                .show();
    }

    private void onFailure(Activity activity, AppBaseAdapter adapter, DraftsData draft, String errorMsg) {
        if (adapter != null) {
            // 从草稿箱发送的，草稿还在草稿箱里
            ToastUtils.showText(errorMsg);
            return;
        }
        // The draft is saved before the dialog, so it stays even if the dialog cannot be shown.
        new DraftsHelper(activity).saveToDrafts(draft, null);
        // No listener is passed here, so nothing follows the dialog.
        onErrorSend(activity, draft.getMessage(), draft, errorMsg, "评论", null);
    }

    private static DraftsData newDraft(int type, UserInfo userInfo, String tid, String title, List<String> picList,
                                       String message, Comment replyTarget) {
        DraftsData data = new DraftsData();
        // The uuid is the current millisecond, so two drafts made in the same millisecond share
        // it.
        data.setUuid(System.currentTimeMillis());
        data.setType(type);
        data.setUid(userInfo.getId());
        data.setTid(tid);
        data.setArtTitle(title);
        if (picList != null && picList.size() > 0) {
            // Only the first picture is kept as the article image.
            data.setArtImg(picList.get(0));
        }
        data.setMessage(message);
        fillReply(data, replyTarget);
        return data;
    }

    private static void fillReply(DraftsData data, Comment replyTarget) {
        if (replyTarget == null) {
            data.setPid("");
            return;
        }
        data.setPid(String.valueOf(replyTarget.getCommentId()));
        // Prefers author_name and falls back to userName.
        data.setFcom_name(replyTarget.getAuthor_name() != null ? replyTarget.getAuthor_name() : replyTarget.getUserName());
        data.setOriginal_id(replyTarget.getOriginal_id());
    }
}
