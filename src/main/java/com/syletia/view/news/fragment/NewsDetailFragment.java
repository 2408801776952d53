/*
 * Shows one article's detail screen inside a host activity that implements DetailCallback.
 * loadDetail requests the article by id, and handleDetailResult parses the reply (or a file-cached
 * copy when the network fails), renders the HTML body in webView and picks either the native
 * player or a web-page player for any video. It then builds a comment list whose header holds the
 * title, author, share and praise controls. Comments arrive page by page through loadComments,
 * with separate page counters and end flags for the hot and time orderings. Favorites and praise
 * marks are kept in GreenDao tables, and unlocked videos in a Room table.
 */
package com.syletia.view.news.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.AccountSdk;
import com.velbenix.account.utils.DialogUtils;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.syletia.AppApplication;
import com.syletia.adapter.NoLikeAdapter;
import com.syletia.adapter.NewsCommentAdapter;
import com.syletia.adapter.ReportListAdapter;
import com.syletia.adapter.news.NewsAdapter;
import com.syletia.adnew.AdDisplayHelper;
import com.syletia.app.R;
import com.syletia.base.BaseFragment;
import com.syletia.bean.Comment;
import com.syletia.bean.NewsCommentBase;
import com.syletia.bean.NewsCommentData;
import com.syletia.bean.NewsContent;
import com.syletia.bean.NewsContentBase;
import com.syletia.bean.NewsEntity;
import com.syletia.bean.NewsReport;
import com.syletia.bean.ReportList;
import com.syletia.bean.UnLikeEntity;
import com.syletia.bean.UserInfo;
import com.syletia.db.DataCallback;
import com.syletia.news.ui.NewsHost;
import com.syletia.config.AppConfig2;
import com.syletia.config.AppData;
import com.syletia.config.ApiUrls;
import com.syletia.config.ExtraKeys;
import com.syletia.customview.CircleImageView;
import com.syletia.customview.LoadView;
import com.syletia.customview.MyWebView;
import com.syletia.customview.NewsCommentListView;
import com.syletia.customview.SlideSelectView;
import com.syletia.listener.CheckCallback;
import com.syletia.listener.DeleteListener;
import com.syletia.callback.HttpCallback;
import com.syletia.listener.LoginCallback;
import com.syletia.listener.OnListOrderListener;
import com.syletia.listener.OnViewSizeChangedListener;
import com.syletia.listener.ZanListener;
import com.syletia.greendao.GreenDaoManager;
import com.syletia.greendao.bean.GDSaveBean;
import com.syletia.greendao.bean.GDUserPraise;
import com.syletia.greendao.gen.GDSaveBeanDao;
import com.syletia.greendao.gen.GDUserPraiseDao;
import com.syletia.room.AppDatabase;
import com.syletia.room.bean.VideoAd;
import com.syletia.utils.AnimationFactory;
import com.syletia.utils.AppFileUtils;
import com.syletia.utils.AppSwitches;
import com.syletia.utils.AppUtils;
import com.syletia.utils.CommentSender;
import com.syletia.utils.CommentUtils;
import com.syletia.utils.DensityUtils;
import com.syletia.utils.DisplayUtils;
import com.syletia.utils.ErrorLogUtils;
import com.syletia.utils.EventTracker;
import com.syletia.utils.ImageLoader;
import com.syletia.utils.ImageOptionsUtils;
import com.syletia.utils.JumpHelper;
import com.syletia.utils.LoginManager;
import com.syletia.utils.AppManager;
import com.syletia.utils.ParseUtils;
import com.syletia.utils.RankUtils;
import com.syletia.utils.ShareUtils;
import com.syletia.utils.TimeUtils;
import com.norrano.news.utils.ToastUtils;
import com.syletia.utils.http.ApiParams;
import com.syletia.utils.http.HttpManager;
import com.syletia.videoplayer.JCVideoPlayer;
import com.syletia.videoplayer.JCVideoPlayerStandard;
import com.syletia.view.MainActivity;
import com.syletia.view.news.activity.DetailsActivity;
import com.syletia.view.news.activity.DetailsVideoActivity;
import com.syletia.view.news.original.RewardVideoAdNewsDialog;
import com.syletia.view.shop.manager.ShopCartManager;
import com.syletia.view.user.homepage.OtherHomePageActivity;
import com.syletia.view.user.save.SaveDateManager;
import com.syletia.view.user.save.SaveOperationCallback;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * 文章详情Fragment
 */
public class NewsDetailFragment extends BaseFragment implements OnClickListener, OnViewSizeChangedListener {

    private MyWebView webView;
    private RelativeLayout shareWechatLayout;
    private RelativeLayout shareWechatCircleLayout;
    private RelativeLayout shareWeiboLayout;
    private RelativeLayout shareQqLayout;
    /**
     * Article id taken from the "newsid" argument (empty string when absent). It is sent as "aid"
     * in the detail, comment, unlike and report requests, and is the key for the local favorite
     * and praise lookups.
     */
    private String newsId;
    private LoadView loadView;
    private View rootView, headerView;
    private NewsCommentListView commentListView;
    private NewsCommentAdapter commentAdapter;
    private TextView commentCountText, zanCountText;
    private ImageView zanIcon;
    private ImageView favIcon;
    private NewsEntity newsEntity;
    private ImageView shareIcon;
    private LinearLayout bottomContent;
    private View listHeadView;

    private PopupWindow popupWindow;
    private ImageView readModeIcon;
    private TextView readModeText;

    private TextView titleText;
    private TextView timeText;

    private Handler handler;

    /**
     * Distance that scrollToComment scrolls back up, with a smooth scroll, after selecting the
     * first comment row of a category 4 article.
     */
    private int scrollOffset;

    /**
     * Parsed article. It stays null until handleDetailResult parses a reply, which is why most
     * click handlers and callbacks check it before use.
     */
    public NewsContent newsContent;
    /**
     * Comment total kept as the server's text. The count badge shows it, and addCommentCount
     * raises it by one for each comment the user posts.
     */
    private String commentSum;
    /**
     * Rebuilt by createZanAnimation on every praise, so each animation run gets a fresh listener
     * bound to zanAnimText.
     */
    private AnimationSet zanAnimationSet;
    private TextView zanAnimText;
    private RecyclerView aboutRecyclerView;
    /**
     * Set when a page of the time ordering comes back empty. While true, reaching the list end no
     * longer requests more time-ordered pages.
     */
    private boolean noMoreTimeComments;
    /**
     * Hot-ordering counterpart of noMoreTimeComments, set when a hot page comes back empty.
     */
    private boolean noMoreHotComments;

    /**
     * True while a comment request is in flight. The last-item listener, the footer click and
     * showBottomViews check it, so only one comment request runs at a time from those paths.
     */
    private boolean commentsLoading;
    private RelativeLayout webContainer;
    private MyWebView videoWebView;
    private View videoLoadView;
    private FrameLayout videoContainer;
    private View fullscreenView;

    /**
     * Host activity cast in onAttach, so a host that does not implement DetailCallback fails at
     * attach time. sendResult receives each successfully parsed article.
     */
    private DetailCallback detailCallback;
    private TextView cancelText;
    private LinearLayout fontSizeLayout;
    private LinearLayout moreLayout;

    private boolean hasCommentsLoaded;// 加载评论，评论加载完成才去加载点赞，踩列表
    private boolean commentsRequested;
    private JCVideoPlayerStandard videoPlayer;
    /** 横屏全屏播放时为 false（由宿主 Activity 在屏幕方向变化时设置），返回键先退出全屏 */
    public boolean fullscreenLandscape = true;
    /**
     * Data block of the latest comment reply. A parse failure can leave the previous page's data
     * here, so handleCommentResult also checks the parsed wrapper before using it.
     */
    private NewsCommentData commentData;

    private View authorContainer;
    private TextView authorNameText;
    private ImageView authorRankIcon;
    private TextView authorRankText;
    /**
     * From the original-article argument. When true, a video played through the web player must be
     * unlocked by a reward ad unless the user is a logged-in VIP.
     */
    private boolean isOriginal;
    /**
     * Set first thing in onDestroy. Late network callbacks check it and return, so they never
     * touch views that are gone.
     */
    private boolean destroyed;

    private List<Integer> myCommentIds;//对应点赞图标的复位
    private boolean hasError;

    /**
     * Set by handler message 0.
     */
    private boolean hasLoadedOnce = false;
    /**
     * One-based page number for the hot ordering. It is reset to 1 when the user switches to hot
     * and advanced by the last-item listener.
     */
    private int hotPage = 1;
    /**
     * One-based page number for the time ordering, handled the same way as hotPage.
     */
    private int timePage = 1;
    /**
     * Placeholder type given to the comment adapter before any comments arrive. showFootLoading
     * recognizes a list holding only this value as empty.
     */
    private final int initialIndex = -1;
    private View webPlayerLayout;
    /**
     * Becomes true once the Room unlock table holds this article's id. It then lets the web player
     * load the video without the reward dialog.
     */
    private boolean videoAdUnlocked = false;
    /**
     * Dialog instance obtained from RewardVideoAdNewsDialog.getInstance(). The listeners this
     * fragment sets on it are cleared in onDestroy.
     */
    private final RewardVideoAdNewsDialog rewardDialog = RewardVideoAdNewsDialog.getInstance();
    /**
     * Toggled by the web player's fullscreen button together with the requested orientation. It is
     * false after switching to landscape and true after switching back.
     */
    public Boolean isPortrait = true;
    /**
     * Tracks the current configuration orientation. onShowCustomView checks it so it does not
     * request landscape again while already in landscape.
     */
    private boolean landscape = false;

