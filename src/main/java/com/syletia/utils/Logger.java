/*
 * Logging facade whose String-based outputs have empty bodies, so every call here prints nothing;
 * the int, boolean and JSON variants only format their input and pass it on.
 */
package com.syletia.utils;

import android.support.annotation.StringRes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Logger {
    /**
     * Always false; an instance method, unlike the static loggers.
     */
    public boolean getIsDebug() {
        return false;
    }

    /**
     * 日志（输出已关闭）
     */
    public static void i(String msg) {
    }

    /**
     * 日志（输出已关闭）
     */
    public static void i(String tag, String msg) {
    }

    /**
     * 日志
     */
    public static void i(String tag, int value) {
        // Converts the value to text and delegates, so it behaves like the empty String overload.
        i(tag, String.valueOf(value));
    }

    /**
     * 日志
     */
    public static void i(String tag, boolean value) {
        i(tag, String.valueOf(value));
    }

    /**
     * 错误日志（输出已关闭）
     */
    public static void e(String msg) {
    }

    /**
     * 错误日志（输出已关闭）
     */
    public static void e(@StringRes int resId) {
    }

    /**
     * 错误日志（输出已关闭）
     */
    public static void e(String tag, String msg) {
    }

    /**
     * 错误日志
     */
    public static void e(String tag, int value) {
        e(tag, String.valueOf(value));
    }

    /**
     * 错误日志
     */
    public static void e(String tag, boolean value) {
        e(tag, String.valueOf(value));
    }

    /**
     * JSON日志
     */
    public static void json(String tag, String msg) {
        // msg must be non-null, because startsWith would throw a NullPointerException that the
        // catch does not handle. Text starting with { or [ is re-indented by four spaces; if
        // parsing fails, message still holds the raw text and is logged unchanged.
        String message = msg;
        try {
            if (msg.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(msg);
                message = jsonObject.toString(4);//返回格式化的json字符串，其中的数字4是缩进字符数
            } else if (msg.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(msg);
                message = jsonArray.toString(4);
            }
            e(tag, message);
        } catch (JSONException ex) {
            e(tag, message);
        }
    }
}
