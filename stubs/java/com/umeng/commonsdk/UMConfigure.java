// Stand-in for Umeng's common SDK set-up (UMConfigure): initialises nothing and opens no connection.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    private UMConfigure() {
    }

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }

    public static void setLogEnabled(boolean enabled) {
    }

    public static void setProcessEvent(boolean enabled) {
    }
}
