/*
 * Writes debug log lines, printing the text "null" for a null message.
 */
package com.app.utils.util;

import android.util.Log;

public class LogUtil {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg == null ? "null" : msg);
    }
}
