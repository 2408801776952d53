/*
 * Shows a web page whose address comes from the launching Intent, adds a night-mode flag to that
 * address and loads it into a WebView, keeping a loading or error overlay in place until the first
 * load finishes or fails. Pages call back through a script bridge registered as "android" to push
 * the page title, share data, a request to unwind history, and requests to open other screens.
 * Bridge calls arrive off the main thread, so they become Handler messages or runOnUiThread tasks.
 * Share data stored by the bridge feeds a share dialog. A successful share is reported to the
 * server, and the user info is refreshed if the reply marks the invite task as earned. The
 * firstLoad flag is shared by onStart, the page client, the retry click and the error callback, so
 * the overlay is shown and dismissed once per load attempt.
 */
package com.syletia.app.view.user.userinfo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.android.volley.VolleyError;
import com.app.utils.util.ToastUtil;
import com.baidu.mobstat.StatService;
import com.syletia.app.R;
import com.syletia.base.BaseActivity;
import com.syletia.app.base.bean.DataBean;
import com.syletia.app.bean.infor.GetTaskBean;
import com.syletia.app.bean.news.ShareBean;
import com.syletia.utils.http.ApiParams;
import com.syletia.customview.LoadView;
import com.syletia.app.custom.view.dialog.ActionDialog;
import com.syletia.app.custom.view.web.WebDownloadListener;
import com.syletia.callback.HttpCallback;
import com.syletia.app.manager.UserManager;
import com.syletia.app.helper.OrientationHelper;
import com.syletia.app.helper.ShareHelper;
import com.syletia.app.view.main.topic.PostSendActivity;
import com.syletia.app.view.user.usertask.UserTaskActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.syletia.config.AppConfig2;
import com.syletia.config.ApiUrls;

/**
 * 网页展示
 */
@SuppressLint("JavascriptInterface")
public class WebActivity extends BaseActivity implements View.OnClickListener {
    private String        pageTitle;
    /**
     * Address from the Intent; onCreate appends the night parameter, and both the retry click and
     * onReceivedError use this final value.
     */
    private String        url;
    private WebView       webView;
    private LoadView     loadView;
    /**
     * True while the first (or a retried) load is pending. It is cleared on finish, on error, or
     * when there is no url, so that onStart stops re-showing the loading overlay.
     */
    private boolean       firstLoad      = true;
    /** 上次点返回的时间，0.5 秒内的重复点击不算 */
    private long          lastBackTime;
    /**
     * Bridge instance whose last stored JSON is what getShareBean parses.
     */
    private JavascriptInterface jsInterface;


    /**
     * Each choice rebuilds the payload from the JSON the page last sent, then passes it to
     * ShareHelper with shareListener as the callback. The payload is null if that JSON is empty or
     * fails to parse.
     */
    private ActionDialog.ShareDialogListener shareDialogListener = new ActionDialog.ShareDialogListener() {
        @Override
        public void qqInvite() {
            ShareBean shareBean = getShareBean();
            ShareHelper.getInstance().shareToQQ(WebActivity.this, shareBean, shareListener);
        }

        @Override
        public void wxInvite() {
            ShareBean shareBean = getShareBean();
            ShareHelper.getInstance().shareToWeixin(WebActivity.this, shareBean, shareListener);
        }

        @Override
        public void wxFriendsInvite() {
            ShareBean shareBean = getShareBean();
            ShareHelper.getInstance().shareToWeixinCircle(WebActivity.this, shareBean, shareListener);
        }
    };

