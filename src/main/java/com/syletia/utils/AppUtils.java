/*
 * Static helpers for the version code and name, the device id shared with the update library, SDK
 * checks, package-installed checks and clipboard copy. Package lookups go through the
 * application's PackageManager, and NameNotFoundException becomes null.
 */
package com.syletia.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.syletia.AppApplication;

/**
 * 应用版本、设备标识、系统版本判断等
 */
public class AppUtils {

    /**
     * 当前系统版本是否不低于 sdk
     */
    public static boolean compareBuildSDk(int sdk) {
        // Example: on API 28, compareBuildSDk(26) is true and compareBuildSDk(29) is false.
        return Build.VERSION.SDK_INT >= sdk;
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo(AppApplication.getApp().getPackageName());
        // Returns 0 if this app's own package info is not found.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo(AppApplication.getApp().getPackageName());
        // Returns an empty string rather than null when the info or versionName is missing.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 设备唯一标识, 与升级模块使用同一个
     */
    public static String getIdentification() {
        // Fully qualified to reach the update library's AppUtils instead of this class.
        return com.velbenix.appupdate.utils.AppUtils.getIdentification(AppApplication.getApp());
    }

    public static boolean isAppInstalled(String packageName) {
        return packageName != null && getPackageInfo(packageName) != null;
    }

    /**
     * 复制到剪贴板
     */
    public static void copy(String text, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // A null text is copied as an empty string, under the label "text".
            cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
    }

    private static PackageInfo getPackageInfo(String packageName) {
        try {
            return AppApplication.getApp().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