    /**
     * Stores the activity and casts it to DetailCallback before calling super, so both are ready
     * for onCreateView.
     */
    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        detailCallback = (DetailCallback) activity;
        super.onAttach(activity);
    }

    /**
     * Called when a purchase finishes. For a logged-in user who is now VIP, it reloads the web
     * video through initNetUtils, which skips the reward gate.
     */
    public void vipSuccess() {
        if (AppApplication.getApp().isLogin()) {
            if (AppApplication.getApp().getUserInfo().isVip()) {
                initNetUtils();
            }
        }
    }

    /**
     * Host contract. sendResult is called with the article each time a detail reply parses with
     * error 0.
     */
    public interface DetailCallback {
        void sendResult(NewsContent newsContent);

        void setUrl(String url);
    }

    /**
     * Loads the web video after an unlock. It needs both the video web view and the article, and
     * it posts the work to the view's queue so the dialog dismissal and loadUrl run on the UI
     * thread. newsEntity must already exist, because its id is recorded as unlocked.
     */
    private void initNetUtils() {
        if (videoWebView != null && newsContent != null) {
            videoWebView.post(new Runnable() {
                @Override
                public void run() {
                    if (rewardDialog != null) {
                        rewardDialog.dismiss();
                    }
                    videoWebView.loadUrl(newsContent.getVideoUrl()); //加载需要显示的网页
                    recordVideoAd(newsEntity.getId());
                }
            });
        }
    }

    /**
     * Builds the screen only the first time: later calls reuse rootView. Order matters.
     * initMainViews finds commentListView before initHeaderViews adds the header to it,
     * initHeaderViews finds webView before initWebView configures it, and initFavAndReport finds
     * favIcon before checkFavStatus sets its image. loadDetail then starts the asynchronous detail
     * request.
     */
    @SuppressLint("CheckResult")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_news_video_detail, null);
            Bundle bundle = getArguments();
            newsId = bundle.getString("newsid", "");
            isOriginal = bundle.getBoolean(ExtraKeys.Keys.isOriginalKey, false);
            // Writes the article id and the marker "1" into shared static config fields that other
            // code reads.
            AppConfig2.pendingTitle = newsId;
            AppConfig2.pendingContent = "1";
            handler = new NewsDetailHandler(this);
            initMainViews(rootView);

            initFavAndReport();
            listHeadView = activity.getLayoutInflater().inflate(R.layout.news_detail_list_head, null);
            headerView = listHeadView.findViewById(R.id.lin_header_view);
            initAdViews(listHeadView);
            initHeaderViews(listHeadView);
            initWebView();
            checkFavStatus();
            loadDetail();

            // Created after loadDetail starts. The detail and comment replies arrive
            // asynchronously, so the list exists before any comment handling reads it.
            myCommentIds = new ArrayList<>();
            LogUtils.e("isOriginal->" + isOriginal);
        }
        return rootView;
    }

    /**
     * Reached through handler message 1 about 200 ms after the content is applied. Once
     * bottomContent is visible the method returns at once, so the first comment load, the share
     * icon wiring and the image-click script run only on the first call that reveals it.
     */
    public void showBottomViews(boolean showDefault) {
        if (bottomContent.getVisibility() == View.VISIBLE) {
            return;
        }
        if (!showDefault && (bottomContent == null || bottomContent.getVisibility() == View.VISIBLE)) {
            return;
        }

        bottomContent.setVisibility(View.VISIBLE);
        // Requests the first comment page with scroll=true, unless a comment request is already
        // running.
        if (!commentsLoading) {
            loadComments(true, false);
        }

        // The share icon belongs to the host activity's layout, not to this fragment's views.
        shareIcon = (ImageView) activity.findViewById(R.id.imageview_share);
        shareIcon.setOnClickListener(this);
        // Runs the image-click script against whatever page the body web view holds at this point.
        injectImageClickJs();
    }

    /**
     * Puts a newly posted comment into the adapter's id map and records its id in myCommentIds. It
     * returns without doing anything when there is no adapter yet or myCommentIds is empty.
     */
    private void addNewComment(Comment comment) {
        if (commentAdapter == null) {
            return;
        }
        if (myCommentIds == null || myCommentIds.size() == 0) {
            return;
        }
        commentAdapter.getCommentsMap().put(comment.getCommentId(), comment);
        for (int i = 0; i < myCommentIds.size(); i++) {
            Comment otherComment = commentAdapter.getCommentsMap().get(myCommentIds.get(i));
            if (!otherComment.isMyNewCom()) {
                myCommentIds.add(i, comment.getCommentId());
                break;
            }
        }
        myCommentIds.add(0, comment.getCommentId());
    }

    /**
     * Finds the load view, the video player, the web container and the comment list. It wires the
     * retry actions and the paging trigger, then connects the reward dialog's buttons to this
     * fragment.
     */
    private void initMainViews(View rootView) {
        loadView = (LoadView) rootView.findViewById(R.id.loadView);
        // Throughout this class, AppConfig2.isDayMode being true selects the day resources
        // and false selects the night ones.
        if (AppConfig2.isDayMode) {
            loadView.setBackgroundResource(R.color.top_category_bar_background_day);
        } else {
            loadView.setBackgroundResource(R.color.top_category_bar_background_night);
        }

        // Tapping anywhere on the load view, or on its error-page button below, retries the whole
        // detail request.
        loadView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                loadDetail();
            }
        });
        videoPlayer = (JCVideoPlayerStandard) rootView.findViewById(R.id.vps_videoplayer);
        loadView.setErrorPageClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                loadDetail();
            }
        });
        webContainer = (RelativeLayout) rootView.findViewById(R.id.rl_webView_video);
        commentListView = (NewsCommentListView) rootView.findViewById(R.id.mListView);
        // Paging trigger for the current ordering. If that ordering is not exhausted and nothing
        // is loading, the page counter advances only when the previous request produced comments
        // (hasCommentsLoaded). A failed or empty request therefore re-requests the same page.
        // Example: hot page 1 loads with comments, so the next trigger asks for page 2. If page 2
        // fails, hasCommentsLoaded becomes false and the following trigger asks for page 2 again.
        commentListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                LogUtils.e(" onLastItemVisible---");
                if ("hot".equals(commentAdapter.getCurrentType())) {
                    if (!noMoreHotComments && !commentsLoading) {
                        if (hasCommentsLoaded && !commentsLoading) {
                            if ("hot".equals(commentAdapter.getCurrentType())) {
                                hotPage += 1;
                            } else {
                                timePage += 1;
                            }
                        }
                        loadComments(false, false);
                    }
                } else {
                    if (!noMoreTimeComments && !commentsLoading) {
                        if (hasCommentsLoaded && !commentsLoading) {
                            if ("hot".equals(commentAdapter.getCurrentType())) {
                                hotPage += 1;
                            } else {
                                timePage += 1;
                            }
                        }
                        loadComments(false, false);
                    }
                }
            }
        });
        // The comment-count badge lives in the activity layout and is shown or hidden in
        // handleDetailResult.
        commentCountText = (TextView) activity.findViewById(R.id.newsDetail_textView_commentSum);
        // Must run after commentListView is found, because the footer is added to that list.
        initFootView();

        // Pressing open on the reward dialog loads and records the video. Dismissing the dialog
        // closes the whole activity, so an article left locked cannot stay on screen.
        rewardDialog.setOnOpenClick(new RewardVideoAdNewsDialog.OpenClickListener() {
            @Override
            public void onOpenClick() {
                LogUtils.e("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
                initNetUtils();
            }
        });
        rewardDialog.setOnDismissClick(new RewardVideoAdNewsDialog.DismissClickListener() {
            @Override
            public void onDismissClick() {
                getActivity().finish();
            }
        });
    }

    public MyWebView getmNewsWebView() {
        return webView;
    }

    // 记录已解锁视频的新闻id，数量达到上限时删除最后一条
    @SuppressLint("CheckResult")
    private void recordVideoAd(int newsId) {
        // Runs on the io scheduler with no switch to the main thread, and touches only the
        // database. It returns early if this article is already recorded. Otherwise lastId holds
        // the row id of the list's final element, which is deleted when the list has reached
        // AppData.maxCacheCount, before the new row is inserted. Example: with a limit of 3 and
        // rows [a, b, c], c is deleted and the new id is added, so the table stays at 3 rows.
        AppDatabase.getInstance().getDB().videoAdDao().getList().subscribeOn(Schedulers.io())
                .subscribe((List<VideoAd> videoAdList) -> {
                    int count = videoAdList.size();
                    int lastId = -1;
                    for (int i = 0; i < count; i++) {
                        if (videoAdList.get(i).getNewsId() == newsId) {
                            return;
                        }
                        if (i == count - 1) {
                            lastId = videoAdList.get(i).getId();
                        }
                    }
                    if (count >= AppData.maxCacheCount) {
                        AppDatabase.getInstance().getDB().videoAdDao().delete(lastId);
                    }
                    VideoAd videoAd = new VideoAd();
                    videoAd.setNewsId(newsId);
                    AppDatabase.getInstance().getDB().videoAdDao().insert(videoAd);
                });
    }

    /**
     * Finds the widgets of the list header, which holds the title, author row, body web view,
     * related-news list, share row and praise controls. The body web view sits inside the header,
     * so the article text scrolls together with the comments.
     */
    private void initHeaderViews(View view) {
        view.findViewById(R.id.re_bottom_share_friends).setOnClickListener(this);
        view.findViewById(R.id.image_share_more).setOnClickListener(this);
        authorContainer = view.findViewById(R.id.author_container);
        authorNameText = (TextView) view.findViewById(R.id.txt_author_nickname);
        followContainer = view.findViewById(R.id.btn_follow_container);
        userIcon = (CircleImageView) view.findViewById(R.id.user_icon);
        authorRankIcon = (ImageView) view.findViewById(R.id.img_author_junxian);
        authorRankText = (TextView) view.findViewById(R.id.txt_author_junxian);
        titleText = (TextView) view.findViewById(R.id.newsDetail_textView_title);
        timeText = (TextView) view.findViewById(R.id.newsDetail_textView_time1);
        webView = (MyWebView) view.findViewById(R.id.detail_webview);
        bottomContent = (LinearLayout) view.findViewById(R.id.lin_bottom_content);
        aboutRecyclerView = (RecyclerView) view.findViewById(R.id.aboutRemmentRecyclerView);
        shareWechatLayout = (RelativeLayout) view.findViewById(R.id.rlnew_share_wechat);
        shareWechatCircleLayout = (RelativeLayout) view.findViewById(R.id.rlnew_share_wechatcircle);
        shareWeiboLayout = (RelativeLayout) view.findViewById(R.id.rlnew_share_weibo);
        shareQqLayout = (RelativeLayout) view.findViewById(R.id.rlnew_share_qq);
        shareWechatLayout.setOnClickListener(this);
        shareWechatCircleLayout.setOnClickListener(this);
        shareWeiboLayout.setOnClickListener(this);
        shareQqLayout.setOnClickListener(this);
        zanIcon = (ImageView) view.findViewById(R.id.tv_detail_zan);
        zanAnimText = (TextView) view.findViewById(R.id.tv_detail_zan_111);
        zanCountText = (TextView) view.findViewById(R.id.tv_zan_num);
        zanIcon.setOnClickListener(this);
        view.findViewById(R.id.tv_detail_cai).setOnClickListener(this);

        // The header is added here, before initCommentList sets the adapter on the same list.
        commentListView.addHeaderView(view);
    }

    /**
     * 点赞效果
     */
    private void createZanAnimation(AnimationListener listener) {
        zanAnimationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -20);
        translateAnimation.setDuration(500);
        translateAnimation.setFillAfter(true);
        zanAnimationSet.addAnimation(alphaAnimation);
        zanAnimationSet.addAnimation(translateAnimation);
        zanAnimationSet.setAnimationListener(listener);
    }

    /**
     * The favorite and report icons are looked up in the host activity, so the host layout must
     * contain both.
     */
    private void initFavAndReport() {
        favIcon = (ImageView) activity.findViewById(R.id.imageview_fav);
        favIcon.setOnClickListener(this);
        activity.findViewById(R.id.imageview_report).setOnClickListener(this);
    }

    private void initAdViews(View rootview) {
        RelativeLayout topAdLayout = (RelativeLayout) rootview.findViewById(R.id.re_ad_title_top);
        RelativeLayout topBottomAdLayout = (RelativeLayout) rootview.findViewById(R.id.re_ad_title_bottom);
        if (activity instanceof DetailsVideoActivity) {
            RelativeLayout bottomLayout = (RelativeLayout) activity.findViewById(R.id.re_ad_bottom);
        }
    }

    /**
     * Configures the body web view with JavaScript on (needed by the image-click script), zoom off
     * and single-column layout. It also installs NewsWebViewClient for link handling and a size
     * callback that fits the view's height to its content.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webView.setWebViewClient(new NewsWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.setOnViewSizeChangedListener(this);
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalScrollbarOverlay(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(false);
        webView.setChangeSizeImpl(new MyWebView.WebViewSizeListener() {

            @Override
            public void changeWebViewSize(final float height) {
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Height is the reported content height plus 20, multiplied by screen
                            // density, and width is the full screen width. Example: content height
                            // 600 at density 3 gives a 1860 px tall view. The change is posted to
                            // the UI thread through runOnUiThread.
                            webView.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, (int) ((height + 20) * getResources().getDisplayMetrics().density)));
                        }
                    });
                }
            }
        });
    }

    /**
     * Requests the article details with apiVersion v1 and the article id. Every retry path calls
     * this method again.
     */
    private void loadDetail() {
        final ApiParams apiParams = new ApiParams();
        apiParams.addPublicParameter("Article", "details");
        apiParams.addBodyParameter("apiVersion", "v1");
        apiParams.addBodyParameter("aid", newsId);
        netUtils.postByVolley(activity, apiParams, new HttpCallback() {

            @Override
            public void onStart() {
                loadView.showLoadPage();
            }

            // On network failure it falls back to a file cache whose name comes from the news-list
            // URL for this article id and page 1. A non-numeric id maps to 0. An empty cache shows
            // the error page; otherwise the cached text is parsed exactly like a server reply.
            @Override
            public void onError(HttpException arg0, String arg1) {
                if (destroyed) {
                    return;
                }
                String objectForKey = null;
                String fileCacheUrl = AppFileUtils.getNewOffFileByUrl(ApiUrls.getNewsList(ParseUtils.toInt(newsId, 0), 1)).getAbsolutePath();
                //获取文件缓存
                objectForKey = AppFileUtils.file2String(fileCacheUrl, "utf-8");
                if (objectForKey == null || TextUtils.isEmpty(objectForKey)) {

                    loadView.showErrorPage();
                } else {
                    handleDetailResult(netUtils, apiParams, objectForKey, false);
                }
                // Logs the network error message whether or not the cache fallback succeeded.
                if (arg0 != null) {
                    ErrorLogUtils.newsDetailNetErrorLog(activity, arg0.getMessage());
                }
            }

            @Override
            public void onSuccess(String jsonString) {
                handleDetailResult(netUtils, apiParams, jsonString, false);
            }
        });
    }

    /**
     * hasLocationParams chooses the input shape. false means a wrapper whose data, error and msg
     * are copied into newsContent; true means a bare NewsContent whose error is forced to 0. Both
     * shown callers pass false.
     */
    private void handleDetailResult(HttpManager netUtils, ApiParams netParams, String jsonString, boolean hasLocationParams) {
        if (destroyed || webView == null) {
            return;
        }
        // A parse failure is logged with the raw reply and leaves newsContent unchanged. On a
        // first load it stays null, which leads to the error page below.
        try {
            if (!hasLocationParams) {
                NewsContentBase base = JSONObject.parseObject(jsonString, NewsContentBase.class);
                newsContent = base.getData();
                newsContent.setError(base.error);
                newsContent.setMsg(base.msg);
                // Restores the stored praise or dislike mark as soon as the article parses, before
                // the header is bound.
                loadPraiseState();
            } else {
                newsContent = JSONObject.parseObject(jsonString, NewsContent.class);
                newsContent.setError(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogUtils.newsDetailParserErrorLog(activity, jsonString);
        }

        // Success path. ensureNewsEntity must run before applyNewsContent and initCommentList,
        // because the original-video unlock check and the comment adapter both read newsEntity.
        // The cache flag turned off here is turned back on in onDestroy.
        if (newsContent != null && newsContent.getError() == 0) {
            detailCallback.sendResult(newsContent);
            ensureNewsEntity();
            applyNewsContent();
            AppConfig2.isCacheEnabled = false;
            initCommentList();
            commentSum = newsContent.getCommentSum();

            // Only the exact text "0" hides the badge. Any other value, including an empty string,
            // shows it.
            if ("0".equals(commentSum)) {
                commentCountText.setVisibility(View.GONE);
            } else {
                commentCountText.setVisibility(View.VISIBLE);
            }

            commentCountText.setText(commentSum);
            updateNewsEntity(newsContent);
            activity.findViewById(R.id.newsDetail_img_more).setOnClickListener(this);
            if (activity instanceof NewsHost) {
                ((NewsHost) activity).changeUI();
            }
            // If the load view is already gone, the fade-out is skipped.
            if (loadView == null || loadView.getVisibility() == View.GONE) {
                return;
            }
            // Waits 100 ms, fades the load view out over 100 ms, and only then switches it to its
            // success state. The body is revealed about 200 ms after the content is applied.
            new Handler().postDelayed(() -> {

                AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                alphaAnimation.setDuration(100);
                alphaAnimation.setFillAfter(true);
                alphaAnimation.setAnimationListener(new AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        loadView.showSuccess();//显示page成功的页面
                        loadView.setAnimation(null);
                    }
                });
                loadView.setAnimation(alphaAnimation);
                loadView.startAnimation(alphaAnimation);
            }, 100);
        } else {
            // Failure path, including a parsed reply with a non-zero error. The raw reply and the
            // request's name-value string are sent to commitErrorResult, and the error page shows
            // the server message when there is one.
            if (netUtils != null && netParams != null) {
                netUtils.commitErrorResult(activity, netUtils, "https://api.sample.example/api/apps/index.php?" + netParams.getNameValuesString(), jsonString);
            }
            if (newsContent != null && !TextUtils.isEmpty(newsContent.getMsg())) {
                loadView.showErrorPage(newsContent.getMsg());//显示加载错误页面 有提示文字
            } else {
                loadView.showErrorPage();
            }
        }
    }

    /**
     * Hides the status bar and stretches the video web container to fill its parent. A
     * layout-params failure is only logged.
     */
    public void setFullScreen() {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (webContainer != null) {
            try {
                webContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the fullscreen flag and the no-limits layout flag. The container returns to
     * wrap-content when no web player is visible, or to the same fixed 315 height initWebPlayer
     * gives it when the web player is showing.
     */
    public void quitFullScreen() {
        final WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().setAttributes(attrs);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        if (webContainer != null) {
            if (null == webPlayerLayout || webPlayerLayout.getVisibility() != View.VISIBLE) {
                webContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            } else {
                DisplayUtils.changeH(webContainer, 315);
            }
        }
    }

    /**
     * Shows the native player and prepares the article's video with its title and poster image.
     * The two branches differ only in that isShow=true also shows the VIP marker when the article
     * attribute is "is_vip_video".
     */
    private void setupVideoPlayer(boolean isShow) {
        if (this.videoPlayer == null) {
            return;
        }
        videoPlayer.setShareBean(newsContent);
        videoPlayer.setVideoData(newsContent.getId() + "", newsContent.getUrlStatus());
        if (!isShow) {
            videoPlayer.setVisibility(View.VISIBLE);
            videoPlayer.setUp(newsContent.getVideoUrl(), 0, newsContent.getTitle(), newsContent.getPlotImg());
            videoPlayer.prepareMediaPlayer();
        } else {
            videoPlayer.setVisibility(View.VISIBLE);
            videoPlayer.setUp(newsContent.getVideoUrl(), 0, newsContent.getTitle(), newsContent.getPlotImg());
            videoPlayer.prepareMediaPlayer();
            if (TextUtils.equals("is_vip_video", newsContent.getNewsAttribute())) { //不为空并且等于 is_vip_video
                videoPlayer.isShowVip();
            }
        }
    }


    /**
     * Chooses a player from urlStatus. "1" tears down the native player and loads the URL in the
     * web player. "2" and "3" use the native player and stop a visible web player. Any other value
     * uses the web player, behind the reward gate for original articles. An empty video URL only
     * shows a toast.
     */
    @SuppressLint("CheckResult")
    private void handleVideoUrlStatus(boolean isShowVip) {
        if (!TextUtils.isEmpty(newsContent.getVideoUrl())) {
            if (TextUtils.equals(newsContent.getUrlStatus(), "1")) {
                if (this.videoPlayer != null && this.videoPlayer.getVisibility() == View.VISIBLE) {
                    this.videoPlayer.setVisibility(View.GONE);
                    JCVideoPlayer.releaseAllVideos();
                }
                initWebPlayer();
                if (webPlayerLayout != null) {
                    webPlayerLayout.setVisibility(View.VISIBLE);
                    if (videoWebView != null) {
                        videoWebView.loadUrl(newsContent.getVideoUrl());
                    }
                }
            } else if (TextUtils.equals(newsContent.getUrlStatus(), "2")) {
                setupVideoPlayer(isShowVip);
                if (webPlayerLayout != null && webPlayerLayout.getVisibility() == View.VISIBLE) {
                    webPlayerLayout.setVisibility(View.GONE);
                    if (videoWebView != null) {
                        videoWebView.stop();
                    }
                }
            } else if (TextUtils.equals(newsContent.getUrlStatus(), "3")) {
                setupVideoPlayer(isShowVip);
                if (webPlayerLayout != null && webPlayerLayout.getVisibility() == View.VISIBLE) {
                    webPlayerLayout.setVisibility(View.GONE);
                    if (videoWebView != null) {
                        videoWebView.stop();
                    }
                }
            } else {
                if (this.videoPlayer != null && this.videoPlayer.getVisibility() == View.VISIBLE) {
                    this.videoPlayer.setVisibility(View.GONE);
                    JCVideoPlayer.releaseAllVideos();
                }
                initWebPlayer();
                if (webPlayerLayout != null) {
                    webPlayerLayout.setVisibility(View.VISIBLE);
                    if (videoWebView != null) {
                        if (isOriginal) {
                            // Reads the unlock table off the main thread and handles the result on
                            // the main thread, because the handling touches views. Example: a
                            // non-VIP user whose table holds this article id gets
                            // videoAdUnlocked=true and the video loads. Without the id the reward
                            // dialog opens, and its open button later loads and records the video
                            // through initNetUtils.
                            AppDatabase.getInstance().getDB().videoAdDao().getList().subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread()).
                                    subscribe((List<VideoAd> videoAdList) -> {
                                        int count = videoAdList.size();
                                        // Logged-in VIP users skip the table check and load at
                                        // once.
                                        if (!AppApplication.getApp().isLogin() || !AppApplication.getApp().getUserInfo().isVip()) {
                                            for (int i = 0; i < count; i++) {
                                                if (videoAdList.get(i).getNewsId() == newsEntity.getId()) {
                                                    videoAdUnlocked = true;
                                                    break;
                                                }
                                            }
                                            if (videoAdUnlocked) {
                                                videoWebView.loadUrl(newsContent.getVideoUrl());
                                            } else {
                                                rewardDialog.show(getFragmentManager());
                                            }
                                        } else {
                                            videoWebView.loadUrl(newsContent.getVideoUrl());
                                        }
                                    });
                        } else {
                            videoWebView.loadUrl(newsContent.getVideoUrl());
                        }
                    }
                }
            }
        } else {
            ToastUtils.makeText("没有获取到视频链接,无法播放");
        }
    }

    /**
     * 初始化webview播放器
     */
    private void initWebPlayer() {
        // Builds the web player once. It returns if the player or its web view already exists, or
        // if the fragment has no root view or activity.
        if (webPlayerLayout != null || videoWebView != null || rootView == null || activity == null)
            return;
        // This local FrameLayout shadows the webContainer field. The changeH call further down
        // targets the field, which is the outer RelativeLayout.
        FrameLayout webContainer = (FrameLayout) rootView.findViewById(R.id.webContainer);
        webContainer.removeAllViews();
        webContainer.setVisibility(View.VISIBLE);
        View inflate = activity.getLayoutInflater().inflate(R.layout.view_web, null);
        webContainer.addView(inflate);
        if (inflate != null) {
            videoWebView = (MyWebView) inflate.findViewById(R.id.video_webview);
            videoLoadView = inflate.findViewById(R.id.video_load);
            videoContainer = (FrameLayout) inflate.findViewById(R.id.videoView);
            webPlayerLayout = inflate.findViewById(R.id.rl_web_player);
            fullscreenView = inflate.findViewById(R.id.view_fullscreen);
            if (fullscreenView != null) {
                // Toggles the requested orientation between landscape and portrait and updates
                // isPortrait to match. If the requested orientation is neither of these, for
                // example unspecified, the click does nothing.
                fullscreenView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                            isPortrait = true;
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        } else if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            isPortrait = false;
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                    }
                });
            }
            // Fixes the outer container at the 315 height that quitFullScreen restores while the
            // web player is visible.
            DisplayUtils.changeH(this.webContainer, 315);
            videoWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            WebSettings webSettings = videoWebView.getSettings();
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            try {
                webSettings.setJavaScriptEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setSupportZoom(false);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            // Mixed content is allowed from Lollipop on, where the setting exists, so an https
            // video page can still load http resources.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            // The loading overlay is shown when a page starts and hidden when it finishes. The
            // fullscreen button is revealed only after a page has finished loading.
            videoWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    if (videoLoadView != null && videoLoadView.getVisibility() == View.GONE) {
                        videoLoadView.setVisibility(View.VISIBLE);
                    }
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    if (videoLoadView != null && videoLoadView.getVisibility() == View.VISIBLE) {
                        videoLoadView.setVisibility(View.GONE);
                    }
                    if (fullscreenView != null && fullscreenView.getVisibility() == View.GONE) {
                        fullscreenView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onReceivedError(WebView webView, int i, String description, String url) {
                    super.onReceivedError(webView, i, description, url);
                }

                // Returning true cancels every navigation the video page starts, so the web player
                // stays on the video URL it was given.
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                    return true;
                }
            });

            // customView and customViewCallback hold the page's fullscreen video view between
            // onShowCustomView and onHideCustomView.
            videoWebView.setWebChromeClient(new WebChromeClient() {
                public View customView = null;
                public IX5WebChromeClient.CustomViewCallback customViewCallback = null;

                @Override
                public void onReceivedTitle(WebView webView, String s) {
                }

                // When already in landscape it returns right after super, without requesting
                // landscape again or hiding the web view. Otherwise it requests landscape and
                // hides the web view. If a custom view is already shown, the new one is rejected
                // through its callback. The first custom view is placed in videoContainer and kept
                // so it can be torn down later.
                @Override
                public void onShowCustomView(android.view.View view, IX5WebChromeClient.CustomViewCallback callback) {
                    super.onShowCustomView(view, callback);
                    if (landscape) {
                        return;
                    }
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    videoWebView.setVisibility(View.GONE);
                    //如果一个视图已经存在，那么立刻终止并新建一个
                    if (customView != null) {
                        callback.onCustomViewHidden();
                        return;
                    }
                    videoContainer.addView(view);
                    customView = view;
                    customViewCallback = callback;
                    videoContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onHideCustomView() {
                    super.onHideCustomView();
                    if (customView == null) {
                        return;
                    }

                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    customView.setVisibility(View.GONE);
                    videoContainer.removeView(customView);
                    videoContainer.setVisibility(View.GONE);
                    videoWebView.setVisibility(View.VISIBLE);
                    customViewCallback.onCustomViewHidden();
                    customView = null;
                }

                private View loadingProgressView;

                // Inflated on first request and then reused for every later call.
                @Override
                public View getVideoLoadingProgressView() {
                    if (loadingProgressView == null) {
                        LayoutInflater inflater = LayoutInflater.from(activity);
                        loadingProgressView = inflater.inflate(R.layout.video_loading_progress, null);
                    }
                    return loadingProgressView;
                }
            });
        }
    }

    /**
     * Records the new orientation for onShowCustomView. An undefined orientation leaves the flag
     * unchanged.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscape = true;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            landscape = false;
        }
    }

    /**
     * Loads the body HTML, with images removed by removeImg, using a null base URL. It then queues
     * message 1 after 200 ms, which reveals the bottom area and starts comments through
     * showBottomViews.
     */
    private void applyNewsContent() {

        webView.loadDataWithBaseURL(null, webView.removeImg(newsContent.getWebContent()), "text/html", "utf-8", null);
        // Passing true allows the VIP marker on native-player articles. A text article (category
        // 0, "is_news") has no video to play.
        if (newsContent.getNewsCategoryId() != 0) {
            handleVideoUrlStatus(true);
        }

        Message m = Message.obtain();
        m.what = 1;
        // This evaluates to true here, because newsContent has already been dereferenced above.
        m.obj = newsContent != null;
        handler.sendMessageDelayed(m, 200L);
        if (activity instanceof DetailsActivity) {
            ((DetailsActivity) activity).hintTitle();
        }
    }

    /**
     * Binds the header, keeps the bottom area INVISIBLE until message 1 arrives, and sets up
     * related news. It then creates a comment adapter holding only the -1 placeholder type plus a
     * map entry at key 0 with show type 1. The adapter receives the fragment's handler, and its
     * listeners call back into this fragment.
     */
    private void initCommentList() {
        bindTitleAndTime();
        bindAuthorInfo();
        rootView.findViewById(R.id.lin_header_view).setVisibility(View.VISIBLE);

        bottomContent.setVisibility(View.INVISIBLE);
        initAboutNews();
        List<Integer> types = new ArrayList<>();
        types.add(initialIndex);
        commentAdapter = new NewsCommentAdapter(types, activity, 0, handler, 0);
        commentAdapter.setNewsContent(newsContent);
        Comment comment = new Comment();
        comment.setShowType(1);
        commentAdapter.getCommentsMap().put(0, comment);
        commentAdapter.expanded = false;
        commentAdapter.setNewsEntity(newsEntity);
        commentAdapter.setActivity(activity);
        // After a delete, the id is dropped from myCommentIds only when the deleted comment has no
        // replies. The loop breaks right after the removal, so the for-each iterator is never
        // advanced after the list changes.
        commentAdapter.setDeleteListener(new DeleteListener() {
            @Override
            public void onDelete(Object obj) {
                if (obj == null) {
                    return;
                }
                Comment comment1 = (Comment) obj;
                if (myCommentIds == null || myCommentIds.size() == 0) {
                    return;
                }
                for (Integer commentId : myCommentIds) {
                    if (commentId == comment1.getCommentId()) {
                        Comment comment = commentAdapter.getCommentsMap().get(commentId);
                        if (comment != null && (comment.getReplys() == null || comment.getReplys().size() == 0)) {
                            myCommentIds.remove(commentId);
                        }
                        break;
                    }
                }
            }
        });
        commentAdapter.setZanListener(new ZanListener() {
            @Override
            public void onZan(Object obj) {
                commentAdapter.notifyDataSetChanged();
            }
        });
        // Switching ordering restarts that ordering at page 1 and reloads with the progress dialog
        // (visible=true) and scroll=true.
        commentAdapter.setOnListOrderListener(new OnListOrderListener() {
            @Override
            public void onChange(boolean isHot) {
                if (isHot) {
                    hotPage = 1;
                    loadComments(true, true);
                } else {
                    timePage = 1;
                    loadComments(true, true);
                }
            }
        });
        commentListView.setAdapter(commentAdapter);
    }

    /**
     * Builds a minimal entity (id, title, author) only when none was supplied. Favorites, comment
     * sending and the unlock check read it later.
     */
    private void ensureNewsEntity() {
        if (newsEntity == null) {
            newsEntity = new NewsEntity();
            newsEntity.setId(ParseUtils.toInt(newsId));
            newsEntity.setTitle(newsContent.getTitle());
            newsEntity.setAuthor(newsContent.getAuthorNickName());
            newsEntity.setAuthorId(newsContent.getAuthorUserId());
        }
    }

    private void bindTitleAndTime() {
        titleText.setText(newsContent.getTitle());
        // textSizeIndex is zero-based, while setTitleTextSize expects levels 1 to 5, hence the +1.
        setTitleTextSize(AppConfig2.textSizeIndex + 1);
        timeText.setText(TimeUtils.getSection2(newsContent.getPublishTime()));
    }

    /**
     * scroll is passed on to the adapter. visible=true shows a blocking progress dialog for an
     * ordering switch; false shows the footer spinner instead. In simplify mode nothing is
     * requested at all. The page number sent is the one for the adapter's current ordering, or the
     * hot page when there is no adapter yet.
     */
    private void loadComments(final boolean scroll, boolean visible) {
        if (AppSwitches.isSimplify()) {
            return;
        }
        commentsLoading = true;
        if (visible) {
            DialogUtils.getInstance().showProgressDialog(activity, "正在切换");
        } else {
            showFootLoading();
        }
        commentsRequested = true;
        final ApiParams params = new ApiParams();
        params.addPublicParameter("feedback", "cms_list_new");
        params.addBodyParameter("aid", newsId);
        if (commentAdapter != null) {
            if ("hot".equals(commentAdapter.getCurrentType())) {
                params.addBodyParameter("order_type", "hot");
                params.addBodyParameter("page", hotPage);
            } else {
                params.addBodyParameter("order_type", "time");
                params.addBodyParameter("page", timePage);
            }
        } else {
            params.addBodyParameter("order_type", "hot");
            params.addBodyParameter("page", hotPage);
        }

        netUtils.postByVolley(activity, params, new HttpCallback() {

            // On failure it clears the loading flag and sets hasCommentsLoaded=false, so the next
            // paging trigger re-requests the same page. A switch shows a toast; paging shows the
            // default footer error text.
            @Override
            public void onError(HttpException arg0, String arg1) {
                if (destroyed) {
                    return;
                }
                commentsLoading = false;
                hasCommentsLoaded = false;
                if (visible) {
                    DialogUtils.getInstance().dismissProgressDialog();
                    ToastUtils.makeText(AppApplication.getApp().getResources().getString(R.string.advertorialdetailsactivity_network));
                } else {
                    showFootMessage(null);
                }
            }

            // The reply is handled before commentsLoading is cleared, so a paging trigger fired
            // during handling cannot start a second request.
            @Override
            public void onSuccess(String jsonString) {
                if (destroyed) {
                    return;
                }
                if (visible) {
                    DialogUtils.getInstance().dismissProgressDialog();
                }
                handleCommentResult(netUtils, params, jsonString, scroll);
                commentsLoading = false;

            }
        });
    }


    /**
     * A reply counts as valid only when it parsed (base is non-null), has data and error 0. This
     * holds even if commentData still holds an earlier page after a parse failure.
     */
    private void handleCommentResult(HttpManager netUtils, ApiParams netParams, String jsonString, boolean scroll) {
        NewsCommentBase base = null;
        try {
            base = JSONObject.parseObject(jsonString, NewsCommentBase.class);
            commentData = base.getData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 返回成功
        if (commentData != null && base != null && base.error == 0) {
            //获取自己评论的数据，并拼进去，位置要放在开头
            if (commentData.getMyCommentList() != null && commentData.getMyCommentList().size() != 0 && commentData.getCommentList() != null) {
                CommentUtils.selectComment(commentData.getMyCommentList());
                for (Comment comment : commentData.getMyCommentList()) {
                    comment.setMyNewCom(true);
                }
                commentAdapter.myCommentCount = commentData.getMyCommentList().size();
                commentData.getCommentList().addAll(0, commentData.getMyCommentList());
                scroll = true;
            }
            if (commentData.getCommentList() != null && commentData.getCommentList().size() != 0) {
                CommentUtils.selectComment(commentData.getCommentList());
                // When paging without scroll, comments already shown are filtered out of the new
                // page.
                if (!scroll) {
                    //刷选出重复的评论
                    CommentUtils.deleteRepeatComment(commentAdapter, commentData);
                }
            }

            LogUtils.e("newsCommentData.getCommentList().size()->" + (commentData.getCommentList() == null ? 0 : commentData.getCommentList().size()));

            // A non-empty page marks the load as productive (so the next trigger advances the
            // page), appends it and drops the footer's top padding. The padding is 15 dp converted
            // to pixels.
            if (commentData.getCommentList() != null && commentData.getCommentList().size() != 0) {
                hasCommentsLoaded = true;
                commentAdapter.addCommentListAndNotify(commentData.getCommentList(), scroll);
                int distance = DensityUtils.dip2px(activity, 15);
                footContainer.setPadding(distance, 0, distance, distance);
            } else {
                // An empty page marks the current ordering exhausted. The footer then reads "no
                // more comments" after page 1, "no more recommendations" on page 1 when related
                // news exist, or is emptied when neither applies.
                hasCommentsLoaded = false;
                if ("hot".equals(commentAdapter.getCurrentType())) {
                    noMoreHotComments = true;
                } else {
                    noMoreTimeComments = true;
                }
                if ("hot".equals(commentAdapter.getCurrentType())) {
                    if (hotPage > 1) {
                        showFootMessage("没有更多评论了");
                    } else {
                        if (newsContent.getAboutNews().size() > 0) {
                            showFootMessage("没有更多推荐了");
                        } else {
                            footView.findViewById(R.id.pull_to_refresh_progress).setVisibility(View.GONE);
                            footView.findViewById(R.id.pull_to_refresh_text).setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (timePage > 1) {
                        showFootMessage("没有更多评论了");
                    } else {
                        if (newsContent.getAboutNews().size() > 0) {
                            showFootMessage("没有更多推荐了");
                        } else {
                            footView.findViewById(R.id.pull_to_refresh_progress).setVisibility(View.GONE);
                            footView.findViewById(R.id.pull_to_refresh_text).setVisibility(View.GONE);
                        }
                    }
                }
            }
        } else {// 返回错误
            // Invalid or error replies are reported with the request parameters, and the footer
            // shows the default error text, which can be tapped to retry.
            if (netUtils != null && netParams != null) {
                netUtils.commitErrorResult(activity, netUtils, "https://api.sample.example/api/apps/index.php?" + netParams.getNameValuesString(), jsonString);
            }
            showFootMessage(null);
        }
    }

    /**
     * Copies display fields from the article into the entity used for favorites and sharing.
     * Category 0 is tagged "is_news"; every other category is tagged "is_video".
     */
    private void updateNewsEntity(NewsContent newsContent) {
        if (newsEntity == null) {
            return;
        }
        newsEntity.setTimeAgo(TimeUtils.getSection(newsContent.getPublishTime()));
        newsEntity.addPic(newsContent.getShareImg());
        newsEntity.setCommentNum(newsContent.getCommentSum());

        newsEntity.setTitle(newsContent.getTitle());
        if (newsContent.getNewsCategoryId() == 0)
            newsEntity.setNewsAttribute("is_news");
        else
            newsEntity.setNewsAttribute("is_video");

    }

    /**
     * The author row is hidden unless the icon, user id and nickname are all non-empty. The rank
     * level falls back to 1 when it does not parse or lies outside 1 to length-1 of either rank
     * table. Example: with 10 ranks, "9" is kept, while "0", "10" and "abc" all become 1.
     */
    private void bindAuthorInfo() {
        if (newsContent == null) {
            return;
        }
        if (TextUtils.isEmpty(newsContent.getAuthorIconUrl()) || TextUtils.isEmpty(newsContent.getAuthorUserId()) || TextUtils.isEmpty(newsContent.getAuthorNickName())) {
            authorContainer.setVisibility(View.GONE);
        } else {
            int num = 1;
            try {
                num = Integer.parseInt(newsContent.getAuthorJunxianLevel());

            } catch (Exception e) {
            }
            if (num - 1 < 0 || num >= RankUtils.rankIcons.length || num >= RankUtils.rankNames.length) {
                num = 1;
            }
            authorContainer.setVisibility(View.VISIBLE);
            authorNameText.setText(newsContent.getAuthorNickName());
            ImageLoader.getInstance().loadSmallImage(userIcon, newsContent.getAuthorIconUrl());
            RankUtils.setRankName(authorRankText, num);
            RankUtils.displayRankIcon(getActivity(), authorRankIcon, num);
            authorContainer.setOnClickListener(this);
            userIcon.setOnClickListener(this);
            // Follow state 4 removes the click handler; updateFollowState then hides the button.
            int follow = newsContent.getFollow();
            if (follow != 4) {
                followContainer.setOnClickListener(this);
            } else {
                followContainer.setOnClickListener(null);
            }
            updateFollowState(followContainer, follow);
        }
    }

    /**
     * True while the button offers "follow", meaning the user does not follow the author.
     * animateFollowButton flips it before followAuthor reads it to choose between the follow and
     * cancel_follow actions.
     */
    boolean followed = true;

    /**
     * 关注按钮动画
     */
    private void animateFollowButton(View followView) {
        // 缩小
        ScaleAnimation scaleSmall = new ScaleAnimation(1, 0.9f, 1, 0.9f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        ScaleAnimation scaleLarge = new ScaleAnimation(0.9f, 1, 0.9f, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleSmall.setDuration(160);
        scaleLarge.setDuration(160);
        scaleSmall.setFillAfter(true);
        scaleLarge.setFillAfter(true);
        View follow = followView.findViewById(R.id.btn_follow);
        View unFollow = followView.findViewById(R.id.btn_unfollow);
        // 添加
        if (followed) {
            followView.clearAnimation();
            followView.startAnimation(scaleSmall);

            follow.setVisibility(View.GONE);
            followView.setBackgroundResource(R.drawable.details_bolder_bg_day);
            unFollow.setVisibility(View.VISIBLE);

            followView.startAnimation(scaleLarge);
            followed = false;
        }
        // 移除
        else {
            followView.clearAnimation();
            followView.startAnimation(scaleSmall);
            unFollow.setVisibility(View.GONE);

            followView.setBackgroundResource(R.drawable.details_bolder_blue_bg_day);
            follow.setVisibility(View.VISIBLE);

            followView.startAnimation(scaleLarge);
            followed = true;
        }
    }

    /**
     * States 0 and 2 show "follow" (followed=true). States 1 and 3 show "unfollow"
     * (followed=false). State 4 hides the button. Any other value changes nothing.
     */
    private void updateFollowState(View followV, int follow) {
        View follow_txt = followV.findViewById(R.id.btn_follow);
        View unfollow_txt = followV.findViewById(R.id.btn_unfollow);
        switch (follow) {
            case 0:
            case 2:
                unfollow_txt.setVisibility(View.GONE);

                followV.setBackgroundResource(R.drawable.details_bolder_blue_bg_day);
                follow_txt.setVisibility(View.VISIBLE);
                followed = true;
                break;
            case 1:
            case 3:
                follow_txt.setVisibility(View.GONE);

                followV.setBackgroundResource(R.drawable.details_bolder_bg_day);
                unfollow_txt.setVisibility(View.VISIBLE);
                followed = false;
                break;
            case 4:
                followV.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onResume() {
        super.onResume();
        if (null != videoWebView) {
            if ((null != webPlayerLayout) && (webPlayerLayout.getVisibility() == View.VISIBLE)) {
                videoWebView.play();
            }
        }
        if (null != newsContent && newsContent.getNewsCategoryId() == 4) {
            AppConfig2.isCacheEnabled = false;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onPause() {
        super.onPause();
        if (null != webView && null != webPlayerLayout && webPlayerLayout.getVisibility() == View.VISIBLE) {
            videoWebView.stop();
        } else {
            JCVideoPlayer.releaseAllVideos();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Holds the fragment through a WeakReference and ignores messages once it is gone. Message 1
     * reveals the bottom area, CommentSender's success message inserts a freshly posted comment,
     * and 10021 only refreshes the adapter.
     */
    public class NewsDetailHandler extends Handler {

        WeakReference<NewsDetailFragment> fragmentRef;

        public NewsDetailHandler(NewsDetailFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }
            NewsDetailFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case 0: {
                    if (!fragment.hasLoadedOnce) {
                        fragment.hasLoadedOnce = true;
                    }
                    break;
                }
                case 1: {
                    // The sender must put a Boolean in obj; applyNewsContent does.
                    fragment.showBottomViews((Boolean) msg.obj);
                    break;
                }
                // Sent through the handler passed to CommentSender in onActivityResult. It bumps
                // the visible count, marks the comment as new and places it in the adapter, the id
                // map and the own-comment counter.
                case CommentSender.MSG_COMMENT_SUCCESS: {
                    Comment comment = (Comment) msg.obj;
                    comment.setMyNewCom(true);
                    fragment.addCommentCount();
                    if (fragment.commentAdapter != null) {
                        fragment.commentAdapter.addComment(comment);
                        fragment.addNewComment(comment);
                        fragment.commentAdapter.myCommentCount += 1;
                        fragment.commentAdapter.notifyDataSetChanged();
                    }
                    break;
                }
                case 10021:
                    if (fragment.commentAdapter != null) {
                        fragment.commentAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onViewSizeChanged(int w, int h, int oldw, int oldh) {
    }

    /**
     * Handles links tapped in the article body, and returns true for every URL it handles.
     */
    private class NewsWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Shop goods links open the goods page, with goodsid and type read from the query and
            // converted with ParseUtils.toInt. For categories 0, 2 and 3 any other link goes to an
            // external viewer (an error is only logged). Other categories load the link in place.
            if (url != null && url.startsWith("mierapp://shopGoodsDetail")) {
                Uri parse = Uri.parse(url);
                String goodsid = parse.getQueryParameter("goodsid");
                String type = parse.getQueryParameter("type");
                ShopCartManager.getInstence().jumpToShoppingDetail(activity, ParseUtils.toInt(goodsid), ParseUtils.toInt(type), null);
            } else {
                if (newsContent.getNewsCategoryId() == 0 || newsContent.getNewsCategoryId() == 2 || newsContent.getNewsCategoryId() == 3) {

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else
                    view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    }

    /**
     * Any saved row for this article shows the filled icon. Otherwise the day or night outline
     * icon is shown.
     */
    private void checkFavStatus() {
        GreenDaoManager.getInstance().findSaveBeanById(1, newsId, new GreenDaoManager.OnFindGDDataListener<GDSaveBean>() {
            @Override
            public void onSuccess(List<GDSaveBean> gdSaveBeen) {
                if (null != gdSaveBeen && gdSaveBeen.size() > 0) {
                    favIcon.setImageResource(R.drawable.base_action_bar_back);
                } else {
                    if (AppConfig2.isDayMode) {
                        favIcon.setImageResource(R.drawable.base_action_bar_back_shoucang);
                    } else {
                        favIcon.setImageResource(R.drawable.base_action_bar_back_shoucang_night);
                    }
                }
            }
        });
    }

    /**
     * Runs a synchronous query on the calling thread for the "pranew" row of this article. Data
     * "1" restores the praised state and "2" the disliked state. A failed query is logged and
     * leaves the icon as it is.
     */
    private void loadPraiseState() {
        GDUserPraiseDao gdUserPraiseDao = GreenDaoManager.getInstance().getSession().getGDUserPraiseDao();
        GDUserPraise praise = null;
        try {
            praise = gdUserPraiseDao.queryBuilder().where(GDUserPraiseDao.Properties.DbTag.eq("pranew"), GDUserPraiseDao.Properties.Id.eq(newsId)).unique();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (null != praise) {
            if ("1".equals(praise.getData())) {
                updateZanState(0);
            } else if ("2".equals(praise.getData())) {
                updateZanState(1);
            }
        }
    }

    public void dismissPop() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Asks SaveDateManager whether the article is already collected, then posts the matching
     * operation. Its add or delete callback updates the local table and the icon, and a failure
     * only shows a toast.
     */
    private void toggleFavorite() {

        SaveDateManager saveDateManager = new SaveDateManager(getActivity());
        saveDateManager.queryCollectedStatus(1, "" + newsId, new SaveDateManager.QueryCallback() {
            @Override
            public void result(boolean status) {
                saveDateManager.postOperation(status, "1", new String[]{newsId}, new SaveOperationCallback() {

                    @Override
                    public void addSucess() {
                        addFavorite();
                    }

                    @Override
                    public void deleteSucess() {
                        removeFavorite();
                    }

                    @Override
                    public void onFailed() {
                        ToastUtils.makeText("收藏失败！");
                    }
                });
            }
        });
    }

    /**
     * Copies the entity into a GDSaveBean through a JSON round trip. The key is news id + user id
     * + 1230000; for example, news 42 and user 1000 give 1231042. If serialization fails, the row
     * is still written with a null message and a zero key and time. insertOrReplace overwrites an
     * existing row with the same key.
     */
    private void addFavorite() {
        String message;
        long gd_id = 0;
        long time = 0;
        try {
            GDSaveBean entity = JSONObject.parseObject(JSONObject.toJSONString(newsEntity), GDSaveBean.class);
            gd_id = ParseUtils.toLong(newsEntity.getId() + "") + ParseUtils.toLong(AppApplication.getApp().getUserId_2()) + 1230000;
            time = System.currentTimeMillis();
            entity.setGd_id(gd_id);
            entity.setDbTag(AppApplication.getApp().getUserId_2());
            entity.setPublishTime(time + "");
            entity.setAllType("1");
            message = JSONObject.toJSONString(entity);
        } catch (Exception e) {
            e.printStackTrace();
            message = null;
        }

        GDSaveBeanDao saveBeanDao = GreenDaoManager.getInstance().getSession().getGDSaveBeanDao();
        GDSaveBean gdSaveBean = new GDSaveBean(Long.valueOf(gd_id), newsEntity.getId() + "", AppApplication.getApp().getUserId_2(), time, message, "1");

        try {
            saveBeanDao.insertOrReplace(gdSaveBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Re-reads the table to confirm that the insert took effect before showing the success or
        // failure toast.
        GreenDaoManager.getInstance().findSaveBeanById(1, newsEntity.getId() + "", new GreenDaoManager.OnFindGDDataListener<GDSaveBean>() {
            @Override
            public void onSuccess(List<GDSaveBean> gdSaveBeen) {
                if (null != gdSaveBeen && gdSaveBeen.size() > 0) {

                    if (AppConfig2.isDayMode) {
                        favIcon.setImageResource(R.drawable.base_action_bar_back);
                    } else {
                        favIcon.setImageResource(R.drawable.base_action_bar_back_night);
                    }
                    ToastUtils.makeText(R.drawable.collect_add, "收藏成功");
                } else {
                    ToastUtils.makeText(R.drawable.handle_fail, AppApplication.getApp().getString(R.string.newforumcommentadapter_fail));

                }
            }
        });
    }

    /**
     * Deletes the first saved row found for this article and re-reads the table. If any row
     * remains, it reports failure; otherwise it resets the icon and confirms. If no row was found
     * at first, nothing happens.
     */
    private void removeFavorite() {
        final GreenDaoManager greenDaoManager = GreenDaoManager.getInstance();
        greenDaoManager.findSaveBeanById(1, newsId, new GreenDaoManager.OnFindGDDataListener<GDSaveBean>() {
            @Override
            public void onSuccess(List<GDSaveBean> result) {
                if (null != result && result.size() > 0) {
                    GDSaveBeanDao saveBeanDao = greenDaoManager.getSession().getGDSaveBeanDao();

                    try {
                        saveBeanDao.deleteByKey(result.get(0).getGd_id());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    greenDaoManager.findSaveBeanById(1, newsId, new GreenDaoManager.OnFindGDDataListener<GDSaveBean>() {
                        @Override
                        public void onSuccess(List<GDSaveBean> result) {
                            if (null != result && result.size() > 0) {
                                ToastUtils.makeText(R.drawable.handle_fail, AppApplication.getApp().getString(R.string.newforumcommentadapter_fail));

                            } else {
                                if (AppConfig2.isDayMode) {
                                    favIcon.setImageResource(R.drawable.base_action_bar_back_shoucang);
                                } else {
                                    favIcon.setImageResource(R.drawable.base_action_bar_back_shoucang_night);
                                }
                                ToastUtils.makeText(R.drawable.collect_remove, AppApplication.getApp().getString(R.string.circledetailactivity_collectcancel));

                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Adds one to the text count after trimming it. Example: " 12" becomes "13". Text that is not
     * a number is left as it is but still written back to the badge. With no count yet, nothing
     * happens.
     */
    public void addCommentCount() {
        if (commentSum == null) {
            return;
        }
        try {
            int sumAdded = Integer.parseInt(this.commentSum.trim()) + 1;
            this.commentSum = sumAdded + "";
            this.newsContent.setCommentSum(sumAdded + "");

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        commentCountText.setText(commentSum);
    }

    /**
     * For category 1 this toggles between a comments-only view and the article body. Other
     * categories select position 1, the first row after the list header. Category 4 then
     * smooth-scrolls up by scrollOffset once the selection has been laid out. The footer's spinner
     * and text are hidden afterwards.
     */
    public void scrollToComment() {
        if (commentListView == null || newsContent == null) {
            return;
        }
        commentListView.stop();
        if (newsContent.getNewsCategoryId() == 1) {
            if (commentListView.getVisibility() != View.VISIBLE) {
                webView.setVisibility(View.GONE);
                headerView.setVisibility(View.GONE);
                commentListView.setVisibility(View.VISIBLE);
            } else {
                commentListView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
        } else {
            if (newsContent.getNewsCategoryId() == 4) {
                commentListView.setSelection(1);
                commentListView.post(new Runnable() {
                    @Override
                    public void run() {
                        commentListView.smoothScrollBy(-scrollOffset, 500);
                    }
                });

            } else {
                commentListView.setSelection(1);
            }

            footView.findViewById(R.id.pull_to_refresh_progress).setVisibility(View.GONE);
            footView.findViewById(R.id.pull_to_refresh_text).setVisibility(View.GONE);
        }
    }

    public void scrollToTop() {
        commentListView.setSelection(0);
    }

    /**
     * Maps levels 1 to 5 to 18, 20, 22, 25 and 28 sp. Any other value leaves the title size
     * unchanged.
     */
    private void setTitleTextSize(int retryCount) {
        if (titleText != null) {
            switch (retryCount) {
                case 1:
                    titleText.setTextSize(18);
                    break;
                case 2:
                    titleText.setTextSize(20);
                    break;
                case 3:
                    titleText.setTextSize(22);
                    break;
                case 4:
                    titleText.setTextSize(25);
                    break;
                case 5:
                    titleText.setTextSize(28);
                    break;
            }
        }
    }

    /**
     * Shows the "more" sheet, with share targets, report, copy link, night mode and a five-step
     * font selector. isH5 is not read.
     */
    private void showMoreDialog(boolean isH5) {
        dismissPop();

        View pop = activity.getLayoutInflater().inflate(R.layout.dialog_more_set, null);

        RelativeLayout jubaoRL = (RelativeLayout) pop.findViewById(R.id.re_share_jubao);
        RelativeLayout fontRL = (RelativeLayout) pop.findViewById(R.id.re_share_font);
        final RelativeLayout copyRL = (RelativeLayout) pop.findViewById(R.id.re_share_copy);
        final RelativeLayout shareYeJianMoShiRL = (RelativeLayout) pop.findViewById(R.id.re_share_yejianmoshi);
        RelativeLayout shareWeiboRL = (RelativeLayout) pop.findViewById(R.id.re_share_weibo);
        RelativeLayout shareQzoneRL = (RelativeLayout) pop.findViewById(R.id.re_share_qzone);
        RelativeLayout shareQQRL = (RelativeLayout) pop.findViewById(R.id.re_share_qq);
        RelativeLayout shareCircleRL = (RelativeLayout) pop.findViewById(R.id.re_share_wechatcircle);
        RelativeLayout shareWechatRL = (RelativeLayout) pop.findViewById(R.id.re_share_wechat);
        SlideSelectView slideSelectView = (SlideSelectView) pop.findViewById(R.id.slideSelectView);
        readModeText = (TextView) pop.findViewById(R.id.dialog_readModle);
        readModeIcon = (ImageView) pop.findViewById(R.id.share_yejianmoshi_img);
        fontSizeLayout = (LinearLayout) pop.findViewById(R.id.ll_setTextFont);
        moreLayout = (LinearLayout) pop.findViewById(R.id.hs_more);
        final RelativeLayout finalFontRL = fontRL;

        //字体大小设置
        slideSelectView.setString(new String[]{"小", "中", "大", "特大", "超大"});
        slideSelectView.setCurrentPosition(AppConfig2.textSizeIndex);
        // Saves the chosen zero-based index under "textSize" and updates the shared index. It
        // resizes the body and title one-based, and asks a running main activity to resize too.
        slideSelectView.setOnSelectListener(new SlideSelectView.OnSelectListener() {

            @Override
            public void onSelect(int position) {

                SharedPreferences sharedPreferences = getContext().getSharedPreferences(AppConfig2.configFileName, activity.MODE_PRIVATE);
                Editor editor = sharedPreferences.edit();
                editor.putInt("textSize", position);
                editor.commit();
                AppConfig2.textSizeIndex = position;
                webView.changeTextSize(position + 1, true);
                setTitleTextSize(position + 1);
                MainActivity mMainActivity = (MainActivity) AppManager.getAppManager().getActivity(MainActivity.class);
                if (mMainActivity != null) {
                    mMainActivity.changeTextSize();
                }
            }
        });
        //事件

        jubaoRL.setOnClickListener(this);
        copyRL.setOnClickListener(this);
        shareYeJianMoShiRL.setOnClickListener(this);
        shareWeiboRL.setOnClickListener(this);
        shareQzoneRL.setOnClickListener(this);
        shareQQRL.setOnClickListener(this);
        shareCircleRL.setOnClickListener(this);
        shareWechatRL.setOnClickListener(this);
        cancelText = (TextView) pop.findViewById(R.id.text_cancle);
        // While the label reads "返回", the font panel is open. The panel shrinks, then after 140 ms
        // the other rows are animated back and the panel is hidden, and the label returns to "取消".
        // With "取消", the dialog closes. The Timer fires on a background thread, hence
        // runOnUiThread.
        cancelText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("返回".equals(cancelText.getText().toString())) {
                    startViewAnimation(fontSizeLayout, 8);
                    new Timer().schedule(new TimerTask() {

                        @Override
                        public void run() {
                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    startViewAnimation(finalFontRL, 2);
                                    startViewAnimation(shareYeJianMoShiRL, 6);
                                    startViewAnimation(copyRL, 5);
                                    moreLayout.setVisibility(View.VISIBLE);
                                    fontSizeLayout.clearAnimation();
                                    fontSizeLayout.setVisibility(View.GONE);
                                }

                            });
                        }
                    }, 140);
                    cancelText.setText("取消");
                } else if ("取消".equals(cancelText.getText().toString())) {
                    DialogUtils.getInstance().dismissNoBianDialog();
                }
            }
        });
        // Animates the font, night-mode and copy rows away, then swaps in the font panel after 200
        // ms and changes the cancel label to "返回" so the next tap goes back.
        fontRL.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "1152", "新闻详情页分享中字体设置按钮");
                startViewAnimation(finalFontRL, 1);
                startViewAnimation(shareYeJianMoShiRL, 3);
                startViewAnimation(copyRL, 4);

                new Timer().schedule(new TimerTask() {

                    @Override
                    public void run() {
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                fontSizeLayout.setVisibility(View.VISIBLE);
                                moreLayout.clearAnimation();
                                moreLayout.setVisibility(View.GONE);
                                startViewAnimation(fontSizeLayout, 7);
                            }

                        });
                    }
                }, 200);
                cancelText.setText("返回");
            }
        });
        // The night-mode row is labelled with the mode it would switch to.
        if (!AppConfig2.isDayMode) {
            readModeText.setText(AppApplication.getApp().getString(R.string.set_day_night));
            readModeIcon.setImageResource(R.drawable.share_readmode_ri);
        } else {
            readModeText.setText(AppApplication.getApp().getString(R.string.action_night_mode));
            readModeIcon.setImageResource(R.drawable.share_readmode);
        }
        DialogUtils.getInstance().showNoBianDialog(activity, pop);
    }

    /**
     * Type codes: 1 fade out; 2 fade in; 3 and 4 fade out moving left or right; 5 and 6 fade in
     * moving left or right; 7 grow and fade in; 8 shrink. Other codes give an empty set. fillAfter
     * keeps each view at its end state.
     */
    private void startViewAnimation(View view, int type) {
        AnimationSet yinCangSet = new AnimationSet(true);
        switch (type) {
            case 1:
                yinCangSet.addAnimation(AnimationFactory.yinCangAlphaAnimation());
                break;
            case 2:
                yinCangSet.addAnimation(AnimationFactory.xianShiAlphaAnimation());
                break;
            case 3:
                yinCangSet.addAnimation(AnimationFactory.yinCangAlphaAnimation());
                yinCangSet.addAnimation(AnimationFactory.toLeftTranslateAnimation());
                break;
            case 4:
                yinCangSet.addAnimation(AnimationFactory.yinCangAlphaAnimation());
                yinCangSet.addAnimation(AnimationFactory.toRightTranslateAnimation());
                break;
            case 5:
                yinCangSet.addAnimation(AnimationFactory.xianShiAlphaAnimation());
                yinCangSet.addAnimation(AnimationFactory.toLeftTranslateAnimation1());
                break;
            case 6:
                yinCangSet.addAnimation(AnimationFactory.xianShiAlphaAnimation());
                yinCangSet.addAnimation(AnimationFactory.toRightTranslateAnimation1());
                break;
            case 7:
                yinCangSet.addAnimation(AnimationFactory.fangDaScaleAnimation());
                yinCangSet.addAnimation(AnimationFactory.xianShiAlphaAnimation());
                break;
            case 8:
                yinCangSet.addAnimation(AnimationFactory.suoScaleAnimation());
                break;
            default:
                break;
        }
        yinCangSet.setFillAfter(true);
        view.startAnimation(yinCangSet);
    }

    /**
     * Once praised, the icon is unclickable, so repeated taps return here. The UI switches to
     * praised before the request is sent, and a network failure only shows a toast. With error "0"
     * a local row is stored with data "1" and key id + 1110000 (article 42 gives 1110042). A reply
     * that does not parse keeps state "1" and stores nothing.
     */
    private void praiseNews(final int type) {
        if (!zanIcon.isClickable()) {
            return;
        }
        updateZanState(type);
        final ApiParams params = new ApiParams();
        params.addPublicParameter("praise", "cms_article_praise");
        params.addBodyParameter("act", "laud");
        params.addBodyParameter("arc_id", newsId);
        netUtils.post(params, new HttpCallback() {

            @Override
            public void onError(HttpException arg0, String arg1) {
                ToastUtils.makeText(AppApplication.getApp().getString(R.string.newsdetailfragment_ffnetworkfail));
            }

            @Override
            public void onSuccess(String jsonString) {
                if (null == newsContent) {
                    return;
                }
                // 1:失败
                String state = "1";
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(jsonString);
                    state = jsonObject.getString("error");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (state.equals("0")) {
                    GDUserPraise userPraise = new GDUserPraise(newsContent.getId() + "", "1", Long.valueOf(newsContent.getId() + 1110000L), "pranew", System.currentTimeMillis());
                    try {
                        // The insert is wrapped in a try because a row with the same key may
                        // already exist.
                        GreenDaoManager.getInstance().getSession().getGDUserPraiseDao().insert(userPraise);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 操作成功后需要处理界面的显示问题
     */
    private void updateZanState(int type) { // 0-点赞 1--踩 2--反转
        if (null == newsContent) {
            return;
        }
        if (type == 0) {
            zanIcon.setClickable(false);
            zanIcon.setSelected(true);
            String laudSum = (newsContent.getLaud() + 1) + "";
            zanCountText.setText("上头条");
            createZanAnimation(new AnimationListener() {

                @Override
                public void onAnimationStart(Animation arg0) {
                    zanAnimText.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    zanAnimText.setVisibility(View.GONE);
                }
            });
            zanAnimText.startAnimation(zanAnimationSet);
        } else if (type == 1) {
            zanIcon.setClickable(false);
            zanIcon.setSelected(false);
            String stampSum = (newsContent.getStamp() + 1) + "";
        } else {
            zanIcon.setClickable(true);
            zanIcon.setSelected(false);
            if (newsContent.getLaud() != 0) {
                String laudSum = "" + newsContent.getLaud();
            }
            if (newsContent.getStamp() != 0) {
                String stampSum = "" + newsContent.getStamp();
            }
        }
    }

    /**
     * Returns true for any non-zero article category, otherwise the hasError field. Before the
     * article has loaded, only hasError is returned.
     */
    public boolean isError() {
        if (null != newsContent) {
            if (newsContent.getNewsCategoryId() != 0) {
                return true;
            }
        }
        return hasError;
    }

    private CircleImageView userIcon;

    private View followContainer;

    /**
     * Routes every click this fragment registered, whether from header views, the activity's
     * icons, the more sheet or the footer text, by view id.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Opens the author's profile with request code 301. Passes the logged-in user's id, or
            // an empty string when logged out. onActivityResult handles the returned follow state.
            case R.id.author_container:
            case R.id.user_icon:
                if (AppSwitches.isSimplify()) {
                    break;
                }
                if (newsContent == null || TextUtils.isEmpty(newsContent.getAuthorUserId()) || TextUtils.isEmpty(newsContent.getAuthorNickName())) {
                } else {
                    String uid = null;
                    if (AppApplication.getApp().isLogin()) {
                        uid = AppApplication.getApp().getUserInfo().getId();
                    }
                    if (TextUtils.isEmpty(uid)) {
                        uid = "";
                    }
                    Intent intent = new Intent();
                    intent.setClass(view.getContext(), OtherHomePageActivity.class);
                    intent.putExtra("intent_key_str_user_id", newsContent.getAuthorUserId());
                    intent.putExtra("intent_key_str_my_user_id", uid);
                    activity.startActivityForResult(intent, 301);
                }
                break;
            // 关注作者
            case R.id.btn_follow_container:
                MobclickAgent.onEvent(getContext(), "1155", "新闻详情页：关注作者");

                // A logged-out user logs in first, and the follow goes ahead only when the
                // returned user info is flagged for refresh.
                if (!AppApplication.getApp().isLogin()) {
                    LoginManager.getInstence().login(view.getContext(), true, new LoginCallback() {
                        @Override
                        public void onLoginSuccess(UserInfo userInfo) {
                            if (userInfo != null && userInfo.isFlush()) {
                                animateFollowButton(followContainer);
                                followAuthor();
                            }
                        }
                    });
                } else {
                    animateFollowButton(followContainer);
                    followAuthor();
                }
                break;
            // 更多
            case R.id.imageview_share:
            case R.id.re_bottom_share_more:
            case R.id.share_noshare:
            case R.id.image_share_more:
            case R.id.newsDetail_img_more:
                showMoreDialog(false);
                break;
            case R.id.image_share_pop:
                showMoreDialog(false);
                break;
            // 分享到 微信
            case R.id.re_share_wechat:
            case R.id.imageView_wechat:
            case R.id.rlnew_share_wechat:
                ShareUtils.shareByWeChat(activity, newsContent, AppConfig2.optionTwo);
                DialogUtils.getInstance().dismissNoBianDialog();
                break;
            // 分享到 微信朋友圈
            case R.id.re_share_wechatcircle:
            case R.id.imageView_wechatmoments:
            case R.id.rlnew_share_wechatcircle:
            case R.id.re_bottom_share_friends:
                ShareUtils.shareByWeChat(activity, newsContent, AppConfig2.optionThree);
                DialogUtils.getInstance().dismissNoBianDialog();
                break;
            // 分享到 QQ
            case R.id.re_share_qq:
            case R.id.imageView_qq:
            case R.id.rlnew_share_qq:
                ShareUtils.shareByQQ(newsContent, activity);
                DialogUtils.getInstance().dismissNoBianDialog();
                break;
            // 分享到 QQ空间
            case R.id.re_share_qzone:
            case R.id.imageView_qzone:
                ShareUtils.shareByQZ(newsContent, activity);
                DialogUtils.getInstance().dismissNoBianDialog();
                break;
            // 分享到 微博
            case R.id.imageView_sinaweibo:
            case R.id.re_share_weibo:
            case R.id.rlnew_share_weibo:
                ShareUtils.shareSinaWeiBo(activity, newsContent);
                DialogUtils.getInstance().dismissNoBianDialog();
                break;
            case R.id.imageView_back:
                activity.onBackPressed();
                break;
            case R.id.imageview_fav:
                // The entity title is set only after the article loads, so an early tap shows "try
                // again later". The favorite toggle also needs the isRefularArmy check with
                // argument 1 to pass.
                if (null == newsEntity || TextUtils.isEmpty(newsEntity.getTitle())) {
                    ToastUtils.makeText(R.drawable.handle_fail, "请稍候再试");
                    return;
                }
                if (LoginManager.getInstence().isRefularArmy(activity, 1)) {
                    toggleFavorite();
                }
                break;
            case R.id.imageview_report:
            case R.id.re_share_jubao:
                showReportDialog();
                break;
            case R.id.tv_detail_zan:
                // Praise requires login; otherwise the login screen opens and the tap is consumed.
                if (!AppApplication.getApp().isLogin()) {
                    LoginManager.getInstence().login(activity);
                    return;
                }
                praiseNews(0);
                break;
            case R.id.tv_detail_cai:
                showUnlikeDialog();
                break;
            case R.id.no_net_biaoqing:
                loadDetail();
                break;
            case R.id.pull_to_refresh_text:
                loadComments(false, false);
                break;
            case R.id.re_share_copy: //复制链接
                MobclickAgent.onEvent(activity, "1152", "新闻详情页分享中复制链接按钮");
                ToastUtils.makeText("复制链接");
                if (newsContent == null) {
                    break;
                }
                copyShareUrl();
                DialogUtils.getInstance().dismissNoBianDialog();
                break;
            case R.id.re_share_yejianmoshi:
                //夜间模式
                toggleNightMode();
                DialogUtils.getInstance().dismissNoBianDialog();
                break;
            default:
                break;
        }
    }


    /**
     * Reason options copied from the article each time the dialog opens, and the reasons currently
     * chosen in it.
     */
    List<UnLikeEntity> unlikeList;
    List<UnLikeEntity> selectedUnlikes;

    /**
     * Needs at least one reason from the article. The callback's first argument is shown as the
     * number of chosen reasons. Zero disables the submit control; any other number enables it and
     * shows that count.
     */
    private void showUnlikeDialog() {
        if (newsContent == null || newsContent.getUnlike() == null || newsContent.getUnlike().size() == 0) {
            return;
        }
        if (unlikeList == null) {
            unlikeList = new ArrayList<>();
        } else {
            unlikeList.clear();
        }
        if (selectedUnlikes == null) {
            selectedUnlikes = new ArrayList<>();
        }
        unlikeList.addAll(newsContent.getUnlike());
        View v = View.inflate(context, R.layout.nolikedialog, null);
        final TextView tv_select_num = (TextView) v.findViewById(R.id.tv_select_num);
        final CheckBox cb_nolike_button = (CheckBox) v.findViewById(R.id.cb_nolike_button);
        GridView gv_nolikesel = (GridView) v.findViewById(R.id.gv_nolikesel);
        final NoLikeAdapter noLikeAdapter = new NoLikeAdapter(activity, unlikeList, new CheckCallback() {
            @Override
            public void onCheck(int position, List<UnLikeEntity> selectedList) {
                selectedUnlikes = selectedList;
                if (position == 0) {
                    tv_select_num.setText("选择不喜欢的理由，可多选");
                    tv_select_num.setTextColor(Color.rgb(102, 102, 102));
                    cb_nolike_button.setClickable(false);
                    cb_nolike_button.setBackgroundResource(R.drawable.detail_nolike_nocheck_bg);

                } else {
                    tv_select_num.setText(Html.fromHtml("已选<font color = '#9e0404' >" + position + "</font>个理由"));
                    tv_select_num.setTextColor(Color.rgb(34, 34, 34));
                    cb_nolike_button.setClickable(true);
                    cb_nolike_button.setBackgroundResource(R.drawable.detail_nolike_bg);
                }
            }
        });
        cb_nolike_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (selectedUnlikes == null || selectedUnlikes.size() == 0) {
                    return;
                }
                // Joins the chosen ids with a trailing underscore. Example: ids 3 and 7 give
                // "3_7_".
                String ids = "";
                for (UnLikeEntity unLikeEntity : selectedUnlikes) {
                    ids += unLikeEntity.getId() + "_";
                }

                submitUnlike(ids);
            }
        });
        gv_nolikesel.setAdapter(noLikeAdapter);
        DialogUtils.getInstance().showCoustomDialog(context, v);

    }

    /**
     * Any successful HTTP reply switches the UI to the disliked state, closes the dialog and
     * stores a "2" row under the same key scheme praiseNews uses.
     */
    private void submitUnlike(String id) {
        if (newsContent == null) {
            return;
        }
        ApiParams apiParams = new ApiParams();
        apiParams.addPublicParameter("Article", "unlike");
        apiParams.addBodyParameter("aid", newsContent.getId());
        apiParams.addBodyParameter("msg_id", id);
        new HttpManager().post(apiParams, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                updateZanState(1);
                DialogUtils.getInstance().dismissDialog();
                GDUserPraise userPraise = new GDUserPraise(newsContent.getId() + "", "2", Long.valueOf(newsContent.getId() + 1110000L), "pranew", System.currentTimeMillis());
                try {
                    GreenDaoManager.getInstance().getSession().getGDUserPraiseDao().insert(userPraise);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(HttpException e, String result) {
                ToastUtils.makeText(AppApplication.getApp().getString(R.string.newsdetailfragment_ffnetworkfail));
            }
        });
    }

    /**
     * followed has already been flipped by animateFollowButton, so false sends "follow" and true
     * sends "cancel_follow". It also needs the isRefularArmy check with argument 5 to pass. A
     * network error, a reply with error 1 or a reply that does not parse flips the button back.
     */
    private void followAuthor() {
        if (newsContent == null) {
            return;
        }
        if (!LoginManager.getInstence().isRefularArmy(activity, 5)) {
            return;
        }
        ApiParams params = new ApiParams();
        if (followed) {
            params.addPublicParameter("homepage", "cancel_follow");
        } else {
            params.addPublicParameter("homepage", "follow");
        }
        params.addBodyParameter("follow_id", newsContent.getAuthorUserId());
        new HttpManager().post(params, new HttpCallback() {

            @Override
            public void onError(HttpException arg0, String arg1) {
                ToastUtils.makeText(activity.getString(R.string.refresh_error));
                animateFollowButton(followContainer);
            }

            @Override
            public void onSuccess(String jsonString) {

                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(jsonString);
                    if (jsonObject.optInt("error") == 1) {
                        String msg = jsonObject.optString("msg", "");
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.makeText(msg);
                        }
                        animateFollowButton(followContainer);
                    }
                } catch (Exception e) {
                    ToastUtils.makeText(activity.getString(R.string.refresh_error));
                    animateFollowButton(followContainer);
                }
            }
        });
    }

    private LinearLayout footContainer;
    private View footView;

    /**
     * The footer sits after all comments. Tapping it requests the next page unless a request is
     * running. In simplify mode it is hidden.
     */
    private void initFootView() {
        // 加个底部一段
        footView = LayoutInflater.from(activity).inflate(R.layout.news_detail_list_foot_view, null);
        footContainer = (LinearLayout) footView.findViewById(R.id.lin_foot_view);
        commentListView.addFooterView(footView);
        footView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (commentsLoading) {
                    return;
                }
                loadComments(false, false);
            }
        });
        if (AppSwitches.isSimplify()) {
            footView.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty message falls back to the default error string. The text becomes tappable
     * and, through onClick, retries the comment load.
     */
    private void showFootMessage(String message) {
        String msg = activity.getResources().getString(R.string.refresh_error2);
        if (!TextUtils.isEmpty(message)) {
            msg = message;
        }
        footView.findViewById(R.id.pull_to_refresh_progress).setVisibility(View.GONE);
        TextView textView = (TextView) footView.findViewById(R.id.pull_to_refresh_text);
        textView.setVisibility(View.VISIBLE);
        textView.setText(msg);
        textView.setOnClickListener(this);
    }

    private void showFootLoading() {
        int distance = DensityUtils.dip2px(activity, 15);
        // With only the -1 placeholder in the adapter, the top padding is dropped; in every other
        // case all four sides get 15 dp.
        if (commentAdapter != null && commentAdapter.getCount() == 1) {
            if ((Integer) commentAdapter.getItem(0) == -1) {
                footContainer.setPadding(distance, 0, distance, distance);
            } else {
                footContainer.setPadding(distance, distance, distance, distance);
            }
        } else {
            footContainer.setPadding(distance, distance, distance, distance);
        }
        footView.findViewById(R.id.pull_to_refresh_progress).setVisibility(View.VISIBLE);
        TextView textView = (TextView) footView.findViewById(R.id.pull_to_refresh_text);
        textView.setText("正在加载评论");
    }

    /**
     * Flips the global day/night flag, saves it under readModeKey and updates the sheet's label.
     * It also tells the account SDK the new mode, refreshes image options and re-themes the open
     * screens.
     */
    private void toggleNightMode() {
        MobclickAgent.onEvent(activity, "1152", "新闻详情页分享中夜间模式按钮");
        Editor editor = activity.getSharedPreferences(AppConfig2.configFileName, activity.MODE_PRIVATE).edit();
        if (AppConfig2.isDayMode) {
            editor.putBoolean(AppConfig2.readModeKey, false);
            AppConfig2.isDayMode = false;
            readModeText.setText(AppApplication.getApp().getString(R.string.set_day_night));
            readModeIcon.setImageResource(R.drawable.share_readmode_ri);
            AccountSdk.getInstance(getActivity()).nightMode(getActivity(), true);
        } else {
            editor.putBoolean(AppConfig2.readModeKey, true);
            AppConfig2.isDayMode = true;
            readModeText.setText(AppApplication.getApp().getString(R.string.action_night_mode));
            readModeIcon.setImageResource(R.drawable.share_readmode);
            AccountSdk.getInstance(getActivity()).nightMode(getActivity(), false);
        }
        editor.commit();
        ImageOptionsUtils.updataOptions();
        refreshThemeAfterChange();
    }

    /**
     * Re-themes the host activity when it is one of the two detail activities, and the main
     * activity when it is running.
     */
    private void refreshThemeAfterChange() {
        if (activity instanceof DetailsActivity) {
            ((DetailsActivity) activity).changeMode();
        } else if (activity instanceof DetailsVideoActivity) {
            ((DetailsVideoActivity) activity).changeMode();
        }
        Activity topActivity = AppManager.getAppManager().getActivity(MainActivity.class);
        if (topActivity != null && topActivity instanceof MainActivity) {
            ((MainActivity) topActivity).changeThemeMode(false);
        }
    }

    /**
     * Lists the article's report reasons. If the article has none, the method returns before
     * showing anything. Choosing a reason closes the dialog and submits that reason's id.
     */
    private void showReportDialog() {
        if (newsContent == null) {
            return;
        }
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_report_list, null);
        ListView listView = (ListView) view.findViewById(R.id.listView);
        view.findViewById(R.id.text_ok).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogUtils.getInstance().dismissEditDialog();
                DialogUtils.getInstance().dismissNoBianDialog();
            }
        });
        List<ReportList> reports = newsContent.getReport();
        if (reports == null) {
            return;
        }
        final ReportListAdapter adapter = new ReportListAdapter(reports, activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ReportList reportList = adapter.getItem(position);
                DialogUtils.getInstance().dismissNoBianDialog();
                submitReport(reportList.getId(), null, null);
            }
        });
        DialogUtils.getInstance().showNoBianDialog(activity, view);
    }

    /**
     * msg and msg_id are sent only when non-empty. Error "0" shows a confirmation dialog. Error
     * "1", or a reply that does not parse, shows a failure toast and asks the optional callback to
     * delete its saved report. Any other value does nothing.
     */
    private void submitReport(String id, String message, final DataCallback<NewsReport> dataCallback) {
        ApiParams params = new ApiParams();
        params.addPublicParameter("Article", "report");
        params.addBodyParameter("aid", newsContent.getId());
        if (!TextUtils.isEmpty(message)) {
            params.addBodyParameter("msg", message);
        }
        if (!TextUtils.isEmpty(id)) {
            params.addBodyParameter("msg_id", id);
        }
        netUtils.post(params, new HttpCallback() {

            @Override
            public void onError(HttpException arg0, String arg1) {
                ToastUtils.makeText(AppApplication.getApp().getString(R.string.newsdetailfragment_ffnetworkfail));
                if (dataCallback != null) {
                    dataCallback.deleteData(NewsReport.class, newsContent.getId() + "");
                }
            }

            @Override
            public void onSuccess(String jsonString) {
                // 1标示失败
                String state = "1";
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(jsonString);
                    state = jsonObject.getString("error");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (state.equals("0")) {
                    DialogUtils.getInstance().showSimpleBtnDialog(activity, "举报提交成功", "感谢您的反馈，小编将擦亮眼睛重新审核！", "我知道了", null);
                    return;
                }
                if (state.equals("1")) {
                    ToastUtils.makeText("操作失败");
                    if (dataCallback != null) {
                        dataCallback.deleteData(NewsReport.class, newsContent.getId() + "");
                    }
                }
            }
        });
    }

    /**
     * Copies the article's share URL to the clipboard, or reports failure when there is none.
     */
    private void copyShareUrl() {
        if (newsContent == null) {
            return;
        }
        String shareUrl_share = newsContent.getShareUrl_share();
        if(!TextUtils.isEmpty(shareUrl_share)){
            AppUtils.copy(shareUrl_share, getContext());
            ToastUtils.makeText("已复制");
        }else {
            ToastUtils.makeText("复制失败");
        }

    }

    /**
     * Places the single ad into the news-bottom and related-top containers whenever the article
     * has an ad config. In simplify mode the method stops before the related-news list. Otherwise,
     * ads are mixed into a non-empty related list before it is shown in a non-scrolling
     * RecyclerView.
     */
    private void initAboutNews() {
        if (rootView != null && newsContent.getADConfig() != null) {
            RelativeLayout aboutTopAdLayout = (RelativeLayout) rootView.findViewById(R.id.re_ad_about_top);
            RelativeLayout newsBottomAdLayout = (RelativeLayout) rootView.findViewById(R.id.re_ad_news_bottom);
            List<ViewGroup> adContainers = new ArrayList<>();
            adContainers.add(newsBottomAdLayout);
            adContainers.add(aboutTopAdLayout);
            AdDisplayHelper.insertAd(getActivity(), adContainers, newsContent.getADConfig().getSingleAd(), "2");
        }
        if (AppSwitches.isSimplify()) {
            return;
        }
        if (newsContent != null && newsContent.getAboutNews().size() > 0) {
            if (newsContent.getADConfig() != null) {
                AdDisplayHelper.insertAd(newsContent.getAboutNews(), newsContent.getADConfig().getAdNewsList(), 0, 0, null);
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setAutoMeasureEnabled(true);
            aboutRecyclerView.setLayoutManager(layoutManager);
            aboutRecyclerView.setHasFixedSize(true);
            aboutRecyclerView.setNestedScrollingEnabled(false);
            final NewsAdapter aboutAdapter = new NewsAdapter(newsContent.getAboutNews(), getActivity(), "2");
            aboutRecyclerView.setAdapter(aboutAdapter);
            aboutAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    LogUtils.e(" BaseQuickAdapter " + position);
                    if (newsContent != null) {
                        NewsEntity entity = null;
                        // An out-of-range position is logged and leaves entity null, and the event
                        // is then sent without an article id.
                        try {
                            entity = aboutAdapter.getItem(position);
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                        JumpHelper.jumpToNewsDetailActivity(activity, entity);
                        HashMap<String, String> map = new HashMap<>();
                        if (entity != null) {
                            map.put("article_id", "" + entity.getId());
                        }
                        map.put("page", "视频详情页");
                        EventTracker.event("about_news_click", map);
                    }
                }
            });
        }
    }

    /**
     * destroyed is set first, so in-flight callbacks stop. Both web views are destroyed, the
     * shared reward dialog's listeners are cleared so it no longer calls into this fragment, the
     * cache flag is restored and queued messages 0 and 1 are removed.
     */
    @Override
    public void onDestroy() {
        destroyed = true;
        if (webView != null) {
            webView.destroy();
        }
        if (videoWebView != null) {
            videoWebView.destroy();
        }
        rewardDialog.setOnOpenClick(null);
        rewardDialog.setOnDismissClick(null);
        AppConfig2.isCacheEnabled = true;
        if (handler != null) {
            handler.removeMessages(0);
            handler.removeMessages(1);
        }
        super.onDestroy();
    }

    // 给正文图片添加点击事件
    private void injectImageClickJs() {
        // Skipped when the body web view has already been destroyed.
        if (webView.isDestroy()) {
            return;
        }
        try {
            // The script builds a comma-separated list of every image's src and tags each image
            // with its index. A click then calls window.imagelistner.openImage with that list and
            // the image's index, so the page must expose an object with that name.
            webView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\");var imgurl=''; for(var i=0;i<objs.length;i++)  {imgurl+=objs[i].src+',';objs[i].setAttribute('myid',''+i);objs[i].onclick=function()      {  var myid=this.getAttribute('myid');  window.imagelistner.openImage(imgurl,myid);      }  }})()");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a follow change reported elsewhere, but only for this article's author. Followed
     * maps to state 1 and not followed to state 2.
     */
    public void upAutherFollowView(boolean isFollowed, String aid) {
        if (followContainer == null || newsContent == null) {
            return;
        }
        if (!newsContent.getAuthorUserId().equals(aid)) {
            return;
        }
        if (isFollowed) {
            updateFollowState(followContainer, 1);
        } else {
            updateFollowState(followContainer, 2);
        }
    }

    /**
     * 301 carries a follow change from the author profile. 2000 carries a delete or praise from a
     * comment detail screen. 1 carries a new comment to send through CommentSender with this
     * fragment's handler. 2 carries a reply, accepted when the result code is 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 301:
                if (resultCode == Activity.RESULT_OK) {
                    boolean state = data.getBooleanExtra("intent_key_followstate", false);
                    String id = data.getStringExtra("intent_key_to_uid");
                    upAutherFollowView(state, id);
                }
                break;
            case 2000:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String hasZanComment = data.getStringExtra("zan_comment");
                    String commentId = data.getStringExtra("comment_id");
                    Comment comment = new Comment();
                    comment.setCommentId(ParseUtils.toInt(commentId));
                    String isDelete = data.getStringExtra("delete_comment");
                    // A deleted comment goes through the adapter's delete listener first, so
                    // myCommentIds is updated before the comment is removed from the list.
                    if ("1".equals(isDelete)) {
                        if (commentAdapter != null) {
                            comment = commentAdapter.getCommentsMap().get(ParseUtils.toInt(commentId));
                            if (commentAdapter.getDeleteListener() != null) {
                                commentAdapter.getDeleteListener().onDelete(comment);
                            }
                            commentAdapter.deleteComment(comment);
                            commentAdapter.notifyDataSetChanged();
                        }
                    } else if ("1".equals(hasZanComment)) {
                        if (commentAdapter != null) {
                            comment = commentAdapter.getCommentsMap().get(ParseUtils.toInt(commentId));
                            if (comment != null) {
                                // Praise counts are stored as text. Example: "5" becomes "6", and
                                // the comment is marked as praised before the adapter is
                                // refreshed.
                                comment.setLaud((ParseUtils.toInt(comment.getLaud()) + 1) + "");
                                comment.setIsLaudStamp("1");
                                if (commentAdapter.getZanListener() != null) {
                                    commentAdapter.getZanListener().onZan(comment);
                                }
                            }
                        }
                    }
                }
                break;
            case 1: {
                if (resultCode == Activity.RESULT_CANCELED || data == null) {
                    break;
                }
                CommentSender sender = new CommentSender();
                // Fills in the author from the article when the entity was built without one,
                // before the comment is sent.
                if (TextUtils.isEmpty(newsEntity.getAuthor()) && newsContent != null) {
                    newsEntity.setAuthor(newsContent.getAuthorNickName());
                    newsEntity.setAuthorId(newsContent.getAuthorUserId());
                }
                String commentMsg = data.getStringExtra("commentMsg");
                sender.sendNewsComment(activity, null, newsEntity, null, commentMsg, handler, 0);
                break;
            }
            case 2:
                if (resultCode == 1 && commentAdapter != null) {
                    String commentMsg = data.getStringExtra("commentMsg");
                    commentAdapter.sendNewsReply(commentMsg, newsEntity);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back-key hook for category 1. When the comments-only view is showing, it returns to the
     * article body and reports the key as consumed; otherwise it returns false.
     */
    public boolean goBackToNews() {
        if (newsContent != null
                && newsContent.getNewsCategoryId() == 1
                && commentListView != null && commentListView.getVisibility() == View.VISIBLE) {
            commentListView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }
}
