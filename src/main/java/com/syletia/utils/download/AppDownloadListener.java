/*
 * Download lifecycle callbacks that GameDialogManager sends to each registered listener, each
 * carrying the record whose state changed.
 */
package com.syletia.utils.download;

import com.syletia.bean.AppDownloadInfo;

/**
 * 应用下载的进度回调，列表适配器用它刷新对应条目的进度条
 */
public interface AppDownloadListener {

    void onStart(AppDownloadInfo info);

    /**
     * progress is a percentage from 0 to 100, or 0 when the total size is unknown.
     */
    void onLoading(double progress, AppDownloadInfo info);

    void onSuccess(AppDownloadInfo info);

    void onError(AppDownloadInfo info);

    void onCancle(AppDownloadInfo info);
}
