/*
 * Refreshes the shared AppConfig2.networkType from HttpManager each time this receiver gets a
 * broadcast, whatever the intent holds.
 */
package com.norrano.news.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syletia.config.AppConfig2;
import com.syletia.utils.http.HttpManager;

/**
 * 网络变化监听器
 */
public class NoticeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AppConfig2.networkType = HttpManager.getNetworkType();
	}
}
