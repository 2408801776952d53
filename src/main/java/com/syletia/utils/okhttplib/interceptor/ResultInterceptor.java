/*
 * Receives each successful result; its return value replaces that result.
 */
package com.syletia.utils.okhttplib.interceptor;

import com.syletia.utils.okhttplib.HttpResponse;

/**
 * 请求成功后、交给回调前处理结果
 */
public interface ResultInterceptor {
    HttpResponse intercept(HttpResponse response);
}
