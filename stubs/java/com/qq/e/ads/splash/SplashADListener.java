// Stand-in for the GDT (Youlianghui) ad SDK: the splash listener, every callback a default so each SDK generation's set compiles.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {

    default void onADDismissed() {
    }

    /** The older SDK's no-ad callback; the newer one below forwards to it. */
    default void onNoAD(int errorCode) {
    }

    default void onNoAD(AdError error) {
        onNoAD(error == null ? 0 : error.getErrorCode());
    }

    default void onADPresent() {
    }

    default void onADClicked() {
    }

    default void onADTick(long millisUntilFinished) {
    }

    default void onADExposure() {
    }

    default void onADLoaded(long expireTimestamp) {
    }
}
