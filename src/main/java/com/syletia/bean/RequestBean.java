/*
 * Holds three values so they can be passed on as one object; none of them is checked or defaulted.
 */
package com.syletia.bean;

import com.syletia.callback.HttpCallback;

/**
 * 延迟回调时携带的请求结果：结果文本（或错误文本）、请求地址和回调
 */
public class RequestBean {

    private String request;
    private String url;
    /**
     * Holding the callback keeps it reachable for as long as this bean is.
     */
    private HttpCallback listener;

    public String getRequest() {
        return request;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public HttpCallback getListener() {
        return listener;
    }

    public void setListener(HttpCallback listener) {
        this.listener = listener;
    }
}
