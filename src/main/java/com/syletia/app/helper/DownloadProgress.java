/*
 * Downloads one file through HttpManager.downLoad and keeps a progress notification up to date.
 * start adds the url to the static downloadingUrls set, posts a 0% notification, then rewrites the
 * same notification id on each onLoading call. Success or error removes the url again. progressMap
 * is public and static and holds the latest percentage under the notification id as a string.
 * isDownloading lets callers check whether a url is already in the set.
 */
package com.syletia.app.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.lidroid.xutils.exception.HttpException;
import com.syletia.callback.HttpCallback;
import com.syletia.utils.http.HttpManager;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 带通知栏进度的下载（经程序的 HttpManager.downLoad），同一地址同时只下一份
 */
public class DownloadProgress {

    public interface DownloadCallback {
        void onSuccess(File file);

        void onFailure(Throwable t, int errorCode, String strMsg);
    }

    /** 通知 id（字符串）对应的下载进度，0 到 100 */
    public static final Map<String, Integer> progressMap = new HashMap<String, Integer>();
    /**
     * Holds the urls whose transfer is in flight. Every access goes through the class lock, either
     * through synchronized static methods or through synchronized (DownloadProgress.class).
     */
    private static final Set<String> downloadingUrls = new HashSet<String>();
    private static final String CHANNEL_ID = "download";

    private final Context context;
    private final int notifyId;

    public DownloadProgress(Context context, int notifyId) {
        this.context = context;
        this.notifyId = notifyId;
    }

    public static synchronized boolean isDownloading(String url) {
        return downloadingUrls.contains(url);
    }

    /**
     * 把 url 下载到 destPath，通知栏显示进度，点击通知发出 intent；sound、vibrate、lights 为通知时是否响铃、振动、亮灯
     */
    public void start(PendingIntent intent, Context appContext, int icon, String ticker, String title, String text,
                      boolean sound, boolean vibrate, boolean lights,
                      final String url, String destPath, final DownloadCallback callback) {
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O onward; creating a channel whose id
        // already exists is allowed, so each start call may do it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_LOW));
        }
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, CHANNEL_ID)
                .setSmallIcon(icon)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(intent)
                .setDefaults((sound ? Notification.DEFAULT_SOUND : 0) | (vibrate ? Notification.DEFAULT_VIBRATE : 0)
                        | (lights ? Notification.DEFAULT_LIGHTS : 0))
                .setProgress(100, 0, false);
        final String key = String.valueOf(notifyId);
        synchronized (DownloadProgress.class) {
            downloadingUrls.add(url);
        }
        progressMap.put(key, 0);
        manager.notify(notifyId, builder.build());
        HttpManager.getInstance().downLoad(url, destPath, new HttpCallback() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // Example: 3,000,000 of 12,000,000 bytes gives 25, and an unknown total (0 or
                // less) shows 0. The multiplication is done in long, so large files do not
                // overflow before the division.
                int progress = total > 0 ? (int) (current * 100 / total) : 0;
                progressMap.put(key, progress);
                manager.notify(notifyId, builder.setProgress(100, progress, false).build());
            }

            @Override
            public void onSuccess(String result) {
                finish(url);
                progressMap.put(key, 100);
                // A progress max of 0 removes the bar, and auto-cancel clears the notification
                // when it is tapped.
                manager.notify(notifyId, builder.setProgress(0, 0, false).setAutoCancel(true).build());
                callback.onSuccess(new File(result));
            }

            @Override
            public void onError(HttpException error, String msg) {
                finish(url);
                // A failed download removes its notification instead of leaving a stalled bar.
                manager.cancel(notifyId);
                // A null error is reported with code 0.
                callback.onFailure(error, error == null ? 0 : error.getExceptionCode(), msg);
            }
        });
    }

    private static synchronized void finish(String url) {
        downloadingUrls.remove(url);
    }
}
