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

/**
 * 发表评论：新闻（文章、视频、图集）评论走 Game/postComment，帖子回复走 ApiUrls.postReplyUrl。
 * 发表成功后给 handler 发一条 what 为 {@link #MSG_COMMENT_SUCCESS} 的消息，obj 是刚发表的评论；
 * 发表失败时评论存入草稿箱（从草稿箱重发的除外，草稿本来就在）。
 */
public class CommentSender {

    public static final int MSG_COMMENT_SUCCESS = 10020;

    /**
     * 草稿类型：0 新闻评论，2 帖子回复
     */
    private static final int DRAFT_NEWS = 0;
    private static final int DRAFT_FORUM = 2;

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
        if (activity == null || news == null) {
            return;
        }
        if (TextUtils.isEmpty(message) || TextUtils.isEmpty(message.trim())) {
            ToastUtils.showText("评论内容不能为空");
            return;
        }
        final UserInfo userInfo = AppApplication.getApp().getUserInfo();
        if (!AppApplication.getApp().isLogin() || userInfo == null) {
            LoginManager.getInstence().login(activity);
            return;
        }
        final String articleId = String.valueOf(news.getId());
        ApiParams params = new ApiParams();
        params.addPublicParameter("Game", "postComment");
        params.addBodyParameter("apiVersion", "v1");
        params.addBodyParameter("articleId", articleId);
        params.addBodyParameter("user_id", userInfo.getId());
        params.addBodyParameter("star", "");
        params.addBodyParameter("content", message);
        params.addBodyParameter("original_cid", replyTarget == null || replyTarget.getCommentId() == 0
                ? "" : String.valueOf(replyTarget.getCommentId()));
        HttpManager.getInstance().postByVolley(activity, params, new HttpCallback() {

            @Override
            public void onStart() {
                DialogHelper.getInstance().showProgressDialog(activity, "正在发表中...");
            }

            @Override
            public void onError(HttpException error, String msg) {
                DialogHelper.getInstance().dismissProgressDialog();
                onFailure(activity, adapter, createNewsDraft(news, replyTarget, message, type, userInfo),
                        AppApplication.getApp().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(String result) {
                DialogHelper.getInstance().dismissProgressDialog();
                CommentResultBase base = null;
                try {
                    base = JSONObject.parseObject(result, CommentResultBase.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (base == null || !base.noError() || base.getData() == null) {
                    onFailure(activity, adapter, createNewsDraft(news, replyTarget, message, type, userInfo),
                            base != null && !TextUtils.isEmpty(base.msg) ? base.msg : "评论失败");
                    return;
                }
                CommentResult commentResult = base.getData();
                Comment comment = new Comment();
                comment.setCommentStringId(commentResult.getCommentId());
                comment.setNewsId(articleId);
                comment.setUserId(userInfo.getId());
                comment.setUserImg(userInfo.getUserImg());
                comment.setUserName(userInfo.getNickname());
                comment.setLaud("0");
                comment.setLevel(commentResult.getLevel());
                comment.setMilitaryRank(commentResult.getMilitaryRank());
                comment.setLoushu(commentResult.getLoushu());
                comment.setPublishTime("刚刚");
                comment.setContent(message);
                if (replyTarget != null) {
                    comment.setOriginal_cid(String.valueOf(replyTarget.getCommentId()));
                }
                ToastUtils.makeText(R.drawable.handle_success, "评论成功");
                if (handler != null) {
                    Message msg = handler.obtainMessage(MSG_COMMENT_SUCCESS, comment);
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * 回复帖子
     */
    public void sendFourmComment(final Activity activity, final AppBaseAdapter adapter, final ForumEntityFather thread,
                                 final Comment replyTarget, final String message, final Handler handler) {
        if (activity == null || thread == null) {
            return;
        }
        if (TextUtils.isEmpty(message) || TextUtils.isEmpty(message.trim())) {
            ToastUtils.showText("回复内容不能为空");
            return;
        }
        final UserInfo userInfo = AppApplication.getApp().getUserInfo();
        if (!AppApplication.getApp().isLogin() || userInfo == null) {
            LoginManager.getInstence().login(activity);
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("tid", thread.getTid());
        params.addBodyParameter("fid", thread.getFid() == null ? "" : thread.getFid());
        params.addBodyParameter("uid", userInfo.getId());
        params.addBodyParameter("username", userInfo.getNickname());
        params.addBodyParameter("message", message);
        params.addBodyParameter("pid", replyTarget == null || replyTarget.getCommentId() == 0
                ? "" : String.valueOf(replyTarget.getCommentId()));
        HttpManager.getInstance().sendNocache(HttpRequest.HttpMethod.POST, ApiUrls.postReplyUrl, params, new HttpCallback() {

            @Override
            public void onStart() {
                DialogHelper.getInstance().showProgressDialog(activity, "正在发表中...");
            }

            @Override
            public void onError(HttpException error, String msg) {
                DialogHelper.getInstance().dismissProgressDialog();
                onFailure(activity, adapter, createForumDraft(thread, replyTarget, message, userInfo),
                        AppApplication.getApp().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(String result) {
                DialogHelper.getInstance().dismissProgressDialog();
                CommentResultBase base = null;
                try {
                    base = JSONObject.parseObject(result, CommentResultBase.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (base == null || !base.noError()) {
                    onFailure(activity, adapter, createForumDraft(thread, replyTarget, message, userInfo),
                            base != null && !TextUtils.isEmpty(base.msg) ? base.msg : "回复失败");
                    return;
                }
                Comment comment = new Comment();
                if (base.getData() != null) {
                    comment.setCommentStringId(base.getData().getCommentId());
                }
                comment.setNewsId(thread.getTid());
                comment.setUserId(userInfo.getId());
                comment.setUserImg(userInfo.getUserImg());
                comment.setUserName(userInfo.getNickname());
                comment.setLaud("0");
                comment.setPublishTime("刚刚");
                comment.setContent(message);
                ToastUtils.makeText(R.drawable.handle_success, "回复成功");
                if (handler != null) {
                    handler.sendMessage(handler.obtainMessage(MSG_COMMENT_SUCCESS, comment));
                }
            }
        });
    }

    /**
     * 发送失败的提示：草稿已保存，确认后回调
     *
     * @param kind 发送的内容，如"贴子"、"评论"
     */
    public void onErrorSend(Activity activity, String message, DraftsData data, String errorMsg, String kind,
                            final OnResultListener listener) {
        if (activity == null || activity.isFinishing()) {
            if (listener != null) {
                listener.result(data != null);
            }
            return;
        }
        final boolean saved = data != null;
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
        new DraftsHelper(activity).saveToDrafts(draft, null);
        onErrorSend(activity, draft.getMessage(), draft, errorMsg, "评论", null);
    }

    private DraftsData createNewsDraft(NewsEntity news, Comment replyTarget, String message, int type, UserInfo userInfo) {
        DraftsData data = new DraftsData();
        data.setUuid(System.currentTimeMillis());
        data.setType(type == 0 ? DRAFT_NEWS : type);
        data.setUid(userInfo.getId());
        data.setTid(String.valueOf(news.getId()));
        data.setArtTitle(news.getTitle());
        if (news.getPicList() != null && news.getPicList().size() > 0) {
            data.setArtImg(news.getPicList().get(0));
        }
        data.setMessage(message);
        fillReply(data, replyTarget);
        return data;
    }

    private DraftsData createForumDraft(ForumEntityFather thread, Comment replyTarget, String message, UserInfo userInfo) {
        DraftsData data = new DraftsData();
        data.setUuid(System.currentTimeMillis());
        data.setType(DRAFT_FORUM);
        data.setUid(userInfo.getId());
        data.setTid(thread.getTid());
        data.setFid(thread.getFid());
        data.setArtTitle(thread.getTitle());
        if (thread.getPicList() != null && thread.getPicList().size() > 0) {
            data.setArtImg(thread.getPicList().get(0));
        }
        data.setMessage(message);
        fillReply(data, replyTarget);
        return data;
    }

    private void fillReply(DraftsData data, Comment replyTarget) {
        if (replyTarget == null) {
            data.setPid("");
            return;
        }
        data.setPid(String.valueOf(replyTarget.getCommentId()));
        data.setFcom_name(replyTarget.getAuthor_name() != null ? replyTarget.getAuthor_name() : replyTarget.getUserName());
        data.setOriginal_id(replyTarget.getOriginal_id());
    }
}
