/*
 * Whenever a broadcast arrives, only logs whether the active network is Wi-Fi; it changes no
 * state.
 */
package com.velbenix.appupdate.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.LogUtils;
import com.velbenix.appupdate.net.NetWordStatus;

/**
 * 下载期间的网络变化广播
 */
public class MyNetWordBroadCast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each broadcast builds a new NetWordStatus from the receiver's context and queries it
        // once.
        LogUtils.e("MyNetWordBroadCast", "wifi: " + new NetWordStatus(context).isWifyNet());
    }
}
