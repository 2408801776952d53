/*
 * Sets up a WebView for embedded pages from both constructors: JavaScript and DOM storage on,
 * pages fitted to the view width, and zoom off.
 */
package com.syletia.utils.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 弹窗等处的网页控件：打开 JavaScript 和 DOM 存储，页面自适应宽度。
 * 客户端和 JS 接口由使用它的页面设置（如首页游戏弹窗的 app_js.insallApp）。
 */
public class CustomWebView extends WebView {

    public CustomWebView(Context context) {
        super(context);
        init();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport together with overview mode loads the page zoomed out to its full width,
        // which is what fits it to the control.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
    }
}
