package com.syletia.callback;

import com.lidroid.xutils.exception.HttpException;

/**
 * 网络请求回调。onSuccess 收到服务器返回的原始文本（JSON 由调用方解析），
 * onError 收到异常（可能为 null）和错误信息。onStart、onLoading 可按需覆盖。
 */
public abstract class HttpCallback {

    public void onStart() {
    }

    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(String result);

    public abstract void onError(HttpException error, String msg);
}
