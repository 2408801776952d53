/*
 * Hands every download a WebView starts to the download service by URL alone, without the user
 * agent, content type or size.
 */
package com.syletia.app.custom.view.web;

import android.app.Activity;
import android.webkit.DownloadListener;

import com.syletia.app.service.DownLoadService;

/**
 * 网页里的下载链接交给下载服务
 */
public class WebDownloadListener implements DownloadListener {

    private final Activity activity;

    public WebDownloadListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        DownLoadService.startDownload(activity, url, null);
    }
}
