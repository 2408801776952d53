package com.norrano.news.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrano.news.i.AppConfig;
import com.norrano.news.utils.NetworkUtils;

/**
 * 网络变化监听器
 */
public class NoticeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AppConfig.networkType = NetworkUtils.getNetworkType();
	}
}
