/*
 * Uses the ads that AdDisplayHelper preloaded. insertImgFocus wraps qualifying ads from
 * preLoadSecondAds into NewsEntity slides and inserts them into the focus list. loadImgDetailAd
 * and loadRecommendAd both pass preLoadFirstAds to preload, which asks the platform loader chosen
 * by ad type to fetch each ad into its cache. Nothing happens while AdDisplayHelper.isAdEnabled is
 * false.
 */
package com.syletia.ad;

import android.content.Context;
import android.text.TextUtils;

import com.syletia.adnew.AdDisplayHelper;
import com.syletia.adnew.gdt.GdtNativeAdManager;
import com.syletia.adnew.toutiao.NativeAdLoader;
import com.syletia.adnew.ttmediation.TTMediationAdLoader;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.syletia.bean.NewsEntity;
import com.syletia.bean.ad.NativeAd;

import java.util.List;

/**
 * 预加载的广告（启动配置 preloadAdList）的使用：
 * 位置 "1" 的广告在进入图集、消息中心时先向广告平台请求，放进各加载器的缓存；
 * 位置 "2" 中带图片的 H5 广告作为焦点图的一页插进新闻焦点图。
 */
public class AdManager {

    /**
     * Eager singleton; the private constructor prevents other instances.
     */
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    private AdManager() {
    }

    /**
     * 插入焦点图大广告
     */
    public void insertImgFocus(List<NewsEntity> focusList, Context context) {
        // An empty focus list gets no ad, so an ad is never the only slide.
        if (!AdDisplayHelper.isAdEnabled || focusList == null || focusList.size() == 0) {
            return;
        }
        for (NativeAd ad : AdDisplayHelper.preLoadSecondAds) {
            // Only type "4" ads with at least one thumbnail and a jump url qualify.
            if (!TextUtils.equals(ad.getAdType(), "4") || ad.getThumbList() == null
                    || ad.getThumbList().length == 0 || TextUtils.isEmpty(ad.getJumpUrl())) {
                continue;
            }
            boolean inserted = false;
            for (NewsEntity entity : focusList) {
                // Compared by reference, so calling again on the same list does not insert the
                // same ad twice.
                if (entity.getNativeAd() == ad) {
                    inserted = true;
                    break;
                }
            }
            if (inserted) {
                continue;
            }
            NewsEntity entity = new NewsEntity();
            entity.setNativeAd(ad);
            entity.setTitle(ad.getTitle());
            // Only the first thumbnail becomes the slide image.
            entity.addPic(ad.getThumbList()[0]);
            entity.setNewsAttribute("is_pay");
            entity.getOtherData().setUrl(ad.getJumpUrl());
            // adPosition counts from 1 and is clamped into the list. With 3 slides, position 1
            // goes to index 0, position 9 goes to index 3 (the end), and 0 or less goes to index
            // 0.
            int index = Math.max(0, Math.min(ad.getAdPosition() - 1, focusList.size()));
            // Each insert makes the list longer, so later ads clamp against the new size.
            focusList.add(index, entity);
        }
    }

    /**
     * 图集详情的广告先请求一次
     */
    public void loadImgDetailAd(Context context) {
        // Reads the same preLoadFirstAds list as loadRecommendAd.
        preload(context, AdDisplayHelper.preLoadFirstAds);
    }

    /**
     * 推荐位（消息中心）的广告先请求一次
     */
    public void loadRecommendAd(Context context) {
        preload(context, AdDisplayHelper.preLoadFirstAds);
    }

    private void preload(Context context, List<NativeAd> ads) {
        if (context == null || !AdDisplayHelper.isAdEnabled || ads == null) {
            return;
        }
        for (NativeAd ad : ads) {
            // An ad with no id cannot be requested from a platform.
            if (TextUtils.isEmpty(ad.getAdId())) {
                continue;
            }
            // 加载到的广告留在加载器的缓存里，列表展示时再取；没有广告时什么也不做
            if (TextUtils.equals(ad.getAdType(), "6")) {
                // Type "6" goes to NativeAdLoader, "2" to GdtNativeAdManager and "12" to
                // TTMediationAdLoader; any other type is not requested.
                NativeAdLoader.getInstance().getAd(context, ad, new NativeAdLoader.AdLoadCallback() {
                    @Override
                    public void onNativeAdLoad(TTNativeExpressAd result, boolean isSuccess) {
                    }
                });
            } else if (TextUtils.equals(ad.getAdType(), "2")) {
                GdtNativeAdManager.getInstance().getAd(context, ad, new GdtNativeAdManager.AdLoadCallback() {
                    @Override
                    public void onNativeAdLoad(NativeExpressADView adView, boolean isSuccess) {
                    }
                });
            } else if (TextUtils.equals(ad.getAdType(), "12")) {
                TTMediationAdLoader.getInstance().getAd(context, ad, new TTMediationAdLoader.AdLoadListener() {
                    @Override
                    public void onNativeAdLoad(TTFeedAd result, boolean isSuccess) {
                    }
                });
            }
        }
    }
}
