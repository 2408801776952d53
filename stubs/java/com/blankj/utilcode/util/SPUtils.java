// Stand-in for blankj utilcode's SPUtils (support-library flavour): only the members this app calls.
package com.blankj.utilcode.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Stores in the app's SharedPreferences file "spUtils". A missing key reads as "", -1 or false.
 */
public final class SPUtils {

    private static final Map<String, SPUtils> SP_UTILS_MAP = new HashMap<>();

    private final Application app;

    private final SharedPreferences sp;

    private SPUtils(final String spName) {
        app = Utils.getApp();
        sp = app.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        return getInstance("spUtils");
    }

    private static SPUtils getInstance(final String spName) {
        synchronized (SP_UTILS_MAP) {
            SPUtils spUtils = SP_UTILS_MAP.get(spName);
            // Unlike utilcode's SPUtils, which keeps the first instance made for each name, this
            // stub replaces the cached instance whenever Utils.getApp() returns a different
            // Application from the one it was built with.
            if (spUtils == null || spUtils.app != Utils.getApp()) {
                spUtils = new SPUtils(spName);
                SP_UTILS_MAP.put(spName, spUtils);
            }
            return spUtils;
        }
    }

    public void put(final String key, final String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(final String key, final int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(final String key, final long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void put(final String key, final boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public String getString(final String key) {
        return getString(key, "");
    }

    public String getString(final String key, final String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public int getInt(final String key) {
        return getInt(key, -1);
    }

    public int getInt(final String key, final int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public long getLong(final String key) {
        return getLong(key, -1L);
    }

    public long getLong(final String key, final long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    public boolean getBoolean(final String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(final String key, final boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }
}
