package com.syletia.utils.okhttplib.callback;

import com.syletia.utils.okhttplib.HttpResponse;

/**
 * 上传/下载进度回调，两个方法都在主线程调用，按需覆盖
 */
public abstract class ProgressCallback {

    /**
     * @param percent      进度百分比
     * @param bytesWritten 已传输的字节数
     * @param contentLength 总字节数
     * @param done         是否完成
     * @param requestTag   请求的 tag
     */
    public void onProgressMain(int percent, long bytesWritten, long contentLength, boolean done, String requestTag) {
    }

    /**
     * 请求结束（成功、失败、暂停或取消）
     */
    public void onResponseMain(String url, HttpResponse response) {
    }
}
