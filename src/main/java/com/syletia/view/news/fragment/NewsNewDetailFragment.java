/*
 * Shows one news article and its comments as two screens of an ArticleDetailsViewGroup, with
 * screen 0 holding the article layout and screen 1 the comment layout. onCreateView builds both
 * layouts once and hands the comment layout to the article layout. Later calls assume onCreateView
 * has run. scrollToComment moves between the two screens and keeps the article's scroll offset in
 * the app config preferences. onActivityResult applies results from the comment, reply, follow and
 * comment-action screens to the shared NewsEntity and the comment adapter.
 */
package com.syletia.view.news.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syletia.AppApplication;
import com.syletia.app.R;
import com.syletia.base.BaseFragment;
import com.syletia.bean.Comment;
import com.syletia.bean.NewsContent;
import com.syletia.bean.NewsEntity;
import com.syletia.config.AppConfig2;
import com.syletia.customview.LoadView;
import com.syletia.customview.MyWebView;
import com.syletia.utils.AppUtils;
import com.syletia.utils.CommentSender;
import com.syletia.utils.ParseUtils;
import com.syletia.view.news.customview.NewsCommentLayout;
import com.syletia.view.news.customview.NewsDetailsLayout;

import groupviewrolling.ArticleDetailsViewGroup;

public class NewsNewDetailFragment extends BaseFragment implements View.OnClickListener {

	private View rootView;
	private NewsEntity newsEntity;
	private ArticleDetailsViewGroup articleDetailsViewGroup;
	private LoadView loadView;
	private NewsDetailsLayout newsDetailsLayout;
	private NewsCommentLayout commentLayout;

	/**
	 * Flipped by scrollToComment to record which screen the last toggle moved to. The screen
	 * actually shown is read from the view group each time.
	 */
	boolean isCommentShown = true;

