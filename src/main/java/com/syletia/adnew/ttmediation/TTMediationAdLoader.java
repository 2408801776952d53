/*
 * Loads feed ads through the mediation SDK for list slots and hands each one to an AdLoadListener
 * through deliverAd. getAd serves ads from a shared FIFO cache first; once the cache empties, it
 * refills it with a request that has no listener. requestFeedAd asks for two ads, delivers the
 * first and caches the rest. If a first-level request fails, it retries once at the second level
 * with a random type "12" entry from the stored doudiAd list. getOneAdByRequest asks for a single
 * ad, with no cache and no retry. Because one static instance owns the cache, destroy releases
 * cached ads for every caller.
 */
package com.syletia.adnew.ttmediation;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.qq.e.ads.cfg.VideoOption;
import com.syletia.adnew.stats.AdPositionStats;
import com.syletia.adnew.toutiao.ToutiaoAdSdk;
import com.syletia.bean.ad.NativeAd;
import com.syletia.utils.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * @FileDescription: 穿山甲聚合 原生样式广告 加载器
 */
public class TTMediationAdLoader {
    /**
     * Retry depth passed to requestFeedAd: a levelFirst request may fall back once, while a
     * levelSecond failure delivers null, so a chain makes at most two attempts.
     */
    private final int levelFirst = 0;
    private final int levelSecond = 1;
    private static final TTMediationAdLoader instance = new TTMediationAdLoader();
    /**
     * Rendered ads left over from requestFeedAd: appended by addAll in onFeedAdLoad, taken from
     * the front by pollCachedAd and emptied by destroy.
     */
    private final LinkedList<TTFeedAd> adCache = new LinkedList<>();

    public static TTMediationAdLoader getInstance() {
        return instance;
    }

    /**
     * A cached ad answers the listener at once. The refill passes a null listener, so deliverAd
     * ignores its first ad, which is then cached with the rest. Example: one cached ad is
     * delivered, the size drops to 0, and a two-ad request puts both results in the cache.
     */
    public void getAd(Context context, NativeAd ad, AdLoadListener adLoadListener) {
        TTFeedAd remove = pollCachedAd();
        if (remove == null) {
            requestFeedAd(levelFirst, context, ad, adLoadListener);
        } else {
            deliverAd(context, adLoadListener, remove);
            // Refill only after the last cached ad is taken; with two cached, the first call
            // leaves one and skips the request.
            if (adCache.size() == 0) {
                requestFeedAd(levelFirst, context, ad, null);
            }
        }
    }

    private TTFeedAd pollCachedAd() {
        if (adCache.size() == 0) {
            return null;
        }
        return adCache.removeFirst();
    }

    /**
     * isAdReady is true exactly when the ad argument is non-null, so failures arrive as (null,
     * false).
     */
    public interface AdLoadListener {
        void onNativeAdLoad(TTFeedAd nativeExpressADView, boolean isAdReady);
    }

