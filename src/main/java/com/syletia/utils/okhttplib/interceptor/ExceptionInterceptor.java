/*
 * Receives each failed result; its return value replaces that result.
 */
package com.syletia.utils.okhttplib.interceptor;

import com.syletia.utils.okhttplib.HttpResponse;

/**
 * 请求失败后、交给回调前处理结果
 */
public interface ExceptionInterceptor {
    HttpResponse intercept(HttpResponse response);
}
