package com.velbenix.account;

import android.os.Bundle;

/**
 * 支付回调监听
 */
public interface PayListener {

    /*
     *支付成功
     */
    void onSuccess(Bundle params);

    /*
     *充值失败
     */
    void onFail();
}
