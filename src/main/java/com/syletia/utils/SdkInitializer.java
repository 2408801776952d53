/*
 * Static entry points that start the ad, image-loading and X5 WebView SDKs, one method each, with
 * no state shared between them.
 */
package com.syletia.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.qq.e.comm.managers.GDTAdSdk;
import com.syletia.adnew.toutiao.ToutiaoAdSdk;
import com.tencent.smtt.sdk.QbSdk;

/**
 * 第三方SDK初始化，AppApplication在用户同意隐私协议后调用
 */
public class SdkInitializer {

    /**
     * 穿山甲；成功后ToutiaoAdSdk再启动短剧和短视频SDK
     */
    public static void initTTAd() {
        ToutiaoAdSdk.init(null);
    }

    /**
     * 广点通
     */
    public static void initGDTSDK(Context context) {
        GDTAdSdk.init(context, "YOUR_GDT_APP_ID");
    }

    /**
     * Universal Image Loader; a second call does nothing.
     */
    public static void initImageLoader(Context context) {
        // The isInited check keeps the shared ImageLoader from being configured a second time.
        if (!ImageLoader.getInstance().isInited()) {
            // createDefault applies the library's stock memory and disk cache settings.
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        }
    }

    /**
     * X5内核
     */
    public static void initX5(Context context) {
        // Nothing here waits for X5 setup; the view-init result is only logged.
        QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean isX5) {
                // false means the system WebView is used instead of X5.
                Logger.i("SdkInitializer", "x5 " + isX5);
            }
        });
    }
}
