/*
 * Connects splash ad events to LunchActivity1's handler. Showing the ad removes any queued
 * MSG_JUMP, while failure, dismiss and skip each send MSG_JUMP at once. Clicks and mediation load
 * success do nothing.
 */
package com.norrano.news;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

/**
 * 启动页的开屏广告: 广告展示时停下到首页的计时, 广告结束, 跳过或失败时去首页
 */
class SplashAdListener extends com.syletia.adnew.SplashAdListener {

    private final LunchActivity1 activity;

    SplashAdListener(LunchActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onADFail(String msg) {
        activity.handler.sendEmptyMessage(LunchActivity1.MSG_JUMP);
    }

    @Override
    public void onADClicked() {
    }

    @Override
    public void onADPresent(boolean isOP) {
        // Removing the queued jump stops a pending timer from leaving the page while the ad is on
        // screen.
        activity.handler.removeMessages(LunchActivity1.MSG_JUMP);
    }

    @Override
    public void onAdDismiss() {
        activity.handler.sendEmptyMessage(LunchActivity1.MSG_JUMP);
    }

    @Override
    public void onAdSkip() {
        activity.handler.sendEmptyMessage(LunchActivity1.MSG_JUMP);
    }

    @Override
    public void onTTMediationSplashAdLoadSuccess(CSJSplashAd cSJSplashAd) {
    }
}
