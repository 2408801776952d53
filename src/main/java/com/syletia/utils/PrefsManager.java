/*
 * Process-wide wrapper over one private SharedPreferences file, read and written as boolean and
 * string values with false and "" as defaults.
 */
package com.syletia.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 简单的键值存储（SharedPreferences），保存引导页状态、菜单缓存等
 */
public class PrefsManager {

    private static final String PREFS_NAME = "prefs_manager";
    private static PrefsManager instance;

    private final SharedPreferences prefs;

    private PrefsManager(Context context) {
        // The application context is taken so the singleton holds no Activity; the first caller's
        // context fixes the file for the process lifetime.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads arriving together create only one instance.
     */
    public static synchronized PrefsManager getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsManager(context);
        }
        return instance;
    }

    /**
     * 未保存过时返回 false
     */
    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after sees the new value.
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * 未保存过时返回 ""
     */
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
