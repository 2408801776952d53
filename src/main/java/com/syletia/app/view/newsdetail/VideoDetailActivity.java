/*
 * Shows one video article and lets the user play, collect, share and comment on it. The article id
 * and source type come from the launching intent or a deep-link URI and feed loadVideoDetail,
 * which asks the server for the detail. bindVideoData then fills a header above a comment list and
 * plays the video either in the native JCVideoPlayerGame or in a web view. Which player is used
 * depends on the response's urlStatus and on which of its two URLs is present. Picking an item
 * from the collection list, the related list or the more-video fragment calls
 * loadVideoDetail(false) with a new newsId, which refreshes the content without rebuilding the
 * lists or showing the full-page loader. Rotation reaches onConfigurationChanged, which switches
 * between a full-screen player and the portrait layout with comments.
 */
package com.syletia.app.view.newsdetail;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.app.utils.util.NumberUtil;
import com.app.utils.util.ToastUtil;
import com.app.utils.util.ViewUtil;
import com.app.utils.util.image.ImageLoader;
import com.google.gson.reflect.TypeToken;
import com.syletia.app.R;
import com.syletia.AppApplication;
import com.syletia.base.BaseActivity;
import com.syletia.app.base.bean.DataBean;
import com.syletia.app.bean.comment.NewsComment;
import com.syletia.app.bean.news.NewsEntity;
import com.syletia.app.bean.news.VideoContent;
import com.syletia.app.cache.CacheWarmer;
import com.syletia.callback.CommentCallback;
import com.syletia.callback.HttpCallback;
import com.syletia.app.listener.LaudListener;
import com.syletia.utils.http.ApiParams;
import com.syletia.app.custom.view.AttentionView;
import com.syletia.customview.NewsListImageView;
import com.syletia.customview.LoadView;
import com.syletia.app.custom.view.listivew.CommentListView;
import com.syletia.app.custom.view.web.CustomWebView;
import com.syletia.app.floating.VideoFloatHelper;
import com.syletia.app.helper.BlacklistManager;
import com.syletia.app.helper.CollectManager;
import com.syletia.app.helper.CommentManager;
import com.syletia.app.helper.DialogManager;
import com.syletia.utils.DialogHelper;
import com.syletia.app.helper.OrientationHelper;
import com.syletia.app.helper.ShareHelper;
import com.syletia.utils.AppManager;
import com.syletia.app.manager.UserManager;
import com.syletia.app.videoplayer1.JCVideoPlayerGame;
import com.syletia.app.videoplayer1.PlayerHolder;
import com.syletia.app.videoplayer1.VideoPlayerHelper;
import com.syletia.videoplayer.JCVideoPlayer;
import com.syletia.view.MainActivity;
import com.syletia.app.view.newsdetail.adapter.RelatedVideoAdapter;
import com.syletia.app.view.newsdetail.fragment.MoreVideoFragment;
import com.syletia.app.view.user.userinfo.activity.MyHomepageDynamicActivity;
import com.umeng.socialize.UMShareAPI;

import java.lang.reflect.Type;
import java.util.HashMap;
import com.syletia.config.ApiUrls;
import com.syletia.bean.Comment;

/**
 * 视频详情页
 */
