/*
 * Builds the shared fields for ad stats events: app version, device model with OS release, and
 * user id.
 */
package com.syletia.adnew.stats;

import android.os.Build;

import com.syletia.AppApplication;
import com.syletia.utils.AppUtils;

import java.util.HashMap;

/**
 * 广告统计事件的公共参数：每次给出一个新的 map，调用方再放入广告位和结果
 */
public class AdPositionStats {

    public static HashMap<String, String> getPositionMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("app_version", AppUtils.getVersionName());
        map.put("os_version", Build.MODEL + "," + Build.VERSION.RELEASE);
        AppApplication app = AppApplication.getApp();
        // The id is 0 when there is no app instance or no logged-in user.
        map.put("user_id", app != null && app.isLogin() ? app.getUserId_2() : "0");
        return map;
    }
}
