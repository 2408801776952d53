/*
 * Formats the current moment with a caller-supplied pattern in the device's default locale and
 * time zone.
 */
package com.syletia.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatUtils {

    /**
     * 按天比较时使用的格式, 与 TimeUtils.DAY_FORMAT 相同
     */
    public static final String dateFormat = "yyyy-MM-dd";

    public static String getCurrentTime(String format) {
        // A new SimpleDateFormat per call, since that class is not safe to share between threads.
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
    }
}
