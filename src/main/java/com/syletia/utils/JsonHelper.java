/*
 * Converts between objects and JSON through one shared Gson instance held by a lazily created
 * singleton.
 */
package com.syletia.utils;

import com.google.gson.Gson;

/**
 * 对象与 JSON 字符串互转
 */
public class JsonHelper {

    private static JsonHelper instance;
    private final Gson gson = new Gson();

    public static synchronized JsonHelper getInstance() {
        if (instance == null) {
            instance = new JsonHelper();
        }
        return instance;
    }

    public <T> T toObject(String json, Class<T> clazz) {
        if (json == null || json.length() == 0) {
            return null;
        }
        // Null, empty or malformed input all return null, so callers cannot tell a parse failure
        // from missing data.
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String toString(Object object) {
        return gson.toJson(object);
    }
}
