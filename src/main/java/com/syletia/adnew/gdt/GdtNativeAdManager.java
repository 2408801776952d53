/*
 * Wraps the native express ad SDK and hands out rendered ad views through AdLoadCallback. getAd
 * first serves a view from a FIFO cache of views that were loaded earlier. Otherwise it requests
 * two ads for the primary ad id through loadAdWithFallback. That method returns the first view,
 * caches the rest, and on a no-ad error retries once with a random fallback ad that getDoudiAd
 * reads from shared preferences. getOneAdByRequest is the uncached variant, which keeps the first
 * view and destroys the others. Results are delivered through dispatchResult, and destroy empties
 * the cache.
 */
package com.syletia.adnew.gdt;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.syletia.adnew.stats.AdPositionStats;
import com.syletia.bean.ad.NativeAd;
import com.syletia.utils.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * 组装广点通SDK相关接口
 */
public class GdtNativeAdManager {

    /**
     * The cache is an instance field, so only callers that go through getInstance share it.
     */
    private static final GdtNativeAdManager instance = new GdtNativeAdManager();

    /**
     * The source type travels with each request; only fallbackSourceType ends the retry chain, so
     * a primary failure leads to at most one fallback request.
     */
    private final int primarySourceType = 0;//首选广告位
    private final int fallbackSourceType = 1;//兜底广告位
    /**
     * Views that were loaded and rendered but not yet handed out; getAd takes from the front and
     * onADLoaded appends at the back.
     */
    private final LinkedList<NativeExpressADView> cachedViews = new LinkedList<>();

    public GdtNativeAdManager() {
    }

    public static GdtNativeAdManager getInstance() {
        return instance;
    }

    /**
     * Example: a load of two views returns one and caches the other. The next getAd takes the
     * cached view, which empties the cache, so a preload with a null callback runs. With no
     * callback, that preload caches both of its views.
     */
    public void getAd(Context context, NativeAd nativeAd, AdLoadCallback callback) {
        //先从缓存中取
        final NativeExpressADView cachedView = pollCachedView();
        if (cachedView == null) {
            //如果没有缓存，则根据收到的广告信息进行广告请求
            loadAdWithFallback(primarySourceType, context, nativeAd, callback);
        } else {
            dispatchResult(context, callback, cachedView);
            //缓存已空，预加载广点通广告
            if (cachedViews.size() == 0) {
                loadAdWithFallback(primarySourceType, context, nativeAd, null);
            }
        }
    }

    /**
     * Checking the size first avoids the exception LinkedList.removeFirst throws on an empty list.
     */
    private NativeExpressADView pollCachedView() {
        if (cachedViews.size() == 0) {
            return null;
        }
        return cachedViews.removeFirst();
    }

