// Stand-in for Xiaomi push's client (MiPushClient): the device never registers, so it has no registration id.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    private MiPushClient() {
    }

    /** null, as for a device that has not registered. */
    public static String getRegId(Context context) {
        return null;
    }
}
