/*
 * Reports device and app details through the global application context: an ANDROID_ID-based
 * identifier, this package's version code and name, SDK level, model and a combined summary. It
 * also checks whether a package is installed and launches it. Package lookups go through
 * getPackageInfo, which maps a missing package to null.
 */
package com.app.utils.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;

/**
 * 设备与应用信息
 */
public class DeviceUtils {

    /**
     * 设备标识. 读不到 IMEI 权限时使用 ANDROID_ID.
     */
    public static String getImei() {
        // Any failure reading the secure setting is logged and becomes an empty string rather than
        // null.
        String id = null;
        try {
            id = Settings.Secure.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TextUtils.isEmpty(id) ? "" : id;
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo(Utils.getApp(), Utils.getApp().getPackageName());
        // Zero stands for "package info not found"; versionName likewise falls back to an empty
        // string.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo(Utils.getApp(), Utils.getApp().getPackageName());
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 终端型号
     */
    public static String getTerminal() {
        return Build.MODEL;
    }

    public static String getBuildInfo() {
        // Five lines, e.g. "brand:X\nmodel:Y\nsdk:28\nrelease:9\nversion:1.2(12)"; the version
        // part comes from the two getters above.
        return "brand:" + Build.BRAND + "\nmodel:" + Build.MODEL + "\nsdk:" + Build.VERSION.SDK_INT
                + "\nrelease:" + Build.VERSION.RELEASE + "\nversion:" + getVersionName() + "(" + getVersionCode() + ")";
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return !TextUtils.isEmpty(packageName) && getPackageInfo(context, packageName) != null;
    }

    /**
     * 打开已安装的应用, 未安装时不做任何事
     */
    public static boolean openApp(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        // A null launch intent means the package is missing or has no launcher activity, so false
        // is returned.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        // NEW_TASK is needed because context may be an application context, which can start an
        // activity only into a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean launchApp(Context context, String packageName) {
        return openApp(context, packageName);
    }

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