    public void getOneAdByRequest(final Context context, final NativeAd ad, final AdLoadCallback callback) {

        // On invalid input the null result reaches the callback only if context is non-null,
        // because dispatchResult needs both.
        if (null == context || null == ad || null == ad.getAdId()) {
            dispatchResult(context, callback, null);
            return;
        }
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        NativeExpressAD nativeExpressAD = new NativeExpressAD(context, adSize, ad.getAdId(), new NativeExpressAD.NativeExpressADListener() {

            public void onNoAD(AdError adError) {

                // A null error returns without dispatching, so in that case the callback never
                // fires.
                if (adError == null) {
                    return;
                }
                // Records the ad id, error message and error code in the map from
                // AdPositionStats.getPositionMap and logs it under "gdt_ad".
                HashMap<String, String> stringStringHashMap = AdPositionStats.getPositionMap();
                stringStringHashMap.put("list_onError", ad.getAdId());
                stringStringHashMap.put("list_errorMsg", adError.getErrorMsg());
                stringStringHashMap.put("list_errorCode", "" + adError.getErrorCode());
                EventTracker.event("gdt_ad", stringStringHashMap);
                dispatchResult(context, callback, null);
            }


            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

            }

            public void onADLoaded(List<NativeExpressADView> adList) {

                HashMap<String, String> stringStringHashMap = AdPositionStats.getPositionMap();
                stringStringHashMap.put("list_success", ad.getAdId());
                EventTracker.event("gdt_ad", stringStringHashMap);
                //模板广告需要调用render
                if (adList != null) {
                    int size = adList.size();
                    if (size > 0) {
                        for (int i = 0; i < size; i++) {
                            final NativeExpressADView adView = adList.get(i);
                            if (adView != null) {
                                adView.render();
                            }
                        }
                        //把第一个广告传入回调进行展示
                        final NativeExpressADView cachedView = adList.get(0);
                        dispatchResult(context, callback, cachedView);
                        // This variant keeps no cache, so every view after the first is destroyed
                        // here.
                        for (int i = 1; i < size; i++) {
                            if (adList.get(i) != null) {
                                adList.get(i).destroy();
                            }
                        }
                    } else {
                        dispatchResult(context, callback, null);
                    }
                } else {
                    dispatchResult(context, callback, null);
                }
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }
        });
        HashMap<String, String> stringStringHashMap = AdPositionStats.getPositionMap();
        stringStringHashMap.put("list_request", ad.getAdId());
        EventTracker.event("gdt_ad", stringStringHashMap);
        // Two ads are requested per load; the request is logged before loading starts.
        nativeExpressAD.loadAD(2);
    }

    private void loadAdWithFallback(final int currentSource,
            final Context context, final NativeAd ad,
            final AdLoadCallback callback) {

        if (null == context || null == ad || null == ad.getAdId()) {
            dispatchResult(context, callback, null);
            return;
        }

        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        // 余下的广告进进程级缓存，会给别的页面用：用 Application 建，不持有请求的页面
        NativeExpressAD nativeExpressAD = new NativeExpressAD(context.getApplicationContext(), adSize, ad.getAdId(), new NativeExpressAD.NativeExpressADListener() {

            public void onNoAD(AdError adError) {
                if (adError == null) {
                    return;
                }
                HashMap<String, String> stringStringHashMap = AdPositionStats.getPositionMap();
                stringStringHashMap.put("list_onError", ad.getAdId());
                stringStringHashMap.put("list_errorMsg", adError.getErrorMsg());
                stringStringHashMap.put("list_errorCode", "" + adError.getErrorCode());
                EventTracker.event("gdt_ad", stringStringHashMap);
                // Example: the primary id returns no ad, so getDoudiAd picks a fallback and this
                // method runs again with fallbackSourceType. If that also returns no ad, the
                // callback gets null instead of a third request.
                if (fallbackSourceType == currentSource) {
                    dispatchResult(context, callback, null);
                } else {
                    //首选广告位请求失败，则改用兜底广告位请求
                    final NativeAd doudiNativeAd = getDoudiAd();
                    if (doudiNativeAd == null) {
                        dispatchResult(context, callback, null);
                    } else {
                        loadAdWithFallback(fallbackSourceType, context, doudiNativeAd, callback);
                    }
                }
            }


            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

            }

            public void onADLoaded(List<NativeExpressADView> adList) {
                HashMap<String, String> stringStringHashMap = AdPositionStats.getPositionMap();
                stringStringHashMap.put("list_success", ad.getAdId());
                EventTracker.event("gdt_ad", stringStringHashMap);
                //模板广告需要调用render
                if (adList != null) {
                    int size = adList.size();
                    if (size > 0) {
                        for (int i = 0; i < size; i++) {
                            final NativeExpressADView adView = adList.get(i);
                            if (adView != null) {
                                adView.render();
                            }
                        }
                        //把第一个广告传入回调进行展示
                        final NativeExpressADView cachedView = adList.get(0);
                        // When a caller is waiting, the view it received is removed from the list
                        // so that it is not cached and handed out a second time.
                        if (cachedView != null && callback != null) {
                            dispatchResult(context, callback, cachedView);
                            // 因为已经返回了结果，需要从列表里移除已经使用的广告
                            adList.remove(cachedView);
                        } else {
                            // With a null callback, as in getAd's preload, dispatchResult does
                            // nothing and the first view stays in the list, so every loaded view
                            // is cached.
                            dispatchResult(context, callback, cachedView);
                        }
                        //剩余的加入缓存，以后直接复用
                        cachedViews.addAll(adList);
                    } else {
                        dispatchResult(context, callback, null);
                    }
                } else {
                    dispatchResult(context, callback, null);
                }
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }
        });
        HashMap<String, String> stringStringHashMap = AdPositionStats.getPositionMap();
        stringStringHashMap.put("list_request", ad.getAdId());
        EventTracker.event("gdt_ad", stringStringHashMap);
        // loadAD(2) asks for two ads, so a full response leaves one spare view for the cache when
        // a callback took the other.
        nativeExpressAD.loadAD(2);
    }

    /**
     * 从缓存的配置中随机获取一个类型为"2"的兜底广告
     * @return 兜底广告，没有时返回null
     */
    public NativeAd getDoudiAd() {
        // Malformed JSON throws JsonSyntaxException, which is caught so the method returns null
        // instead of failing the request.
        try {
            String doudiAdJson = SPUtils.getInstance().getString("doudiAd");
            if (TextUtils.isEmpty(doudiAdJson)) {
                return null;
            }
            List<NativeAd> netAdList = new Gson().fromJson(doudiAdJson, new TypeToken<List<NativeAd>>() {
            }.getType());
            if (CollectionUtils.isEmpty(netAdList)) {
                return null;
            }
            List<NativeAd> adList = new ArrayList<>();
            for (int i = 0; i < netAdList.size(); i++) {
                // Calling equals on the literal keeps an entry with a null adType from throwing;
                // such an entry is simply skipped.
                if ("2".equals(netAdList.get(i).getAdType())) {
                    adList.add(netAdList.get(i));
                }
            }
            int netAdBackSize = adList.size();
            if (netAdBackSize == 0) {
                return null;
            }
            // Each matching entry is equally likely; with two type "2" entries out of five,
            // nextInt(2) picks index 0 or 1 of the filtered list.
            int randomIndex = new Random().nextInt(netAdBackSize);
            NativeAd nativeAd = adList.get(randomIndex);
            return nativeAd;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A missing callback or context drops the result without destroying the view.
     */
    private void dispatchResult(Context context, AdLoadCallback callback, NativeExpressADView nativeExpressADView) {
        if (callback != null && context != null) {
            // If the target Activity is finishing, the view is destroyed and the callback is not
            // called.
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                if (nativeExpressADView != null) {
                    nativeExpressADView.destroy();
                }
                return;
            }
            // isSuccess is true exactly when a non-null view is delivered.
            callback.onNativeAdLoad(nativeExpressADView, nativeExpressADView != null);
        }
    }

    /**
     * Destroys only the cached views; views already passed to callbacks are not affected.
     */
    public void destroy() {
        for (NativeExpressADView adView : cachedViews) {
            adView.destroy();
        }
        cachedViews.clear();
    }

    /**
     * Receives either a rendered view with isSuccess true, or null with isSuccess false.
     */
    public interface AdLoadCallback {
        public void onNativeAdLoad(NativeExpressADView adView, boolean isSuccess);
    }
}
