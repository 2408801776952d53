package com.syletia.utils.okhttplib.callback;

import com.syletia.utils.okhttplib.HttpResponse;

/**
 * 显示某个下载任务状态的控件：任务状态变化时按 tag 通知
 */
public interface DownloadViewCallback {

    /** 控件当前对应的任务 tag */
    String getViewTag();

    /** 回到未下载状态（如取消后） */
    void onInit(String tag);

    /** 已排队，等待开始 */
    void onPrepareing(String tag);

    void onLoading(String tag, int percent);

    void onPause(String tag, int percent);

    /** 下载完成，response.getRetDetail() 为保存的文件路径 */
    void onComlpeted(String tag, HttpResponse response);

    /** tag 为包名：该应用已安装 */
    void onInstalled(String tag);
}
