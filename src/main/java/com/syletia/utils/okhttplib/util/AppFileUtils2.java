/*
 * Provides download-related helpers: a private SharedPreferences store of long values, plus
 * functions to check for, install and launch other apps by package name. The store is reached
 * through AppApplication's application instance, so it needs no Context argument but requires that
 * instance to exist. The app helpers return quietly on null or empty input instead of throwing.
 */
package com.syletia.utils.okhttplib.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.syletia.AppApplication;

import java.io.File;

/**
 * 下载相关的应用工具：是否已安装、安装、启动，以及下载记录（文件保存名 -> 文件总长度）
 */
public class AppFileUtils2 {

    private static final String PREFS_NAME = "okhttplib_download";

    /**
     * Looked up on every call; Android returns the same SharedPreferences instance for the same
     * name.
     */
    private static SharedPreferences prefs() {
        return AppApplication.getApp().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 下载记录中 key 对应的值，没有时返回 defValue
     */
    public static long get(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void put(String key, long value) {
        // apply() updates memory at once and writes to disk in the background, so a following get
        // already sees the new value.
        prefs().edit().putLong(key, value).apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    /**
     * Returns true when the package manager knows the package. A null context or empty name gives
     * false without a lookup.
     */
    public static boolean isinstall(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 打开系统安装界面安装 apk
     */
    public static void installAPP(Context context, File file) {
        if (context == null || file == null || !file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".utilcode.provider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
            // No provider path for the file, or no installer on the device.
            e.printStackTrace();
        }
    }

    /**
     * 启动已安装的应用
     */
    public static void startUpApp(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        // Null when the package is not installed or has no launchable activity; the method then
        // returns without starting anything.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
