/*
 * Receives the payment result code on success, or a bare call on failure.
 */
package com.syletia.listener;

/**
 * 支付结果回调，onSuccess 收到支付渠道的结果码
 */
public interface PayResultListener {
    void onSuccess(String resCode);

    void onFail();
}
