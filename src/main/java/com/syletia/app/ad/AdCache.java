/*
 * Starts ad preloading for one ad slot through NativeAdLoader and inserts ads into a news list.
 * insertAds first places the given ads at their own positions. It then repeats randomly chosen
 * fixed ads at a set gap after the last placed ad. Each ad becomes a NewsEntity through insertAd.
 */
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
     * 把 ads 按各自的位置（getAdPosition，从 1 起，算上前面已插入的广告，再减去列表前已有的 allAdLength 条）插进 list，
     * 位置超出列表的广告不插；之后（没有 ads 时从头）每隔 position 条插一条 fixedAds 里随机的一条，position 为 0 时不插
     */
    public static void insertAds(List<NewsEntity> list, List<NativeAd> ads, int allAdLength, int position, List<NativeAd> fixedAds) {
        if (list == null) {
            return;
        }
        // Where the repeating starts when no ad gets placed; for example, position 5 with
        // allAdLength 0 gives index 4.
        int next = position - 1 - allAdLength;
        if (ads != null) {
            for (NativeAd ad : ads) {
                int index = ad.getAdPosition() - 1 - allAdLength;
                if (index < 0 || index > list.size()) {
                    continue;
                }
                insertAd(list, ad, index);
                // Each placed ad moves the repeat start to position rows after it. With position
                // 5, an ad at index 4 puts the next fixed ad at index 9.
                next = index + position;
            }
        }
        if (position > 0 && fixedAds != null && !fixedAds.isEmpty()) {
            // The step is at least 2, so position 1 still steps by 2. Each insert grows the list,
            // and list.size() is read again every round; an index equal to the size appends the ad
            // at the end.
            for (; next <= list.size(); next += Math.max(position, 2)) {
                // Negative starts, such as when allAdLength exceeds position, are skipped but
                // still step forward.
                if (next >= 0) {
                    insertAd(list, fixedAds.get((int) (Math.random() * fixedAds.size())), next);
                }
            }
        }
    }

    private static void insertAd(List<NewsEntity> list, NativeAd ad, int index) {
        NewsEntity entity = new NewsEntity();
        entity.setNativeAd(ad);
        entity.nativeToNews();
        list.add(index, entity);
    }
}
