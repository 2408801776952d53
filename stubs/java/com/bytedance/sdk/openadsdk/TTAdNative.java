// Stand-in for the CSJ (Pangle) ad SDK: the ad loader and its listeners; no ad is ever loaded.
package com.bytedance.sdk.openadsdk;

import java.util.List;

/**
 * Only five load methods are declared here; the real interface has more loaders, such as
 * loadFullScreenVideoAd and loadDrawFeedAd.
 */
public interface TTAdNative {

    void loadSplashAd(AdSlot adSlot, CSJSplashAdListener listener, int timeout);

    void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener);

    void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener);

    void loadFeedAd(AdSlot adSlot, FeedAdListener listener);

    void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener);

    interface CommonListener {

        void onError(int code, String message);
    }

    interface CSJSplashAdListener {

        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    interface NativeExpressAdListener extends CommonListener {

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    interface FeedAdListener extends CommonListener {

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    interface RewardVideoAdListener extends CommonListener {

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }
}
