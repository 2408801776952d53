/*
 * Reads feature switches from the app's config file on every call and turns them into booleans,
 * caching nothing. The keys "isShow", "navType" and "adtan" decide the simplified mode, the tab
 * type and the ad switches. When "adtan" is unset, the two ad checks fall back to the distribution
 * channel or to a stored first-run flag.
 */
package com.syletia.utils;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.velbenix.appupdate.utils.ChannelUtils;
import com.syletia.AppApplication;

/**
 * 开关控制类
 */

public class AppSwitches {

    /**
     * 是否支持简化模式 默认为true
     * 只有当配置不为空且不为1的时候才不支持简化模式
     *
     * @return true 支持简化模式
     * false 不支持简化模式
     */
    public static boolean isSimplify() {
        String string = AppApplication.getApp().getAppConfigFile().getString("isShow", null);
        // A missing or empty value counts as enabled. For example, null, "" or "1" give true,
        // while "0" or "2" give false.
        return TextUtils.isEmpty(string) || "1".equals(string);
    }


    /**
     * 简化模式配置是否为空
     * @return true 为空
     * false 不为空
     */
    public static boolean isSimplifyEmpty() {
        return TextUtils.isEmpty(AppApplication.getApp().getAppConfigFile().getString("isShow", null));
    }

    public static boolean isH5Tab() {
        // Only the exact value "0" gives true, so a missing key gives false.
        return "0".equals(AppApplication.getApp().getAppConfigFile().getString("navType", null));
    }

    /**
     * 广告开关，未配置时只有vivo渠道开启广告
     *
     * @return true 开启广告
     * false 关闭广告
     */
    public static boolean isAdtan() {
        int isShow  = AppApplication.getApp().getAppConfigFile().getInt("adtan",-1);
        if(isShow == -1){
            return  "market_vivo".equals(ChannelUtils.getChannelName(AppApplication.getApp().getApplicationContext()));
        }else{
            return isShow == 1;
        }
    }

    /**
     * 头条广告开关权限
     *
     * @return true 开启广告
     * false 关闭广告
     */
    public static boolean isTTAdtan() {
        int isShow  = AppApplication.getApp().getAppConfigFile().getInt("adtan",-1);
        if(isShow == -1){
            // With "adtan" unset, ads stay on until the "first_initialized" preference becomes
            // true.
            return !SPUtils.getInstance().getBoolean("first_initialized");
        }else{
            return isShow == 1;
        }
    }

}
