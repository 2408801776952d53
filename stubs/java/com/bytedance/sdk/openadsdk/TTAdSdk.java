// Stand-in for the CSJ (Pangle) ad SDK: no ads; start reports failure, loaders answer through their error callback.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Never becomes ready. The ad manager is still handed out, since some callers use it without
 * asking isSdkReady; every load it makes fails on the main thread.
 */
public final class TTAdSdk {

    /** The error code the loaders report: "no ad". */
    static final int NO_AD = 20001;
    static final String NO_AD_MSG = "stand-in: no ad";

    private static final TTAdManager MANAGER = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(Context context) {
            return new NoAdNative();
        }
    };

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config) {
    }

    /** Reports failure on the main thread. */
    public static void start(final Callback callback) {
        if (callback == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.fail(4000, "stand-in: ad SDK not available");
            }
        });
    }

    public static boolean isSdkReady() {
        return false;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public interface Callback {

        void success();

        void fail(int code, String msg);
    }

    /** Answers every load through the listener's error callback. */
    private static final class NoAdNative implements TTAdNative {

        @Override
        public void loadSplashAd(AdSlot adSlot, final CSJSplashAdListener listener, int timeout) {
            if (listener == null) {
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onSplashLoadFail(new CSJAdError(NO_AD, NO_AD_MSG));
                }
            });
        }

        @Override
        public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
            fail(listener);
        }

        @Override
        public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
            fail(listener);
        }

        @Override
        public void loadFeedAd(AdSlot adSlot, FeedAdListener listener) {
            fail(listener);
        }

        @Override
        public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
            fail(listener);
        }

        private static void fail(final CommonListener listener) {
            if (listener == null) {
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(NO_AD, NO_AD_MSG);
                }
            });
        }
    }
}
