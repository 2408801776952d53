/*
 * Returns the GDT app id stored in the app config under "gdt_key", falling back to DEFAULT_GDT_ID.
 */
package com.syletia.utils;

import android.text.TextUtils;

import com.syletia.AppApplication;

/**
 * 广告平台的应用 id：取启动配置保存的值，没有时用占位 id
 */
public class AdKeyUtils {

    private static final String DEFAULT_GDT_ID = "YOUR_GDT_APP_ID";

    public static String getGDTKey() {
        String key = null;
        try {
            key = AppApplication.getApp().getAppConfigFile().getString("gdt_key", DEFAULT_GDT_ID);
        } catch (Exception ignored) {
        }
        // The fallback also covers an exception while reading and a stored empty value.
        return TextUtils.isEmpty(key) ? DEFAULT_GDT_ID : key;
    }
}