	@Override
	public void onAttach(Activity activity) {
		// Keeps the host activity before super runs, because onCreateView reads the launching
		// intent through it.
		this.activity = activity;
		super.onAttach(activity);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView is kept when the view is recreated, so the layout, the NewsEntity and the two
		// child layouts are built only once per fragment instance.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_news_detail1, null);
			newsEntity = (NewsEntity) activity.getIntent().getSerializableExtra("news");
			// A missing "news" extra becomes an empty entity, so later getId, getAuthor and
			// comment calls have an object to work on.
			if (newsEntity == null) {
				newsEntity = new NewsEntity();
			}
			// Overwrites static AppConfig2 values on every first build: the news id as text and a
			// fixed "1".
			AppConfig2.pendingTitle = newsEntity.getId() + "";
			AppConfig2.pendingContent = "1";
			loadView = (LoadView) rootView.findViewById(R.id.loadView);
			// Shows the loading page; loadView is then handed to NewsDetailsLayout.
			loadView.showLoadPage();
			articleDetailsViewGroup = (ArticleDetailsViewGroup) rootView.findViewById(R.id.articleDetailsViewGroup);
			// The comment layout is created first because the article layout takes it as a
			// constructor argument.
			commentLayout = new NewsCommentLayout(activity, articleDetailsViewGroup);
			newsDetailsLayout = new NewsDetailsLayout(activity, loadView, commentLayout);
			articleDetailsViewGroup.addArticleView(newsDetailsLayout);
			articleDetailsViewGroup.addCommentView(commentLayout);
		}
		return rootView;
	}

	/**
	 * Valid only after onCreateView; before that, newsDetailsLayout is null.
	 */
	public MyWebView getmWebView() {
		return newsDetailsLayout.getmWebView();
	}

	@Override
	@TargetApi(11)
	public void onResume() {
		super.onResume();
		// newsDetailsLayout is null until onCreateView runs. The web view is resumed or paused
		// only when compareBuildSDk(11) passes.
		if (newsDetailsLayout != null) {
			if (AppUtils.compareBuildSDk(11)) {
				newsDetailsLayout.getmWebView().onResume();
			}
		}
	}

	@Override
	@TargetApi(11)
	public void onPause() {
		super.onPause();
		if (newsDetailsLayout != null) {
			if (AppUtils.compareBuildSDk(11)) {
				newsDetailsLayout.getmWebView().onPause();
			}
		}
	}

	@Override
	public void onDestroy() {
		// Releases the article layout's resources before the fragment's own teardown.
		if(newsDetailsLayout != null){
			newsDetailsLayout.onDestory();
		}
		super.onDestroy();
	}

	public void scrollToComment() {
		// Does nothing until the comment list exists.
		if (commentLayout.getListView() == null) {
			return;
		}
		// Read before any scrolling, so the saved value is where the reader stopped in the
		// article.
		int lastYposition = newsDetailsLayout.getLastScrollY();
		SharedPreferences preferences = AppApplication.getApp().getAppConfigFile();
		// Either value of isCommentShown leads to the same steps, chosen by the current screen. On
		// screen 0, the offset is saved with a synchronous commit, the article scrolls to its
		// bottom and the group snaps to screen 1. Otherwise the group snaps back to 0 and the
		// saved offset is restored, or 0 if none was stored. Example: a reader at 840 px opens the
		// comments, 840 is saved, and going back scrolls the article to 840.
		if (isCommentShown) {
			if (articleDetailsViewGroup.getmCurScreen() == 0) {
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("detaillastscrolly", lastYposition);
				editor.commit();
				newsDetailsLayout.scrollBottom();
				articleDetailsViewGroup.snapToScreen(1);
				commentLayout.scrollToCommentTop();
				isCommentShown = false;
			} else {
				commentLayout.scrollToCommentTop();
				articleDetailsViewGroup.snapToScreen(0);
				newsDetailsLayout.scrollTo(preferences.getInt("detaillastscrolly", 0));
				isCommentShown = true;
			}
		} else {
			if (articleDetailsViewGroup.getmCurScreen() == 0) {
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("detaillastscrolly", lastYposition);
				editor.commit();
				newsDetailsLayout.scrollBottom();
				articleDetailsViewGroup.snapToScreen(1);
				commentLayout.scrollToCommentTop();
				isCommentShown = false;
			} else {
				commentLayout.scrollToCommentTop();
				articleDetailsViewGroup.snapToScreen(0);
				newsDetailsLayout.scrollTo(preferences.getInt("detaillastscrolly", 0));
				isCommentShown = true;
			}
		}
	}

	/**
	 * Returns to the article screen and scrolls it to the top.
	 */
	public void scrollToTop() {
		articleDetailsViewGroup.snapToScreen(0);
		newsDetailsLayout.scrollTop();
	}

	@Override
	public void onClick(View v) {
		// Only the back image is handled; any other clicked view is ignored.
		if (v.getId() == R.id.imageView_back) {
			activity.onBackPressed();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// Request 1 returns the text of a new top-level comment under "commentMsg".
			case 1:
				if (resultCode == Activity.RESULT_CANCELED || data == null) {
					break;
				}
				final CommentSender commentSenderUtils = new CommentSender();
				// If the entity has no author, the author name and id are filled from the loaded
				// content before sending. If the content hasn't loaded, the comment is sent
				// without them.
				if (TextUtils.isEmpty(newsEntity.getAuthor())) {
					if (newsDetailsLayout.getNewsContent() != null) {
						newsEntity.setAuthor(newsDetailsLayout.getNewsContent()
								.getAuthorNickName());
						newsEntity.setAuthorId(newsDetailsLayout.getNewsContent()
								.getAuthorUserId());
					}
				}
				String sendComment = data.getStringExtra("commentMsg");
				commentSenderUtils.sendNewsComment(activity, null, newsEntity, null, sendComment, commentLayout.getMhandler(),
						0);
				break;
			case 2:
				// Request 2 is a reply. It is acted on only for result code 1, which is not
				// RESULT_OK (-1).
				if (resultCode == 1) {
					if (commentLayout.getNewNewsCommentAdapter() != null) {
						String commentMsg = data.getStringExtra("commentMsg");
						commentLayout.getNewNewsCommentAdapter().sendNewsReply(
								commentMsg, newsEntity);
					}
				}
				break;
			// Request 301 carries the new follow state and the target user id, which are passed to
			// the author follow view.
			case 301:
				if (resultCode == Activity.RESULT_OK) {
					if (newsDetailsLayout != null) {
						boolean followState = data.getBooleanExtra(
								"intent_key_followstate", false);
						String followtoUid = data.getStringExtra("intent_key_to_uid");
						newsDetailsLayout.upAutherFollowView(followState, followtoUid);
					}
				}
				break;
			// Request 2000 carries an action on one comment. The comment is identified by the
			// "comment_id" string, parsed to the int key of the adapter's comment map.
			case 2000:
				if (resultCode == Activity.RESULT_OK && data != null) {
					String isZan = data.getStringExtra("zan_comment");
					String commentId = data.getStringExtra("comment_id");
					Comment comment = new Comment();
					comment.setCommentId(ParseUtils.toInt(commentId));
					// A delete flag of "1" takes precedence over the like flag. The delete
					// listener is told first, then the comment is removed and the list refreshed.
					if ("1".equals(data.getStringExtra("delete_comment"))) {
						if (commentLayout.getNewNewsCommentAdapter() != null) {
							Comment delComment = commentLayout.getNewNewsCommentAdapter().getCommentsMap()
									.get(ParseUtils.toInt(commentId));
							if (commentLayout.getNewNewsCommentAdapter().getDeleteListener() != null) {
								commentLayout.getNewNewsCommentAdapter().getDeleteListener()
										.onDelete(delComment);
							}
							commentLayout.getNewNewsCommentAdapter().deleteComment(delComment);
							commentLayout.getNewNewsCommentAdapter().notifyDataSetChanged();
						}
					} else {
						// A like raises the stored count by one, so "7" becomes 8 and is stored
						// back as "8". The zan listener is then notified with the updated comment.
						if ("1".equals(isZan)) {
							if (commentLayout.getNewNewsCommentAdapter() != null) {
								Comment commentItem = commentLayout.getNewNewsCommentAdapter()
										.getCommentsMap()
										.get(ParseUtils.toInt(commentId));
								if (commentItem != null) {
									int laudNum = ParseUtils.toInt(commentItem.getLaud()) + 1;
									commentItem.setLaud(laudNum + "");
									if (commentLayout.getNewNewsCommentAdapter()
											.getZanListener() != null) {
										commentLayout.getNewNewsCommentAdapter().getZanListener()
												.onZan(commentItem);
									}
								}
							}
						}
					}
				}
				break;
		}
		// Called after the switch for every request code, handled or not.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Lets a holder receive loaded NewsContent and a url.
	 */
	public interface CallBack {
		public void sendResult(NewsContent newscontent);

		public void setUrl(String url);
	}

}
