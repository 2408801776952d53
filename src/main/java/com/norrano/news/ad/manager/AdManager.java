/*
 * Process-wide holder of preloaded ads. requestPositionListAd fetches the start-image config once,
 * or again when reload is true, and keeps its preloadAdList. getSplashAd shows the first ad in a
 * container, or reports failure at once. The list is filled asynchronously, so getSplashAd called
 * before the response arrives finds nothing and fails.
 */
package com.norrano.news.ad.manager;

import android.app.Activity;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.syletia.adnew.AdDisplayHelper;
import com.syletia.adnew.SplashAdListener;
import com.syletia.bean.AppAllImgControl;
import com.syletia.bean.AppAllImgControlBase;
import com.syletia.bean.ad.NativeAd;
import com.syletia.callback.HttpCallback;
import com.syletia.config.ApiUrls;
import com.syletia.utils.http.ApiParams;
import com.syletia.utils.http.HttpManager;

import java.util.List;

/**
 * 启动页 (LunchActivity1) 的广告位: 启动配置里的预加载广告, 开屏用第一个
 */
public class AdManager {

    /**
     * Lazy singleton, created under the class lock in getInstence.
     */
    private static AdManager instance;
    /**
     * Stays null until a successful response carries a list. A later failed response, or one
     * without a list, keeps the old list.
     */
    private List<NativeAd> positionList;

    public static synchronized AdManager getInstence() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * 请求广告位; 已有时只在 reload 为 true 时重新请求
     */
    public void requestPositionListAd(Activity activity, boolean reload) {
        // A cached list returns early unless reload is set.
        if (positionList != null && !reload) {
            return;
        }
        HttpManager.getInstance().post(new ApiParams(), ApiUrls.startImgAdUrl, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    AppAllImgControlBase base = JSONObject.parseObject(result, AppAllImgControlBase.class);
                    // A missing envelope or any non-zero error yields no control, so the current
                    // list is kept.
                    AppAllImgControl control = base == null || base.error != 0 ? null : base.getData();
                    if (control != null && control.getPreloadAdList() != null) {
                        positionList = control.getPreloadAdList();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(HttpException error, String msg) {
            }
        });
    }

    /**
     * 在 container 中展示开屏广告; 没有广告时告诉 listener 失败
     */
    public void getSplashAd(Activity activity, ViewGroup container, SplashAdListener listener) {
        if (positionList == null || positionList.isEmpty()) {
            // The listener is told of the failure synchronously, before this method returns.
            listener.onADFail("no splash ad");
            return;
        }
        NativeAd ad = positionList.get(0);
        // Only the first ad is used, and its own ad id and the "lunch" tag are passed along.
        AdDisplayHelper.showSplashAd(activity, container, ad, listener, ad.getAdId(), "lunch");
    }
}
