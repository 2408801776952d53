/*
 * Tells whether the active network is a connected Wi-Fi link, querying ConnectivityManager on
 * every call instead of caching the answer.
 */
package com.velbenix.appupdate.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 当前网络状态
 */
public class NetWordStatus {

    private final Context context;

    public NetWordStatus(Context context) {
        this.context = context;
    }

    /**
     * 当前是否连接的是wifi
     */
    public boolean isWifyNet() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network gives a null info, which yields false rather than
        // an exception.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Both checks must pass, so a Wi-Fi network that is still connecting returns false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
