// Stand-in for blankj utilcode's LogUtils (support-library flavour): only the members this app calls.
package com.blankj.utilcode.util;

import android.util.Log;

public final class LogUtils {

    private static final String TAG = "LogUtils";

    private static final Config CONFIG = new Config();

    private LogUtils() {
    }

    public static Config getConfig() {
        return CONFIG;
    }

    public static void e(Object... contents) {
        if (!CONFIG.logSwitch) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (Object content : contents) {
            text.append(content).append(' ');
        }
        Log.e(TAG, text.toString().trim());
    }

    /**
     * The log settings; the log switch turns every LogUtils log on or off.
     */
    public static final class Config {

        private volatile boolean logSwitch = true;

        private Config() {
        }

        public Config setLogSwitch(final boolean logSwitch) {
            this.logSwitch = logSwitch;
            return this;
        }
    }
}
