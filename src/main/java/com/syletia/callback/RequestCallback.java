package com.syletia.callback;

/**
 * 与 HttpCallback 相同的请求回调（分享积分等接口使用）
 */
public abstract class RequestCallback extends HttpCallback {
}
