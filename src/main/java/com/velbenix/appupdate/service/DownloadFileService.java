/*
 * Downloads the update APK on a worker thread and turns handler messages into progress broadcasts,
 * listener calls and the install prompt. onStartCommand fills url, name, des, type and version
 * from intent extras, falling back to saved preferences. It then starts a FileDownloader given the
 * shared handler and callback. The handler reads codes 1 (start), 2 (progress), 3 (success), 4
 * (install) and 5 (error). Success saves the download status and queues 4, which may show
 * InstallDialogActivity before stopSelf. onDestroy unregisters the network receiver, clears the
 * saved is-downloading flag and closes the downloader.
 */
package com.velbenix.appupdate.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.velbenix.appupdate.InstallDialogActivity;
import com.velbenix.appupdate.manager.UpdateManager;
import com.velbenix.appupdate.net.NetWordStatus;
import com.velbenix.appupdate.utils.ApiConstants;
import com.velbenix.appupdate.utils.AppUtils;
import com.velbenix.appupdate.utils.DownLoadFileHelper;
import com.velbenix.appupdate.utils.FileDownloader;
import com.velbenix.appupdate.utils.SharedPreferencesUtils;

import java.lang.ref.WeakReference;

public class DownloadFileService extends Service {

	String cacheDir;// 缓存
	private final String logTag = "zhh";
	private String url;
	private String name;
	private String des;
	private String type;
	private String version;
	/**
	 * Match handler cases 3, 4 and 5; cases 1 and 2 are written as literals.
	 */
	private final int msgLoadSuccess = 3;
	private final int msgError = 5;
	private final int msgInstall = 4;
	private final DownloadBinder binder = new DownloadBinder();

	// 下载文件的类
	private FileDownloader downloader;
	private boolean isWifi;
	private NetWordStatus netWordStatus;
	private boolean running = true;
	/**
	 * Maps every error code to msgError and success to msgLoadSuccess, so all outcomes go through
	 * the handler.
	 */
	public FileDownloader.DownloadCallback downloadListener = new FileDownloader.DownloadCallback() {

		@Override
		public void loadErrror(int code) {
			mainHandler = new Handler(getMainLooper());
			switch (code) {
				default:
					handler.sendEmptyMessage(msgError);
					break;
			}
		}

		@Override
		public void loadSucess() {
			handler.sendEmptyMessage(msgLoadSuccess);
		}
	};
	Handler mainHandler;

