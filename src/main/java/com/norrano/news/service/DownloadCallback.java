/*
 * Finishes one download of DownAppService and moves the service's shared downloadQueue forward. On
 * success or failure the entry leaves the queue. Then the entry now at index 0 starts, or, if none
 * is left, the service exits, so downloads run one at a time.
 */
package com.norrano.news.service;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.R;
import com.norrano.news.utils.ToastUtils;
import com.syletia.bean.AppDownloadInfo;

import java.io.File;

/**
 * 下载服务中一个文件的下载回调: 下完通知并安装, 然后下载队列中的下一个, 队列空了就退出服务
 */
class DownloadCallback extends RequestCallBack<File> {

    private final DownAppService service;
    private final String localPath;
    private final AppDownloadInfo info;

    DownloadCallback(DownAppService service, String localPath, AppDownloadInfo info) {
        this.service = service;
        this.localPath = localPath;
        this.info = info;
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        // Removed before next() reads the queue; if it stayed at index 0, get(0) would start this
        // same entry again.
        service.downloadQueue.remove(info);
        service.sendNotification(info);
        service.onDownloadComplete(info, localPath);
        // true tells exitService the last download ended well.
        next(true);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        service.downloadQueue.remove(info);
        ToastUtils.makeText(service.getString(R.string.app_has_something_wrong));
        // false lets exitService tell a failed last download from a finished one.
        next(false);
    }

    private void next(boolean isFinished) {
        if (service.downloadQueue.isEmpty()) {
            service.exitService(isFinished);
        } else {
            service.startDownload(service.downloadQueue.get(0));
        }
    }
}
