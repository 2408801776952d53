/*
 * Loads native express ads through the ad SDK and hands them to callers one at a time, keeping
 * extras in an in-memory queue. getAd serves from the queue when it can and otherwise requests two
 * ads through loadAd. Once it serves the last queued ad, it starts a refill request with no
 * callback. If the first loadAd request errors, loadAd retries once with a random "doudi" entry
 * read from shared preferences, and the level argument stops any further retry. getOneAdByRequest
 * asks for a single ad and never touches the queue. Each result reaches the caller through
 * notifyAdLoaded, which drops it when the context or callback is missing.
 */
package com.syletia.adnew.toutiao;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.syletia.adnew.stats.AdPositionStats;
import com.syletia.bean.ad.NativeAd;
import com.syletia.utils.AppSwitches;
import com.syletia.utils.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class NativeAdLoader {
/**
 * Shared instance built in the static block; the constructor is still public, so any other
 * instance keeps its own separate queue.
 */
private static final NativeAdLoader instance;
/**
 * Level markers passed to loadAd: 0 for a first attempt, 1 for the retry, which onError compares
 * against to stop retrying.
 */
private final int primaryType;
private final int fallbackType;
/**
 * Rendered ads left over from two-ad requests; loadAd appends to the back, pollCachedAd takes from
 * the front, destroy empties it.
 */
private final LinkedList<TTNativeExpressAd> cachedAds;

/**
 * Image size depends on style: "big_img" asks for 690x388, anything else (including a null style,
 * since TextUtils.equals is null-safe) asks for 228x150. The express width is the app screen width
 * in dp with height 0, e.g. 1080 px at density 3 gives 360 dp.
 */
private AdSlot buildAdSlot(NativeAd nativeAd, int adCount) {
    int width;
    int height;
    if (TextUtils.equals(nativeAd.getStyle(), "big_img")) {
        width = 690;
        height = 388;
    } else {
        width = 228;
        height = 150;
    }
    if (AppSwitches.isAdtan()) {
        return new AdSlot.Builder().setCodeId(nativeAd.getAdId())

                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                //当前广告的期望广告参数
                .setExpressViewAcceptedSize(SizeUtils.px2dp(ScreenUtils.getAppScreenWidth()), 0)
                .setAdCount(adCount)
                .build();
    }
    return new AdSlot.Builder().setCodeId(nativeAd.getAdId())
            .setSupportDeepLink(true)
            .setImageAcceptedSize(width, height)
            .setExpressViewAcceptedSize(SizeUtils.px2dp(ScreenUtils.getAppScreenWidth()), 0)
            .setAdCount(adCount)
            .build();
}



    public interface AdLoadCallback {
        void onNativeAdLoad(TTNativeExpressAd ad, boolean isSuccess);
    }

    static {
        instance = new NativeAdLoader();
    }

    public static NativeAdLoader getInstance() {
        return instance;
    }

    public NativeAdLoader() {
        primaryType = 0;
        fallbackType = 1;
        cachedAds = new LinkedList<>();
    }

    /**
     * A cached ad is delivered immediately; with an empty queue the caller waits for a fresh
     * two-ad request.
     */
    public void getAd(Context context, NativeAd nativeAd, AdLoadCallback callback) {
        TTNativeExpressAd ad = pollCachedAd();
        if (ad == null) {
            // no ad cached, load now
            loadAd(primaryType, context, nativeAd, callback);
        } else {
            notifyAdLoaded(context, callback, ad);
            // A refill starts only when this call emptied the queue; its null callback means every
            // ad it gets goes into the queue.
            if (cachedAds.size() == 0) {
                // cache is empty, refill it
                loadAd(primaryType, context, nativeAd, null);
            }
        }
    }

    /**
     * Guards the empty case so removeFirst, which throws NoSuchElementException on an empty list,
     * is never reached.
     */
    private TTNativeExpressAd pollCachedAd() {
        if (cachedAds.size() == 0) {
            return null;
        }
        return cachedAds.removeFirst();
    }

    /**
     * Requests exactly one ad, renders it and hands it over without caching or falling back;
     * invalid input or an SDK that isn't ready reports failure through the callback.
     */
    public void getOneAdByRequest(Context context, final NativeAd nativeAd, final AdLoadCallback callback) {
        if (context == null || nativeAd == null || nativeAd.getAdId() == null) {
            notifyAdLoaded(context, callback, null);
            return;
        }

        AdSlot adSlot = buildAdSlot(nativeAd, 1);

        // ToutiaoAdSdk.get returns null until the SDK has started, which is reported here as a
        // failed load.
        TTAdManager adManager = ToutiaoAdSdk.get();
        if (adManager == null || context == null) {
            notifyAdLoaded(context, callback, null);
            return;
        }
        TTAdNative adNative = adManager.createAdNative(context);
        // A request event is tracked before loading, so the success and error events below can be
        // matched to it by ad id.
        HashMap<String, String> map = AdPositionStats.getPositionMap();
        map.put("list_request", nativeAd.getAdId());
        EventTracker.event("toutiao_ad", map);

        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                HashMap<String, String> map = AdPositionStats.getPositionMap();
                map.put("list_onError", nativeAd.getAdId());
                map.put("list_errorMsg", s);
                map.put("list_errorCode", i + "");
                EventTracker.event("toutiao_ad", map);
                LogUtils.e("toutiao", "id=" + nativeAd.getAdId() + "  " + i, s);
                notifyAdLoaded(context, callback, null);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                HashMap<String, String> map = AdPositionStats.getPositionMap();
                map.put("list_success", nativeAd.getAdId());
                EventTracker.event("toutiao_ad", map);
                if (list != null) {
                    int size = list.size();
                    if (size > 0) {
                        // Every returned ad is rendered, though only the first is delivered.
                        for (int i = 0; i < size; i++) {
                            TTNativeExpressAd ad = list.get(i);
                            if (ad != null) {
                                ad.render();
                            }
                        }
                        TTNativeExpressAd ad = list.get(0);
                        notifyAdLoaded(context, callback, ad);
                    } else {
                        notifyAdLoaded(context, callback, null);
                    }
                } else {
                    notifyAdLoaded(context, callback, null);
                }
            }
        });
    }
    /**
     * Requests two ads for nativeAd and delivers the first one. The rest join the queue. On error
     * at level primaryType it retries once with getDoudiAd at level fallbackType. Missing input or
     * an SDK that isn't ready reports failure right away without a retry.
     */
    private void loadAd(final int level, final Context context, final NativeAd nativeAd, final AdLoadCallback callback) {


        if (context == null || nativeAd == null || nativeAd.getAdId() == null) {
            notifyAdLoaded(context, callback, null);
            return;
        }

        // Two ads so one can be delivered and one kept for the next getAd.
        AdSlot adSlot = buildAdSlot(nativeAd, 2);

        TTAdManager adManager = ToutiaoAdSdk.get();
        if (adManager == null || context == null) {
            notifyAdLoaded(context, callback, null);
            return;
        }
        TTAdNative adNative = adManager.createAdNative(context);
        HashMap<String, String> map = AdPositionStats.getPositionMap();
        map.put("list_request", nativeAd.getAdId());
        EventTracker.event("toutiao_ad", map);

        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                HashMap<String, String> map = AdPositionStats.getPositionMap();
                map.put("list_onError", nativeAd.getAdId());
                map.put("list_errorMsg", s);
                map.put("list_errorCode", i + "");
                EventTracker.event("toutiao_ad", map);
                LogUtils.e("toutiao", "id=" + nativeAd.getAdId() + "  " + i, s);
                // A failure during the retry ends the chain here, so at most two requests are made
                // per call.
                if (fallbackType == level) {
                    notifyAdLoaded(context, callback, null);
                    return;
                }
                // The fallback keeps the original callback, so the caller hears only the final
                // outcome.
                NativeAd doudiAd = getDoudiAd();
                if (doudiAd == null) {
                    notifyAdLoaded(context, callback, null);
                    return;
                }

                // toutiao failed, try doudi ad
                loadAd(fallbackType, context, doudiAd, callback);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                HashMap<String, String> map = AdPositionStats.getPositionMap();
                map.put("list_success", nativeAd.getAdId());
                EventTracker.event("toutiao_ad", map);
                if (list != null) {
                    int size = list.size();
                    if (size > 0) {
                        for (int i = 0; i < size; i++) {
                            TTNativeExpressAd ad = list.get(i);
                            if (ad != null) {
                                ad.render();
                            }
                        }
                        TTNativeExpressAd ad = list.get(0);
                        // With a callback, the delivered ad is removed from the list so it is not
                        // also queued. With a null callback (a refill), notifyAdLoaded does
                        // nothing and the whole list, first ad included, is queued.
                        if (ad == null || callback == null) {
                            notifyAdLoaded(context, callback, ad);
                        } else {
                            notifyAdLoaded(context, callback, ad);
                            list.remove(ad);
                        }
                        cachedAds.addAll(list);
                    } else {
                        notifyAdLoaded(context, callback, null);
                    }
                } else {
                    notifyAdLoaded(context, callback, null);
                }
            }
        });
    }

    /**
     * Parses the JSON list stored under "doudiAd", keeps entries whose adType is "6" and picks one
     * at random. With 3 entries of which 2 match, nextInt(2) picks index 0 or 1. It returns null
     * for a missing or empty string, an empty list, no matches, or malformed JSON.
     */
    public NativeAd getDoudiAd() {
        String doudiAdString = SPUtils.getInstance().getString("doudiAd");

        if (TextUtils.isEmpty(doudiAdString)) {
            return null;

        }
        try {

            Gson gson = new Gson();
            List<NativeAd> adData = gson.fromJson(doudiAdString, new TypeToken<List<NativeAd>>() {
            }.getType());
            if (CollectionUtils.isEmpty(adData)) {
                return null;
            }
            List<NativeAd> adList = new ArrayList<>();
            for (int i = 0; i < adData.size(); i++) {
                if ("6".equals(adData.get(i).getAdType())) {
                    adList.add(adData.get(i));
                }
            }

            int size = adList.size();
            if (size == 0) {
                return null;
            }
            return adList.get(new Random().nextInt(size));
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The success flag is derived from the ad itself, so a null ad always arrives as a failure.
     * Results for a finishing Activity are dropped, so the callback does not run after the screen
     * is closing.
     */
    private void notifyAdLoaded(Context context, AdLoadCallback callback, TTNativeExpressAd ad) {
        if (callback == null || context == null) {
            return;
        }

        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        callback.onNativeAdLoad(ad, ad != null);
    }

    /**
     * Destroys each queued ad and then clears the queue; an ad already handed to a caller is not
     * covered here.
     */
    public void destroy() {
        for (TTNativeExpressAd ad : cachedAds) {
            ad.destroy();
        }
        cachedAds.clear();
    }
}