	int lastProgress = 0;
	/**
	 * The no-argument Handler binds to the looper of the creating thread, which is the main thread
	 * for a service field initializer.
	 */
	Handler handler = new Handler() {

		private long totalSize;
		private long finished;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					if (UpdateManager.getInstance(getBaseContext()).downLoadListener != null) {
						UpdateManager.getInstance(getBaseContext()).downLoadListener.start();
					}
					totalSize = msg.getData().getLong("totalLen");
					// A zero-progress broadcast carrying the total length lets receivers reset
					// before progress arrives.
					sendProgress(totalSize, 0);
					break;
				case 2:
					LogUtils.e("显示进度了---------:", "显示进度了了");
					finished = msg.getData().getLong("totalFinish");
					totalSize = msg.getData().getLong("allSize");
					if (finished > 0) {
						if (isWifi) {

						}
					}
					// Sends raw counts, not a percent: 512000 finished of 1024000 gives
					// fileLen=1024000 and persent=512000.
					sendProgress(totalSize, finished);
					break;
				case 3: // 下载成功
					LogUtils.e("下载完成了---------:", "下载完成了");
					if (UpdateManager.getInstance(getBaseContext()).downLoadListener != null) {
						UpdateManager.getInstance(getBaseContext()).downLoadListener.finish();
					}
					if (isWifi) {

					}
					// Reuses totalSize from the last 1 or 2 message, so the final broadcast has
					// equal values; if none arrived, both are 0.
					sendProgress(totalSize, totalSize);
					SharedPreferencesUtils.getInstance(getApplicationContext()).saveDownLoadStatus(true, url);
					// Queues the install step 500 ms after the saved status.
					handler.sendEmptyMessageDelayed(msgInstall, 500);
					break;
				case 4:
					LogUtils.e("安装完成了---------:", "安装完成了");
					// The dialog is shown only in the foreground; in the background the service
					// still stops without prompting.
					if (AppUtils.isAppForground(getApplicationContext())) {
						Intent intent = new Intent(getBaseContext(), InstallDialogActivity.class);
						intent.putExtra("des", des);
						intent.putExtra("name", name);
						intent.putExtra("url", url); // 分别还到intent中用以显示信
						// 息
						intent.putExtra("type", type);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}

					// Drops queued progress messages so no late update follows the 100/100
					// completion broadcast.
					removeMessages(2);
					sendProgress(100, 100);
					running = false;
					stopSelf();
					break;
				case 5: // 下载出错,注意出错的回调处理
					LogUtils.e("下载出错了---------:", "下载出错了");
					showErrorMsg();
					removeMessages(2);
					removeMessages(5);
					DownLoadFileHelper helper = new DownLoadFileHelper(getApplicationContext());
					// If the file for this version already exists, the error is treated as success
					// and case 3 runs again.
					if (helper.checkFileExist(version)) {
						handler.sendEmptyMessage(msgLoadSuccess);
					} else {
						running = false;
						stopSelf();
					}
					break;
				default:
					break;
			}
		}

		/**
		 * 发送文件长度进度
		 */
		private void sendProgress(long fileLen, long persent) {
			Intent intent = new Intent();
			intent.setAction(ApiConstants.updatePackage);
			intent.putExtra("fileLen", fileLen);
			intent.putExtra("persent", persent);
			sendBroadcast(intent);
		}
	};

	// 下载文件的Binder类,用于跟其他组件通信
	public class DownloadBinder extends Binder {

		// 返回当前的服务对象
		public DownloadFileService getDownLoadService() {
			return DownloadFileService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		UpdateManager.getInstance(getBaseContext()).registerNetWordBroadCast(getBaseContext());
		initNetWordStatus();
	}

	private void initNetWordStatus() {
		netWordStatus = new NetWordStatus(getApplicationContext());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent returns 0 (START_STICKY_COMPATIBILITY) without starting a download.
		if (parseIntent(intent)) return 0;

		cacheDir = AppUtils.getCacheDir(getApplicationContext()); // 得到缓存地址
		// Without a cache dir or URL no download starts, and the service keeps running.
		if (cacheDir != null && url != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Assigned on the worker thread; onDestroy reads it to close the
						// downloader.
						downloader = new FileDownloader(new WeakReference<Context>(getBaseContext()), url, cacheDir, handler,
								downloadListener);
						downloader.download(); // 获取文件
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}

		return super.onStartCommand(intent, flags, startId);
	}

	private boolean parseIntent(Intent intent) {
		if (intent == null) {
			return true;
		}
		// Each value prefers a non-null extra and otherwise falls back to saved preferences.
		if (intent.hasExtra("url") && intent.getStringExtra("url") != null) {
			url = intent.getStringExtra("url");
		} else {
			url = SharedPreferencesUtils.getInstance(this).getURL();
		}
		if (intent.hasExtra("name") && intent.getStringExtra("name") != null) {
			name = intent.getStringExtra("name");
		} else {
			name = SharedPreferencesUtils.getInstance(this).getName();
		}
		if (intent.hasExtra("des") && intent.getStringExtra("des") != null) {
			des = intent.getStringExtra("des");
		} else {
			des = SharedPreferencesUtils.getInstance(this).getDes();
		}
		if (intent.hasExtra("type") && intent.getStringExtra("type") != null) {
			type = intent.getStringExtra("type");
		} else {
			type = SharedPreferencesUtils.getInstance(this).getINSTALL_TYPE();
		}
		if (intent.hasExtra("version") && intent.getStringExtra("version") != null) {
			version = intent.getStringExtra("version");
		} else {
			version = SharedPreferencesUtils.getInstance(this).getINSTALL_TYPE();
		}
		// && binds before ?:, so isWifi is true only on Wi-Fi with type "1". A null or non-numeric
		// type makes parseInt throw.
		isWifi = netWordStatus.isWifyNet() && Integer.parseInt(type) == 1 ? true : false;
		if (!isWifi) { // 非wifi下载时发送通知广播
			// When isWifi is false, a notification broadcast is sent before the download thread
			// starts.
			UpdateManager.getInstance(getBaseContext()).sendClickNotifyBroatCast(this, false, false);
		}
		return false;
	}

	@Override
	public void onDestroy() {
		UpdateManager.getInstance(this).unregisterNetWordBroadCast();
		// Resets the saved is-downloading flag on every teardown, after success or error.
		SharedPreferencesUtils.getInstance(getApplicationContext()).saveIsDownLoad(false);
		// Finishes only the first tracked activity, then empties the whole list.
		if (AppUtils.activities.size() > 0) {
			AppUtils.activities.get(0).finish();
			AppUtils.activities.clear();
		}
		if (downloader != null) {
			downloader.close();
		}
		LogUtils.e(logTag, logTag + " ---------------------is onDestory...");
		super.onDestroy();
	}

	public void showErrorMsg() {
		// Posting to the main looper lets the toast be shown from any calling thread.
		new Handler(getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), "下载失败了", Toast.LENGTH_SHORT).show();

			}
		});

	}

}
