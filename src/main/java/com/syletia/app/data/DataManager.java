/*
 * Removes named entries from the app's private shared-preferences config file.
 */
package com.syletia.app.data;

import android.content.Context;

import com.syletia.config.AppConfig2;

/**
 * 按名称存在应用配置文件里的缓存数据
 */
public class DataManager {

    private static DataManager instance;

    public static synchronized DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    /**
     * 删除名为 key 的缓存
     */
    public void removeCache(String key, Context context) {
        // commit writes synchronously, so the key is gone from the file when this returns.
        context.getSharedPreferences(AppConfig2.CONFIG_FILE_NAME, Context.MODE_PRIVATE).edit().remove(key).commit();
    }
}
