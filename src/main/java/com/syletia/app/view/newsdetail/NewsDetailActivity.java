/*
 * Shows a single news article. parseIntent reads the article id and source type from a deep-link
 * URI or from intent extras, and loadNewsDetail posts them (plus the uid when logged in) to the
 * detail endpoint. The response is bound by bindNewsContent into a DetailNewsView, whose WebView
 * renders the body. When that page finishes loading, an injected script routes image taps through
 * a JavaScript bridge to an image viewer, and one-time guide overlays may appear; their shown
 * state is kept in static fields and in the config file. resetPage discards the view tree and
 * repeats onCreate's order of initPageViews, loadNewsDetail and refreshCollectState.
 */
package com.syletia.app.view.newsdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.android.volley.VolleyError;
import com.app.utils.util.NumberUtil;
import com.app.utils.util.ToastUtil;
import com.app.utils.util.ViewUtil;
import com.app.utils.util.image.ImageLoader;
import com.baidu.mobstat.StatService;
import com.syletia.app.R;
import com.syletia.AppApplication;
import com.syletia.base.BaseActivity;
import com.syletia.app.base.bean.DataBean;
import com.syletia.app.bean.comment.NewsComment;
import com.syletia.app.bean.news.NewsContent;
import com.syletia.app.config.Constants;
import com.syletia.customview.NewsListImageView;
import com.syletia.customview.LoadView;
import com.syletia.customview.SlideSelectView;
import com.syletia.app.custom.view.dialog.ReportDialog;
import com.syletia.app.custom.view.dataview.DetailNewsView;
import com.syletia.app.custom.view.dataview.DetailNewsView.ScrollListener;
import com.syletia.app.custom.view.listivew.CommentListView;
import com.syletia.app.custom.view.web.WebDownloadListener;
import com.syletia.app.callback.ActionCallback;
import com.syletia.callback.CommentCallback;
import com.syletia.callback.HttpCallback;
import com.syletia.utils.AppManager;
import com.syletia.app.manager.UserManager;
import com.syletia.app.helper.CollectManager;
import com.syletia.app.helper.CommentManager;
import com.syletia.app.helper.OrientationHelper;
import com.syletia.app.helper.ShareHelper;
import com.syletia.view.MainActivity;
import com.syletia.customview.DetailScrollView;
import com.syletia.customview.DetailScrollView.OnScrollListener;
import com.syletia.app.view.user.userinfo.activity.MyHomepageDynamicActivity;
import com.syletia.app.view.user.userinfo.activity.WebActivity;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import com.syletia.config.AppConfig2;
import com.syletia.bean.Comment;
import com.syletia.view.news.activity.ImageShowActivity;

/**
 * Page scripts reach the inner JavascriptInterface class under the name "imagelistner", which
 * bindNewsContent registers.
 */
@SuppressLint("JavascriptInterface")
public class NewsDetailActivity extends BaseActivity implements OnClickListener {

    /**
     * Filled from the "newsid" query parameter or the "parameter1" extra. It stays null when the
     * intent is missing, and it keys the detail request, local collection state and the comment
     * dialog.
     */
    private String    newsId;// 新闻ID
    /**
     * Set to "3" when a URI without "sourcetype" is used; on the extras path it can stay null.
     */
    private String    sourceType;

    /**
     * Null until a detail request succeeds; most handlers below return early while it is null.
     */
    private NewsContent newsContent;

    private DetailNewsView newsView;
    private DetailScrollView scrollView;
    private CommentListView commentList;
    private LoadView loadView;

    /**
     * Assigned only in bindNewsContent for article types "1" and "17", so updateAuthorBar does
     * nothing for other types.
     */
    private View authorLayout;
    /**
     * Built lazily on first use in updateAuthorBar and then reused for every later slide.
     */
    private Animation showAnim, hideAnim;

    private TextView commentCountView;
    private TextView shareCountView;
    private ImageView collectIcon;

    /**
     * Makes onPageFinished run its post-load work once per load. toggleCommentScroll also requires
     * it, and resetPage clears it so a reloaded page repeats that work.
     */
    private boolean pageLoaded;
    /**
     * Static, so the value is shared by every instance for the life of the process; once cleared,
     * the guide is not offered again even if the config file is reset.
     */
    public static boolean showGuide = true;
    public static boolean showCommentGuide = true;

