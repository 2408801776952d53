/*
 * Writes network and parse failures of the news list and news detail pages to the error log under
 * one tag, each with a fixed type label and the name of the calling page.
 */
package com.syletia.utils;

import android.app.Activity;

/**
 * 新闻列表/详情的网络错误与解析错误日志
 */
public class ErrorLogUtils {

    private static final String TAG = "ErrorLog";

    public static void newsListNetErrorLog(Activity activity, String msg) {
        log(activity, "news list net error", msg);
    }

    public static void newsListParserErrorLog(Activity activity, String data) {
        log(activity, "news list parser error", data);
    }

    public static void newsDetailNetErrorLog(Activity activity, String msg) {
        log(activity, "news detail net error", msg);
    }

    public static void newsDetailParserErrorLog(Activity activity, String data) {
        log(activity, "news detail parser error", data);
    }

    private static void log(Activity activity, String type, String msg) {
        // An example line is "news list net error [MainActivity]: timeout"; a null activity leaves
        // the brackets empty.
        String page = activity == null ? "" : activity.getClass().getSimpleName();
        Logger.e(TAG, type + " [" + page + "]: " + msg);
    }
}
