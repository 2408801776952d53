/*
 * Holds one Context, one receiver and one action string, so a caller can register that receiver
 * for the action and send broadcasts that carry it. On API 33 and above the receiver is registered
 * with RECEIVER_NOT_EXPORTED, so only broadcasts from this app reach it. Both send methods build a
 * new Intent with the stored action.
 */
package com.velbenix.appupdate.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

public class BroadcastHelper {

    public String action;
    public Context context;
    public BroadcastReceiver receiver;

    public BroadcastHelper(Context context, BroadcastReceiver receiver,
            String action) {
        this.context = context;
        this.receiver = receiver;
        this.action = action;
    }

    public void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(action);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * Unregisters the receiver passed in, not the stored field. The exception Android throws for a
     * receiver that is not registered is caught and only printed.
     */
    public void unRegisterReceiver(BroadcastReceiver networkChangeReceiver) {
        try {
            context.unregisterReceiver(networkChangeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendBroadCast(String key, String value) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra(key, value);
        context.sendBroadcast(intent);
    }

    public void sendBroadCast(Bundle data) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtras(data);
        context.sendBroadcast(intent);
    }

}