    /**
     * Only a successful share is reported to the server; failure and cancel just show a toast.
     */
    public UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.showWithIcon(R.drawable.handle_success, "分享成功");
            // Posts the platform's channel code to the server; the reply is handled by
            // inviteCallback.
            reportInviteShare(platform);
            StatService.onEvent(activity, "010", "邀请好友成功", 1);
        }


        @Override
        public void onError(SHARE_MEDIA platform, Throwable error) {
            ToastUtil.showWithIcon(R.drawable.handle_fail, "分享失败");
            StatService.onEvent(activity, "011", "邀请好友失败", 1);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.show("分享取消");
        }
    };

    /**
     * Refreshes user info only when the reply has no error, its data is non-null and
     * getIsGetTask("邀请好友") is true. Network errors are ignored.
     */
    private HttpCallback inviteCallback = new HttpCallback<DataBean<GetTaskBean>>() {
        @Override
        public void onSuccess(DataBean<GetTaskBean> response) {
            if (response.noError() && response.getData() != null) {
                boolean isGetTask = response.getData().getIsGetTask("邀请好友");
                if (isGetTask) {
                    UserManager.getInstance().refreshUserInfo(activity, false);
                }
            }
        }

        @Override
        public void onError(VolleyError error) {

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initPageViews();
        bindErrorPageListener();
        initWebSettings();
        // A missing or empty url shows the error page and clears firstLoad, so that onStart does
        // not cover the error with the loading page.
        if (!TextUtils.isEmpty(url)) {
            String night;
            if (!AppConfig2.isDayMode){
                night="1";
            }else {
                night="0";
            }
            // Examples: in day mode "page" becomes "page?night=0"; in night mode "page?id=7"
            // becomes "page?id=7&night=1".
            if (url.contains("?")){
                url=url+"&night="+night;
            }else {
                url=url+"?night="+night;
            }
            webView.loadUrl(url);
        } else {
            loadView.showErrorPage("加载的网址为空");
            firstLoad = false;
        }
    }


    private void bindErrorPageListener() {
        loadView.setErrorPageClickListener(this);
    }

    /**
     * readIntentExtras must run here, before onCreate checks url. The views looked up here are
     * also needed by bindErrorPageListener and initWebSettings, which run next.
     */
    private void initPageViews() {
        readIntentExtras();
        setTitleText("加载中...");
        webView = (WebView) findViewById(R.id.webview);
        loadView = (LoadView) findViewById(R.id.loadview);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // 只在页面还没加载完时显示加载页：加载完后 onPageFinished 不再收起它
        if (loadView != null && firstLoad) {
            loadView.showLoadPage();
        }
    }


    /**
     * With no Intent, url stays null, and onCreate then takes the error-page path.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (null == intent) {
            return;
        }
        pageTitle = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptEnabled(true);
        // Network images stay blocked during the load; onPageFinished unblocks them.
        webSettings.setBlockNetworkImage(true);
        webSettings.setSavePassword(false);
        webView.setBackgroundResource(R.color.transparent);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webView.setFocusable(true);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.setDownloadListener(new WebDownloadListener(this));

        jsInterface = new JavascriptInterface(this);
        // The name "android" matches window.android in the script that onPageFinished injects, and
        // it is the name page scripts use to reach the bridge.
        webView.addJavascriptInterface(jsInterface, "android");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results that carry data are forwarded to the share SDK; any exception is printed
        // and swallowed.
        try {
            if (data != null) {
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url1, Bitmap favicon) {
            super.onPageStarted(view, url1, favicon);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * Empty addresses and those under 5 characters are left to the WebView by returning false.
         * Otherwise the first four characters decide: "tel:" goes to an ACTION_VIEW intent, while
         * an https address has the prefix "http" and so loads in this view.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (TextUtils.isEmpty(url) || url.length() < 5) {
                return false;
            }
            String str;
            try {
                str = url.substring(0, 4);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            // Non-http schemes are handed to other apps
            if (!TextUtils.isEmpty(str) && !str.equals("http") && !str.equals("https")) {
                Intent it = new Intent();
                it.setAction(Intent.ACTION_VIEW);
                it.setData(Uri.parse(url));
                try {
                    // If no app can open the address, the exception is printed and the address
                    // still counts as handled, because true is returned.
                    startActivity(it);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (view != null) {
                view.loadUrl(url);
            }

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Re-enables the network images that initWebSettings blocked.
            view.getSettings().setBlockNetworkImage(false);
            // Calls the bridge's showSource with the first title element's text, which message 3
            // then turns into the screen title. If the page has no title element, the script
            // throws and the title stays "加载中...".
            view.loadUrl("javascript:window.android.showSource(document.getElementsByTagName(\"title\")[0].innerHTML);");
            // Only the first load dismisses the overlay; later in-page navigations leave it alone.
            if (firstLoad) {
                firstLoad = false;
                loadView.showSuccess();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Compares with the activity's url field, which includes the night parameter. Only a
            // failure of that main address shows the error page; failures of subresources and of
            // other pages are ignored.
            if (url != null && url.equals(failingUrl)) {
                loadView.setVisibility(View.VISIBLE);
                loadView.showErrorPage();
                firstLoad = false;
            }
        }

    }

    private void reportInviteShare(SHARE_MEDIA platform) {
        // A null platform shows a failure toast and sends no request.
        if (platform == null) {
            ToastUtil.showWithIcon(R.drawable.handle_fail, "分享失败");
            return;
        }
        ApiParams params = new ApiParams();
        // Maps the platform to a channel code: SINA 1, WEIXIN 2, WEIXIN_CIRCLE 3, QQ 4, QZONE 5,
        // anything else 0. A QQ share, for instance, sends channelType "4".
        String savePlatform = SHARE_MEDIA.SINA.equals(platform.toSnsPlatform().mPlatform) ? "1"
                : SHARE_MEDIA.WEIXIN.equals(platform.toSnsPlatform().mPlatform) ? "2"
                : SHARE_MEDIA.WEIXIN_CIRCLE.equals(platform.toSnsPlatform().mPlatform) ? "3"
                : SHARE_MEDIA.QQ.equals(platform.toSnsPlatform().mPlatform) ? "4"
                : SHARE_MEDIA.QZONE.equals(platform.toSnsPlatform().mPlatform) ? "5" : "0";

        params.put("channelType", savePlatform);
        if (UserManager.getInstance() != null) {
            params.put("uid", UserManager.getInstance().getUserInfo().getUid());
        } else {
            params.put("uid", "");
        }
        // Public parameters are added before the request. The response is parsed as
        // DataBean<GetTaskBean> and handed to inviteCallback.
        ApiUrls.addPublicParams(params);
        requestData("http://api.news.example/my/inviteFriends", new TypeToken<DataBean<GetTaskBean>>() {
        }.getType(), params, inviteCallback);
    }

    private ShareBean getShareBean() {
        // A new bridge has no stored JSON, so getJson returns "" and Gson returns null for that
        // empty input.
        if(jsInterface == null){
            jsInterface = new JavascriptInterface(this);
        }
        String json = jsInterface.getJson();
        Gson gsonBuilder = new Gson();
        ShareBean shareBean = null;
        try {
            shareBean = gsonBuilder.fromJson(json, ShareBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return shareBean;
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        // Retry from the error page: it clears history and resets firstLoad, so onPageFinished
        // dismisses the overlay again, then reloads the url.
        if (view.getId() == R.id.error_page) {
            if (TextUtils.isEmpty(url)) {
                ToastUtil.showMessage("加载的网址为空");
                return;
            }
            if (webView == null) {
                return;
            }
            webView.clearHistory();
            firstLoad = true;
            if (loadView != null) {
                loadView.showLoadPage();
            }
            webView.loadUrl(url);
        }

    }

    @Override
    public void doBack(View view) {
        long currentTime = System.currentTimeMillis();
        // Taps less than 500 ms apart are dropped. For example, taps at 1000 and 1300 ms: the
        // second is ignored, while a tap at 1600 ms is accepted (600 > 500). An accepted tap goes
        // back in web history first, and only leaves the screen when there is none.
        if ((currentTime - lastBackTime) > 500) {
            lastBackTime = currentTime;
            if ((webView != null) && webView.canGoBack()) {
                webView.goBack();
            } else {
                onBackPressed();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (null == event) {
            // A null event is consumed without any action.
            return true;
        }
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (webView != null) && webView.canGoBack()) {// 当按下返回键，并且webview能够返回的时候执行
            // Back键的事件
            webView.goBack();// 返回上一个页面
            return true;
        }
        // Back with no web history, and every other key, fall through to the default handling.
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Navigates the WebView away from the current page before super.onDestroy runs.
            webView.loadUrl("http:\\");
        }
        super.onDestroy();
    }

    @SuppressLint("JavascriptInterface")
    public class JavascriptInterface {
        private Activity activity;
        /**
         * Last string received from getData or bashOrder; both write it, so a bashOrder call
         * replaces any share data stored before.
         */
        private String json;

        public JavascriptInterface(Activity activity) {
            this.activity = activity;
        }

        /**
         * Created with the no-argument constructor while onCreate runs, so messages are handled on
         * the main thread. The what values are: 0 shows the network error toast, 1 opens the share
         * dialog, 3 sets the title, and 4 unwinds history.
         */
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (null == msg) {
                    return;
                }
                switch (msg.what) {
                    case 0:
                        ToastUtil.show(getResources().getString(R.string.neterror));
                        break;
                    case 1:
                        ActionDialog.getInstance().show(activity, shareDialogListener);
                        break;
                    case 3:
                        // web标题
                        String title = (String) msg.obj;
                        setTitleText(title);
                        break;
                    case 4:
                        if (webView != null) {
                            // Goes back until no history remains, ending on the first page in the
                            // WebView's history.
                            while (webView.canGoBack()) {
                                webView.goBack();
                            }
                        }
                        break;

                    default:
                        break;
                }
            }

        };

        @android.webkit.JavascriptInterface
        public void getData(String json) {
            this.json = json;
            if (TextUtils.isEmpty(json)) {
                Message msg = Message.obtain();
                msg.what = 0;
                handler.sendMessage(msg);
            } else {
                Message msg = Message.obtain();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        }

        public String getJson(){
            if(TextUtils.isEmpty(json)){
                return "";
            }

            return json;
        }

        @android.webkit.JavascriptInterface
        public void showSource(String title) {
            // Posted as a message because setTitleText updates views, which must happen on the
            // main thread.
            Message msg = Message.obtain();
            msg.what = 3;
            msg.obj = title;
            handler.sendMessage(msg);

        }

        @android.webkit.JavascriptInterface
        public void jumpFightCenter(String text1) {
            // 页面的调用在 WebView 的线程上，返回与跳转放到主线程
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // onBackPressed runs first; then UserTaskActivity is started from this
                    // activity.
                    onBackPressed();
                    Intent intent = new Intent(WebActivity.this, UserTaskActivity.class);
                    startActivity(intent);
                }
            });
        }



        /**
         * Gson target for bashOrder; the JSON keys topicId and topicTitle fill the fields of the
         * same names.
         */
        class BashOrder {
            public String getTopicId() {
                return topicId;
            }

            public String getTopicTitle() {
                return topicTitle;
            }

            public String topicId;
            public String topicTitle;
        }

        @android.webkit.JavascriptInterface
        public void bashOrder(String json) {
            // Any JSON that parses to a non-null object opens PostSendActivity, and the intent
            // carries only the "parameter1" flag. Malformed JSON is printed and ignored.
            this.json = json;
            Gson gson = new Gson();
            try {
                BashOrder shareBean = gson.fromJson(json, BashOrder.class);
                if (shareBean != null) {
                    Intent intent=new Intent(WebActivity.this, PostSendActivity.class);
                    intent.putExtra("parameter1", true);
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @android.webkit.JavascriptInterface
        public void exchangeIndex(String text2) {
            // Posts message 4 so the history unwinds on the main thread; the text2 argument is not
            // read.
            Message msg = Message.obtain();
            msg.what = 4;
            handler.sendMessage(msg);
        }
    }

}
