/*
 * Formats the current time with a caller-given pattern and turns date strings into epoch
 * milliseconds, trying a fixed list of patterns in the default locale.
 */
package com.app.utils.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class AppUtils {

    private static final String[] DATE_PATTERNS = {"yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd", "yyyy-MM-dd"};

    public static String getCurrentTime(String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
    }

    public static String formatNow(String format) {
        return getCurrentTime(format);
    }

    /**
     * 日期字符串转毫秒, 解析失败返回 0
     */
    public static long dateToLong(String date) {
        if (date == null) {
            return 0L;
        }
        // Patterns with a time are tried first because parse ignores text after a successful
        // match, so a date-only pattern would accept a full timestamp and drop its time.
        for (String pattern : DATE_PATTERNS) {
            try {
                return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime();
            } catch (ParseException ignored) {
            }
        }
        return 0L;
    }
}
