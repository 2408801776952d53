/*
 * Provides a singleton entry point for payments. wxPay registers the caller's listener with
 * AccountSdk, then hands the order's prepay fields to the WeChat SDK. On each immediate failure it
 * clears the listener again, so a listener stays registered only when a request was actually sent.
 */
package com.syletia.utils.pay;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velbenix.account.AccountSdk;
import com.velbenix.account.PayListener;
import com.syletia.bean.OrderResult;
import com.syletia.listener.PayResultListener;

/**
 * 支付入口：微信支付把下单参数交给微信，结果经 WXPayEntryActivity 回到 AccountSdk 的支付回调；
 * 支付宝支付没有可用的支付宝 SDK，直接回调失败。
 */
public class PayManager {

    /** 与 WXPayEntryActivity 注册的是同一个微信应用 */
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    private static PayManager instance;

    private PayManager() {
    }

    public static synchronized PayManager getIntence() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    /**
     * 微信支付。微信未安装或请求发不出去时立即回调 onFail。
     */
    public void wxPay(Activity activity, OrderResult order, PayListener listener) {
        // Registered before any check, so it is already in place when the payment result comes
        // back.
        AccountSdk.getInstance(activity).setVelbenixPayListener(listener);
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WX_APP_ID);
        // The app must be registered with the SDK before sendReq can reach WeChat.
        api.registerApp(WX_APP_ID);
        // A null order fails the same way as a missing WeChat app.
        if (!api.isWXAppInstalled() || order == null) {
            AccountSdk.getInstance(activity).setVelbenixPayListener(null);
            if (listener != null) {
                listener.onFail();
            }
            return;
        }
        PayReq req = new PayReq();
        req.appId = WX_APP_ID;
        req.prepayId = order.getPrepayid();
        req.nonceStr = order.getNoncestr();
        req.timeStamp = order.getTimestamp();
        req.packageValue = order.getPackage1();
        req.sign = order.getSign();
        // False means the request never left the app, so no result callback will follow.
        if (!api.sendReq(req)) {
            AccountSdk.getInstance(activity).setVelbenixPayListener(null);
            if (listener != null) {
                listener.onFail();
            }
        }
    }

    /**
     * 支付宝支付：应用里没有支付宝 SDK，订单无法付款，回调 onFail。
     */
    public void aliPay(Activity activity, String goodsName, String goodsDesc, String money,
                       String orderId, String notifyUrl, PayResultListener listener) {
        // None of the order arguments are read; only the listener is used.
        if (listener != null) {
            listener.onFail();
        }
    }
}
