/*
 * Drives the activity's loadView from WebView events: the loading page on start, success on
 * finish, and the error page on a load error. needReload, once set by an error, stops
 * onPageFinished from showing success over the error page.
 */
package com.norrano.news;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 抽奖页的加载状态: 加载中, 加载完成, 出错时显示可点击重试的失败页
 */
class DrawWebViewClient extends WebViewClient {

    private final LockDrawActivity activity;

    DrawWebViewClient(LockDrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.loadView.showLoadPage();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // WebView still calls onPageFinished after a failed load, which is why this check is
        // needed.
        if (!activity.needReload) {
            activity.loadView.showSuccess();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.needReload = true;
        activity.loadView.showErrorPage();
    }
}
