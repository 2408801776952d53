/*
 * Reads application-level meta-data from the app's own manifest through PackageManager. Each
 * public getter fetches the bundle through metaData and reads one key. For an absent key the
 * string getter returns null, the boolean getter false and the int getter 0.
 */
package com.velbenix.account.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 读取Manifest中application节点的meta-data。
 * Without any meta-data in the manifest the bundle is null and these throw NullPointerException,
 * which the callers catch.
 */
public class ManifestFileUtils {

    /**
     * GET_META_DATA is required, because without that flag PackageManager leaves info.metaData
     * unfilled.
     */
    private static android.os.Bundle metaData(Context context) throws PackageManager.NameNotFoundException {
        ApplicationInfo info = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        return info.metaData;
    }

    public static String getApplicationNodeMeta(Context context, String key) throws PackageManager.NameNotFoundException {
        Object value = metaData(context).get(key);
        // String.valueOf turns typed manifest values into text, so an integer 123 comes back as
        // "123".
        return value == null ? null : String.valueOf(value);
    }

    public static boolean getApplicationNodeMetaBoolean(Context context, String key) throws PackageManager.NameNotFoundException {
        return metaData(context).getBoolean(key);
    }

    public static int getApplicationNodeMetaForInt(Context context, String key) throws PackageManager.NameNotFoundException {
        // Bundle.getInt returns 0 both for a missing key and for a value stored as another type,
        // such as the string "5".
        return metaData(context).getInt(key);
    }
}
