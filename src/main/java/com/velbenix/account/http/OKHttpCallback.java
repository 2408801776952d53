/*
 * Base OkHttp callback that only stores a request-state listener; subclasses implement onFailure
 * and onResponse.
 */
package com.velbenix.account.http;

import com.squareup.okhttp.Callback;

/**
 * OkHttp回调，持有请求状态监听器；HttpClient在匿名子类里实现onFailure与onResponse
 */
public abstract class OKHttpCallback implements Callback {

    protected final HttpRequestStateListener listener;

    public OKHttpCallback(HttpRequestStateListener listener) {
        this.listener = listener;
    }
}
