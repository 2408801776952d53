/*
 * Hosts a news article and its comment list in one two-screen ArticleDetailsViewGroup, with the
 * details layout on screen 0 and the comment layout on screen 1. onCreateView builds everything
 * once. It reads the NewsEntity from the host activity's intent and passes the comment layout into
 * the details layout. Lifecycle calls are forwarded to the article WebView and to both layouts.
 * scrollToComment switches screens and keeps the article's scroll offset in shared preferences so
 * that it can be restored on the way back. onActivityResult sends results from the comment, reply,
 * like/delete and follow screens to the matching layout or adapter.
 */
package com.syletia.view.news.original;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.GsonUtils;
import com.syletia.AppApplication;
import com.syletia.app.R;
import com.syletia.base.BaseFragment;
import com.syletia.bean.Comment;
import com.syletia.bean.NewsEntity;
import com.syletia.config.AppConfig2;
import com.syletia.config.ExtraKeys;
import com.syletia.customview.LoadView;
import com.syletia.customview.MyWebView;
import com.syletia.utils.AppUtils;
import com.syletia.utils.CommentSender;
import com.syletia.utils.ParseUtils;

import groupviewrolling.ArticleDetailsViewGroup;

/**
 * 新闻内容和评论页面fragment
 */
public class NewsDetailCommentOriginalFragment extends BaseFragment implements View.OnClickListener {
    private NewsDetailsOriginalLayout detailsLayout;
    private NewsCommentOriginalLayout commentLayout;
    private View rootView;
    private ArticleDetailsViewGroup articleDetailsViewGroup;
    private NewsEntity newsEntity;
    private LoadView loadView;
    /**
     * Set to false after moving to the comments screen and back to true after returning to the
     * article. The move itself is chosen by the current screen.
     */
    boolean showingComment = true;
    /**
     * Read from the isMarketAdKey extra. When true, the comment screen is only added if
     * commentControl equals 1.
     */
    private boolean commentOnly;

    @Override
    public void onAttach(Activity activity) {
        // onCreateView reads the intent through mActivity, so it must be assigned here before the
        // view is built.
        mActivity = activity;
        super.onAttach(activity);
    }