public class VideoDetailActivity extends BaseActivity implements View.OnClickListener, DialogManager.PlayerListener {
    /**
     * Holds both players. Its height is set to 340 through ViewUtil in portrait and stretched to
     * match its parent in landscape, so the two places must stay in agreement.
     */
    private View playerLayout;
    //底部菜单布局,横屏时隐藏
    private View bottomMenuLayout;
    private TextView titleView;
    /**
     * Opens or closes the more-video panel through toggleMoreVideo. It is made visible only when
     * the response has a non-empty collection.
     */
    private View readAllView;
    /**
     * Tagged with the current VideoContent in bindVideoData, so whatever reads the tag sees the
     * latest article.
     */
    private AttentionView attentionView;
    /**
     * Shows the collection notice; setNumUpdateView shows the update notice from the same
     * response.
     */
    private TextView setNumTitleView;
    private TextView setNumUpdateView;
    /**
     * Its tag doubles as a flag set by updatePraiseState: Boolean true when the article is
     * blocked, the VideoContent otherwise. onLaudClick ignores clicks while the tag is still null,
     * which is the case before the first successful bind.
     */
    private FrameLayout likeContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPageName = VideoDetailActivity.class.getSimpleName();
        isFullscreen = false;
        parseIntent();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        statusBarVisible = true;
        setStatusBarColor(R.color.common_black_color);
        initPageViews();
        loadVideoDetail(true);
        initCollectState();
    }

    private void initPageViews() {
        // Finds the page views and routes every clickable one to onClick. The header is inflated
        // on its own and added to the comment list, so author, title, collection and related lists
        // scroll together with the comments.
        setTranslucentStatus(false);
        videoWebView = findViewById(R.id.video_webview);
        commentListView = findViewById(R.id.prlv_listview);
        loadView = findViewById(R.id.lv_loadview);
        commentCountView = findViewById(R.id.tv_commentSum);
        shareCountView = findViewById(R.id.tv_shareSum);
        collectIcon = findViewById(R.id.iv_collect);
        loadingView = findViewById(R.id.video_load);
        webPlayerLayout = findViewById(R.id.rl_web_player);

        videoPlayer = findViewById(R.id.vps_videoplayer);
        playerLayout = findViewById(R.id.fl_paly_layout);
        // Fixed portrait height of the player area; enterPortrait restores the same value after
        // rotation.
        ViewUtil.setViewHeight(playerLayout, 340);

        View commentView = findViewById(R.id.tv_comment);
        // The comment entry takes half the screen width, e.g. 540 px on a 1080 px wide screen.
        commentView.getLayoutParams().width = ViewUtil.getScreenWidth() / 2;
        View commentLayout = findViewById(R.id.newsDetail_comment_layout);
        bottomMenuLayout = findViewById(R.id.bottom_menu_layout);

        findViewById(R.id.iv_share).setOnClickListener(this);
        commentView.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        collectIcon.setOnClickListener(this);
        commentCountView.setOnClickListener(this);
        // The load view reports its error page with the id error_page, which onClick turns into a
        // full reload.
        loadView.setErrorPageClickListener(this);

        fullscreenView = findViewById(R.id.view_fullscreen);
        fullscreenView.setOnClickListener(this);

        // Inflated with a null parent; the list supplies layout params when the view is added as a
        // header.
        View headView = getLayoutInflater().inflate(R.layout.layout_comment_video_head, null);
        TextView tv = headView.findViewById(android.R.id.text1);
        tv.setText("相关视频");

        authorIcon = headView.findViewById(R.id.video_usericon);
        authorNameView = headView.findViewById(R.id.video_username);
        rankIconView = headView.findViewById(R.id.video_rank);
        rankNameView = headView.findViewById(R.id.video_rank_name);
        praiseView = headView.findViewById(R.id.tv_zan);
        timeView = headView.findViewById(R.id.tv_time);
        playCountView = headView.findViewById(R.id.tv_playcount);
        titleView = headView.findViewById(R.id.tv_title);
        relatedListView = headView.findViewById(R.id.lv_aboutlist);
        setListView = headView.findViewById(R.id.lv_collectlist);
        setNumTitleView = headView.findViewById(R.id.tv_setnum_title);
        setNumUpdateView = headView.findViewById(R.id.tv_setnum_update);
        readAllView = headView.findViewById(R.id.tv_read_all);
        attentionView = headView.findViewById(R.id.attention);
        likeContainer = headView.findViewById(R.id.fl_laud_container);

        authorIcon.setOnClickListener(this);
        authorNameView.setOnClickListener(this);
        likeContainer.setOnClickListener(this);

        readAllView.setOnClickListener(this);
        // As the first header the view sits at list position 0 and the first comment at position
        // 1, which scrollToComment relies on.
        commentListView.addHeaderView(headView);
        commentListView.setFootViewColor(R.color.news_detail_page_bg);
    }

    private void initWebView() {
        // Runs each time bindVideoData picks the web player, so settings and both clients are
        // applied again on every such load.
        videoWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        WebSettings settings = videoWebView.getSettings();
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染优先级

        //支持js
        try {
            // Guarded so that a failure to enable JavaScript only logs and the rest of the setup
            // still runs.
            settings.setJavaScriptEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        settings.setPluginState(WebSettings.PluginState.ON);
        //设置是否支持缩放
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);

        //调整图片自适应框的大小
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // setMixedContentMode exists only from API 21, so older devices keep their default
        // mixed-content handling.
        if (Build.VERSION.SDK_INT >= 21) {
            //允许加载混合内容
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        videoWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps the default behaviour, so the WebView loads every navigated URL inside
                // itself.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The spinner is hidden and the full-screen button revealed only once a page has
                // finished, so the button cannot rotate the screen before the web player is ready.
                if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.GONE);
                }
                if (fullscreenView != null && fullscreenView.getVisibility() == View.GONE) {
                    fullscreenView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Shows the spinner again for each new page load, including redirects inside the
                // player page.
                if (loadingView != null && loadingView.getVisibility() == View.GONE) {
                    loadingView.setVisibility(View.VISIBLE);
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        videoWebView.setWebChromeClient(new WebChromeClient() {
            // Poster bitmap and progress view are created lazily and cached per client. Because
            // initWebView builds a new client on each call, the cache lasts only until the next
            // web load.
            private Bitmap defaultVideoPoster;
            private View loadingProgressView;

            @Override
            public Bitmap getDefaultVideoPoster() {
                if (defaultVideoPoster == null) {
                    defaultVideoPoster = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);
                }
                return defaultVideoPoster;
            }

            @Override
            public View getVideoLoadingProgressView() {
                if (loadingProgressView == null) {
                    LayoutInflater inflater = LayoutInflater.from(VideoDetailActivity.this);
                    loadingProgressView = inflater.inflate(R.layout.video_loading_progress, null);
                }
                return loadingProgressView;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Passes the page title to setTitleText on the activity.
                setTitleText(title);
            }

            // No custom view is shown when the page asks for one; full screen is reached through
            // the activity's own view_fullscreen button, which rotates the screen.
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
            }

            @Override
            public void onHideCustomView() {
            }
        });


    }

    private void parseIntent() {
        // Two launch paths exist. A deep-link URI gives newsid and sourcetype as query parameters,
        // and sourceType falls back to "3" when missing or empty. A plain intent gives the extras
        // parameter1 and parameter2 written by start(), with no fallback, so sourceType may stay
        // null there.
        Intent intent = getIntent();
        if (intent == null) {
            // Without an intent both fields stay null; loadVideoDetail concatenates them with "",
            // so the request then carries the text "null".
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            //通过intent传递
            newsId = intent.getStringExtra("parameter1");
            sourceType = intent.getStringExtra("parameter2");
        } else {
            // Uri.getQueryParameter throws UnsupportedOperationException for opaque URIs. The
            // catch keeps that from ending onCreate, and the fallback below still applies.
            try {
                newsId = uri.getQueryParameter("newsid");
                sourceType = uri.getQueryParameter("sourcetype");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            if (TextUtils.isEmpty(sourceType)) {
                sourceType = "3";
            }
        }
    }

    /**
     * 请求视频内容
     *
     * @param isNoAboutClick 非点击相关视频触发时为true
     */
    private void loadVideoDetail(final boolean isNoAboutClick) {
        // String concatenation turns a null id or source type into the text "null" instead of
        // failing.
        HashMap<String, String> params = new HashMap<>();
        params.put("articleId", newsId + "");
        params.put("sourceType", sourceType + "");
        // The uid is added only for a logged-in user, which lets the response's isCollect flag
        // reflect that user.
        if (UserManager.getInstance().isLogin()) {
            params.put("uid", UserManager.getInstance().getUserInfo().getUid());
        }
        // isNoAboutClick decides how feedback is shown. The first load and an error-page retry use
        // the full-page load and error views. Switching to another video inside the page uses
        // toasts, so the video already shown stays on screen.
        HttpCallback<DataBean<VideoContent>> callback = new HttpCallback<DataBean<VideoContent>>() {
            @Override
            public void onStart() {
                if (isNoAboutClick && loadView != null) {
                    loadView.showLoadPage();
                }
            }

            @Override
            public void onSuccess(final DataBean<VideoContent> dataBean) {
                // On success videoContent is replaced even when getData() returns null, and
                // bindVideoData handles that case.
                if (dataBean.noError()) {
                    videoContent = dataBean.getData();
                    bindVideoData(isNoAboutClick);
                    if (videoContent != null) {
                        // Comments are fetched for the article id the server returned, not for
                        // newsId.
                        commentListView.loadComments(activity, videoContent.getArticleId(), mPageName);
                    }
                } else {
                    if (isNoAboutClick) {
                        loadView.showErrorPage(dataBean.getMsg());
                    } else {
                        ToastUtil.showError(dataBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                // The full-page error view is used only while loadView exists; otherwise, and for
                // in-page switches, a toast reports the failure.
                if (isNoAboutClick && loadView != null) {
                    loadView.showErrorPage(AppApplication.getApp().getString(R.string.neterror_click));
                } else {
                    ToastUtil.showError("服务器连接失败,请稍候再试");
                }
            }
        };
        // The TypeToken keeps the generic DataBean<VideoContent> type so the response can be
        // parsed into it.
        Type type = new TypeToken<DataBean<VideoContent>>() {
        }.getType();
        String url = "http://service.example/news/videoDetail";
        // The URL, target type, parameters and callback are handed to the shared request helper.
        requestData(url, type, params, callback);
    }

    /**
     * 展示视频数据
     *
     * @param isNoAboutClick 非点击相关视频触发时为true
     */
    private void bindVideoData(final boolean isNoAboutClick) {
        // Null content gives either the error page, on the first load, or a toast, and nothing
        // else is bound.
        if (videoContent == null) {
            if (isNoAboutClick) {
                loadView.showErrorPage(DataBean.getErrorMsg());
                return;
            }
            ToastUtil.show(DataBean.getErrorMsg());
            return;
        }

        //播放视频
        if (TextUtils.isEmpty(videoContent.getVideoUrl()) && TextUtils.isEmpty(videoContent.getVideoCurl())) {
            ToastUtil.show("没有获取到视频链接,无法播放");
        } else {
            if (TextUtils.equals(videoContent.getUrlStatus(), "1")) {
                //1都有,优先使用Url
                if (TextUtils.isEmpty(videoContent.getVideoUrl())) {
                    // Switching to native hides and pauses the web player, so only one player
                    // makes sound.
                    playVideo(isNoAboutClick);
                    if (webPlayerLayout != null && webPlayerLayout.getVisibility() == View.VISIBLE) {
                        webPlayerLayout.setVisibility(View.GONE);
                        if (videoWebView != null) {
                            videoWebView.pauseWebView();
                        }
                    }
                } else {
                    // Switching to the web view hides the native player and releases all native
                    // videos first.
                    if (videoPlayer != null && videoPlayer.getVisibility() == View.VISIBLE) {
                        videoPlayer.setVisibility(View.GONE);
                        JCVideoPlayerGame.releaseAllVideos();
                    }
                    if (webPlayerLayout != null) {
                        initWebView();
                        webPlayerLayout.setVisibility(View.VISIBLE);
                        if (videoWebView != null) {
                            videoWebView.loadUrl(videoContent.getVideoUrl());
                        }
                    }
                }
            } else if (TextUtils.equals(videoContent.getUrlStatus(), "2")) {
                //优先使用CUrl
                if (TextUtils.isEmpty(videoContent.getVideoCurl())) {
                    if (videoPlayer != null && videoPlayer.getVisibility() == View.VISIBLE) {
                        videoPlayer.setVisibility(View.GONE);
                        JCVideoPlayerGame.releaseAllVideos();
                    }
                    if (webPlayerLayout != null) {
                        initWebView();
                        webPlayerLayout.setVisibility(View.VISIBLE);
                        if (videoWebView != null) {
                            videoWebView.loadUrl(videoContent.getVideoUrl());
                        }
                    }
                } else {
                    playVideo(isNoAboutClick);
                    if (webPlayerLayout != null && webPlayerLayout.getVisibility() == View.VISIBLE) {
                        webPlayerLayout.setVisibility(View.GONE);
                        if (videoWebView != null) {
                            videoWebView.pauseWebView();
                        }
                    }
                }

            } else if (TextUtils.equals(videoContent.getUrlStatus(), "3")) {
                //优先使用CUrl
                if (TextUtils.isEmpty(videoContent.getVideoCurl())) {
                    if (videoPlayer != null && videoPlayer.getVisibility() == View.VISIBLE) {
                        videoPlayer.setVisibility(View.GONE);
                        JCVideoPlayerGame.releaseAllVideos();
                    }
                    if (webPlayerLayout != null) {
                        initWebView();
                        webPlayerLayout.setVisibility(View.VISIBLE);
                        if (videoWebView != null) {
                            videoWebView.loadUrl(videoContent.getVideoUrl());
                        }
                    }
                } else {
                    playVideo(isNoAboutClick);
                    if (webPlayerLayout != null && webPlayerLayout.getVisibility() == View.VISIBLE) {
                        webPlayerLayout.setVisibility(View.GONE);
                        if (videoWebView != null) {
                            videoWebView.pauseWebView();
                        }
                    }
                }

            } else {
                //未知类型
                ToastUtil.show("视频类型无法播放,请升级版本");
                // Only the first load backs out of the page; an in-page switch to an unsupported
                // video leaves the current page as it is.
                if (isNoAboutClick) {
                    onBackPressed();
                }
            }
            // Runs on every bind so that, after an item is picked, the highlight in both lists
            // moves to the new article without rebuilding the adapters.
            if (relatedListView != null && relatedListView.getAdapter() != null) {
                RelatedVideoAdapter relatedVideoAdapter = (RelatedVideoAdapter) relatedListView.getAdapter();
                relatedVideoAdapter.setCurrentId(videoContent.getArticleId());
                relatedVideoAdapter.notifyDataSetChanged();
            }

            if (setListView != null && setListView.getAdapter() != null) {
                RelatedVideoAdapter setVideoAdapter = (RelatedVideoAdapter) setListView.getAdapter();
                setVideoAdapter.setCurrentId(videoContent.getArticleId());
                setVideoAdapter.notifyDataSetChanged();
            }
        }

        // A count of "0" hides the badge. A null count is not equal to "0", so the badge is shown
        // with empty text.
        if (!"0".equals(videoContent.getCommentNum())) {
            commentCountView.setText(videoContent.getCommentNum());
            commentCountView.setVisibility(View.VISIBLE);
        } else if (commentCountView.getVisibility() == View.VISIBLE) {
            commentCountView.setVisibility(View.GONE);
        }

        // The share count is shown only when non-empty and not "0". Its size is switched to wrap
        // content; nothing here shrinks it back for a later article with no shares.
        if (!TextUtils.isEmpty(videoContent.getShareNum()) && !"0".equals(videoContent.getShareNum())) {
            shareCountView.setText(videoContent.getShareNum());
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) shareCountView.getLayoutParams();
            if (lp != null) {
                lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                shareCountView.setLayoutParams(lp);
            }
        }
        ImageLoader.getInstance().displayImage(authorIcon, videoContent.getAuthorHeadPic());
        ImageLoader.getInstance().displayIcon(rankIconView, videoContent.getAuthorRankIcon());
        titleView.setText(videoContent.getArticleTitle());
        // Period and article time are joined with one space, e.g. "3 min 10:20".
        timeView.setText(videoContent.getPeriod() + " " + videoContent.getArticleTime());
        playCountView.setText(videoContent.getClickNum());
        praiseView.setText(videoContent.getPraiseNum());
        authorNameView.setText(videoContent.getAuthorName());
        rankNameView.setText(videoContent.getAuthorRankName());
        attentionView.setTag(videoContent);

        // Collection and related lists are built only on the first load or a retry. In-page
        // switches keep the existing adapters and only move their highlight above.
        if (isNoAboutClick) {
            if (videoContent.getSetVideo() != null && videoContent.getSetVideo().size() > 0) {
                //是否加载合集
                findViewById(R.id.rl_setnumlayout).setVisibility(View.VISIBLE);
                findViewById(R.id.morevideo_line).setVisibility(View.VISIBLE);
                setListView.setVisibility(View.VISIBLE);
                readAllView.setVisibility(View.VISIBLE);

                setNumTitleView.setText(videoContent.getSetNotice());
                setNumUpdateView.setText(videoContent.getUpdateNotice());
                // The adapter receives the current article id so that its row can be marked.
                RelatedVideoAdapter setVideoAdapter = new RelatedVideoAdapter(videoContent.getSetVideo(), VideoDetailActivity.this, videoContent.getArticleId());
                setListView.setAdapter(setVideoAdapter);
                // Gives the nested list an explicit height, since a ListView inside another list's
                // header does not size itself to its rows.
                ViewUtil.setListViewHeight(setListView, 80);
                setListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Reads the list from videoContent at click time, which by then may belong
                        // to a later article.
                        if (videoContent.getSetVideo() == null) {
                            return;
                        }
                        NewsEntity entity = (NewsEntity) parent.getItemAtPosition(position);
                        if (entity == null) {
                            ToastUtil.show("视频已被删除");
                            return;
                        }
                        // A picked item becomes the current article with source type "2" and is
                        // loaded without the full-page loader.
                        newsId = entity.getArticleId();
                        sourceType = "2";
                        loadVideoDetail(false);
                    }
                });
            }

            //是否加载相关视频,创建相关视频
            if (videoContent.getRelatedVideo() != null && videoContent.getRelatedVideo().size() > 0) {
                // Title and list are revealed only if they were hidden, which avoids needless
                // layout passes on a retry.
                if (relatedListView.getVisibility() == View.GONE) {
                    findViewById(R.id.il_aboutlist_title).setVisibility(View.VISIBLE);
                    relatedListView.setVisibility(View.VISIBLE);
                }
                RelatedVideoAdapter relatedVideoAdapter = new RelatedVideoAdapter(videoContent.getRelatedVideo(), VideoDetailActivity.this, videoContent.getArticleId());
                relatedListView.setAdapter(relatedVideoAdapter);
                ViewUtil.setListViewHeight(relatedListView, 80);

                relatedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (videoContent.getRelatedVideo() == null) {
                            return;
                        }
                        NewsEntity entity = (NewsEntity) parent.getItemAtPosition(position);
                        if (entity == null) {
                            ToastUtil.show("视频已被删除");
                            return;
                        }
                        newsId = entity.getArticleId();
                        sourceType = "2";
                        loadVideoDetail(false);
                    }
                });
            } else {
                // With no related videos both the section title and the list are hidden.
                findViewById(R.id.il_aboutlist_title).setVisibility(View.GONE);
                relatedListView.setVisibility(View.GONE);
            }

        }
        // Blocked state and like tag are refreshed for each bound article.
        updatePraiseState();
        //是否收藏
        if (UserManager.getInstance().isLogin()) {
            //已登录
            if (videoContent.getIsCollect()) {
                collectIcon.setImageResource(R.drawable.infor_tabbar_collection_vis);
                // The Boolean tag is what toggleCollect reads to decide between add and cancel.
                collectIcon.setTag(true);
            } else {
                collectIcon.setImageResource(R.drawable.detail_collect_black_selector);
                collectIcon.setTag(false);
            }
        } else {
            if (!isNoAboutClick) {
                initCollectState();
            }
        }

        //切换loadview为内容显示状态
        if (isNoAboutClick) {
            // First load only: switch the load view to content and restyle the header bar to a
            // transparent one with the back icon.
            loadView.showSuccess();
            ((ImageView) findViewById(R.id.page_head_back_video)).setImageResource(R.drawable.common_backbtn_icon);
            findViewById(R.id.driver_video).setVisibility(View.GONE);
            findViewById(R.id.video_titlelayout).setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }

    /**
     * 播放原生播放器视频
     *
     * @param isNoAboutClick 为true时可恢复之前保存的播放状态
     */
    private void playVideo(boolean isNoAboutClick) {
        // Fills the native player. An in-page switch always starts fresh with videoCurl. On the
        // first load, savedScreenState at or below zero also starts fresh and marks the player as
        // opened from the detail page. A positive savedScreenState instead rebuilds the player
        // from the static saved URL and arguments, restores its UI state and screen, and resumes
        // the shared media player.
        if (videoPlayer == null) {
            return;
        }
        // Share data is set before either path, so the player's share action always refers to the
        // current article.
        videoPlayer.setShareBean(videoContent);
        if (!isNoAboutClick) {
            videoPlayer.setVisibility(View.VISIBLE);
            videoPlayer.setUp(videoContent.getVideoCurl(), 0, videoContent.getArticleTitle(), videoContent.getPlotImg());
            videoPlayer.prepareMediaPlayer();
            return;
        }

        if (savedScreenState <= 0) {
            videoPlayer.setVisibility(View.VISIBLE);
            videoPlayer.setUp(videoContent.getVideoCurl(), 0, videoContent.getArticleTitle(), videoContent.getPlotImg());
            videoPlayer.prepareMediaPlayer();
            JCVideoPlayerGame.fromDetail = true;
        } else {
            videoPlayer.setVisibility(View.VISIBLE);
            videoPlayer.setUp(savedVideoUrl, 0, savedVideoArgs);
            videoPlayer.setUiWitStateAndScreen(savedScreenState);
            videoPlayer.restoreState();
            videoPlayer.restoreScreen();
            JCVideoPlayerGame.fromDetail = true;
            VideoPlayerHelper.bind(videoPlayer);
            try {
                // Resumes the shared MediaPlayer. MediaPlayer.start throws IllegalStateException
                // outside a startable state; it is only logged and the floating helper is still
                // attached.
                PlayerHolder.getInstance().mediaPlayer.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            VideoFloatHelper.getInstance(this).attach(this, videoPlayer);
        }
    }

    private void initCollectState() {
        // Applies only to a logged-out user with a known id. It looks up CollectManager and sets
        // both the icon and the Boolean tag that toggleCollect reads.
        if (TextUtils.isEmpty(newsId) || UserManager.getInstance().isLogin()) {
            return;
        }
        boolean collected = CollectManager.getInstance().isCollected(newsId);
        if (collectIcon != null && collected) {
            collectIcon.setImageResource(R.drawable.infor_tabbar_collection_vis);
            collectIcon.setTag(true);
        } else if (collectIcon != null) {
            collectIcon.setImageResource(R.drawable.detail_collect_black_selector);
            collectIcon.setTag(false);
        }
    }

    /**
     * 更新点赞状态
     */
    private void updatePraiseState() {
        // Uses newsId, not the article id from the response, to ask BlacklistManager whether the
        // article is blocked. When blocked, the praise count is disabled and the like container
        // tag becomes true; otherwise the tag holds the current VideoContent.
        boolean blocked = BlacklistManager.getInstance().isBlocked(newsId, true);
        if (blocked) {
            praiseView.setEnabled(false);
            likeContainer.setTag(true);
        } else {
            praiseView.setEnabled(true);
            likeContainer.setTag(videoContent);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; unknown ids fall to default and do nothing.
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_collect:
                toggleCollect();
                break;
            case R.id.iv_share:
                share();
                break;
            case R.id.tv_comment:
                openComment();
                break;
            case R.id.newsDetail_comment_layout:
                scrollToComment();
                break;
            case R.id.error_page:
                // Retry from the error page is a full load, showing the loader again and
                // rebuilding the lists.
                loadVideoDetail(true);
                break;
            // Both the close icon inside the panel and the read-all entry toggle the same
            // more-video panel.
            case R.id.iv_morevideo_close:
                toggleMoreVideo();
                break;
            case R.id.tv_read_all:
                toggleMoreVideo();
                break;
            case R.id.view_fullscreen:
                // Only requests the new orientation; layout changes follow in
                // onConfigurationChanged.
                toggleOrientation();
                break;
            case R.id.video_username:
            case R.id.video_usericon:
                Intent intent = new Intent(this, MyHomepageDynamicActivity.class);
                // Reads the author id from videoContent, which is set once a load has succeeded.
                intent.putExtra("parameter1", videoContent.getAuthorId());
                startActivity(intent);
                break;
            case R.id.fl_laud_container:
                onLaudClick(v);
                break;
            default:
                break;

        }
    }

    private void onLaudClick(View v) {
        // Clicks are ignored until content is bound and updatePraiseState has set the container
        // tag.
        if (videoContent == null || likeContainer == null) {
            return;
        }
        if (likeContainer.getTag() == null) {
            return;
        }
        BlacklistManager.getInstance().show((FrameLayout) v, (LaudListener) null);
    }

    /**
     * 切换更多视频
     */
    private void toggleMoreVideo() {
        // Without bound content there is no category for the fragment, so only a toast appears.
        if (videoContent == null) {
            ToastUtil.show("暂无更多视频");
            return;
        }
        // The panel and its fragment are created once and then only shown or hidden.
        if (moreVideoLayout == null) {
            moreVideoLayout = findViewById(R.id.fl_more_video);
            moreVideoLayout.findViewById(R.id.iv_morevideo_close).setOnClickListener(this);

            // The fragment passes the picked article id as msg.obj. The handler reloads without
            // the full-page loader and keeps the current sourceType, unlike the list clicks, which
            // set "2". Created on the UI thread, it delivers messages there.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    newsId = msg.obj.toString();
                    loadVideoDetail(false);
                }
            };

            MoreVideoFragment moreVideoFragment = new MoreVideoFragment();
            Bundle bundle = new Bundle();
            // The fragment lists videos of the current article's category, read once when the
            // panel is first built.
            bundle.putString("parameter1", videoContent.getCateId());
            moreVideoFragment.setArguments(bundle);
            moreVideoFragment.setHandler(handler);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_more_video, moreVideoFragment);
            transaction.commit();
        }
        ((TextView) moreVideoLayout.findViewById(R.id.tv_morevideo_setnum_update)).setText(videoContent.getSetNotice());
        // GONE means the panel is opening with the enter animation; otherwise it closes with the
        // exit animation.
        if (moreVideoLayout.getVisibility() == View.GONE) {
            moreVideoLayout.setVisibility(View.VISIBLE);
            Animation enterAnim = AnimationUtils.loadAnimation(this, R.anim.dialog_enter_anim);
            moreVideoLayout.startAnimation(enterAnim);
        } else {
            Animation exitAnim = AnimationUtils.loadAnimation(this, R.anim.dialog_exit_anim);
            moreVideoLayout.startAnimation(exitAnim);
            moreVideoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 切换方向
     */
    private void toggleOrientation() {
        // isPortrait is updated only in onConfigurationChanged, so this follows the last
        // orientation the activity actually received.
        if (isPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void share() {
        // The helper is created lazily and reused for every share from this page.
        if (shareHelper == null) {
            shareHelper = new ShareHelper(this);
        }
        shareHelper.share(videoContent, "7");
    }

    /**
     * 收藏
     */
    private void toggleCollect() {
        // Collecting needs bound content; without it a failure toast is shown.
        if (videoContent == null || collectIcon == null) {
            ToastUtil.show(R.drawable.handle_fail, "操作失败");
            return;
        }
        Object tag = collectIcon.getTag();
        // A null tag (no state set yet) counts as not collected, so the first tap adds.
        if (tag == null || !((boolean) tag)) {
            boolean add = CollectManager.getInstance().add(videoContent.getArticleId());
            // Icon and tag change only when CollectManager reports success; a failed add or cancel
            // leaves both as they were.
            if (add) {
                ToastUtil.show(R.drawable.infor_pop_collection_yes, "收藏成功");
                collectIcon.setImageResource(R.drawable.infor_tabbar_collection_vis);
                collectIcon.setTag(true);
            } else {
                ToastUtil.show(R.drawable.handle_fail, "操作失败");
            }
        } else {
            boolean cancel = CollectManager.getInstance().cancel(videoContent.getArticleId());
            if (cancel) {
                ToastUtil.show(R.drawable.infor_pop_collection_cancel, "取消收藏");
                collectIcon.setImageResource(R.drawable.detail_collect_black_selector);
                collectIcon.setTag(false);
            } else {
                ToastUtil.show(R.drawable.handle_fail, "操作失败");
            }
        }
    }

    private void praise() {
        // Updates the UI before the request. The selected state and tag are flipped and the count
        // text changed by one, e.g. "12" becomes "13" on like and "11" on unlike. The change is
        // passed to reportPraise, and the request is sent with operateType "0" or "1". The server
        // reply is ignored in both callbacks, so the UI is not rolled back on failure.
        if (praiseView == null || videoContent == null) {
            ToastUtil.show(R.drawable.handle_fail, "点赞失败");
            return;
        }
        Object tag = praiseView.getTag();
        ApiParams params = new ApiParams();
        int sum = 0;
        try {
            if (tag == null || !((boolean) tag)) {
                //点亮
                praiseView.setSelected(true);
                praiseView.setTag(true);
                String text = praiseView.getText().toString();
                sum = Integer.valueOf(text) + 1;
                params.put("operateType", "0");//的值为：0 点赞1 取消点赞
                reportPraise(true);
            } else {
                //取消
                praiseView.setSelected(false);
                praiseView.setTag(false);
                String text = praiseView.getText().toString();
                sum = Integer.valueOf(text) - 1;
                params.put("operateType", "1");//取消点赞
                reportPraise(false);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        // A negative result leaves the text unchanged; e.g. unliking at "0" gives -1 and the view
        // still shows "0".
        if (sum >= 0) {
            praiseView.setText(sum + "");
        }
        // A logged-out user sends an empty uid instead of omitting the key.
        if (UserManager.getInstance().isLogin()) {
            params.put("uid", UserManager.getInstance().getUserInfo().getUid());
        } else {
            params.put("uid", "");
        }
        params.put("type", "0");
        params.put("articleId", videoContent.getArticleId());
        params.put("toUid", "");
        params.put("commentId", "");
        params.put("parentCmtId", "");

        // Common request parameters are added after the praise fields, just before sending.
        ApiUrls.addPublicParams(params);

        HttpCallback<DataBean> callback = new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean dataBean) {

            }

            @Override
            public void onError(VolleyError error) {

            }
        };
        Type type = new TypeToken<DataBean>() {
        }.getType();
        String url = "http://service.example/comment/praise";
        requestData(url, type, params, callback);
    }

    /**
     * Created on first use and reused for every comment dialog opened from this page.
     */
    private CommentCallback commentCallback;

    private void openComment() {
        // A successful comment is added to the list and the badge count goes up by one. NumberUtil
        // falls back to 0, so an empty badge becomes "1" and is made visible.
        if (commentCallback == null) {
            commentCallback = new CommentCallback() {
                @Override
                public void commentSuccess(Comment newsComment) {
                    if (commentListView == null) {
                        return;
                    }
                    commentListView.addComment(newsComment);
                    if (commentCountView != null) {
                        String countStr = commentCountView.getText().toString();
                        int count = NumberUtil.parseInt(countStr, 0);
                        commentCountView.setText((count + 1) + "");
                        if (commentCountView.getVisibility() == View.GONE) {
                            commentCountView.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void commentFail(String error) {

                }

                @Override
                public void commentStart() {

                }
            };
        }
        // The comment is posted against newsId with no parent comment.
        CommentManager.getInstance().openCommentDialog(this, mPageName, newsId, null, commentCallback);
    }

    /**
     * 滚动至评论列表
     */
    private void scrollToComment() {
        // Acts as a toggle. If the last visible position is 0, only the header is on screen, so
        // the list jumps to position 1, the first comment. Otherwise it returns to the header at
        // position 0.
        if (commentListView == null) {
            return;
        }
        int lastVisiblePosition = commentListView.getLastVisiblePosition();
        if (lastVisiblePosition == 0) {
            commentListView.setSelection(1);
        } else {
            commentListView.setSelection(0);
        }
    }

    @Override
    public void onBackPressed() {
        //横屏则切换至竖屏,关闭更多视频,关闭播放器,返回首页
        if (!isPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        if (moreVideoLayout != null && moreVideoLayout.getVisibility() == View.VISIBLE) {
            toggleMoreVideo();
            return;
        }
        if (JCVideoPlayer.backPress()) {
            return;
        }
        if (AppManager.getAppManager().isHaveActivity(MainActivity.class)) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            AppManager.getAppManager().finishAllActivity();
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK refreshes the comment list after login, passing the extra
        // parameter1 flag. Any other result with data goes to the share SDK, and exceptions from
        // it are only logged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null && commentListView != null) {
                boolean fromShare = data.getBooleanExtra("parameter1", false);
                commentListView.refreshAfterLogin(fromShare);
            }
        } else {
            if (data != null) {
                try {
                    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The web player resumes only if it is the visible one.
        if (videoWebView != null && webPlayerLayout != null && webPlayerLayout.getVisibility() == View.VISIBLE) {
            videoWebView.resumeWebView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the page pauses the web player if it is visible; otherwise every native video is
        // released, so native playback does not continue in the background.
        if (videoWebView != null && webPlayerLayout != null && webPlayerLayout.getVisibility() == View.VISIBLE) {
            videoWebView.pauseWebView();
        } else {
            JCVideoPlayer.releaseAllVideos();
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is detached from its parent before destroy() so the destroyed view is no
        // longer part of the layout. savedScreenState is reset so the next instance starts a fresh
        // player.
        DialogHelper.getInstance().dismissProgressDialog();
        if (videoWebView != null) {
            try {
                ViewGroup parent = (ViewGroup) videoWebView.getParent();
                if (parent != null) {
                    parent.removeView(videoWebView);
                }
                videoWebView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        savedScreenState = -1;
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // isPortrait is set before the layout switch, so toggleOrientation and onBackPressed see
        // the new orientation.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isPortrait = false;
            enterLandscape();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isPortrait = true;
            enterPortrait();
        }
    }

    /**
     * 进入横屏状态
     */
    private void enterLandscape() {
        // Hides the bottom bar and comments and stretches the player container to fill the screen.
        // The params are cast to RelativeLayout.LayoutParams, so the container's parent must be a
        // RelativeLayout.
        if (bottomMenuLayout != null) {
            bottomMenuLayout.setVisibility(View.GONE);
        }
        if (commentListView != null) {
            commentListView.setVisibility(View.GONE);
        }
        if (playerLayout != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playerLayout.getLayoutParams();
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
    }

    /**
     * 进入竖屏状态
     */
    private void enterPortrait() {
        // Restores the bottom bar and comments only if they were hidden, and resets the player
        // height to 340. A new OrientationHelper is then enabled or disabled according to its
        // static enabled flag.
        if (bottomMenuLayout != null) {
            if (bottomMenuLayout.getVisibility() == View.GONE) {
                bottomMenuLayout.setVisibility(View.VISIBLE);
            }
        }
        if (commentListView != null) {
            if (commentListView.getVisibility() == View.GONE) {
                commentListView.setVisibility(View.VISIBLE);
            }
        }
        if (playerLayout != null) {
            ViewUtil.setViewHeight(playerLayout, 340);
        }
        if (OrientationHelper.enabled) {
            OrientationHelper orientationHelper = new OrientationHelper(this, false);
            orientationHelper.enable();
        } else {
            OrientationHelper orientationHelper = new OrientationHelper(this, false);
            orientationHelper.disable();
        }

    }

    @Override
    public void onLoginSuccess() {
    }

    @Override
    public void onLogout() {
    }

    /**
     * 上报点赞信息
     *
     * @param isPraise 点赞:true, 取消点赞:false
     */
    private void reportPraise(boolean isPraise) {
        // Passes the like or unlike for the current article to CacheWarmer, with the same third
        // argument in both cases.
        if (isPraise) {
            CacheWarmer.getInstance().updateCache(true, videoContent.getArticleId(), true);
        } else {
            CacheWarmer.getInstance().updateCache(false, videoContent.getArticleId(), true);
        }
    }

    public NewsListImageView authorIcon;
    public NewsListImageView rankIconView;
    private TextView commentCountView;
    private TextView shareCountView;
    public TextView authorNameView;
    public TextView rankNameView;
    private TextView praiseView;
    private TextView timeView;
    private TextView playCountView;
    private ListView relatedListView;
    private ListView setListView;
    private LoadView loadView;
    private CustomWebView videoWebView;
    private CommentListView commentListView;
    private JCVideoPlayerGame videoPlayer;
    private View loadingView;
    private View webPlayerLayout;

    //全屏按钮
    private View fullscreenView;
    private View moreVideoLayout;
    /**
     * Null until the first successful response; replaced on every success, even with null data.
     * Most handlers read it.
     */
    private VideoContent videoContent;

    /**
     * Current article id. It changes on every in-page switch and is what comments and the blocked
     * check use.
     */
    private String newsId;
    private String sourceType;
    private ImageView collectIcon;
    /**
     * Boxed Boolean starting true; changed only in onConfigurationChanged.
     */
    private Boolean isPortrait = true;
    private ShareHelper shareHelper;
    /**
     * Static, so shared by all instances. A value at or below zero means no saved player state,
     * and playVideo then starts fresh. onDestroy resets it to -1.
     */
    private static int savedScreenState = -1;
    /**
     * Static arguments and URL used together with savedScreenState when playVideo restores an
     * earlier player.
     */
    private static Object[] savedVideoArgs;
    private static String savedVideoUrl;

    /**
     * Only newsid and sourceType are passed on, under the extras parameter1 and parameter2 that
     * parseIntent reads; the other arguments are not put into the intent.
     */
    public static void start(Context context, String newsid, String sourceType, int targetid, String title, Object... objects) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("parameter1", newsid);
        intent.putExtra("parameter2", sourceType);
        context.startActivity(intent);
    }
}
