/*
 * Shows a game article: it fetches the game detail from the server, plays its video, renders the
 * article HTML and lists the first page of comments under it. onCreate reads the ids from the
 * intent or a deep-link URI, and loadGameDetail posts the request. On success the handler stores
 * gameContent and calls showGameContent, which picks the native player or the web player and then
 * binds the game info and article. Comments are requested only after a detail response with data
 * arrives. The static playUrl, playArgs and screenState, set by startGameDetail, let a video
 * already playing elsewhere carry on here, and onConfigurationChanged switches between a full-size
 * player in landscape and the list layout in portrait.
 */
package com.syletia.app.view.newsdetail;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.app.utils.util.DeviceUtils;
import com.app.utils.util.ToastUtil;
import com.app.utils.util.ViewUtil;
import com.app.utils.util.image.ImageLoader;
import com.baidu.mobstat.StatService;
import com.syletia.app.R;
import com.syletia.AppApplication;
import com.syletia.base.BaseActivity;
import com.syletia.app.base.bean.DataBean;
import com.syletia.app.bean.ad.custom_ad.GameContent;
import com.syletia.app.bean.comment.NewsComment;
import com.syletia.app.bean.news.ShareBean;
import com.syletia.customview.NewsListImageView;
import com.syletia.customview.LoadView;
import com.syletia.app.custom.view.web.CustomWebView;
import com.syletia.app.custom.view.web.WebDownloadListener;
import com.syletia.app.floating.VideoFloatHelper;
import com.syletia.app.helper.DialogManager;
import com.syletia.utils.DialogHelper;
import com.syletia.app.helper.OrientationHelper;
import com.syletia.utils.http.HttpManager;
import com.syletia.callback.HttpCallback;
import com.syletia.utils.AppManager;
import com.syletia.app.manager.UserManager;
import com.syletia.app.service.DownLoadService;
import com.syletia.app.videoplayer1.JCVideoPlayerGame;
import com.syletia.app.videoplayer1.PlayerHolder;
import com.syletia.app.videoplayer1.VideoPlayerHelper;
import com.syletia.videoplayer.JCVideoPlayer;
import com.syletia.view.MainActivity;
import com.syletia.app.view.newsdetail.adapter.CommentAdapter;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.syletia.utils.EventTracker;
import com.syletia.view.news.activity.ImageShowActivity;

public class GameDetailActivity extends BaseActivity implements View.OnClickListener, DialogManager.PlayerListener {

    /**
     * Hand-off state written by startGameDetail before the activity starts. playVideo reads it,
     * and when screenState is above zero it reuses the running player instead of preparing a new
     * one. -1 means no hand-off, and onDestroy puts it back to -1.
     */
    private static String playUrl;
    private static Object[] playArgs;
    private static int screenState = -1;

    private CustomWebView videoWebView;
    private ListView listView;
    private LoadView loadView;
    private View videoLoadView;
    private View webPlayerLayout;
    private JCVideoPlayerGame videoPlayer;
    private View playLayout;
    private LinearLayout titleLayout;
    private View footerView;

    private TextView headButton;
    private TextView footerButton;

    /**
     * Filled either from intent extras or from deep-link query parameters, then sent as articleId
     * and sourceType in the detail request.
     */
    private String newsId;
    private String sourceType;

    private TextView titleView;
    private TextView timeView;
    private CustomWebView contentWebView;
    /**
     * Set only by a detail response that has no error. Click, lifecycle and web-view handlers read
     * it, and several of them check it for null first.
     */
    private GameContent gameContent;

    //全屏
    private View fullscreenView;

    /**
     * Makes the one-time work in GameWebViewClient.onPageFinished run a single time per activity,
     * even if that callback fires again.
     */
    private boolean pageLoaded;

    //是否是竖屏
    private Boolean isPortrait = true;

    private ArrayList<NewsComment> comments;
    private CommentAdapter commentAdapter;

    private NewsListImageView gameIcon;
    private TextView nameView;
    private TextView downCountView;
    private TextView downloadButton;
    /**
     * Optional tracking id. When it is non-empty, every click on a play or download button reports
     * an event for it.
     */
    private String serialId;

    @Override
    protected void onCreate(Bundle arg0) {
        // mPageName is also passed as the request tag in loadComments.
        mPageName = "GameDetailActivity";
        hideTitleBar = false;
        parseIntent();
        super.onCreate(arg0);
        setContentView(R.layout.activity_game);
        immersiveStatus = true;
        setStatusBarColor(R.color.common_black_color);
        initView();
        // true sends progress and failures to the full-page load view rather than to toasts.
        loadGameDetail(true);
    }

