/*
 * Queues download requests by URL and fetches them with xUtils HttpUtils into AppConfig2.apkPath.
 * onStartCommand builds an AppDownloadInfo from the "name" and "url" extras, drops repeated URLs
 * and starts a download only for a request that finds the queue empty. A DownloadCallback is given
 * this service, the target path and the request. The global AppConfig.downloadState is set to -1
 * when a download starts and to 1 when the service exits unfinished.
 */
package com.norrano.news.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.lidroid.xutils.HttpUtils;
import com.norrano.news.R;
import com.norrano.news.i.AppConfig;
import com.norrano.news.utils.ToastUtils;
import com.syletia.AppApplication;
import com.syletia.bean.AppDownloadInfo;
import com.syletia.bean.GameList;
import com.syletia.config.AppConfig2;
import com.syletia.utils.AppFileUtils;
import com.syletia.utils.AppManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件下载服务
 */
public class DownAppService extends Service {
	NotificationCompat.Builder notificationBuilder;
	NotificationManager notificationManager;
	/**
	 * The queue is created on the first request, and its entries are compared by download URL to
	 * reject duplicates.
	 */
	List<AppDownloadInfo> downloadQueue;
	Intent fixAppIntent;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent carries no request, so it is ignored.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		String name = null;
		String downloadUrlStr = null;
		name = intent.getStringExtra("name");
		downloadUrlStr = intent.getStringExtra("url");
		// A null name passes this check. A non-null name must be a bare file name, or the request
		// is dropped before it reaches the download path.
		if (name != null && !isPlainFileName(name)) {
			return super.onStartCommand(intent, flags, startId);
		}
		AppDownloadInfo downloadInfo = new AppDownloadInfo();
		downloadInfo.setName(name);
		GameList game = new GameList();
		game.setDownloadUrl(downloadUrlStr);
		downloadInfo.setGameList(game);
		if (downloadQueue == null) {
			downloadQueue = new ArrayList<>();
		}
		// A URL that is already queued ends the call without adding a second entry.
		for (AppDownloadInfo app : downloadQueue) {
			if (downloadUrlStr.equals(app.getDownloadUrl())) {
				return super.onStartCommand(intent, flags, startId);
			}
		}
		downloadQueue.add(downloadInfo);
		// A size of 1 after the add means the queue was empty, so only then does a download start;
		// later requests just stay in the list.
		if (downloadQueue.size() == 1) {
			startDownload(downloadQueue.get(0));
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Rejects empty names, "." and "..", and any name with a forward or back slash, then requires
	 * File.getName to return the name unchanged; for example, "a.apk" passes while "dir/a.apk"
	 * fails.
	 */
	private static boolean isPlainFileName(String name) {
		return name.length() > 0 && !name.equals(".") && !name.equals("..")
				&& name.indexOf('/') < 0 && name.indexOf('\\') < 0
				&& name.equals(new File(name).getName());
	}

	void startDownload(final AppDownloadInfo info) {
		HttpUtils downloader = new HttpUtils();
		final String localPath = AppConfig2.apkPath + AppConfig2.fileSeparator + info.getName();
		ToastUtils.makeText(AppApplication.getApp().getString(R.string.app_download_started));
		AppConfig.downloadState = -1;
		downloader.download(info.getDownloadUrl(), localPath, true, // 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
				true, // 如果从请求返回信息中获取到文件名，下载完成后自动重命名。
				new DownloadCallback(DownAppService.this, localPath, info));
	}

	private void sendStateBroadcast(AppDownloadInfo info, String str) {
		Intent intent = new Intent();
		// Listeners match this action string and read the "name" and "state" extras.
		intent.setAction("com.hutui.service");
		intent.putExtra("name", info.getName());
		intent.putExtra("state", str);
		this.sendBroadcast(intent);
	}

	final void onDownloadComplete(AppDownloadInfo info, String localPath) {
		File file = new File(localPath);
		// Installs with isTip set, so a failure shows the error toast.
		installFile(file, true);
	}

	void exitService(boolean isFinished) {
		if (!isFinished) {
			// Only an unfinished exit sets downloadState to 1; a finished exit leaves the value as
			// it was.
			AppConfig.downloadState = 1;
		}
		this.stopSelf();
	}

	private void installFile(File file, boolean isTip) {
		try {
			// A null file and any exception thrown by fixApps both lead to the same error toast
			// when isTip is set.
			if (file != null) {
				AppFileUtils.fixApps(AppManager.getAppManager().getLastActivity(), file);
			} else {
				if (isTip) {
					ToastUtils.makeText(getResources().getString(R.string.app_has_something_wrong));
				}
			}
		} catch (Exception e) {
			if (isTip) {
				ToastUtils.makeText(getResources().getString(R.string.app_has_something_wrong));
			}
			e.printStackTrace();
		}
	}

	public void sendNotification(AppDownloadInfo info) {
		if (notificationManager == null) {
			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		}
		notificationBuilder = new NotificationCompat.Builder(this);
		notificationBuilder.setContentTitle(AppApplication.getApp().getString(R.string.app_download_complete) + info.getName())
				.setContentText(AppApplication.getApp().getString(R.string.app_clhck_attention)).setSmallIcon(R.drawable.ic_logo_hutuifm)
				.setWhen(System.currentTimeMillis());
		fixAppIntent = new Intent();
		fixAppIntent.setAction("com.norrano.news.app.fixapp");
		fixAppIntent.addCategory(Intent.CATEGORY_DEFAULT);
		fixAppIntent.putExtra("name", info.getName());
		AppConfig.downloadState = -1;
		// Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent that
		// carries the newest name, and FLAG_ONE_SHOT lets it fire once.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, fixAppIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
		notificationBuilder.setContentIntent(contentIntent);
		// The fixed id 11300 means each completion notification replaces the previous one.
		notificationManager.notify(11300, notificationBuilder.build());
	}
}
