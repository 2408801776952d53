/*
 * Formats timestamps for display: fixed patterns, relative "time ago" labels for lists and short
 * labels for detail pages. String inputs go through toMillis, which accepts seconds or
 * milliseconds, and every pattern is applied by format with the default locale and time zone.
 */
package com.syletia.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化工具
 */
public class TimeUtils {

    /**
     * 按天比较时使用的格式
     */
    public static final String DAY_FORMAT = "yyyy-MM-dd";

    /**
     * Unit lengths in milliseconds, used by getSection's thresholds.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static String getCurrentTime(String format) {
        return format(new Date(), format);
    }

    public static String date2String(Date date) {
        return format(date, "yyyy-MM-dd HH:mm:ss");
    }

    public static String getStrTime_ymd_hms(long millis) {
        return format(new Date(millis), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * @param seconds 以秒为单位的时间戳
     */
    public static String getStrTime_ymd(String seconds) {
        // Through toMillis this also takes millisecond strings; unparsable text becomes 0 and
        // formats as the epoch start.
        return format(new Date(toMillis(seconds)), "yyyy-MM-dd");
    }

    /**
     * 列表中显示的相对时间: 刚刚 / x分钟前 / x小时前 / x天前 / 日期
     */
    public static String getSection(String time) {
        long millis = toMillis(time);
        // Zero or negative means missing or unparsable input.
        if (millis <= 0) {
            return "";
        }
        // A future time gives a negative diff and lands in the first branch.
        long diff = System.currentTimeMillis() - millis;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            // Integer division rounds down: a 90-minute gap gives 1 hour, and 59 minutes 59
            // seconds stays in the minutes branch as 59.
            return diff / HOUR + "小时前";
        } else if (diff < 4 * DAY) {
            // Gaps of 1 to 3 whole days show a day count; from 4 days on the plain date is used.
            return diff / DAY + "天前";
        }
        return format(new Date(millis), "yyyy-MM-dd");
    }

    /**
     * 详情页显示的时间: 今天的只显示时分, 否则显示月日时分
     */
    public static String getSection2(String time) {
        long millis = toMillis(time);
        if (millis <= 0) {
            return "";
        }
        if (isToday(millis)) {
            return format(new Date(millis), "HH:mm");
        }
        return format(new Date(millis), "MM-dd HH:mm");
    }

    public static boolean isToday(long millis) {
        // Both calendars use the default time zone and compare calendar dates, so 23:59 and the
        // next 00:01 are on different days.
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        return target.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && target.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 秒或毫秒时间戳都转成毫秒
     */
    private static long toMillis(String time) {
        long value = ParseUtils.toLong(time);
        // Values below 100000000000 are taken as seconds: 1500000000 becomes 1500000000000, while
        // a 13-digit millisecond value passes unchanged; zero and negatives are left as they are.
        if (value > 0 && value < 100000000000L) {
            value = value * 1000;
        }
        return value;
    }

    private static String format(Date date, String pattern) {
        // New formatter per call, as SimpleDateFormat is not safe to share between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