    /**
     * Binds the views and builds the list. The header holds the title, time, a button and the
     * article web view, and the footer holds a second button. Both the list and the title bar
     * start hidden and are revealed by GameWebViewClient.onPageFinished once the article has
     * rendered. The header and footer buttons share the id btn, so onClick handles them in one
     * case.
     */
    private void initView() {
        setSwipeBackEnabled(false);
        videoWebView = (CustomWebView) findViewById(R.id.video_webview);
        listView = (ListView) findViewById(R.id.listview);
        loadView = (LoadView) findViewById(R.id.lv_loadview);
        videoLoadView = findViewById(R.id.video_load);
        webPlayerLayout = findViewById(R.id.rl_web_player);
        videoPlayer = (JCVideoPlayerGame) findViewById(R.id.vps_videoplayer);
        playLayout = findViewById(R.id.fl_paly_layout);

        // onPortrait restores this same 340 height after landscape made the player fill the
        // screen.
        ViewUtil.setHeight(playLayout, 340);
        loadView.setErrorPageClickListener(this);

        //全屏按钮
        fullscreenView = findViewById(R.id.view_fullscreen);
        fullscreenView.setOnClickListener(this);
        titleLayout = (LinearLayout) findViewById(R.id.ll_title);
        gameIcon = ((NewsListImageView) findViewById(R.id.game_icon));
        nameView = ((TextView) findViewById(R.id.tv_game_name));
        downCountView = (TextView) findViewById(R.id.tv_down_count);
        downloadButton = (TextView) findViewById(R.id.tv_btn);
        View headerView = getLayoutInflater().inflate(R.layout.layout_webcontent_head, null);
        titleView = ((TextView) headerView.findViewById(R.id.tv_title));
        timeView = ((TextView) headerView.findViewById(R.id.tv_time));
        headButton = ((TextView) headerView.findViewById(R.id.btn));
        contentWebView = ((CustomWebView) headerView.findViewById(R.id.cwv_webview));
        // Header and footer are added before loadComments sets any adapter. On older Android
        // versions addHeaderView must come before setAdapter.
        listView.addHeaderView(headerView);
        footerView = getLayoutInflater().inflate(R.layout.layout_game_footer, null);
        footerButton = (TextView) footerView.findViewById(R.id.btn);
        listView.addFooterView(footerView);

        listView.setVisibility(View.GONE);
        titleLayout.setVisibility(View.GONE);

        footerButton.setOnClickListener(this);
        headButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
    }

    /**
     * Configures videoWebView for the web-player path. It is called from showGameContent whenever
     * a detail response carries only a page URL. The web client shows the loading overlay when a
     * page starts, and when it finishes it hides the overlay and shows the fullscreen button. The
     * chrome client supplies a cached poster and progress view and copies the page title into the
     * activity title.
     */
    private void initVideoWebView() {
        videoWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        WebSettings webSettings = videoWebView.getSettings();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        try {
            webSettings.setJavaScriptEnabled(true);//开启JS
        } catch (Exception e) {
            e.printStackTrace();
        }
        webSettings.setPluginState(WebSettings.PluginState.ON);//开启插件
        webSettings.setBuiltInZoomControls(false);//不显示缩放控件
        webSettings.setSupportZoom(false);//禁用缩放
        webSettings.setLoadWithOverviewMode(true);//网页宽度自适应屏幕宽度
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // 0 is WebSettings.MIXED_CONTENT_ALWAYS_ALLOW, which lets http resources load inside
            // an https page.
            webSettings.setMixedContentMode(0);
        }

        videoWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                if (null != videoLoadView && videoLoadView.getVisibility() == View.VISIBLE) {
                    videoLoadView.setVisibility(View.GONE);
                }
                if (null != fullscreenView && fullscreenView.getVisibility() == View.GONE) {
                    fullscreenView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The overlay comes back at every page start, including navigations inside the
                // player page, and onPageFinished hides it again.
                if (null != videoLoadView && videoLoadView.getVisibility() == View.GONE) {
                    videoLoadView.setVisibility(View.VISIBLE);
                }

                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        videoWebView.setWebChromeClient(new WebChromeClient() {
            private View loadingView;
            private Bitmap defaultPoster;

            @Override
            public Bitmap getDefaultVideoPoster() {
                // Decoded lazily on first request, then reused for every later call.
                if (null == defaultPoster) {
                    defaultPoster = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);
                }
                return defaultPoster;
            }

            @Override
            public View getVideoLoadingProgressView() {
                if (null == loadingView) {
                    LayoutInflater inflater = LayoutInflater.from(GameDetailActivity.this);
                    // Inflated once, and the same view is returned every time.
                    loadingView = inflater.inflate(R.layout.video_loading_progress, null);
                }
                return loadingView;
            }

            // Leaving these empty means a page's request to show its own fullscreen view has no
            // effect. Going fullscreen relies on fullscreenView and a rotation instead.
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
            }

            @Override
            public void onHideCustomView() {

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                GameDetailActivity.this.setTitleText(title);
            }
        });

    }

    /**
     * 打开本页面由外面Action和Data控制
     */
    private void parseIntent() {
        // A URI on the intent takes priority: newsid, sourcetype and serialId are read from its
        // query. Otherwise the extras parameter1, parameter2 and serialId are used;
        // startGameDetail writes the first two but no serialId. Only the URI path replaces a
        // missing sourceType with an empty string. For example, a link without a sourcetype
        // parameter gives "", while a missing extra stays null.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Uri data = intent.getData();
        if (data == null) {
            newsId = intent.getStringExtra("parameter1");
            sourceType = intent.getStringExtra("parameter2");
            serialId = intent.getStringExtra("serialId");
        } else {
            try {
                newsId = data.getQueryParameter("newsid");
                sourceType = data.getQueryParameter("sourcetype");
                serialId = data.getQueryParameter("serialId");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(sourceType)) {
                sourceType = "";
            }
        }
    }

    /**
     * showLoading decides where feedback goes: true uses the full-page load view, false uses
     * toasts. Both callers, onCreate and the error-page click, pass true. requestData is inherited
     * and receives the Gson type so the response is parsed into DataBean<GameContent>.
     */
    private void loadGameDetail(final boolean showLoading) {

        Map<String, String> params = new HashMap<String, String>();
        // The + "" turns a null id into the text "null" instead of putting null into the map.
        params.put("articleId", newsId + "");
        params.put("sourceType", sourceType + "");
        if (UserManager.getInstance().isLogin()) {
            params.put("uid", UserManager.getInstance().getUser().getUid());
        }

        HttpCallback httpCallback = new HttpCallback() {

            @Override
            public void onSuccess(Object object) {
                handleGameDetail((DataBean<GameContent>) object);
            }

            @Override
            public void onError(VolleyError error) {
                if (showLoading && loadView != null) {
                    loadView.showErrorPage(AppApplication.getApp().getString(R.string.neterror_click));
                } else {
                    ToastUtil.show("");
                }
            }

            @Override
            public void onStart() {
                if (showLoading && loadView != null) {
                    loadView.showLoadPage();
                }
            }

            public void handleGameDetail(DataBean<GameContent> bean) {
                if (bean.noError()) {

                    gameContent = bean.getData();
                    // showGameContent itself shows the generic error page when the data is null,
                    // so it runs before the null check that gates loadComments.
                    showGameContent();

                    if (gameContent != null) {
                        loadComments();
                    }

                } else {
                    if (showLoading) {
                        loadView.showErrorPage(bean.getMsg());
                    } else {
                        ToastUtil.show(bean.getMsg());
                    }
                }
            }
        };

        Type type = new com.google.gson.reflect.TypeToken<DataBean<GameContent>>() {
        }.getType();
        requestData("http://news.example/news/gameDetail", type, params, httpCallback);

    }

    /**
     * Fetches only page 1 of the comments. The adapter is created on the first success and reused
     * after that, and results are appended to the shared comments list. Errors and start events
     * are ignored, so a failure leaves the list empty with no message.
     */
    private void loadComments() {
        if (listView == null || isFinishing() || gameContent == null) {
            return;
        }
        if (TextUtils.isEmpty(gameContent.getArticleId())) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("articleId", gameContent.getArticleId());
        params.put("page", "1");
        if (UserManager.getInstance().isLogin()) {
            params.put("uid", UserManager.getInstance().getUser().getUid());
        }
        HttpCallback httpCallback = new HttpCallback() {

            @Override
            public void onSuccess(Object object) {
                handleComments((DataBean<List<NewsComment>>) object);
            }

            public void handleComments(DataBean<List<NewsComment>> bean) {

                if (bean.noError()) {

                    if (comments == null) {
                        comments = new ArrayList<NewsComment>();
                    }
                    if (commentAdapter == null) {
                        // activity is inherited from the base class and gives the adapter its
                        // context.
                        commentAdapter = new CommentAdapter(comments, activity);
                        listView.setAdapter(commentAdapter);
                    }

                    List<NewsComment> cs = bean.getData();
                    if (cs != null) {

                        // A blank NewsComment with only the type name set is put at index 0 as a
                        // section heading, and only when at least one comment came back. For
                        // example, 3 comments from the server become 4 rows: the heading plus 3.
                        if (cs.size() != 0) {

                            NewsComment nc = new NewsComment();
                            nc.setCommentTypeName(AppApplication.getApp().getString(R.string.evaluate));
                            cs.add(0, nc);

                        }

                        // The count includes the heading. 3 comments give size 4, so the footer,
                        // with its download button, is removed; 4 comments give size 5, so it
                        // stays; an empty list gives 0, so it is removed.
                        if (cs.size() < 5) {
                            listView.removeFooterView(footerView);
                        }

                        comments.addAll(cs);
                        commentAdapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onStart() {

            }
        };

        Type type = new com.google.gson.reflect.TypeToken<DataBean<List<NewsComment>>>() {
        }.getType();
        String url = "http://news.example/comment/commentList";
        HttpManager.getInstance().postForType(url, type, mPageName, params, httpCallback);

    }

    /**
     * Chooses the player. A non-empty videoCurl uses the native player and hides the web player.
     * Otherwise a non-empty videoUrl uses the web player, after hiding the native player and
     * releasing all videos. With neither, it shows a toast. bindGameInfo runs in all three cases
     * whenever gameContent is non-null.
     */
    private void showGameContent() {

        if (gameContent == null) {
            loadView.showErrorPage(DataBean.getErrorMsg());
            return;
        }

        if (!TextUtils.isEmpty(gameContent.getVideoCurl())) {
            playVideo();
            //播放器可见
            if (webPlayerLayout != null && webPlayerLayout.getVisibility() == View.VISIBLE) {
                webPlayerLayout.setVisibility(View.GONE);
                if (videoWebView != null) {
                    // Pauses any web video left over from an earlier response before the layout is
                    // hidden.
                    this.videoWebView.pauseVideo();
                }
            }
        } else if (!TextUtils.isEmpty(gameContent.getVideoUrl())) {

            //关闭视频播放
            if (videoPlayer != null && videoPlayer.getVisibility() == View.VISIBLE) {
                videoPlayer.setVisibility(View.GONE);
                // Releases the shared native playback so it does not keep playing behind the web
                // player.
                JCVideoPlayer.releaseAllVideos();
            }
            //播放器可见
            if (null != webPlayerLayout) {
                initVideoWebView();
                webPlayerLayout.setVisibility(View.VISIBLE);
                if (videoWebView != null) {
                    videoWebView.loadUrl(gameContent.getVideoUrl());
                }
            }
        } else {
            // The message says no video link was received and playback is impossible. The game
            // info below is still bound.
            ToastUtil.showMessage("没有获取到视频链接,无法播放");
        }

        bindGameInfo();
    }

    /**
     * 加载数据
     */
    private void bindGameInfo() {
        ImageLoader.getInstance().loadImage(gameIcon, gameContent.getAppIcon());
        nameView.setText(gameContent.getAppName());

        // Builds two colored runs with Html.fromHtml. For a downloadNum of 1200, this gives
        // "1200人" in the first color followed by "下载" in the second.
        String downTag = "<font color = '" + "#EE6723" + "'>" + gameContent.getDownloadNum() + "人</font><font color = '" + "#222222" + "'>下载</font>";

        Spanned span = Html.fromHtml(downTag);
        downCountView.setText(span);

        titleView.setText(gameContent.getArticleTitle());
        timeView.setText(gameContent.getArticleTime());

        // The install state is checked here and again on every onResume, so returning after an
        // install switches the text to the play label.
        updateButtonText(DeviceUtils.isAppInstalled(this, gameContent.getPackageName()));
        initContentWebView();

        contentWebView.addJavascriptInterface(new ImageJsInterface(activity), "imagelistner");

        // The article HTML goes through replaceImagesWithLazy before loading. The click script
        // later reads each img's data-original attribute to build the viewer's URL list.
        String replaceContent = this.contentWebView.replaceImagesWithLazy(gameContent.getVideoContent());
        contentWebView.loadDataWithBaseURL(null, replaceContent, "text/html", "utf-8", null);

    }

    /**
     * Gives all three buttons the same label, so the header, footer and top bar always agree. It
     * does nothing until all three views exist.
     */
    private void updateButtonText(boolean isInstall) {
        if (footerButton == null || headButton == null || downloadButton == null) {
            return;
        }

        if (isInstall) {
            footerButton.setText(AppApplication.getApp().getString(R.string.game_play));
            headButton.setText(AppApplication.getApp().getString(R.string.game_play));
            downloadButton.setText(AppApplication.getApp().getString(R.string.game_play));
        } else {
            footerButton.setText(AppApplication.getApp().getString(R.string.game_download));
            headButton.setText(AppApplication.getApp().getString(R.string.game_download));
            downloadButton.setText(AppApplication.getApp().getString(R.string.game_download));
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initContentWebView() {
        if (contentWebView == null || contentWebView.getIsDestory()) {
            return;
        }
        WebSettings webSettings = contentWebView.getSettings();

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        try {
            webSettings.setJavaScriptEnabled(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        webSettings.setSupportZoom(false);// 禁用缩放
        webSettings.setBuiltInZoomControls(false);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(0);
        }

        contentWebView.setWebViewClient(new GameWebViewClient());
        contentWebView.setWebChromeClient(new WebChromeClient());

        contentWebView.setDownloadListener(new WebDownloadListener(this));
    }

    public class ImageJsInterface {
        private Context context;

        public ImageJsInterface(Context context) {
            this.context = context;
        }

        // 点击图片
        @JavascriptInterface
        public void openImage(String imageSrcs, String index) {

            Intent intent = new Intent();

            // Example: the script appends a comma after every URL, so "a.jpg,b.jpg," splits into
            // ["a.jpg","b.jpg"], because String.split drops trailing empty strings. An index of
            // "1" becomes the int 1. An image without data-original adds the text "null" to the
            // list.
            String[] split = imageSrcs.split(",");
            ArrayList<String> arrayList = new ArrayList<String>();
            for (String src : split) {
                arrayList.add(src);
            }

            intent.putStringArrayListExtra("infos", arrayList);
            intent.putExtra("index", Integer.valueOf(index));

            if (gameContent != null) {
                intent.putExtra("title", gameContent.getArticleTitle());
            }

            intent.setClass(context, ImageShowActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets the intent start from any Context. Here the context is
            // the activity passed in bindGameInfo.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            GameDetailActivity.this.startActivity(intent);
            GameDetailActivity.this.overridePendingTransition(R.anim.base_alpha_in, R.anim.base_slide_remain);
        }
    }


    /**
     * Injects a script that gathers every img's data-original into one comma-separated string,
     * stamps each image with a myid attribute equal to its index, and sets an onclick that passes
     * the full list and its own index to openImage. It runs once from onPageFinished, after the
     * images exist in the DOM. Images added to the page later get no handler.
     */
    private void addImageClickListener() {
        if (contentWebView == null) {
            return;
        }
        // 为每张图片设置序号并绑定点击事件
        String javaScript =
                "javascript:(function(){" + "var objs = document.getElementsByTagName(\"img\");" + "var imgurl='';" + " for(var i=0;i<objs.length;i++) "

                        + " {" + "imgurl+=objs[i].getAttribute('data-original')+',';" + "objs[i].setAttribute('myid',''+i);" +
                        "objs[i].onclick=function() " + "     {  " + "var myid=this.getAttribute('myid');" + " window.imagelistner.openImage(imgurl,myid);     " + "  }  "
                        + "}" +

                        "})()";
        contentWebView.loadUrl(javaScript);
    }

    /**
     * 播放视频
     */
    private void playVideo() {
        if (this.videoPlayer == null || gameContent == null) {
            return;
        }

        // The share data carries only the article id.
        ShareBean shareBean = new ShareBean();
        shareBean.setArticleId(gameContent.getArticleId());
        videoPlayer.setShareBean(shareBean);

        // Example: startGameDetail(ctx, id, type, 2, url) sets screenState to 2, which takes the
        // continuation path. Opening from a deep link leaves it at -1, which takes the fresh path,
        // and 0 is treated as fresh too.
        if (screenState <= 0) {
            videoPlayer.setVisibility(View.VISIBLE);
            videoPlayer.setUp(gameContent.getVideoCurl(), 0, gameContent.getArticleTitle(), gameContent.getPlotImg());
            videoPlayer.prepareMediaPlayer();
        } else {
            videoPlayer.setVisibility(View.VISIBLE);
            videoPlayer.setUp(playUrl, 0, playArgs);
            videoPlayer.setUiWitStateAndScreen(screenState);
            videoPlayer.attachSurface();
            VideoPlayerHelper.attach(videoPlayer);
            try {
                PlayerHolder.getInstance().mediaPlayer.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            VideoFloatHelper.getInstance(this).attach(this, videoPlayer);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn:
                if (gameContent != null) {
                    String s = "";
                    if (DeviceUtils.isAppInstalled(this, gameContent.getPackageName())) {
                        DeviceUtils.launchApp(this, gameContent.getPackageName());
                    } else {
                        DownLoadService.startDownload(this, gameContent.getDownloadUrl(), gameContent.getAppName());
                        s = "";
                        StatService.onEvent(AppApplication.getApp(), "057", "游戏视频内页下方点击下载", 1);
                    }
                    if (!TextUtils.isEmpty(serialId)) {
                        EventTracker.event(serialId, s);
                    }
                }
                break;

            // error_page is the load view's error page, registered through
            // setErrorPageClickListener. Tapping it retries the detail request with the full-page
            // loader.
            case R.id.error_page:
                loadGameDetail(true);
                break;

            // Only requests the opposite orientation. The layout change itself arrives later
            // through onConfigurationChanged.
            case R.id.view_fullscreen:
                toggleOrientation();
                break;
            case R.id.tv_btn:
                if (gameContent != null) {
                    String s = "";
                    if (DeviceUtils.isAppInstalled(this, gameContent.getPackageName())) {
                        DeviceUtils.launchApp(this, gameContent.getPackageName());
                    } else {
                        DownLoadService.startDownload(this, gameContent.getDownloadUrl(), gameContent.getAppName());
                        s = "";
                        StatService.onEvent(AppApplication.getApp(), "057", "游戏视频内页上方点击下载", 1);
                    }
                    if (!TextUtils.isEmpty(serialId)) {
                        EventTracker.event(serialId, s);
                    }
                }
                break;
        }
    }

    /**
     * 切换屏幕
     */
    private void toggleOrientation() {
        if (isPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onBackPressed() {

        if (!isPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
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
    protected void onResume() {
        super.onResume();
        if (videoWebView != null && webPlayerLayout != null && webPlayerLayout.getVisibility() == View.VISIBLE) {
            videoWebView.resumeVideo();
        }
        if (gameContent != null) {
            updateButtonText(DeviceUtils.isAppInstalled(this, gameContent.getPackageName()));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoWebView != null && webPlayerLayout != null && webPlayerLayout.getVisibility() == View.VISIBLE) {
            videoWebView.pauseVideo();
        } else {
            JCVideoPlayer.releaseAllVideos();
        }
    }

    @Override
    protected void onDestroy() {

        DialogHelper.getInstance().dismissProgressDialog();
        if (videoWebView != null) {
            try {
                ViewGroup parent = ((ViewGroup) videoWebView.getParent());
                if (parent != null) {
                    parent.removeView(videoWebView);
                }
                videoWebView.destroy();
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        // Clears the hand-off, so a later instance opened without startGameDetail does not try to
        // resume stale playback.
        screenState = -1;
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            isPortrait = false;
            onLandscape();
        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            isPortrait = true;
            onPortrait();
        }
    }

    /**
     * 横屏
     */
    private void onLandscape() {
        if (null != listView && titleLayout != null) {

            listView.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
        }
        if (null != playLayout) {
            // The existing layout params are changed in place. The cast needs the player's parent
            // to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playLayout.getLayoutParams();
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
    }

    /**
     * 竖屏
     */
    private void onPortrait() {

        if (listView != null && listView.getVisibility() == View.GONE) {
            listView.setVisibility(View.VISIBLE);
        }
        if (titleLayout != null && titleLayout.getVisibility() == View.GONE) {
            titleLayout.setVisibility(View.VISIBLE);
        }

        if (null != playLayout) {
            ViewUtil.setHeight(playLayout, 340);
        }

        if (OrientationHelper.autoRotate) {
            new OrientationHelper(this, false).enable();
        } else {
            new OrientationHelper(this, false).disable();
        }
    }

    /**
     * Entry point for carrying playback into this page. The URL, player arguments and UI state go
     * into the statics before the start, so the new instance's playVideo can read them. No
     * serialId is passed.
     */
    public static void startGameDetail(Context context, String articleId, String sourceType, int state, String url, Object... objects) {
        playUrl = url;
        playArgs = objects;
        screenState = state;
        Intent intent = new Intent(context, GameDetailActivity.class);
        intent.putExtra("parameter1", articleId);
        intent.putExtra("parameter2", sourceType);
        context.startActivity(intent);
    }

    @Override
    public void onPlayStart() {

    }

    @Override
    public void onPlayStop() {

    }

    /**
     * Used for the article web view. Unless the article type is "17", it fetches every
     * sub-resource request itself over HttpURLConnection with a referer header and a 5-second
     * connect timeout, and hands the stream to the WebView. For type "17" the WebView loads
     * resources normally. When the fetch throws, null is returned, and the WebView then loads that
     * resource itself.
     */
    private class GameWebViewClient extends WebViewClient {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (!TextUtils.isEmpty(url)) {
                if (!TextUtils.equals(gameContent.getArticleType(), "17")) {
                    HttpURLConnection connection = null;
                    try {
                        URL url1 = new URL(url);
                        connection = (HttpURLConnection) url1.openConnection();
                        //添加http请求的Referer的header字段
                        connection.addRequestProperty("referer", "http://news.example");
                        //设置超时响应时间为5秒
                        connection.setConnectTimeout(5 * 1000);
                        // shouldInterceptRequest runs on a WebView background thread, so this
                        // blocking read does not stall the UI thread.
                        InputStream is = connection.getInputStream();
                        // 按服务器给的类型（去掉参数）返回，没有类型时按图片
                        String type = connection.getContentType();
                        // Example: "text/html; charset=gbk" becomes "text/html", and a missing
                        // Content-Type becomes image/jpeg. The encoding passed is always "UTF-8",
                        // whatever charset the server named.
                        String mimeType = type == null ? "image/jpeg" : type.split(";")[0].trim();

                        WebResourceResponse response = new WebResourceResponse(mimeType, "UTF-8", is);
                        return response;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            }

            return super.shouldInterceptRequest(view, url);
        }

        /**
         * On API 21 and later the WebView calls this overload instead of the string one. Both run
         * the same logic.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

            if (request != null) {
                if (!TextUtils.equals(gameContent.getArticleType(), "17")) {
                    HttpURLConnection connection = null;
                    try {
                        URL url = new URL(request.getUrl().toString());
                        connection = (HttpURLConnection) url.openConnection();
                        //添加http请求的Referer的header字段
                        connection.addRequestProperty("referer", "http://news.example");
                        //设置超时响应时间为5秒
                        connection.setConnectTimeout(5 * 1000);
                        InputStream is = connection.getInputStream();
                        // 按服务器给的类型（去掉参数）返回，没有类型时按图片
                        String type = connection.getContentType();
                        String mimeType = type == null ? "image/jpeg" : type.split(";")[0].trim();

                        WebResourceResponse response = new WebResourceResponse(mimeType, "UTF-8", is);
                        return response;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            }

            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (TextUtils.isEmpty(url)) {
                return false;
            }
            if (url.length() >= 5) {
                String subUrl;
                try {
                    subUrl = url.substring(0, 4);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                if (!TextUtils.isEmpty(subUrl) && (subUrl.equals("http") || subUrl.equals("https"))) {
                    view.loadUrl(url);
                } else {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (!pageLoaded && !isFinishing()) {
                pageLoaded = true;

                addImageClickListener();

                if (null != listView && titleLayout != null) {
                    listView.setVisibility(View.VISIBLE);
                    titleLayout.setVisibility(View.VISIBLE);
                }
                ImageView imageView = ((ImageView) findViewById(R.id.page_head_back_video));
                imageView.setImageResource(R.drawable.common_backbtn_icon);

                findViewById(R.id.driver_video).setVisibility(View.GONE);

                findViewById(R.id.video_titlelayout).setBackgroundColor(getResources().getColor(R.color.transparent));

                loadView.showSuccess();

            }
        }

        @Override
        public void onReceivedError(WebView view,
                                    int errorCode, String description, String failingUrl) {
            // 返回错误时防止加载404页面
            view.goBack();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
