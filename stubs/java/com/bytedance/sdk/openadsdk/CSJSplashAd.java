// Stand-in for the CSJ (Pangle) ad SDK: a splash ad; the stand-in never loads one.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface CSJSplashAd {

    View getSplashView();

    void hideSkipButton();

    void setSplashAdListener(SplashAdListener listener);

    interface SplashAdListener {

        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }
}
