/*
 * Describes one download, shared between the downloader and the views that display it. The url,
 * target file name and progress callback are fixed at construction. The directory, temporary name,
 * status string and percent are updated as the download runs. Only the list of view callbacks is
 * guarded by the instance lock; the other fields use plain getters and setters.
 */
package com.syletia.utils.okhttplib.bean;

import com.syletia.utils.okhttplib.callback.DownloadViewCallback;
import com.syletia.utils.okhttplib.callback.ProgressCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个下载任务：地址、保存目录和文件名、状态（INIT / PREPAREING / DOWNLOADING / PAUSE / COMPLETED）、
 * 进度，以及正在显示它的控件
 */
public class DownloadFileInfo {

    private final String url;
    private final String saveFileName;
    private final ProgressCallback progressCallback;
    private String saveFileDir;
    /**
     * 未下完的临时文件名（地址的 md5），为空表示还没开始过
     */
    private String saveFileNameEncrypt;
    /**
     * Each new download starts as "INIT".
     */
    private String downloadStatus = "INIT";
    /**
     * Starts at 0 until progress is reported.
     */
    private int percent;
    private final List<DownloadViewCallback> viewCallbackList = new ArrayList<DownloadViewCallback>();

    public DownloadFileInfo(String url, String saveFileName, ProgressCallback progressCallback) {
        this.url = url;
        this.saveFileName = saveFileName;
        this.progressCallback = progressCallback;
    }

    public String getUrl() {
        return url;
    }

    public String getSaveFileName() {
        return saveFileName;
    }

    public ProgressCallback getProgressCallback() {
        return progressCallback;
    }

    public String getSaveFileDir() {
        return saveFileDir;
    }

    public void setSaveFileDir(String saveFileDir) {
        this.saveFileDir = saveFileDir;
    }

    public String getSaveFileNameEncrypt() {
        return saveFileNameEncrypt;
    }

    public void setSaveFileNameEncrypt(String saveFileNameEncrypt) {
        this.saveFileNameEncrypt = saveFileNameEncrypt;
    }

    public String getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(String downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public synchronized void addViewCallback(DownloadViewCallback callback) {
        // Null and already registered callbacks (by equals) are ignored, so a view added twice is
        // still notified only once.
        if (callback != null && !viewCallbackList.contains(callback)) {
            viewCallbackList.add(callback);
        }
    }

    public synchronized void removeViewCallback(DownloadViewCallback callback) {
        // Removing a callback that was never added leaves the list unchanged.
        viewCallbackList.remove(callback);
    }

    /**
     * 返回副本，回调中增删控件不影响遍历
     */
    public synchronized List<DownloadViewCallback> getViewCallbackList() {
        return new ArrayList<DownloadViewCallback>(viewCallbackList);
    }
}
