/*
 * Every hook has an empty body, so a subclass overrides only the ones its request path calls, and
 * any hook it does not override drops its event silently.
 */
package com.syletia.callback;

import com.android.volley.VolleyError;
import com.lidroid.xutils.exception.HttpException;

/**
 * 网络请求回调。onSuccess(String) 收到服务器返回的原始文本（JSON 由调用方解析），
 * onError 收到异常（可能为 null）和错误信息。onStart、onLoading 可按需覆盖。
 * 按类型解析的请求（HttpManager.postForType）把解析结果交给 onSuccess(T)，失败交给 onError(VolleyError)。
 */
public abstract class HttpCallback<T> {

    public void onStart() {
    }

    public void onLoading(long total, long current, boolean isUploading) {
    }

    public void onSuccess(String result) {
    }

    public void onError(HttpException error, String msg) {
    }

    /**
     * In a raw subclass T erases to Object, so a String argument still selects onSuccess(String)
     * as the more specific overload.
     */
    public void onSuccess(T data) {
    }

    public void onError(VolleyError error) {
    }
}