    /**
     * Both are created lazily. moreMenu is a separate ShareHelper carrying the text-size listener.
     * resetPage drops both because they were built against the old view tree.
     */
    private ShareHelper shareHelper, moreMenu;
    private ReportDialog reportDialog;
    private CommentCallback commentCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These fields and the intent data are set before super.onCreate, so they are already in
        // place while the base class runs its own onCreate.
        mPageName = "NewsDetailActivity";
        swipeBackEnabled = false;
        parseIntent();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsdetail);

        // The views must exist before loadNewsDetail, because its callbacks immediately drive
        // loadView.
        initPageViews();
        loadNewsDetail();

        refreshCollectState();
    }

    /**
     * Looks views up in the current content view, so it must run after each setContentView;
     * resetPage depends on this.
     */
    private void initPageViews() {
        findViewById(R.id.page_head_function).setOnClickListener(this);

        newsView = (DetailNewsView) findViewById(R.id.dnv_newsview);
        newsView.initViews();
        newsView.requestTag = mPageName;
        newsView.setActivity(this);

        scrollView = (DetailScrollView) findViewById(R.id.psv_psrsolview);
        commentList = (CommentListView) findViewById(R.id.prlv_listview);
        loadView = (LoadView) findViewById(R.id.lv_loadview);
        // A tap on the error page reaches onClick's error_page case, which calls loadNewsDetail
        // again.
        loadView.setErrorPageClickListener(this);

        // init bottom layout
        View commentBtn = findViewById(R.id.tv_comment);
        commentCountView = (TextView) findViewById(R.id.tv_commentSum);
        shareCountView = (TextView) findViewById(R.id.tv_shareSum);

        View scrollCommentLayout = findViewById(R.id.newsDetail_comment_layout);

        // Gives the comment button half the screen width, then asks the containing layout to
        // remeasure so the new width takes effect.
        commentBtn.getLayoutParams().width = ViewUtil.getScreenWidth() / 2;
        scrollCommentLayout.requestLayout();
        scrollCommentLayout.invalidate();

        View shareBtn = findViewById(R.id.iv_share);
        collectIcon = (ImageView) findViewById(R.id.iv_collect);
        collectIcon.setOnClickListener(this);

        shareBtn.setOnClickListener(this);
        commentBtn.setOnClickListener(this);
        scrollCommentLayout.setOnClickListener(this);

        // Runs last because it configures the WebView held by newsView, which was found above.
        setupWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        // Skips configuration when the WebView reports it has already been destroyed, for example
        // after destroyWebView.
        if (newsView != null
                && newsView.webView != null
                && !newsView.webView.getIsDestory()) {
            WebSettings ws = newsView.webView.getSettings();
            ws.setRenderPriority(RenderPriority.HIGH);
            try {
                // JavaScript must be on for injectImageScript and the image bridge to work.
                ws.setJavaScriptEnabled(true);
            } catch (NullPointerException e2) {
                e2.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            ws.setSupportZoom(false);
            ws.setBuiltInZoomControls(false);

            // The mixed-content setting exists only from API 21, so older devices keep their
            // default.
            if (Build.VERSION.SDK_INT >= 21) {
                ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            // The custom client handles link clicks and triggers the one-time post-load work in
            // onPageFinished.
            newsView.webView.setWebViewClient(new MyWebViewClient());
            newsView.webView.setWebChromeClient(new WebChromeClient());
            newsView.webView.setDownloadListener(new WebDownloadListener(this));
        }
    }

    /**
     * A URI takes precedence over extras; with no intent, both fields stay null.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Uri data = intent.getData();
        if (data == null) {
            newsId = intent.getStringExtra("parameter1");
            sourceType =intent.getStringExtra("parameter2");
        } else {
            try {
                newsId = data.getQueryParameter("newsid");
                sourceType =data.getQueryParameter("sourcetype");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The default applies only on the URI path; an empty or missing query value becomes
            // "3".
            if (TextUtils.isEmpty(sourceType)) {
                sourceType ="3";
            }
        }
    }

    /**
     * Building values with "" + value turns a null id into the text "null" instead of throwing.
     * The uid is added only for a logged-in user, so logged-out requests omit it.
     */
    private void loadNewsDetail() {
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("articleId", "" + newsId);
        parameter.put("sourceType", "" + sourceType);
        if (UserManager.getInstance().isLogin()) {
            parameter.put("uid", UserManager.getInstance().getUserInfo().getUid());
        }

        HttpCallback<DataBean<NewsContent>> callback = new HttpCallback<DataBean<NewsContent>>() {

            @Override
            public void onStart() {
                if (loadView != null) {
                    loadView.showLoadPage();
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (loadView != null) {
                    loadView.showErrorPage(AppApplication.getApp().getString(R.string.neterror_click));
                }
            }

            @Override
            public void onSuccess(DataBean<NewsContent> response) {
                // Content is bound only when the response reports no error and the activity is not
                // finishing; otherwise the server's message goes to the error page.
                if (response.noError() && !isFinishing()) {
                    newsContent = response.getData();
                    bindNewsContent();
                } else {
                    loadView.showErrorPage(response.getMsg());
                }
            }
        };

        requestData("http://news-api.example/news/newArcDetail", new TypeToken<DataBean<NewsContent>>() {
        }.getType(), parameter, callback);
    }

    /**
     * Fails to the error page when content or the WebView is missing. Otherwise it fills the page
     * and then decides per article type what extra parts to show.
     */
    private void bindNewsContent() {
        if (newsContent == null || newsView == null || newsView.webView == null) {
            loadView.showErrorPage(DataBean.getErrorMsg());
            return;
        }

        // Registered before setNewsData so the bridge is present for the page that gets loaded; a
        // WebView exposes added interfaces only from its next page load. The name must match
        // window.imagelistner in injectImageScript.
        newsView.webView.addJavascriptInterface(new JavascriptInterface(activity), "imagelistner");

        newsView.setNewsData(newsContent);

        // The author header and the bottom counters are filled only for article types "1" and
        // "17".
        if (TextUtils.equals(newsContent.getArticleType(), "1")
                || TextUtils.equals(newsContent.getArticleType(), "17")) {
            authorLayout = findViewById(R.id.page_head_author_layout);
            authorLayout.setOnClickListener(this);

            TextView authorName = (TextView) authorLayout
                    .findViewById(R.id.page_head_author);
            authorName.setText(newsContent.getAuthorName());

            NewsListImageView authorHead = (NewsListImageView) authorLayout
                    .findViewById(R.id.page_head_usericon);
            ImageLoader.getInstance().displayAvatar(authorHead, newsContent.getAuthorHeadPic());


            // A null, empty or "0" count leaves the counter as the layout defines it, so zero is
            // never printed.
            if (!TextUtils.isEmpty(newsContent.getCommentNum())
                    && !"0".equals(newsContent.getCommentNum())) {
                commentCountView.setText(newsContent.getCommentNum());
                commentCountView.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(newsContent.getShareNum())
                    && !"0".equals(newsContent.getShareNum())) {
                shareCountView.setText(newsContent.getShareNum());

                // The cast requires the counter's parent to be a RelativeLayout. Wrap-content lets
                // longer counts such as "1024" fit.
                LayoutParams params = (LayoutParams) shareCountView
                        .getLayoutParams();
                if (params != null) {
                    params.width = LayoutParams.WRAP_CONTENT;
                    params.height = LayoutParams.WRAP_CONTENT;
                    shareCountView.setLayoutParams(params);
                }
            }
        }

        // For logged-in users the server's isCollect flag decides the icon; logged-out users get
        // their state from refreshCollectState. The Boolean tag is what toggleCollect reads back.
        if (UserManager.getInstance().isLogin()) {
            if (newsContent.getIsCollect()) {
                collectIcon
                        .setImageResource(R.drawable.infor_tabbar_collection_vis);
                collectIcon.setTag(true);
            } else {
                collectIcon
                        .setImageResource(R.drawable.detail_collect_black_selector);
                collectIcon.setTag(false);
            }
        }

        // Each scroll of the article view passes the new y to updateAuthorBar, which slides the
        // author header in or out.
        newsView.setScrollCallback(new ScrollListener() {
            @Override
            public void scroll(int x, int y, int oldX, int oldY) {
                updateAuthorBar(y);
            }
        });

        // The related list and ads are shown only for type "1", not for "17".
        if (newsContent != null && (TextUtils.equals(newsContent.getArticleType(), "1"))) {
            newsView.showAboutList(newsContent.getAboutList(),
                    newsContent.getAdList(), newsContent.getTopAdInfo(), this);
        }

        // 延迟加载评论列表
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Runs 1200 ms after binding and is skipped if the activity is finishing by then.
                if (isFinishing()) {
                    return;
                }
                // Types "1" and "17" take identical branches and load comments for the article id.
                if (newsContent != null
                        && TextUtils.equals(newsContent.getArticleType(), "1")) {
                    commentList.setEmptyViewOnClickListener(NewsDetailActivity.this);
                    commentList.loadData(NewsDetailActivity.this,
                            newsContent.getArticleId(), mPageName);
                }else if (newsContent != null
                        && TextUtils.equals(newsContent.getArticleType(), "17")) {
                        commentList.setEmptyViewOnClickListener(NewsDetailActivity.this);
                        commentList.loadData(NewsDetailActivity.this,
                            newsContent.getArticleId(), mPageName);

                } else {
                    // Any other type gets no comment list; the scroll view is only switched with
                    // setScrollSecondView(true).
                    scrollView.setScrollSecondView(true);
                }
            }
        }, 1200);
    }

    /**
     * The threshold is the WebView's top y. Because each branch also checks current visibility,
     * repeated scroll events neither restart the animation nor flicker it. Example: with a
     * threshold of 400, scrollY 450 with the bar GONE slides it in; a later scrollY 300 slides it
     * out.
     */
    private void updateAuthorBar(int scrollY) {
        if (newsView == null || authorLayout == null) {
            return;
        }
        if (scrollY >= newsView.getWebviewY()
                && authorLayout.getVisibility() == View.GONE) {
            if (showAnim == null) {
                // Moves from one full own height above (-1.0) down to its place; fillAfter holds
                // the final position.
                showAnim = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                showAnim.setDuration(300);
                showAnim.setFillAfter(true);
            }
            authorLayout.startAnimation(showAnim);
            authorLayout.setVisibility(View.VISIBLE);
        } else if (scrollY < newsView.getWebviewY()&& authorLayout.getVisibility() == View.VISIBLE) {
            if (hideAnim == null) {
                // The reverse motion, from its place to one own height above, over the same 300
                // ms.
                hideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
                hideAnim.setDuration(300);
                hideAnim.setFillAfter(true);
            }
            authorLayout.startAnimation(hideAnim);
            authorLayout.setVisibility(View.GONE);
        }
    }

    private class MyWebViewClient extends WebViewClient {
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Type "1" articles open every link in WebActivity before any scheme check.
            if (newsContent != null
                    && TextUtils.equals(newsContent.getArticleType(), "1")) {
                Intent intent = new Intent(NewsDetailActivity.this,WebActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                return true;
            }

            // Null URLs and URLs shorter than 5 characters are left to the WebView's default
            // handling.
            if (TextUtils.isEmpty(url) || url.length() < 5) {
                return false;
            }
            String scheme;
            try {
                scheme = url.substring(0, 4);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            // A non-web scheme becomes a browsable ACTION_VIEW intent, and the link is consumed
            // even if no app can open it.
            if (!TextUtils.isEmpty(scheme) && !scheme.equals("http")
                    && !scheme.equals("https") && !scheme.equals("abou")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing the component leaves the target app to the system's intent resolution.
                intent.setComponent(null);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (scheme.equals("abou")) {
                return true;
            } else {
                // Web URLs are loaded in the same view, so the back key can return through this
                // history.
                if (view != null) {
                    view.loadUrl(url);
                }
                return true;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Also fires for later navigations, but the flag limits the post-load work to the
            // first finish.
            if (pageLoaded || isFinishing()) {
                return;
            }
            pageLoaded = true;
            loadView.showSuccess();
            // Injected only after loading so the img elements already exist in the document.
            injectImageScript();
            // The delayed block follows 1500 ms later and shows at most one of each guide.
            newsView.showBottomLayoutDelayed();

            // delay 1500ms
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (isFinishing()) {
                        return;
                    }

                    // show guide
                    if (showGuide
                            && !AppApplication.getApp().getBooleanInConfigFile(Constants.KEY_GUIDE_SHOWN,
                            false) && !UserManager.getInstance().isLogin()) {
                        showGuideOverlay();
                    } else {
                        showGuide = false;
                    }

                    // The comment guide defaults to true in config. It is not shown here; the
                    // scroll listener shows it once the reader first scrolls to the comment
                    // section.
                    if (showCommentGuide
                            && AppApplication.getApp().getBooleanInConfigFile(
                            Constants.KEY_SHOW_COMMENT_GUIDE, true)) {
                        final FrameLayout llGuideBg = (FrameLayout) findViewById(R.id.ll_guide_bg);
                        if (llGuideBg != null) {
                            scrollView
                                    .setOnScrollListener(new OnScrollListener() {
                                        boolean isShow = true;

                                        @Override
                                        public void onScrollChanged(int l,
                                                                    int t, int oldl, int oldt) {
                                            // Fires when the scroll top reaches secondViewTop
                                            // while the overlay is hidden; the local isShow flag
                                            // stops it firing again for this listener.
                                            if (isShow
                                                    && t >= scrollView.secondViewTop
                                                    && llGuideBg != null
                                                    && llGuideBg.getVisibility() == View.GONE) {
                                                // The login guide image is hidden so the added
                                                // full-size comment guide is the only thing in the
                                                // overlay.
                                                llGuideBg.findViewById(R.id.iv_guide)
                                                        .setVisibility(View.GONE);
                                                ImageView iv = new ImageView(
                                                        NewsDetailActivity.this);
                                                iv.setImageResource(R.drawable.guide_comment);
                                                LayoutParams params = new LayoutParams(
                                                        LayoutParams.MATCH_PARENT,
                                                        LayoutParams.MATCH_PARENT);
                                                iv.setLayoutParams(params);
                                                // Tapping the guide image hides the whole overlay.
                                                iv.setOnClickListener(new OnClickListener() {
                                                    @Override
                                                    public void onClick(
                                                            View v) {
                                                        if (llGuideBg != null) {
                                                            llGuideBg
                                                                    .setVisibility(View.GONE);
                                                        }
                                                    }
                                                });
                                                llGuideBg.addView(iv);
                                                llGuideBg.setVisibility(View.VISIBLE);
                                                isShow = false;
                                                // Saved to config and cleared statically so the
                                                // comment guide is not shown again.
                                                AppApplication.getApp()
                                                        .saveBooleanInConfigFile(Constants.KEY_SHOW_COMMENT_GUIDE,
                                                                false);
                                                showCommentGuide = false;
                                            }
                                        }
                                    });
                        }
                    } else {
                        showCommentGuide = false;
                    }
                }
            }, 1500);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // Steps back in history before default error handling, so a failed navigation returns
            // to the previous page.
            view.goBack();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * Joins each img's data-original attribute into one comma-separated string, numbers each img
     * through a myid attribute, and makes a tap call the bridge with the list and that index.
     * Example: three images give "a,b,c," and tapping the second passes "1". An image lacking the
     * attribute contributes the text "null".
     */
    private void injectImageScript() {
        // add the click event to pic
        newsView.webView.loadUrl("javascript:("
                + "function(){"
                + "var objs = document.getElementsByTagName(\"img\");"
                + "var imgurl=''; "
                + "for(var i=0;i<objs.length;i++)  " + "{"
                + "imgurl+=objs[i].getAttribute('data-original')+',';"
                + "objs[i].setAttribute('myid',''+i);"
                + "objs[i].onclick=function()  "
                + "    {  var myid=this.getAttribute('myid');  "
                + "window.imagelistner.openImage(imgurl,myid);  "
                + "    }  " + "}" + "})()");
    }
    /**
     * Its methods are called by page script through the bridge and run on the WebView's bridge
     * thread, not the UI thread.
     */
    public class JavascriptInterface {
        private Context context;
        public JavascriptInterface(Context context) {
            this.context = context;
        }
        /**
         * From API 17 a bridge method is visible to JavaScript only with this annotation.
         */
        @android.webkit.JavascriptInterface
        public void openImage(String image,String myid) {
            Intent intent = new Intent();
            // split drops trailing empty strings, so "a,b,c," yields exactly three URLs.
            String[] array = image.split(",");
            ArrayList<String> list=new ArrayList<String>();
            for(String url:array){
                list.add(url);
            }
            intent.putStringArrayListExtra("infos", list);
            // myid must parse as an integer; the injected script passes the loop index as text.
            intent.putExtra("index", Integer.valueOf(myid));
            if(newsContent != null){
                intent.putExtra("title", newsContent.getShareTitle());
            }
            intent.setClass(context, ImageShowActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.base_alpha_in, R.anim.base_slide_remain);
        }
    }
    // guide
    private void showGuideOverlay() {
        // Both overlay views route clicks to onClick. Writing the config flag and clearing the
        // static flag means this guide appears once.
        final View llGuideBg = findViewById(R.id.ll_guide_bg);
        View ivGuideBg = findViewById(R.id.iv_guide);
        ivGuideBg.setOnClickListener(this);
        llGuideBg.setOnClickListener(this);
        llGuideBg.setVisibility(View.VISIBLE);
        AppApplication.getApp().saveBooleanInConfigFile(Constants.KEY_GUIDE_SHOWN, true);
        showGuide = false;
    }

    private void refreshCollectState() {
        // Runs only for a logged-out user with an id; for logged-in users, bindNewsContent sets
        // the icon from the server response.
        if (TextUtils.isEmpty(newsId) || UserManager.getInstance().isLogin()) {
            return;
        }

        if (CollectManager.getInstance().isCollected(newsId)) {
            collectIcon.setImageResource(R.drawable.infor_tabbar_collection_vis);
            collectIcon.setTag(true);
        } else {
            collectIcon.setImageResource(R.drawable.detail_collect_black_selector);
            collectIcon.setTag(false);
        }
    }

    @Override
    public void onClick(View v) {
        // One dispatcher for every view given this activity as its listener. Most actions also
        // record a statistics event with an id and label.
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_guide:
                // Tapping the login guide opens login only for a logged-out user; the image is
                // hidden either way.
                if (!UserManager.getInstance().isLogin()) {
                    UserManager.getInstance().toLogin(this);
                }
                v.setVisibility(View.GONE);
                break;
            case R.id.ll_guide_bg: {
                if (v.getVisibility() == View.VISIBLE) {
                    v.setVisibility(View.GONE);
                }
                break;
            }
            case R.id.iv_fa:
                UserManager.getInstance().toLogin(this);
                break;
            // The comment list's empty view opens the comment dialog, the same action as the
            // bottom comment button.
            case R.id.load_empty_page:
                openComment();
                break;
            // The load error page retries the whole detail request.
            case R.id.error_page:
                loadNewsDetail();
                break;
            case R.id.iv_appright2:
                shareNews();
                // 统计：新闻中间更多分享
                StatService.onEvent(this, "030", "新闻中间更多分享", 1);
                break;

            // All four share buttons go through shareByTag, which picks the platform from each
            // view's tag.
            case R.id.detail_stylewechat:
            case R.id.detail_qq:
            case R.id.detail_wechatmoments:
            case R.id.detail_weibo:
                shareByTag(v);
                break;

            case R.id.iv_collect:
                toggleCollect();
                // 统计：新闻底部收藏按钮
                StatService.onEvent(this, "037", "新闻底部收藏按钮", 1);
                break;

            case R.id.page_head_function:
                showMoreMenu();
                // 统计：新闻右上角更多
                StatService.onEvent(this, "030", "新闻右上角更多", 1);
                break;

            case R.id.page_head_author_layout:
                openAuthorHomepage();
                break;

            case R.id.tv_report:
                showReportDialog();
                break;

            case R.id.iv_share:
                shareNews();
                // 统计：新闻下方分享按钮
                StatService.onEvent(this, "030", "新闻下方分享按钮", 1);
                break;
            case R.id.tv_comment:
                openComment();
                // 统计：新闻页-底部点击评论输入框
                StatService.onEvent(this, "038", "新闻底部评论输入框", 1);
                break;
            case R.id.newsDetail_comment_layout:
                toggleCommentScroll();
                // 统计：新闻页-底部点击评论类目
                StatService.onEvent(this, "039", "新闻底部评论总数按钮", 1);
                break;
        }
    }

    /**
     * Sends the author id under "parameter1", the same extra key parseIntent reads for the article
     * id.
     */
    private void openAuthorHomepage() {
        if (newsContent == null) {
            return;
        }

        Intent intent = new Intent(this, MyHomepageDynamicActivity.class);
        intent.putExtra("parameter1", newsContent.getAuthorId());
        startActivity(intent);
    }

    private void showReportDialog() {
        // The dialog is created once; it is shown only after content has arrived, since it needs
        // the article id.
        if (reportDialog == null) {
            reportDialog = new ReportDialog(activity);
        }
        if (newsContent != null) {
            reportDialog.show(newsContent.getArticleId(),"1", "1");
        }
    }

    private void shareByTag(View view) {
        // Views without a tag are ignored, and tags other than "1" to "4" match no case and do
        // nothing.
        if (view == null || view.getTag() == null) {
            return;
        }
        if (shareHelper == null) {
            shareHelper = new ShareHelper(this);
        }
        String tag = view.getTag().toString();
        switch (tag) {
            case "1":
                shareHelper.shareToWechat(this, newsContent, null);
                // 统计：新闻内页微信分享
                StatService.onEvent(this, "031", "新闻内页微信分享", 1);
                break;
            case "2":
                shareHelper.shareToMoments(this, newsContent, null);
                // 统计：新闻内页朋友圈分享
                StatService.onEvent(this, "031", "新闻内页朋友圈分享", 1);
                break;
            case "3":
                shareHelper.shareToWeibo(this, newsContent);
                // 统计：新闻内页微博分享
                StatService.onEvent(this, "031", "新闻内页微博分享", 1);
                break;
            case "4":
                newsContent.getShareType();
                shareHelper.shareToQQ(this, newsContent, null);
                // 统计：新闻内页qq分享
                StatService.onEvent(this, "031", "新闻内页qq分享", 1);
                break;
        }
    }

    private void shareNews() {
        if (shareHelper == null) {
            shareHelper = new ShareHelper(this);
        }
        // The share dialog here uses type "12", while the more menu below uses "13".
        shareHelper.showShareDialog(newsContent, "12");
    }

    private void showMoreMenu() {
        if (moreMenu == null) {
            // Stores the selected text-size index both in the static config field and in the
            // config file. The article HTML is then reloaded so the page is rendered again.
            SlideSelectView.OnSelectListener listener = new SlideSelectView.OnSelectListener() {
                @Override
                public void onSelect(int position) {
                    AppConfig2.textSizeIndex = position;
                    AppApplication.getApp().saveIntInConfigFile(AppConfig2.textSizeKey,AppConfig2.textSizeIndex);
                    if (newsContent == null && newsView != null && newsView.webView != null) {
                        return;
                    }
                    newsView.webView.loadDataWithBaseURL(null, newsContent.getArticleContent(), "text/html", "utf-8", null);
                }
            };

            moreMenu = new ShareHelper(this, listener);
            // Of the four callbacks, only changeView acts: it closes the menu, rebuilds the page
            // through resetPage, and posts a list ["1", false] on the default EventBus.
            moreMenu.setActionCallback(new ActionCallback() {
                @Override
                public void handleStart(ArrayList<Object> arrayList) {
                }

                @Override
                public void changeView(ArrayList<Object> arrayList) {
                    moreMenu.dismiss();
                    resetPage();

                    ArrayList<Object> params = new ArrayList<>();
                    params.add("1");
                    params.add(false);
                    EventBus.getDefault().post(params);
                }

                @Override
                public void handleSuccess(ArrayList<Object> arrayList) {
                }

                @Override
                public void handleFail(ArrayList<Object> arrayList) {
                }
            });
        }
        moreMenu.showShareDialog(newsContent, "13");
    }

    private void toggleCollect() {
        if (collectIcon == null) {
            ToastUtil.show(R.drawable.handle_fail, "操作失败");
            return;
        }

        // A missing tag counts as not collected, so the first tap before any state was set tries
        // to add.
        Object obj = collectIcon.getTag();
        boolean isCollect = (obj != null && (Boolean) obj);
        if (isCollect) {
            // The icon and tag change only when CollectManager reports success; on failure the
            // toast is shown and the state stays as it was.
            if (CollectManager.getInstance().removeCollect(newsId)) {
                ToastUtil.show(R.drawable.infor_pop_collection_cancel,
                        "取消收藏");
                collectIcon
                        .setImageResource(R.drawable.detail_collect_black_selector);
                collectIcon.setTag(false);
            } else {
                ToastUtil.show(R.drawable.handle_fail, "操作失败");
            }
        } else {
            if (CollectManager.getInstance().addCollect(newsId)) {
                ToastUtil.show(R.drawable.infor_pop_collection_yes,
                        "收藏成功");
                collectIcon
                        .setImageResource(R.drawable.infor_tabbar_collection_vis);
                collectIcon.setTag(true);
            } else {
                ToastUtil.show(R.drawable.handle_fail, "操作失败");
            }
        }
    }

    private void openComment() {
        // Type "15" articles and pages with no content yet get no comment dialog.
        if (newsContent == null
                || TextUtils.equals(newsContent.getArticleType(), "15")) {
            return;
        }
        if (commentCallback == null) {
            // Created once and reused for later dialogs; resetPage clears it along with the old
            // views.
            commentCallback = new CommentCallback() {
                @Override
                public void commentStart() {}

                @Override
                public void commentSuccess(Comment comment) {
                    if (commentList != null) {
                        commentList.addComment(comment);
                    }
                    if (commentCountView != null) {
                        // Reads the shown count with 0 as the fallback value and adds one.
                        // Example: an empty counter becomes "1", and a GONE counter is made
                        // visible.
                        int count = NumberUtil.parseInt(commentCountView.getText()
                                .toString(), 0);
                        count++;
                        commentCountView.setText("" + count);
                        if (commentCountView.getVisibility() == View.GONE) {
                            commentCountView.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void commentFail(String error) {
                }
            };
        }

        CommentManager.getInstance().showCommentDialog(this, mPageName, newsId, null, commentCallback);
    }

    /**
     * 重置并重新加载整个页面
     */
    public void resetPage() {
        // Clears every lazily built helper and the load flag so nothing still points at the old
        // view tree, and onPageFinished repeats its work.
        new OrientationHelper(this, false).apply();
        moreMenu = null;
        shareHelper = null;
        reportDialog = null;
        commentCallback = null;
        pageLoaded = false;

        if (newsView != null) {
            // The old WebView is destroyed before its view tree is replaced, so it does not
            // outlive the new layout.
            newsView.destroyWebView();
        }

        // setContentView replaces the whole view tree. initPageViews must run after it to find the new
        // views.
        setContentView(R.layout.activity_newsdetail);
        setStatusBarColor(R.color.app_theme);

        initPageViews();
        loadNewsDetail();

        // Runs in the same order as onCreate.
        refreshCollectState();
    }

    private void toggleCommentScroll() {
        // Jumping between sections requires a finished page and loaded content; type "15" articles
        // stay on the article.
        if (scrollView == null || newsView == null || newsContent == null
                || !pageLoaded) {
            return;
        }
        if (TextUtils.equals(newsContent.getArticleType(), "15")) {
            return;
        }
        // currentPage 0 means the article is showing, so the tap jumps to comments, and vice
        // versa.
        if (scrollView.currentPage == 0) {
            scrollView.scrollToSecondView();
            // Passing 1000 shows the author bar whenever the WebView's top is at or above 1000 px,
            // as it would be after a real scroll to the comments.
            updateAuthorBar(1000);
        } else {
            scrollView.scrollToFirstView();
            // Back on the article, the bar follows the article view's real scroll offset.
            updateAuthorBar(newsView.getScrollY());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            try {
                // Results carrying data are passed to the share SDK so share and login flows can
                // finish.
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode,data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Request code 1 returns a like flag and 9999 an attention status, both under the
        // "parameter1" extra.
        if (requestCode == 1
                && resultCode == RESULT_OK && commentList != null && data != null) {
            boolean isLike = data.getBooleanExtra(
                    "parameter1", false);
            commentList.updateLikeState(isLike);
        } else if (requestCode == 9999 && resultCode == RESULT_OK && data != null && newsView != null) {
            String status = data.getStringExtra("parameter1");
            newsView.setAttentionStatus(status);
        }
    }

    @Override
    protected void onDestroy() {
        // Comment-manager state is released, and the WebView destroyed, before the base class
        // tears down.
        CommentManager.getInstance().release();
        if (newsView != null) {
            newsView.destroyWebView();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (newsView != null) {
            // Pause and resume are forwarded so the view holder can pause and resume its WebView.
            newsView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (newsView != null) {
            newsView.onPause();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history; repeatCount 0 ignores auto-repeat from a held key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && newsView != null && newsView.webView != null && newsView.webView.canGoBack()) {
            newsView.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // When no MainActivity is in the managed stack, every activity is finished and
        // MainActivity is started, so back leads to the main screen instead of leaving the app.
        if(AppManager.getAppManager().isHaveActivity(MainActivity.class)){
            super.onBackPressed();
        }else {
            Intent intent = new Intent(this, MainActivity.class);
            AppManager.getAppManager().finishAllActivity();
            startActivity(intent);
        }
    }
}
