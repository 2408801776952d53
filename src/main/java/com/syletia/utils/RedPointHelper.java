/*
 * Keeps a set of source keys per red-dot View in one shared map; addChild adds a key and shows the
 * dot, deleteChild removes one and hides the dot once its set is empty. The map holds its Views
 * weakly, so a View no longer referenced elsewhere drops out without a delete.
 */
package com.syletia.utils;

import android.view.View;

import java.util.WeakHashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 红点管理: 一个红点可由多个来源(key)点亮, 全部来源都清除后才隐藏
 */
public class RedPointHelper {

    private static RedPointHelper instance;
    /**
     * Adding the same key twice stores it once, so a single delete removes it.
     */
    private final Map<View, Set<String>> children = new WeakHashMap<>();

    /**
     * Lazily creates the one shared instance under the class lock.
     */
    public static synchronized RedPointHelper getInstence() {
        if (instance == null) {
            instance = new RedPointHelper();
        }
        return instance;
    }

    public void addChild(View redPoint, String key) {
        if (redPoint == null) {
            return;
        }
        Set<String> keys = children.get(redPoint);
        if (keys == null) {
            keys = new HashSet<>();
            children.put(redPoint, keys);
        }
        keys.add(key);
        redPoint.setVisibility(View.VISIBLE);
    }

    public void deleteChild(View redPoint, String key) {
        if (redPoint == null) {
            return;
        }
        Set<String> keys = children.get(redPoint);
        if (keys != null) {
            keys.remove(key);
        }
        // A View never registered, or whose last key was just removed, is hidden and its entry
        // dropped.
        if (keys == null || keys.isEmpty()) {
            children.remove(redPoint);
            redPoint.setVisibility(View.GONE);
        }
    }
}