    public void refreshVip() {
        // detailsLayout only exists after onCreateView, so this must not be called earlier.
        detailsLayout.vipSuccess();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once per fragment instance. Later calls return the cached
        // rootView, so the layouts and their contents are not recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_news_detail1, null);
            Intent intent = mActivity.getIntent();
            // Intents with this push action carry the entity as a JSON string under newsKey. All
            // other intents carry it as a Serializable.
            if ("android.intent.action.oppopush".equals(intent.getAction())) {
                newsEntity = GsonUtils.fromJson(intent.getStringExtra(ExtraKeys.Keys.newsKey), NewsEntity.class);
            } else {
                newsEntity = (NewsEntity) intent.getSerializableExtra(ExtraKeys.Keys.newsKey);
            }
            commentOnly = intent.getBooleanExtra(ExtraKeys.Keys.isMarketAdKey, false);
            int commentControl = intent.getIntExtra(ExtraKeys.Keys.commentControlKey, 0);
            // An empty entity replaces a missing one so that the getId and getAuthor calls below
            // and in onActivityResult do not hit null.
            if (newsEntity == null) {
                newsEntity = new NewsEntity();
            }
            // Writes the article id as a string, plus "1", into AppConfig2's static pending
            // fields. These fields are app-wide state.
            AppConfig2.pendingTitle = newsEntity.getId() + "";
            AppConfig2.pendingContent = "1";
            loadView = (LoadView) rootView.findViewById(R.id.loadView);
            loadView.showLoadPage();
            articleDetailsViewGroup = (ArticleDetailsViewGroup) rootView.findViewById(R.id.articleDetailsViewGroup);
            // The comment layout is built first because the details layout takes it as a
            // constructor argument.
            commentLayout = new NewsCommentOriginalLayout(mActivity, articleDetailsViewGroup);
            detailsLayout = new NewsDetailsOriginalLayout(mActivity, loadView, commentLayout);
            articleDetailsViewGroup.addArticleView(detailsLayout);
            //commentOnly 时仅在 commentControl 为 1 时显示评论
            if (commentOnly) {
                // Example: with commentOnly true and commentControl 0, only the article is added,
                // and screen 1 has no comment view.
                if (commentControl == 1) {
                    articleDetailsViewGroup.addCommentView(commentLayout);
                }
            } else {
                articleDetailsViewGroup.addCommentView(commentLayout);
            }
        }
        return rootView;
    }

    public MyWebView getmWebView() {
        return detailsLayout.getmWebView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers calls that arrive before onCreateView. The WebView is only resumed
        // or paused when the compareBuildSDk check against HONEYCOMB passes.
        if (detailsLayout != null && AppUtils.compareBuildSDk(Build.VERSION_CODES.HONEYCOMB)) {
            detailsLayout.getmWebView().onResume();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onPause() {
        super.onPause();
        if (detailsLayout != null && AppUtils.compareBuildSDk(Build.VERSION_CODES.HONEYCOMB)) {
            detailsLayout.getmWebView().onPause();
        }
    }

    @Override
    public void onDestroy() {
        // Both layouts are released before super.onDestroy. Each one is checked for null in case
        // the view was never created.
        if (detailsLayout != null)
            detailsLayout.onDestory();
        if (commentLayout != null)
            commentLayout.release();
        super.onDestroy();
    }

    public void scrollToComment() {
        // Nothing happens until the comment list view exists.
        if (commentLayout.getListView() != null) {
            // Captures the article's current scroll offset before the first screen is left.
            int documentDetailHeight = detailsLayout.getLastScrollY();
            SharedPreferences sharedPreferences = AppApplication.getApp().getAppConfigFile();
            if (showingComment == true) {
                // Example: on screen 0 with the article scrolled to 1200, the code stores 1200
                // under "detaillastscrolly", scrolls the article to the bottom and snaps to the
                // comments. The next call, made on screen 1, snaps back and scrolls the article to
                // 1200.
                if (articleDetailsViewGroup.getmCurScreen() == 0) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("detaillastscrolly", documentDetailHeight);
                    // commit writes synchronously, so the saved offset is in place before a later
                    // call reads it back.
                    editor.commit();
                    detailsLayout.scrollBottom();
                    articleDetailsViewGroup.snapToScreen(1);
                    commentLayout.scrollToCommentTop();
                    showingComment = false;
                } else {
                    commentLayout.scrollToCommentTop();
                    articleDetailsViewGroup.snapToScreen(0);
                    // If no offset was ever saved, the default of 0 returns the article to its
                    // top.
                    detailsLayout.scrollTo(sharedPreferences.getInt("detaillastscrolly", 0));
                    showingComment = true;
                }
            } else {
                if (articleDetailsViewGroup.getmCurScreen() == 0) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("detaillastscrolly", documentDetailHeight);
                    editor.commit();
                    detailsLayout.scrollBottom();
                    articleDetailsViewGroup.snapToScreen(1);
                    commentLayout.scrollToCommentTop();
                    showingComment = false;
                } else {
                    commentLayout.scrollToCommentTop();
                    articleDetailsViewGroup.snapToScreen(0);
                    detailsLayout.scrollTo(sharedPreferences.getInt("detaillastscrolly", 0));
                    showingComment = true;
                }
            }
        }
    }

    public void scrollToTop() {
        // Snaps to the article screen first, then scrolls the article content to its top.
        articleDetailsViewGroup.snapToScreen(0);
        detailsLayout.scrollTop();
    }

    @Override
    public void onClick(View v) {
        // Only the back image is handled. Any other view id is ignored.
        switch (v.getId()) {
            case R.id.imageView_back:
                mActivity.onBackPressed();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1://资讯详情和评论页回复
                // A cancelled composer or a missing result sends nothing.
                if (resultCode == Activity.RESULT_CANCELED || data == null) break;
                CommentSender commentSender = new CommentSender();
                // When the entity has no author, the name and user id come from the loaded article
                // content, if that content has arrived.
                if (TextUtils.isEmpty(newsEntity.getAuthor())) {
                    if (detailsLayout.getNewsContent() != null) {
                        newsEntity.setAuthor(detailsLayout.getNewsContent().getAuthorNickName());
                        newsEntity.setAuthorId(detailsLayout.getNewsContent().getAuthorUserId());
                    }
                }
                String commitMsg = data.getStringExtra("commentMsg");
                // The comment layout's handler is passed to the sender.
                commentSender.sendNewsComment(mActivity, null, newsEntity, null, commitMsg, commentLayout.getMhandler(), 0);
                break;
            case 2://资讯评论页回复回复
                // This branch acts only on result code 1, not on RESULT_OK, and needs the comment
                // adapter to exist.
                if (resultCode == 1 && commentLayout.getNewNewsCommentAdapter() != null) {
                    String replyMsg = data.getStringExtra("commentMsg");
                    commentLayout.getNewNewsCommentAdapter().sendNewsReply(replyMsg, newsEntity);
                }
                break;
            case 2000://点赞和删除评论
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String status = data.getStringExtra("zan_comment");
                    String commentId = data.getStringExtra("comment_id");
                    Comment c = new Comment();
                    c.setCommentId(ParseUtils.toInt(commentId));
                    // A delete flag of "1" takes priority. A like status is only looked at when
                    // the comment is not being deleted.
                    boolean isdelete = "1".equals(data.getStringExtra("delete_comment"));
                    if (isdelete) {
                        if (commentLayout.getNewNewsCommentAdapter() != null) {
                            // The comment is looked up in the adapter's map by the integer-parsed
                            // id.
                            Comment dcomment = commentLayout.getNewNewsCommentAdapter().getCommentsMap().get(ParseUtils.toInt(commentId));
                            if (commentLayout.getNewNewsCommentAdapter().getDeleteListener() != null)
                                commentLayout.getNewNewsCommentAdapter().getDeleteListener().onDelete(dcomment);
                            commentLayout.getNewNewsCommentAdapter().deleteComment(dcomment);
                            commentLayout.getNewNewsCommentAdapter().notifyDataSetChanged();
                        }
                    } else {
                        if ("1".equals(status)) {
                            if (commentLayout.getNewNewsCommentAdapter() != null) {
                                Comment clickComment = commentLayout.getNewNewsCommentAdapter().getCommentsMap().get(ParseUtils.toInt(commentId));
                                if (clickComment != null) {
                                    // The like count is stored as a string, so "7" is parsed,
                                    // incremented and stored as "8". The stamp "1" marks the
                                    // comment as liked.
                                    clickComment.setLaud("" + (ParseUtils.toInt(clickComment.getLaud()) + 1));
                                    clickComment.setIsLaudStamp("1");
                                    if (commentLayout.getNewNewsCommentAdapter().getZanListener() != null)
                                        commentLayout.getNewNewsCommentAdapter().getZanListener().onZan(clickComment);
                                }
                            }
                        }
                    }
                }
                break;
            case 301://关注详情页
                if (resultCode == Activity.RESULT_OK) {
                    if (detailsLayout != null) {
                        // A missing follow-state extra counts as not followed.
                        boolean isFollowed = data.getBooleanExtra("intent_key_followstate", false);
                        String uid = data.getStringExtra("intent_key_to_uid");
                        detailsLayout.upAutherFollowView(isFollowed, uid);
                    }
                }
                break;
            default:
                break;
        }
        // super runs for every request code, after this fragment's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
