/*
 * Supplies the device identification and this app's version name and code for account requests.
 * The version lookups fall back to an empty name or code 0 when package info can't be read.
 */
package com.velbenix.account.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 账号模块请求里带的设备标识与版本信息
 */
public class DeviceUtils {

    public static String getIdentification(Context context) {
        // Passes the call straight to AppUtils in the appupdate package.
        return com.velbenix.appupdate.utils.AppUtils.getIdentification(context);
    }

    /**
     * 版本名
     */
    public static String getVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Looks up this app's own package with no extra flags. NameNotFoundException becomes null,
     * which both version getters turn into their fallbacks.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
