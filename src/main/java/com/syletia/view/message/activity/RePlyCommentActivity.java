/*
 * Shows the reply thread under one comment message. The message arrives as a CommentMineData in
 * the Intent's "data" extra, and it fills the article header and title. The first load asks
 * MsgDataStore for the newest stored reply id and posts it to the message API as last_id. Any new
 * replies are saved locally, and the list is then filled from local storage. Scrolling back to the
 * very top loads older pages from the store and puts them above the list. The
 * replyListView.replying flag stops loads from overlapping, and the composer returns new replies
 * through onActivityResult.
 */
package com.syletia.view.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.syletia.AppApplication;
import com.syletia.adapter.CommentAdapter;
import com.syletia.app.R;
import com.syletia.config.ApiUrls;
import com.syletia.base.NewBaseActivity;
import com.syletia.bean.ComPosterInfo;
import com.syletia.bean.CommentMineData;
import com.syletia.bean.DraftsData;
import com.syletia.bean.ReplayEntity;
import com.syletia.bean.ReplyCommentData;
import com.syletia.customview.LoadView;
import com.syletia.customview.ReplayListView;
import com.syletia.customview.CommentHeaderView;
import com.syletia.callback.HttpCallback;
import com.norrano.news.utils.ToastUtils;
import com.syletia.utils.LoginManager;
import com.syletia.utils.KeyboardUtils;
import com.syletia.utils.DensityUtils;
import com.syletia.view.circle.activity.SendCommentActivity;
import com.syletia.view.message.data.MsgDataStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own clicks and pull-to-refresh callbacks, so one instance acts as both listeners for
 * its views.
 */