    /**
     * 主动请求广告
     *
     * @param ctx
     * @param ad
     * @param adLoadListener
     */
    public void getOneAdByRequest(final Context ctx, final NativeAd ad, final AdLoadListener adLoadListener) {
        // Invalid input is reported as a failure through deliverAd; with a null ctx that call does
        // nothing, so the listener hears nothing.
        if (ctx == null || ad == null || ad.getAdId() == null) {
            deliverAd(ctx, adLoadListener, null);
            return;
        }
        final AdSlot adSlot = buildAdSlot(ad, 1);

        TTAdManager mTTAdManager = ToutiaoAdSdk.get();
        if (mTTAdManager == null || ctx == null) {
            deliverAd(ctx, adLoadListener, null);
            return;
        }

        TTAdNative ttAdNative = mTTAdManager.createAdNative(ctx);
        // Logs the request under tt_mediation_ad as the position map plus list_request; the
        // callbacks add error fields or list_success the same way.
        HashMap<String, String> map = AdPositionStats.getPositionMap();
        map.put("list_request", ad.getAdId());
        EventTracker.event("tt_mediation_ad", map);
        ttAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                HashMap<String, String> map = AdPositionStats.getPositionMap();
                map.put("list_onError", ad.getAdId());
                map.put("list_errorMsg", message);
                map.put("list_errorCode", code + "");
                EventTracker.event("tt_mediation_ad", map);
                deliverAd(ctx, adLoadListener, null);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                HashMap<String, String> map = AdPositionStats.getPositionMap();
                map.put("list_success", ad.getAdId());
                EventTracker.event("tt_mediation_ad", map);
                if (list != null) {
                    int adCount = list.size();

                    if (adCount > 0) {
                        //循环渲染广告信息
                        for (int i = 0; i < adCount; i++) {
                            TTFeedAd feedAd = list.get(i);
                            if (feedAd != null) {
                                feedAd.render();
                            }
                        }

                        // Every returned ad is rendered, but only the first reaches the listener;
                        // nothing here is cached.
                        TTFeedAd TTFeedAd = list.get(0);
                        deliverAd(ctx, adLoadListener, TTFeedAd);
                    } else {
                        deliverAd(ctx, adLoadListener, null);
                    }
                } else {
                    deliverAd(ctx, adLoadListener, null);
                }
            }
        });
    }

    /**
     * Asks for two ads at the given level. On success the first goes to the listener and the rest
     * of the list is appended to adCache.
     */
    private void requestFeedAd(final int level, final Context ctx, final NativeAd ad, final AdLoadListener adLoadListener) {
        if (ctx == null || ad == null || ad.getAdId() == null) {
            deliverAd(ctx, adLoadListener, null);
            return;
        }

        final AdSlot adSlot = buildAdSlot(ad, 2);
        TTAdManager mTTAdManager = ToutiaoAdSdk.get();
        if (mTTAdManager == null || ctx == null) {
            deliverAd(ctx, adLoadListener, null);
            return;
        }

        TTAdNative ttAdNative = mTTAdManager.createAdNative(ctx);
        HashMap<String, String> map = AdPositionStats.getPositionMap();
        map.put("list_request", ad.getAdId());
        EventTracker.event("tt_mediation_ad", map);
        ttAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                HashMap<String, String> map = AdPositionStats.getPositionMap();
                map.put("list_onError", ad.getAdId());
                map.put("list_errorMsg", message);
                map.put("list_errorCode", code + "");
                EventTracker.event("tt_mediation_ad", map);
                // A levelSecond failure ends the chain; a levelFirst failure retries once with
                // getDoudiAd's pick, using the same context and listener.
                if (levelSecond == level) {
                    deliverAd(ctx, adLoadListener, null);
                } else {
                    NativeAd doudiAd = getDoudiAd();
                    if (doudiAd == null) {
                        deliverAd(ctx, adLoadListener, null);
                    } else {
                        requestFeedAd(levelSecond, ctx, doudiAd, adLoadListener);
                    }
                }
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                HashMap<String, String> map = AdPositionStats.getPositionMap();
                map.put("list_success", ad.getAdId());
                EventTracker.event("tt_mediation_ad", map);
                if (list != null) {
                    int adCount = list.size();

                    if (adCount > 0) {
                        //循环渲染广告信息
                        for (int i = 0; i < adCount; i++) {
                            TTFeedAd feedAd = list.get(i);
                            if (feedAd != null) {
                                feedAd.render();
                            }
                        }

                        TTFeedAd TTFeedAd = list.get(0);
                        // The delivered ad is removed before addAll so it is not cached as well:
                        // two returned ads give one delivered and one cached.
                        if (TTFeedAd != null && adLoadListener != null) {
                            deliverAd(ctx, adLoadListener, TTFeedAd);
                            list.remove(TTFeedAd);
                        } else {
                            // Reached with a null listener, where deliverAd does nothing, or a
                            // null first element, where the listener gets a failure.
                            deliverAd(ctx, adLoadListener, TTFeedAd);
                        }

                        adCache.addAll(list);
                    } else {
                        deliverAd(ctx, adLoadListener, null);
                    }
                } else {
                    deliverAd(ctx, adLoadListener, null);
                }
            }
        });
    }

    /**
     * Parses the JSON list stored under doudiAd in SPUtils' default preferences, keeps entries
     * with ad type "12", and returns one chosen at random; three matches give nextInt(3), an index
     * from 0 to 2. It returns null for an empty string, an empty list, no match or malformed JSON.
     */
    public NativeAd getDoudiAd() {
        try {
            String doudiAdCache = SPUtils.getInstance().getString("doudiAd");
            if (TextUtils.isEmpty(doudiAdCache)) {
                return null;
            }
            List<NativeAd> list = new Gson().fromJson(doudiAdCache, new TypeToken<List<NativeAd>>() {
            }.getType());
            if (CollectionUtils.isEmpty(list)) {
                return null;
            }
            List<NativeAd> nativeAdList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                NativeAd ad = list.get(i);
                if ("12".equals(ad.getAdType())) {
                    nativeAdList.add(list.get(i));
                }
            }
            int size = nativeAdList.size();
            if (size == 0) {
                return null;
            }
            int suiji = new Random().nextInt(size);
            NativeAd get = nativeAdList.get(suiji);
            return get;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    //回调广告加载接口，Activity 已结束时不回调
    private void deliverAd(Context context, AdLoadListener adLoadListener, TTFeedAd ad) {
        // A null listener or context, or an Activity that is finishing, gets no callback at all,
        // so callers must not wait on one.
        if (adLoadListener != null && context != null) {
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            boolean isAdReady = ad != null;
            adLoadListener.onNativeAdLoad(ad, isAdReady);
        }
    }

    /**
     * The instance is shared, so this destroys ads queued for every caller, and the next getAd
     * starts a fresh request.
     */
    public void destroy() {
        for (TTFeedAd adView : adCache) {
            adView.destroy();
        }
        adCache.clear();
    }

    /**
     * need is 1 from getOneAdByRequest and 2 from requestFeedAd. The accepted width is the screen
     * width converted from px to dp, with height 0, and the mediation slot and its
     * key_gdt_video_option both start muted.
     */
    private AdSlot buildAdSlot(NativeAd nativeAd, int need) {
        /* 构建 AdSlot */
        AdSlot adSlot = new AdSlot.Builder()
                // 广告代码位id
                .setCodeId(nativeAd.getAdId())
                // 需要获取的广告个数
                .setAdCount(need)
                // 模板广告，声明期望view的大小
                .setExpressViewAcceptedSize(SizeUtils.px2dp(ScreenUtils.getScreenWidth()), 0)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMuted(true)
                        .setExtraObject("key_gdt_video_option", new VideoOption
                                .Builder()
                                .setAutoPlayMuted(true)
                                .setAutoPlayPolicy(2)
                                .build())
                        .build())
                .build();

        return adSlot;
    }
}
