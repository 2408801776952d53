/*
 * Sends a saved draft again, either as a comment or by reopening the article editor. dipathRequest
 * checks the draft, the login state and the message, then sends type 6 drafts to
 * SendArticleActivity and all other types to sendDrafts. sendDrafts rebuilds the reply target as a
 * NewsEntity, an optional Comment and a ForumEntityFather, and hands them to CommentSender along
 * with a main-thread Handler. Any message that reaches that Handler removes the draft from the
 * adapter and the database, and shows the empty page once no drafts remain.
 */
package com.syletia.view.user.drafts;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.syletia.AppApplication;
import com.syletia.app.R;
import com.syletia.base.AppBaseAdapter;
import com.syletia.bean.Comment;
import com.syletia.bean.DraftsData;
import com.syletia.bean.ForumEntityFather;
import com.syletia.bean.NewsEntity;
import com.syletia.bean.UserInfo;
import com.syletia.customview.LoadView;
import com.syletia.utils.CommentSender;
import com.syletia.utils.LoginManager;
import com.norrano.news.utils.ToastUtils;
import com.syletia.view.circle.activity.SendArticleActivity;

import java.util.ArrayList;
import java.util.List;

public class DraftsSender {

    private final Activity activity;
    private final DraftsHelper draftsHelper;

    public DraftsSender(Activity activity) {
        this.activity = activity;
        draftsHelper = new DraftsHelper(activity);
    }


    /**
     * The checks run in order and each one ends the call: a null draft shows a toast, a missing
     * user starts login, and an empty message shows a toast. Nothing is returned.
     */
    public void dipathRequest(final LoadView loadView, final DraftsData data, final AppBaseAdapter adapter) {
        if (data == null) {
            ToastUtils.makeText("发送失败！请稍后再试");
            return;
        }
        UserInfo userInfo = AppApplication.getApp().getUserInfo();
        if (userInfo == null) {
            LoginManager.getInstence().login(activity);
            return;
        } else if (TextUtils.isEmpty(data.getMessage())) {
            ToastUtils.makeText(AppApplication.getApp().getString(R.string.sendarticleactivity_null));
            return;
        }

        // The editor gets the draft's message, subject, uuid and uid. Its result comes back in the
        // hosting activity under DraftsActivity.REQUEST_CODE_ARTICLE.
        if (data.getType() != 6) {
            sendDrafts(loadView, adapter, data, userInfo);
        } else {
            Intent intent = new Intent(activity, SendArticleActivity.class);
            intent.putExtra("art_cont", data.getMessage());
            intent.putExtra("art_title", data.getSubject());
            intent.putExtra("art_db_id", data.getUuid());
            intent.putExtra("art_db_uid", data.getUid());
            activity.startActivityForResult(intent, DraftsActivity.REQUEST_CODE_ARTICLE);
            activity.overridePendingTransition(R.anim.translate_slide_in_bottom, 0);
        }
    }

    private void sendDrafts(final LoadView loadView, final AppBaseAdapter adapter, final DraftsData data, UserInfo userInfo) {

        /*评论需要分类型，新闻评论与帖子评论的发送方式不同（类型可以通过DraftsData比对）*/

        NewsEntity newsEntity = new NewsEntity();
        // A tid that is not numeric, such as "a1", throws NumberFormatException. It is caught
        // here, so the NewsEntity keeps its default id.
        try {
            if (data.getTid() != null) {
                newsEntity.setId(Integer.parseInt(data.getTid()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        newsEntity.addPic(data.getArtImg());
        newsEntity.setTitle(data.getArtTitle());

        Comment comment = null;
        // A non-empty pid makes this a reply to another comment. pid must be numeric, because this
        // parse has no catch around it.
        if (!TextUtils.isEmpty(data.getPid())) {//检查是否为回复他人帖子
            comment = new Comment();
            comment.setCommentId(Integer.parseInt(data.getPid()));
            comment.setAuthor_name(data.getFcom_name());
            comment.setOriginal_id(data.getOriginal_id());
            comment.setUserId(data.getUid());

        }
        //为回复帖子设参数
        ForumEntityFather forumEntityFather = new ForumEntityFather();
        forumEntityFather.setTid(data.getTid());
        forumEntityFather.setFid(data.getFid());
        forumEntityFather.setTitle(data.getArtTitle());
        if (!TextUtils.isEmpty(data.getArtImg())) {
            List<String> picList = new ArrayList<>();
            picList.add(data.getArtImg());
            forumEntityFather.setPicList(picList);
        }
        CommentSender commentSender = new CommentSender();//发送评论
        // The Handler is bound to the main looper, so the list and view changes below run on the
        // UI thread.
        Handler handler = new Handler(activity.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                if (adapter!=null){
                    adapter.getList().remove(data);
                    adapter.notifyDataSetChanged();
                    // The draft is removed from the adapter list and also deleted from the
                    // database by its uuid, so it does not reappear on reload.
                    new DraftsHelper(activity).deleteDrafts(data.getUuid());//删除数据库中数据
                    // The error page is shown only when the last draft has been removed.
                    if (adapter.getList().size()==0){
                        loadView.showErrorPage("取消发送或发送失败的帖子、评论可以被存为草稿",R.drawable.draft_icon_empty);
                    }
                }
            }
        };
        // Types 0, 1, 4 and 5 go out as news comments, with the type passed through. Every other
        // type, for example 2 from a forum post, goes out as a forum comment.
        if (data.getType() == 1 || data.getType() == 0 || data.getType() == 4 || data.getType() == 5) {
            commentSender.sendNewsComment(activity, adapter, newsEntity, comment, data.getMessage(), handler,data.getType());
        } else {
            commentSender.sendFourmComment(activity, adapter, forumEntityFather, comment, data.getMessage(), handler);
        }

    }


}
