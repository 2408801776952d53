/*
 * Handles the ad-config response. When the envelope has no error, each of the three ad keys
 * present in data is copied into shared preferences. The splash switch is stored as an int and the
 * other two as strings. Keys missing from the response keep their saved values, and a failed
 * request changes nothing.
 */
package com.norrano.news;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.base.ApiResponse;
import com.norrano.news.config.AppConfig;
import com.syletia.utils.SharePrefUtils;

import org.json.JSONObject;

/**
 * 启动页的广告配置: 广告总开关, 开屏广告开关和米彩互应用 id, 下次启动时用; 请求失败时沿用上次的
 */
class AdConfigCallback extends RequestCallBack<String> {

    /**
     * 配置只存下来, 与发起请求的启动页无关
     */
    AdConfigCallback(LunchActivity1 activity) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        ApiResponse response = ApiResponse.parseJsonObject(responseInfo.result);
        // A non-zero or missing error code, which includes unparsable text, leaves preferences
        // untouched.
        if (!response.noError()) {
            return;
        }
        try {
            // data is raw JSON text. If it is null or not an object, the constructor throws and
            // the catch below skips every save.
            JSONObject data = new JSONObject(response.getData());
            if (data.has(AppConfig.KEY_AD_SWITCH)) {
                SharePrefUtils.saveSharePf(AppConfig.KEY_AD_SWITCH, data.getString(AppConfig.KEY_AD_SWITCH));
            }
            if (data.has(AppConfig.KEY_SPLASH_AD_SWITCH)) {
                // getInt throws if the value isn't numeric. Because the whole block shares one
                // catch, the app id after it is then skipped too.
                SharePrefUtils.saveSharePf(AppConfig.KEY_SPLASH_AD_SWITCH, data.getInt(AppConfig.KEY_SPLASH_AD_SWITCH));
            }
            if (data.has(AppConfig.KEY_MICAIHU_APP_ID)) {
                SharePrefUtils.saveSharePf(AppConfig.KEY_MICAIHU_APP_ID, data.getString(AppConfig.KEY_MICAIHU_APP_ID));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
    }
}
