/*
 * Offers two ready-made interceptors for RequestManager.Builder. One passes successful results
 * through untouched. The other fills in a user-facing message for failed results that have none.
 */
package com.syletia.utils.okhttplib.interceptor;

import android.text.TextUtils;

import com.syletia.utils.okhttplib.HttpResponse;

/**
 * RequestManager 使用的结果拦截器
 */
public class HttpInterceptors {

    /**
     * 成功的结果原样交给回调
     */
    public static final ResultInterceptor resultInterceptor = new ResultInterceptor() {
        @Override
        public HttpResponse intercept(HttpResponse response) {
            return response;
        }
    };

    /**
     * 失败且没有说明的结果补上可以提示给用户的文字
     */
    public static final ExceptionInterceptor exceptionInterceptor = new ExceptionInterceptor() {
        @Override
        public HttpResponse intercept(HttpResponse response) {
            // Only failures with a null or empty detail are changed, so any existing message is
            // kept. For example, PAUSE with no detail gets the pause text.
            if (response != null && !response.isSuccessful() && TextUtils.isEmpty(response.getRetDetail())) {
                switch (response.getRetCode()) {
                    case HttpResponse.CANCEL:
                        response.setRetDetail("取消下载");
                        break;
                    case HttpResponse.PAUSE:
                        response.setRetDetail("暂停下载");
                        break;
                    // Any other failure code gets the general network error text.
                    default:
                        response.setRetDetail("网络异常，请稍后再试");
                        break;
                }
            }
            return response;
        }
    };
}
