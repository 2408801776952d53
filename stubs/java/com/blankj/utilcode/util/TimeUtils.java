// Stand-in for blankj utilcode's TimeUtils (support-library flavour): only the members this app calls.
package com.blankj.utilcode.util;

import java.util.Calendar;

public final class TimeUtils {

    private static final long DAY = 24 * 60 * 60 * 1000L;

    private TimeUtils() {
    }

    /**
     * Whether the time in milliseconds falls on today, in the device's time zone.
     */
    public static boolean isToday(final long millis) {
        long wee = getWeeOfToday();
        return millis >= wee && millis < wee + DAY;
    }

    private static long getWeeOfToday() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }
}
