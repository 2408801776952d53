/*
 * Starts a file download in a background service and shows it as a notification. startDownload
 * checks HttpManager's network type: type 1 starts right away, type 2 first asks the user in a
 * dialog, and any other value shows an error toast. startDownloadService checks the URL, builds
 * the target path and title, and sends them as intent extras. onStartCommand reads those extras
 * and hands them to DownloadProgress with a broadcast PendingIntent for NoticeReceiver. The
 * service stops itself when the download ends, and opens the file if it succeeded.
 */
package com.syletia.app.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.app.utils.util.file.FileUtils;
import com.app.utils.util.ToastUtil;
import com.syletia.app.R;
import com.syletia.AppApplication;
import com.syletia.utils.http.HttpManager;
import com.syletia.app.helper.DownloadProgress;
import com.syletia.app.receiver.NoticeReceiver;

import java.io.File;
import com.syletia.config.AppConfig2;

public class DownLoadService extends Service {

    /**
     * Seeded from uptime and incremented for each PendingIntent. With FLAG_UPDATE_CURRENT, a
     * repeated request code would overwrite the extras of an earlier download's intent.
     */
    private int requestCode = (int) SystemClock.uptimeMillis();
    /**
     * Static, so ids keep rising across starts of this service in the same process: the first
     * download uses 1100, the next 1101.
     */
    private static int nextNotifyId = 1100;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Android passes a null intent when it restarts the service after its process was killed;
        // then there is nothing to download.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        final String downPath = intent.getStringExtra("download_url");
        String destFilePath = intent.getStringExtra("download_path");
        String notificationTitle = intent.getStringExtra("download_title");
        String notificationText = intent.getStringExtra("download_content");
        String notificationTickerText = intent.getStringExtra("download_ticker");
        // Post-increment: this download takes the current value, and the counter moves on for the
        // next one.
        final int notifyId = nextNotifyId++;

        //通知栏的按钮事件
        Intent i = new Intent(getApplicationContext(), NoticeReceiver.class);
        i.setAction("com.micai.app.DOWNLOAD_PUSH_ACTION");
        // Sent as a String, so whatever reads this extra must parse it back into a number.
        i.putExtra("notifyId", notifyId + "");
        i.putExtra("download_path", destFilePath);
        PendingIntent pIntent = PendingIntent.getBroadcast(this, requestCode++, i, PendingIntent.FLAG_UPDATE_CURRENT);//点击事件


        // The same notifyId goes to both DownloadProgress and the click intent, so the receiver
        // can match the notification it acts on.
        new DownloadProgress(this, notifyId).start(pIntent, getApplicationContext(), R.mipmap.icon, notificationTickerText, notificationTitle, notificationText, false,
                false, false, downPath, destFilePath, new DownloadProgress.DownloadCallback() {
                    @Override
                    public void onSuccess(File result) {
                        DownLoadService.this.stopSelf();
                        // Runs only after a successful download, on the file that DownloadProgress
                        // wrote to destFilePath.
                        FileUtils.openFile(result, getApplicationContext());
                    }

                    @Override
                    public void onFailure(Throwable t, int errorCode, String strMsg) {
                        DownLoadService.this.stopSelf();
                    }
                });

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 开始下载
     */
    public static void startDownload(final Context context, final String url, final String title) {
        int connectedType = HttpManager.getNetworkType();
        if (1 == connectedType) {
            DownLoadService.startDownloadService(context, url, title);
        } else if (2 == connectedType) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(AppApplication.getApp().getString(R.string.down_tips));
            builder.setPositiveButton(context.getString(R.string.down_goindown), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    DownLoadService.startDownloadService(context, url, title);
                }

            });
            builder.setNegativeButton(context.getString(R.string.down_cancle), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            try {
                // If the context is not an Activity, the cast throws, the catch below swallows it,
                // and no dialog appears.
                if (!((Activity) context).isFinishing()) {
                    builder.create().show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            ToastUtil.show(AppApplication.getApp().getString(R.string.adjutant_error));
        }
    }

    private static void startDownloadService(Context context, String url, String title) {
        if (TextUtils.isEmpty(url)) {
            ToastUtil.show("下载失败,下载链接为空");
            return;
        }
        // Trimmed before the in-progress check, so the same URL with stray spaces still counts as
        // already downloading.
        url = url.trim();
        if (DownloadProgress.isDownloading(url)) {
            ToastUtil.show("正在下载中...");
            return;
        }
        if (context != null) {
            ToastUtil.show("开始下载");
            Intent intent = new Intent(context, DownLoadService.class);
            String destFilePath;
            try {
                destFilePath = AppConfig2.apkPath + AppConfig2.fileSeparator + url.substring(url.lastIndexOf("/") + 1);
            } catch (Exception e) {
                destFilePath = AppConfig2.apkPath + AppConfig2.fileSeparator + "download.apk";
                e.printStackTrace();
            }

            if (TextUtils.isEmpty(title)) {
                try {
                    title = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
                } catch (Exception e) {
                    title = "文件下载";
                    e.printStackTrace();
                }

            }

            intent.putExtra("download_url", url);
            intent.putExtra("download_title", title);
            intent.putExtra("download_content", "正在下载中");
            intent.putExtra("download_ticker", "正在下载中");
            intent.putExtra("download_path", destFilePath);
            if (context != null) {
                context.startService(intent);
            }
        } else {
            ToastUtil.show("下载异常,请重新下载");
        }
    }

}
