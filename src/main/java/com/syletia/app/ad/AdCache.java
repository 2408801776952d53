package com.syletia.app.ad;

import android.content.Context;
import android.text.TextUtils;

import com.syletia.adnew.toutiao.NativeAdLoader;
import com.syletia.app.bean.news.NewsEntity;
import com.syletia.bean.ad.NativeAd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告位的预加载（经程序的 NativeAdLoader 缓存），以及把广告插进新闻列表
 */
public class AdCache {

    /** 已开始预加载的广告位 */
    public static Map<String, AdCache> cacheMap = new HashMap<String, AdCache>();

    /**
     * 开始预加载广告位 adId 的广告，id 为空时不加载
     */
    public AdCache(Context context, String adId) {
        if (!TextUtils.isEmpty(adId)) {
            NativeAd ad = new NativeAd();
            ad.setAdId(adId);
            NativeAdLoader.getInstance().getAd(context, ad, null);
        }
    }

    /**
     * 把 ads 按各自的位置（getAdPosition，从 1 起，算上前面已插入的广告）插进 list；位置超出列表的广告不插
     */
    public static void insertAds(List<NewsEntity> list, List<NativeAd> ads) {
        if (list == null || ads == null) {
            return;
        }
        for (NativeAd ad : ads) {
            int index = ad.getAdPosition() - 1;
            if (index < 0 || index > list.size()) {
                continue;
            }
            NewsEntity entity = new NewsEntity();
            entity.setNativeAd(ad);
            entity.nativeToNews();
            list.add(index, entity);
        }
    }
}
