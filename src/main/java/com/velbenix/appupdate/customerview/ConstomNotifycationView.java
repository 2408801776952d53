/*
 * Builds a custom-layout download notification and keeps rewriting it under one id. show fills the
 * bar and percentage text, and close removes the notification. The constructor registers a nested
 * receiver on the "com.velbenix.cn.notify" action so later broadcasts can retarget the same
 * notification. The receiver switches on the "exit" and "done" extras: it opens the downloaded
 * APK's installer, opens InstallDialogActivity or DownloadProgressActivity, or shows a blank
 * entry. unRegisterClickNotifyBroatcast hands the receiver back to the helper for unregistration.
 */
package com.velbenix.appupdate.customerview;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.velbenix.appupdate.DownloadProgressActivity;
import com.velbenix.appupdate.InstallDialogActivity;
import com.velbenix.appupdate.R;
import com.velbenix.appupdate.manager.BroadcastHelper;
import com.velbenix.appupdate.utils.AppUtils;
import com.velbenix.appupdate.utils.SharedPreferencesUtils;

import java.io.File;

public class ConstomNotifycationView {

	private NotificationManager notificationManager;
	private Notification notification;
	private RemoteViews remoteViews;
	private int progress;
	private final Context context;
	private final String appName;
	/**
	 * Fixed id used by show, close and the receiver, so every post replaces the single
	 * notification instead of adding one.
	 */
	private final int notifyId = 1;

	public ClickNotifyBroatcast clickReceiver;// 下载完成或者失败是发送的广播的接受者
	public BroadcastHelper receiverRegister;// 广播注册者对象,将接送者和广播(ACTION)进行绑定

	public ConstomNotifycationView(String appName, Context context) {
		this.appName = appName;
		this.context = context;
		initNotification();
		clickReceiver = new ClickNotifyBroatcast();
		// The receiver only runs for broadcasts sent with this exact action string.
		receiverRegister = new BroadcastHelper(context, clickReceiver, "com.velbenix.cn.notify");
		receiverRegister.registerReceiver();
	}

	private void initNotification() {
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = R.mipmap.icon;
		notification.tickerText = "正在下载。。。";
		// One RemoteViews instance is kept and updated by every show call, so text and progress
		// persist until overwritten.
		remoteViews = new RemoteViews(context.getPackageName(), R.layout.down_notification);
		remoteViews.setImageViewResource(R.id.IconIV, R.mipmap.icon);

	}

	/**
	 * t is used directly as a percent of 100: t=42 gives "已下载42%" and a bar at 42/100, and no
	 * clamping is done. Once done sets the vibrate default, the field stays set for later posts.
	 */
	public void show(int t, boolean done) {
		progress = t;
		remoteViews.setTextViewText(R.id.progressTv, "已下载" + progress + "%");
		remoteViews.setProgressBar(R.id.progressBar, 100, progress, false);
		if (done)
			notification.defaults = Notification.DEFAULT_VIBRATE;
		// Reattached on every call because setLatestEventInfo in the receiver replaces contentView
		// with a standard layout.
		notification.contentView = remoteViews;
		notificationManager.notify(notifyId, notification);
	}

	/**
	 * 取消注册广播接收者
	 */
	public void unRegisterClickNotifyBroatcast() {
		if (clickReceiver != null) {
			receiverRegister.unRegisterReceiver(clickReceiver);
		}
	}

	// 关闭通知
	public void close() {
		notificationManager.cancel(notifyId);
	}

	/**
	 * 用于点击通知状态栏后的广播,即行为处理
	 *
	 */
	public class ClickNotifyBroatcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Four outcomes: exit+done opens the APK installer, exit alone gives a blank entry,
			// done alone opens InstallDialogActivity, and neither opens DownloadProgressActivity.
			// Without both extras nothing is posted.
			if (intent.hasExtra("exit")) {
				if (intent.getBooleanExtra("exit", false)) {
					if (intent.hasExtra("done")) {
						if (intent.getBooleanExtra("done", false)) {
							notification.flags |= Notification.FLAG_AUTO_CANCEL; // 点击后自动取消通知

							notification.defaults = Notification.DEFAULT_SOUND;
							String url = SharedPreferencesUtils.getInstance(context).getURL();
							// Without a saved URL the APK path cannot be built, so nothing is
							// posted.
							if (url == null) {
								return;
							}
							// Keeps the text after the last slash, so ".../app-1.2.apk" gives
							// "app-1.2.apk"; with no slash lastIndexOf is -1 and the whole URL is
							// kept.
							String fileName = url.substring(url.lastIndexOf("/") + 1);

							String cacheDir = AppUtils.getCacheDir(context);
							File file = new File(cacheDir + "/toutiaojunshitemp/" + fileName);
							Uri uri = Uri.fromFile(file);
							// 用户点击才会安装,传一个intent进去,自动启动安装界面
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setDataAndType(uri, "application/vnd.android.package-archive");
							// With flags 0, an existing matching PendingIntent is returned
							// unchanged, and extras are not part of the match.
							PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, i, 0);

							notification.setLatestEventInfo(context,
									SharedPreferencesUtils.getInstance(context).getName()
											+ SharedPreferencesUtils.getInstance(context).getVersion(),
									"下载完成,点击安装！", pendingIntent);
							notificationManager.notify(notifyId, notification);
						} else {
							// A null content intent means tapping the entry does nothing.
							notification.setLatestEventInfo(context, "", "", null);
							notificationManager.notify(notifyId, notification);
						}
					}
				} else { // 没有退出就继续进行
					if (intent.hasExtra("done")) { // 成功下载完成情况下
						if (intent.getBooleanExtra("done", false)) {
							Intent installIntent = new Intent(context, InstallDialogActivity.class);
							installIntent.putExtra("url", SharedPreferencesUtils.getInstance(context).getURL());
							installIntent.putExtra("type", SharedPreferencesUtils.getInstance(context).getINSTALL_TYPE());
							installIntent.putExtra("des", SharedPreferencesUtils.getInstance(context).getDes());
							notification.flags |= Notification.FLAG_AUTO_CANCEL; // 点击后自动取消通知
							PendingIntent pIntent = PendingIntent.getActivity(context, 0, installIntent, 0);
							notification.setLatestEventInfo(context,
									SharedPreferencesUtils.getInstance(context).getName()
											+ SharedPreferencesUtils.getInstance(context).getVersion(),
									"下载完成！", pIntent);

						} else {// 没有下载完
							Intent installIntent = new Intent(context, DownloadProgressActivity.class);
							installIntent.putExtra("name", SharedPreferencesUtils.getInstance(context).getName()
									+ SharedPreferencesUtils.getInstance(context).getVersion());
							installIntent.putExtra("type", Integer
									.parseInt(SharedPreferencesUtils.getInstance(context).getINSTALL_TYPE() + ""));
							PendingIntent pIntent = PendingIntent.getActivity(context, 0, installIntent, 0);
							notification.setLatestEventInfo(context, "", "", pIntent);
						}
						// One post covers both done branches, each of which only changed fields on
						// the shared notification.
						notificationManager.notify(notifyId, notification);
					}

				}

			}

		}
	}

}
