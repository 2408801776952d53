/*
 * Starts the ad SDK and, only after it reports success, two content SDKs (DJX and DP). Their start
 * results are posted on LiveEventBus keys rather than to the caller. get() exposes the ad manager
 * only once the ad SDK reports ready, so callers must treat null as not started. The ad SDK config
 * reads its app id from the app config file and denies the SDK's device-data queries.
 */
package com.syletia.adnew.toutiao;

import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.DJXSdkConfig;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.syletia.AppApplication;

public class ToutiaoAdSdk {


    /**
     * Null means the SDK has not finished starting.
     */
    public static TTAdManager get() {
        if (TTAdSdk.isSdkReady()) {
            return TTAdSdk.getAdManager();
        } else {
            return null;
        }
    }


    public static void init(final InitCallback callback) {
        startSdk(callback);
    }

    private static void startSdk(final InitCallback callback) {
        // init must run before start; start's callback reports whether the SDK came up.
        TTAdSdk.init(Utils.getApp().getApplicationContext(), buildAdConfig());
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                // The caller is told of success before the content SDKs start, so their readiness
                // must be awaited on the event bus.
                if (callback != null) {
                    callback.success();
                }
                startDjxSdk();

                startDpSdk();
            }

            @Override
            public void fail(int code, String msg) {
                if (callback != null) {
                    callback.fail(code, msg);
                }
            }
        });
    }

    private static void startDjxSdk() {
        // Below API 21 DJX is not started and no event is posted, so subscribers waiting on
        // "DJXSdkStartSuccess" get nothing.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        // Already started means no second init; no event is posted in that case either.
        if (DJXSdk.isStartSuccess()) {
            return;
        }
        DJXSdkConfig config = new DJXSdkConfig.Builder()
                .build();
        DJXSdk.init(AppApplication.getApp().getApplicationContext(), "config.json", config);
        DJXSdk.start(new DJXSdk.StartListener() {
            @Override
            public void onStartComplete(boolean isSuccess, String errMsg, DJXError error) {
                // The posted value is isSuccess, so subscribers must check it.
                LiveEventBus.get("DJXSdkStartSuccess",Boolean.class).post(isSuccess);
            }
        });
    }

    private static void startDpSdk() {
        // Same as DJX: an already started DP SDK is left alone and posts no event on
        // "dpSdkStartSuccess".
        if (DPSdk.isStartSuccess()) {
            return;
        }
        DPSdkConfig.Builder builder = new DPSdkConfig.Builder();
        builder.debug(false);
        DPSdk.init(AppApplication.getApp().getApplicationContext(), "config.json", builder.build());
        DPSdk.start(new DPSdk.StartListener() {
            @Override
            public void onStartComplete(boolean isSuccess, String errMsg) {
                LiveEventBus.get("dpSdkStartSuccess",Boolean.class).post(isSuccess);
            }
        });
    }

    /**
     * The app id comes from "toutiao_key" in the app config file. Any exception while reading it,
     * or an empty value, leaves the default string in place.
     */
    private static TTAdConfig buildAdConfig() {
        String appId = "YOUR_TOUTIAO_APP_ID";
        try {
            appId = AppApplication.getApp().getAppConfigFile().getString("toutiao_key", "YOUR_TOUTIAO_APP_ID");
        } catch (Exception e) {

        }
        if (TextUtils.isEmpty(appId)) {
            appId = "YOUR_TOUTIAO_APP_ID";
        }
        TTAdConfig.Builder builder = new TTAdConfig.Builder()
                .appId(appId)
                .appName("头条观察")
                .titleBarTheme(1)
                .allowShowNotify(true)
                .supportMultiProcess(false)
                .useMediation(true)
                .customController(new TTCustomController() {
                    @Override
                    public boolean isCanUseWifiState() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return false;
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        return false;
                    }

                    @Override
                    public boolean isCanUsePermissionRecordAudio() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return false;
                    }

                    @Override
                    public boolean alist() {
                        return false;
                    }
                });


        builder.directDownloadNetworkType();
        return builder.build();
    }


    /**
     * Reports only the ad SDK start; DJX and DP results go to the event bus.
     */
    public interface InitCallback {


        void success();

        void fail(int code, String msg);
    }


}
