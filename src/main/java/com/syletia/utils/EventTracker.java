/*
 * Sends analytics events to MobclickAgent, always using the application context from
 * Utils.getApp() so callers need no Context of their own.
 */
package com.syletia.utils;

import com.blankj.utilcode.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class EventTracker {

    /**
     * 事件统计
     */
    public static void event(String eventId, String label) {
        MobclickAgent.onEvent(Utils.getApp(), eventId, label);
    }

    public static void event(String eventId, HashMap<String, String> map) {
        MobclickAgent.onEvent(Utils.getApp(), eventId, map);
    }
}
