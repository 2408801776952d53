/*
 * Parses numbers leniently with caller defaults and checks nickname input against one
 * length-and-character rule; parsing goes through isEmpty first.
 */
package com.app.utils.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 数字转换与输入校验
 */
public class NumberUtil {

    /**
     * 昵称: 2-16 位中文、字母、数字、下划线或减号
     */
    private static final Pattern NICKNAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_\\-]{2,16}$");

    public static boolean isEmpty(String str) {
        // Whitespace-padded "null" in any case counts as empty, e.g. " NULL " returns true.
        return TextUtils.isEmpty(str) || "null".equalsIgnoreCase(str.trim());
    }

    public static int parseInt(String str, int defaultValue) {
        if (isEmpty(str)) {
            return defaultValue;
        }
        try {
            // Trims before parsing, so " 42 " gives 42; decimals like "4.2" and values past int
            // range throw and yield defaultValue.
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int toInt(String str, int defaultValue) {
        return parseInt(str, defaultValue);
    }

    public static float parseFloat(String str, float defaultValue) {
        if (isEmpty(str)) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float toFloat(String str, float defaultValue) {
        return parseFloat(str, defaultValue);
    }

    public static boolean isValidNickname(String nickname) {
        // The 2 to 16 length counts characters, so one CJK ideograph counts once; isValidName
        // applies the same rule.
        return nickname != null && NICKNAME.matcher(nickname).matches();
    }

    public static boolean isValidName(String name) {
        return isValidNickname(name);
    }
}