public class RePlyCommentActivity extends NewBaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private ListView commentListView;
    private View replyBottomView;
    private LinearLayout headerTitleLayout, articleTitleLayout;
    /**
     * Screen coordinates filled by getLocationOnScreen; only index 1 (the y value) is compared in
     * onScroll.
     */
    private final int[] headerLocation = new int[2];
    private final int[] titleLocation = new int[2];
    private CommentAdapter replyAdapter;
    private CommentMineData commentData; //当前回复消息对象
    private List<ReplyCommentData> commentList; //回复评论列表数据
    private ReplayEntity replayEntity;// 系统回复消息实体
    private LinearLayout reArticleLayout;//悬浮出现的回复布局
    private ReplayListView replyListView; //包裹listview的（顶部有可刷新的布局）
    private String commentId;  //当前对象的id
    private LoadView loadView;
    private CommentHeaderView headerView;
    /**
     * Page counter for older replies from local storage; it starts at 1 and is raised before each
     * load-more, so the first load-more asks for page 2.
     */
    private int page = 1;
    private TextView sendMsgText;
    private LinearLayout userInfoLayout;//头部（当前作者相关信息））

    @Override
    protected int getLayoutId() {
        return R.layout.activity_repley_comment_mine_layout;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // Without an intent or a "data" extra, setup stops here, so none of the views below are
        // looked up or wired.
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        commentData = (CommentMineData) bundle.get("data");
        if (commentData == null)
            return;
        TextView tvTitle = (TextView) findViewById(R.id.page_head_title);
        String name = commentData.getComment_data().getFrom_username();
        // Names longer than 10 characters are cut to their first 10, so a 14-character name shows
        // only its first 10 after "回复：".
        if (!TextUtils.isEmpty(name) && name.length() > 10) {
            tvTitle.setText("回复：" + name.substring(0, 10));
        } else {
            tvTitle.setText("回复：" + name);
        }
        tvTitle.setMaxWidth(700);
        tvTitle.setSingleLine(true);
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle.requestLayout();
        commentId = commentData.getId();
        userInfoLayout = (LinearLayout) findViewById(R.id.lin_user_info);
        replyListView = (ReplayListView) findViewById(R.id.reply_listView);
        loadView = (LoadView) findViewById(R.id.loadView);
        loadView.setErrorPageClickListener(this);
        KeyboardUtils.initPullToRefreshListView(this,replyListView);
        articleTitleLayout = (LinearLayout) findViewById(R.id.li_article_title);
        replyListView.setOnLastItemVisibleListener(null);
        // Runs after the list has been laid out, so getLocationOnScreen gives real coordinates;
        // the fixed title position is captured once, right after the scroll listener is attached.
        replyListView.post(new Runnable() {
            @Override
            public void run() {
                replyListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        // When scrolling stops with the list at offset zero, the same path as a
                        // pull-down runs; onPullDownToRefresh returns at once if replying is
                        // already true.
                        if (scrollState == SCROLL_STATE_IDLE) {
                            if (getScrollOffset() == 0) {
                                onPullDownToRefresh(replyListView);
                                replyListView.replying = true;
                            }
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // headerTitleLayout is null until initHeader creates the header, and until
                        // then headerLocation keeps its zero start values.
                        if (headerTitleLayout != null)
                            headerTitleLayout.getLocationOnScreen(headerLocation);
                        // Once the header's title row has scrolled above the fixed title position,
                        // the floating reply bar is shown; otherwise it is hidden, and each change
                        // is made only when the state really differs.
                        if (headerLocation[1] < titleLocation[1]) {
                            if (reArticleLayout.getVisibility() == View.INVISIBLE)
                                reArticleLayout.setVisibility(View.VISIBLE);
                        } else {
                            if (reArticleLayout.getVisibility() == View.VISIBLE)
                                reArticleLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                });
                articleTitleLayout.getLocationOnScreen(titleLocation);
            }
        });
        reArticleLayout = (LinearLayout) findViewById(R.id.re_article);
        // Must start INVISIBLE rather than GONE, because onScroll only toggles between exactly
        // these two states.
        reArticleLayout.setVisibility(View.INVISIBLE);
        articleTitleLayout.setOnClickListener(this);
        // The library's pull gestures are turned off; older replies are loaded by the scroll
        // listener calling onPullDownToRefresh directly.
        replyListView.setMode(PullToRefreshBase.Mode.DISABLED);
        replyBottomView = findViewById(R.id.repley_buttom);
        replyListView.setOnRefreshListener(this);
        commentListView = replyListView.getRefreshableView();
        commentListView.setHeaderDividersEnabled(false);
        // Fills the article block from commentData, which the early return above guarantees is
        // set.
        bindArticleHeader();
        findViewById(R.id.Linear_edit).setOnClickListener(this);
        sendMsgText = (TextView) findViewById(R.id.send_msg_text);
    }

    /**
     * Returns at once if the header already exists, so every load path can call it freely; each
     * path calls it before showReplyList, which attaches the adapter the first time.
     */
    private void initHeader() {
        if (headerView != null) {
            return;
        }
        headerView = new CommentHeaderView(this, commentData);
        headerTitleLayout = (LinearLayout) headerView.getCurrentView().findViewById(R.id.linear_title);
        // Added with isSelectable false and no data, so the header row takes no clicks as a list
        // item and sits at list position 0.
        commentListView.addHeaderView(headerView.getCurrentView(), null, false);
        sendMsgText.setText("回复：" + commentData.getComment_data().getFrom_username());
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void setTitleText(TextView title) {
        super.setTitleText(title);
        title.setText("回复");
    }

    /**
     * On the first call, or after loadReplies(1) clears the adapter, the list is replaced and a
     * new adapter is attached. Later calls insert at index 0, so older pages appear above.
     * Example: with 10 replies shown, a page of 10 gives 20 rows, the new ones at 0 to 9.
     */
    private void showReplyList(List<ReplyCommentData> list) {
        if (commentList == null) {
            commentList = new ArrayList<ReplyCommentData>();
        }
        if (replyAdapter == null) {
            commentList.clear();
            commentList.addAll(list);
            replyAdapter = new CommentAdapter(commentList, activity, commentData);
            commentListView.setAdapter(replyAdapter);
        } else {
            commentList.addAll(0, list);
            replyAdapter.notifyDataSetChanged();
        }
        loadView.showSuccess();
    }

    /************************************************
     * 加载数据
     ****************************************************************/
    @Override
    protected void loadData() {
        loadView.showLoadPage();
        loadReplies(1);
    }

    // 1: 初始数据, 12: 加载更多
    private void loadReplies(final int dataType) {
        // Clearing the adapter makes the next showReplyList replace the list instead of putting
        // rows in front.
        if (dataType == 1) {
            loadView.showLoadPage();
            replyAdapter = null;
        }
        switch (dataType) {
            //获取回复列表数据
            case 1:
                //获取最后一条回复列表消息ID
                MsgDataStore.getInstence().getLastReId(commentId, new MsgDataStore.DataCallback<ReplyCommentData>() {
                    @Override
                    public void onSuccess(List<ReplyCommentData> datas) {
                        RequestParams requestParams = new RequestParams();
                        requestParams.addBodyParameter("action", "comment_chat");
                        requestParams.addBodyParameter("to_uid", commentData.getComment_data().getFrom_uid());
                        requestParams.addBodyParameter("subject_id", commentData.getPost_data().getPost_id());
                        requestParams.addBodyParameter("comment_id", commentData.getComment_data().getComment_id());
                        requestParams.addBodyParameter("comment_type", "" + commentData.getPost_data().getPost_type());
                        // Sends "0" when the store has no replies; otherwise it sends the id of
                        // the last element the store returned.
                        if (datas == null || datas.size() == 0) {
                            requestParams.addBodyParameter("last_id", "0");
                        } else {
                            requestParams.addBodyParameter("last_id", datas.get(datas.size() - 1).getId());
                        }
                        netUtils.sendNocache(HttpRequest.HttpMethod.POST, ApiUrls.messageUrl, requestParams,
                                new HttpCallback() {

                                    @Override
                                    public void onError(HttpException exception, String msg) {
                                        /**
                                         * 加载失败
                                         * */
                                        onLoadError(1);
                                    }

                                    @Override
                                    public void onSuccess(String result) {
                                        /**
                                         * 加载成功的回调
                                         */
                                        onLoadComplate(result, 1);
                                    }
                                }
                        );
                    }
                });
                break;
            case 12:
                loadMoreReplies();
                break;
        }
    }

    @Override
    protected void onLoadComplate(String strResult, int dataType) {
        // If parsing throws, replayEntity keeps its earlier value (null on the first load), and
        // the checks below decide what happens.
        try {
            replayEntity = JSONObject.parseObject(strResult, ReplayEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //加载消息回复列表数据
        if (replayEntity == null || replayEntity.error != 0 || replayEntity.getData() == null) {
            loadLatestReplies();
            replyListView.replying = false;
        } else {
            // The server had nothing new, so the local replies are shown and the article block is
            // bound again.
            if (replayEntity.getData().getComment_data() == null || replayEntity.getData().getComment_data().size() == 0) {
                loadLatestReplies();
                bindArticleHeader();
                loadView.showSuccess();
                hideFlushTip();
            } else {
                //保存用户回复数据到数据库
                MsgDataStore.getInstence().saveReplyMsg(commentData, replayEntity.getData().getComment_data(), new MsgDataStore.DataCallback<ReplyCommentData>() {
                    @Override
                    public void onSuccess(List<ReplyCommentData> datas) {
                        //加载最近的十条回复记录
                        MsgDataStore.getInstence().getReplyMsgDataList(1, commentId, 10, 0, new MsgDataStore.DataCallback<ReplyCommentData>() {
                            @Override
                            public void onSuccess(List<ReplyCommentData> datas) {
                                initHeader();
                                // The response's reply list is swapped for the stored page before
                                // it is displayed.
                                replayEntity.getData().setComment_data(datas);
                                showReplyList(replayEntity.getData().getComment_data());
                                // After 300 ms the list jumps to commentList.size() + 1, which
                                // counts the header row, so the view lands at the newest reply.
                                commentListView.postDelayed(new Runnable() {
                                    public void run() {
                                        commentListView.requestFocusFromTouch();
                                        commentListView.setSelection(commentList.size() + 1);
                                    }

                                }, 300);
                                loadView.showSuccess();
                                hideFlushTip();

                            }
                        });

                    }
                });
            }
        }
        // Cleared on every path so that a later stop at the top can start another load.
        replyListView.replying = false;
    }

    @Override
    protected void onLoadError(int dataType) {
        // A failed first load still shows stored replies; any other failure reads the next stored
        // page instead.
        if (isInitData(dataType)) {
            loadLatestReplies();
        } else {
            loadMoreReplies();
        }
        super.onLoadError(dataType);
        replyListView.replying = false;
    }

    /**
     * Reads only from local storage, never from the network; success clears the replying flag
     * before showing page 1.
     */
    private void loadLatestReplies() {
        //加载最近的十条回复记录
        MsgDataStore.getInstence().getReplyMsgDataList(1, commentId, 10, 10, new MsgDataStore.DataCallback<ReplyCommentData>() {
            @Override
            public void onSuccess(List<ReplyCommentData> datas) {
                replyListView.replying = false;
                initHeader();
                showReplyList(datas);
                if (datas != null && datas.size() != 0) {
                    replyListView.getRefreshableView().setSelection(commentList.size() + 1);
                }
                loadView.showSuccess();
                hideFlushTip();
            }
        });
    }

    /**
     * Reads the page given by the page counter from local storage and puts the rows above the
     * current list.
     */
    private void loadMoreReplies() {
        //加载下面的十条回复记录
        MsgDataStore.getInstence().getReplyMsgDataList(page, commentId, 10, 800, new MsgDataStore.DataCallback<ReplyCommentData>() {
            @Override
            public void onSuccess(List<ReplyCommentData> datas) {
                replyListView.replying = false;
                // An empty page leaves the list and its scroll position untouched.
                if (datas == null || datas.size() == 0) {
                    //無數據化不作刷新
                } else {
                    showReplyList(datas);
                    // Keeps the user's place: with the header at 0 and 10 older rows at 1 to 10,
                    // position 11 is the row that was first before the load.
                    replyListView.getRefreshableView().setSelection(datas.size() + 1);
                }
                loadView.showSuccess();
                hideFlushTip();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Looks up the article views by id each time it runs, so calling it again simply rebinds the
     * current commentData.
     */
    private void bindArticleHeader() {
        ImageView imageView = (ImageView) findViewById(R.id.reply_article_image);
        ImageView rankImageView = (ImageView) findViewById(R.id.reply_poster_rank_icon);
        TextView nameTextView = (TextView) findViewById(R.id.reply_poster_name);
        TextView titleTextView = (TextView) findViewById(R.id.reply_article_title);
        TextView contentTextView = (TextView) findViewById(R.id.reply_article_content);
        TextView rankTextView = (TextView) findViewById(R.id.reply_poster_rank_name);
        // Without a post image the image view is hidden rather than left blank.
        if (!TextUtils.isEmpty(commentData.getPost_data().getPost_image())) {
            imageAsyncTask.loadNormalImage(imageView, commentData.getPost_data().getPost_image());
        } else {
            imageView.setVisibility(View.GONE);
        }
        ComPosterInfo articlePoster = commentData.getPost_data().getPost_userinfo();
        imageAsyncTask.loadSmallImage(rankImageView, articlePoster.getUser_group_logo());
        // With no poster name, the user info row shrinks to a 6 dp strip; otherwise it wraps its
        // content and shows the name and group.
        if (TextUtils.isEmpty(articlePoster.getFrom_username())) {
            //隐藏头部
            userInfoLayout.getLayoutParams().height = DensityUtils.dip2px(this, 6);
            userInfoLayout.requestLayout();
        } else {
            userInfoLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            userInfoLayout.requestLayout();
            nameTextView.setText(articlePoster.getFrom_username());
            rankTextView.setText(articlePoster.getUser_group());
        }
        contentTextView.setText(commentData.getPost_data().getPost_summary());
        titleTextView.setText(commentData.getPost_data().getPost_title());
        findViewById(R.id.lin_user_info).setOnClickListener(this);
        findViewById(R.id.li_article_title).setOnClickListener(this);
    }


    //为加载更多显示刷新提示
    private void showFlushTip() {
        // getChildAt counts only visible child views, so this finds the third row now on screen;
        // it does nothing if that row or its re_flush view is missing.
        View view = replyListView.getRefreshableView().getChildAt(2);
        if (view == null) return;
        RelativeLayout relFlush = (RelativeLayout) view.findViewById(R.id.re_flush);
        if (relFlush == null) return;
        if (relFlush.getVisibility() == View.VISIBLE) return;
        relFlush.setVisibility(View.VISIBLE);
    }

    private void hideFlushTip() {
        View view = replyListView.getRefreshableView().getChildAt(2);
        if (view == null) return;
        RelativeLayout relFlush = (RelativeLayout) view.findViewById(R.id.re_flush);
        if (relFlush == null) return;
        // Returns early when the tip is already hidden, so repeated calls from every load path
        // cost nothing.
        if (relFlush.getVisibility() == View.GONE) return;
        relFlush.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.error_page:
                // The error page restarts the full first load, including the network request.
                loadReplies(1);
                break;
            case R.id.Linear_edit:
                // Users who are not logged in are sent to the login flow instead of the composer.
                if (!AppApplication.getApp().isLogin()) {
                    LoginManager.getInstence().login(this);
                } else {
                    Intent intent = new Intent(this, SendCommentActivity.class);
                    intent.putExtra("showMesg", commentData.getComment_data().getFrom_username());
                    // The draft key includes the comment id, so each comment keeps its own draft.
                    intent.putExtra("saveKey", "replyNews_" + commentData.getComment_data().getComment_id());
                    intent.putExtra("com_obj", createDraftsData());
                    // Request code 2 is the one onActivityResult checks for.
                    startActivityForResult(intent, 2);
                    overridePendingTransition(R.anim.base_slide_bottom_in, R.anim.base_slide_bottom_out);
                }
                break;
            case R.id.li_article_title:
                if (headerView != null) {
                    headerView.onClick(v);
                }
                break;
        }
    }

    /**
     * 拼装评论对象信息
     */
    private DraftsData createDraftsData() {
        DraftsData date = new DraftsData();
        if (commentData != null) {
            date.setFcom_name(commentData.getComment_data().getFrom_username());
            date.setTid(commentData.getPost_data().getPost_id());
            date.setArtImg(commentData.getPost_data().getPost_image());
            date.setArtTitle(commentData.getPost_data().getPost_title());
            date.setPid("" + commentData.getComment_data().getComment_id());
        }
        // Maps the post type to the draft type: 1 or 4 give 1, 3 gives 5, and 2 gives 3; any other
        // value shows a failure toast and returns the draft with no type set.
        if (1 == commentData.getPost_data().getPost_type()
                || 4 == commentData.getPost_data().getPost_type()) {
            date.setType(1);
        } else if (3 == commentData.getPost_data().getPost_type()) {
            date.setType(5);
        } else if (2 == commentData.getPost_data().getPost_type()) {
            date.setType(3);
        } else {
            ToastUtils.makeText(R.drawable.handle_fail, "评论失败");
        }
        return date;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 with data counts; the sent text is added through the adapter and the
        // list scrolls to its last row.
        if (requestCode == 2 && resultCode == 1) {
            if (data == null) {
                return;
            }
            if (replyAdapter != null) {
                replyAdapter.onSendMsg(data.getStringExtra("commentMsg"));
                commentListView.setSelection(replyAdapter.getCount() - 1);
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Skips the call while a load is running, so page is not raised twice for one load.
        if (replyListView.replying) {
            return;
        }
        // The counter goes up before loading, so loadMoreReplies reads the next page.
        page++;
        showFlushTip();
        loadReplies(12);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    /**
     * Reports whether a load is running; it is false before the list view has been set up.
     */
    public boolean isListFlush() {
        if (replyListView != null) {
            return replyListView.replying;
        }
        return false;
    }

    /**
     * Estimates scroll distance as first visible position times the first child's height, minus
     * that child's top. Example: position 2, height 100 and top -30 give 230; position 0 with top
     * 0 gives 0, which triggers loading.
     */
    private int getScrollOffset() {
        View view = replyListView.getRefreshableView().getChildAt(0);
        if (view == null) {
            return 0;
        }
        int firstVisiablePosition = replyListView.getRefreshableView().getFirstVisiblePosition();
        return (firstVisiablePosition * view.getHeight()) - view.getTop();
    }
}
