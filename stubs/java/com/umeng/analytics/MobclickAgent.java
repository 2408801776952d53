// Stand-in for Umeng analytics (MobclickAgent): every call is accepted and nothing is recorded or sent.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    /**
     * Only AUTO is defined here; Umeng's own PageMode also has MANUAL.
     */
    public enum PageMode {
        AUTO
    }

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onKillProcess(Context context) {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void setCatchUncaughtExceptions(boolean enable) {
    }
}
