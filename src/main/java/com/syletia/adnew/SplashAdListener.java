/*
 * Abstract callbacks for a splash ad: failure with a message, click, presentation, dismissal,
 * skip, and receiving a loaded CSJSplashAd.
 */
package com.syletia.adnew;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

/**
 * 开屏的事件回调
 */
public abstract class SplashAdListener {
    public abstract void onADFail(String msg);

    public abstract void onADClicked();

    public abstract void onADPresent(boolean isOP);

    public abstract void onAdDismiss();

    public abstract void onAdSkip();

    public abstract void onTTMediationSplashAdLoadSuccess(CSJSplashAd cSJSplashAd);
}
