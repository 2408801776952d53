/*
 * Holds one lazily created Gson shared process-wide; getInstance is synchronized so concurrent
 * first calls still produce a single instance.
 */
package com.app.utils.util;

import com.google.gson.Gson;

/**
 * 共用的 Gson 实例
 */
public class GsonProvider {

    private static GsonProvider instance;
    private final Gson gson = new Gson();

    public static synchronized GsonProvider getInstance() {
        if (instance == null) {
            instance = new GsonProvider();
        }
        return instance;
    }

    public Gson getGson() {
        return gson;
    }
}
