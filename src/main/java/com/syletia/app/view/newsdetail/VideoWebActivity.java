/*
 * Plays a video by loading the URL from the intent into a JavaScript-enabled WebView, with a
 * spinner and a title bar showing that URL while it loads. When a page finishes, a Handler hides
 * the spinner at once and the title bar after five seconds. Each touch release toggles the bar,
 * and showing it schedules a hide two seconds later. The WebView is paused and resumed with the
 * activity, and on destroy pending handler messages are dropped before the view is destroyed.
 */
package com.syletia.app.view.newsdetail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.utils.util.ToastUtil;
import com.syletia.app.R;
import com.syletia.base.BaseActivity;

public class VideoWebActivity extends BaseActivity implements View.OnTouchListener {
    private ProgressBar progressBar;
    private TextView loadingText;
    private LinearLayout titleBar;
    private TextView urlText;
    private WebView webView;
    private String url;
    private Handler handler;

    /**
     * Message codes for the handler: hide the loading spinner and text, or hide the title bar.
     */
    private static final int MSG_HIDE_LOADING = 0;
    private static final int MSG_HIDE_TITLE = 1;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_videoweb);
        initPageViews();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initPageViews() {
        setTitleBarVisible(false);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        loadingText = (TextView) findViewById(R.id.text_loading);
        titleBar = (LinearLayout) findViewById(R.id.lin_title);
        urlText = (TextView) findViewById(R.id.text_url);
        webView = (WebView) findViewById(R.id.webview);
        webView.setOnTouchListener(this);

        Intent intent = getIntent();
        // Without an intent there is no URL, so the page shows a failure toast and closes before
        // the handler or WebView setup runs.
        if (intent == null) {
            ToastUtil.showMessage("全屏播放失败");
            onBackPressed();
            return;
        }
        url = intent.getStringExtra("parameter1");

        // Created on the main thread, so its messages run there and may change views directly.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_HIDE_LOADING:
                        progressBar.setVisibility(View.GONE);
                        loadingText.setVisibility(View.GONE);
                        break;

                    case MSG_HIDE_TITLE:
                        titleBar.setVisibility(View.GONE);
                        break;

                    default:
                        break;
                }
            }
        };
        urlText.setText(url);
        initWebView();
    }

    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebViewClient(new VideoWebViewClient());
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setUseWideViewPort(true);
        webView.loadUrl(url);
    }

    private class VideoWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every followed link inside this WebView and returns true so no other app takes
            // it.
            webView.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The spinner goes at once; the title bar hides five seconds after the page finishes.
            handler.sendEmptyMessage(MSG_HIDE_LOADING);
            handler.sendEmptyMessageDelayed(MSG_HIDE_TITLE, 5000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        // The WebView is paused before the activity's own pause and resumed after its resume.
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Drops pending hide messages so none run after the views are destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        if (webView != null) {
            webView.loadUrl("");
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // A visible bar hides at once; a hidden bar is shown and its hide rescheduled for
                // two seconds, replacing any earlier pending hide.
                if (titleBar.getVisibility() == View.VISIBLE) {
                    titleBar.setVisibility(View.GONE);
                } else {
                    titleBar.setVisibility(View.VISIBLE);
                    handler.removeMessages(MSG_HIDE_TITLE);
                    handler.sendEmptyMessageDelayed(MSG_HIDE_TITLE, 2000);
                }
                break;
        }

        // Returning false lets the WebView still receive the touch, so the page stays interactive.
        return false;
    }
}
