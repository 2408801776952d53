/*
 * Runs resumable APK downloads through OkHttp, one per tag derived from the URL. A
 * DownloadFileInfo must be registered under that tag first. down then either removes a running
 * task, or starts one that writes into a temp file named from an md5 of the tag, requests only the
 * remaining bytes with a Range header when that file already has bytes, and renames the file to
 * the target .apk when the body ends. The info's status moves from PREPAREING to DOWNLOADING and
 * then to COMPLETED, PAUSE or INIT. Progress and the final result reach its progress callback on
 * the main thread.
 */
package com.syletia.customcomponents.downandupload;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.syletia.AppApplication;
import com.syletia.utils.EventTracker;
import com.syletia.utils.okhttplib.HttpResponse;
import com.syletia.utils.okhttplib.RequestManager;
import com.syletia.utils.okhttplib.bean.DownloadFileInfo;
import com.syletia.utils.okhttplib.callback.DownloadViewCallback;
import com.syletia.utils.okhttplib.task.DownloadTaskManager;
import com.syletia.utils.okhttplib.util.AppFileUtils2;
import com.syletia.utils.okhttplib.util.Md5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏 apk 的下载（OkHttp，经 RequestManager 的客户端）：按 tag（下载地址）保存任务，
 * 下载中的数据写入以地址 md5 命名的临时文件，可断点续传；下完改名为 "保存名.apk"。
 * 再次调用 down 时，正在下载的任务暂停。
 */
public class DownloadManager {

    /** apk 的保存目录（以分隔符结尾） */
    public static final String downloadDir = initDownloadDir();
    /** 本次运行中点击下载的次数 */
    public static int clickCount;

    private static DownloadManager singleton;

    /**
     * Access goes through the synchronized accessors, which guard it with this instance's lock.
     */
    private final Map<String, DownloadFileInfo> fileInfos = new HashMap<String, DownloadFileInfo>();
    private final Map<String, DownloadViewCallback> installCallbacks = new HashMap<String, DownloadViewCallback>();
    /**
     * Moves progress and result callbacks from OkHttp's worker thread onto the main looper.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static String initDownloadDir() {
        File base = null;
        // Prefers the app-specific external files dir. Either the app object or that dir may be
        // null, so shared external storage is the fallback.
        if (AppApplication.getApp() != null) {
            base = AppApplication.getApp().getExternalFilesDir(null);
        }
        if (base == null) {
            base = Environment.getExternalStorageDirectory();
        }
        // Example: a base of /x gives "/x/download/"; the directory is not created here, and down
        // calls mkdirs before writing.
        return new File(base, "download").getAbsolutePath() + File.separator;
    }

    public static synchronized DownloadManager getSingleton() {
        if (singleton == null) {
            singleton = new DownloadManager();
        }
        return singleton;
    }

    public synchronized DownloadFileInfo getDownloadFileInfo(String tag) {
        return tag == null ? null : fileInfos.get(tag);
    }

    public synchronized void putDownloadFileInfo(String tag, DownloadFileInfo info) {
        fileInfos.put(tag, info);
    }

    public synchronized void removeDownloadFileInfo(String tag) {
        fileInfos.remove(tag);
    }

    /**
     * 记下等待安装结果的控件，键为包名
     */
    public synchronized void putInstallCallBack(String packageName, DownloadViewCallback callback) {
        // Null package names are skipped, and putting the same package again replaces the earlier
        // callback.
        if (packageName != null) {
            installCallbacks.put(packageName, callback);
        }
    }

    /**
     * 游戏的下载统计：3 点击下载，4 下载完成，5 启动
     */
    public void requestStatisticsInterface(String gameId, String type) {
        // Example: a type of "4" with a null gameId logs the event "game_download_4" with an empty
        // label.
        EventTracker.event("game_download_" + type, gameId == null ? "" : gameId);
    }

    /**
     * 开始（或继续）下载 url；任务正在下载时则暂停它
     */
    public void down(String url, String path, Context context) {
        final String tag = RequestManager.getTag(url);
        final DownloadFileInfo info = getDownloadFileInfo(tag);
        // Unregistered URLs are ignored, so an info must already be stored under
        // RequestManager.getTag(url).
        if (info == null) {
            return;
        }
        String encrypt = info.getSaveFileNameEncrypt();
        // A second call while preparing or downloading acts as a pause. Removing the task makes
        // isCanceled true, so the failure that follows is reported as PAUSE, and finish sets the
        // status then.
        if ("DOWNLOADING".equals(info.getDownloadStatus()) || "PREPAREING".equals(info.getDownloadStatus())) {
            if (encrypt != null && DownloadTaskManager.hasTask(encrypt)) {
                DownloadTaskManager.removeTask(encrypt);
            }
            return;
        }
        // The first download of a tag computes and stores the temp name, so later resumes reuse
        // the same partial file. If hashing throws, the tag's decimal hashCode is used instead.
        if (encrypt == null || encrypt.length() == 0) {
            try {
                encrypt = Md5Util.MD5StringTo32Bit(tag, true);
            } catch (Exception e) {
                encrypt = String.valueOf(tag.hashCode());
            }
            info.setSaveFileNameEncrypt(encrypt);
        }
        String dir = info.getSaveFileDir() == null ? downloadDir : info.getSaveFileDir();
        new File(dir).mkdirs();
        final File temp = new File(dir, encrypt);
        // A null path falls back to the info's saved name, and ".apk" is always appended, so a
        // path that already ends in .apk gives name.apk.apk.
        final File target = new File(dir, (path == null ? info.getSaveFileName() : path) + ".apk");
        final String fileNameEncrypt = encrypt;
        final long have = temp.exists() ? temp.length() : 0;

        // The status is set and the view callbacks are notified on the calling thread, before the
        // request is queued.
        info.setDownloadStatus("PREPAREING");
        for (DownloadViewCallback callback : info.getViewCallbackList()) {
            callback.onPrepareing(tag);
        }

        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        // Example: with 300000 bytes already on disk this sends Range: bytes=300000-, so only the
        // rest is requested.
        if (have > 0) {
            builder.header("Range", "bytes=" + have + "-");
        }
        Call call = RequestManager.getDefault().getClient().newCall(builder.build());
        // Registered before enqueue so that a pause arriving at once can find the task and remove
        // it.
        DownloadTaskManager.addTask(fileNameEncrypt, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A failure after the task was removed counts as a pause; otherwise it is a plain
                // failure with code 0.
                finish(info, fileNameEncrypt, new HttpResponse(tag,
                        isCanceled(fileNameEncrypt) ? HttpResponse.PAUSE : 0, "下载失败"));
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (!response.isSuccessful() && response.code() != 206) {
                    response.body().close();
                    finish(info, fileNameEncrypt, new HttpResponse(tag, response.code(), "下载失败(" + response.code() + ")"));
                    return;
                }
                // Appends only when the server honoured the Range with 206. A 200 resends the
                // whole file, so writing restarts at 0 and overwrites the partial file.
                boolean append = have > 0 && response.code() == 206;
                long start = append ? have : 0;
                long length = response.body().contentLength();
                // Example: 300000 bytes resumed plus a contentLength of 700000 give a total of
                // 1000000. An unknown length keeps total at -1, and percent then stays 0.
                final long total = length > 0 ? start + length : -1;
                if (total > 0) {
                    AppFileUtils2.put(fileNameEncrypt, total);
                }
                info.setDownloadStatus("DOWNLOADING");
                long current = start;
                int lastPercent = -1;
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = response.body().byteStream();
                    out = new FileOutputStream(temp, append);
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        current += n;
                        // Example: 450000 of 1000000 gives 45; current * 100 is computed as a
                        // long, so large files do not overflow int.
                        final int percent = total > 0 ? (int) (current * 100 / total) : 0;
                        // Posts to the main thread only when the whole percent changes, which
                        // avoids a post per 8 KB chunk.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            info.setPercent(percent);
                            final long loaded = current;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (info.getProgressCallback() != null) {
                                        info.getProgressCallback().onProgressMain(percent, loaded, total, false, tag);
                                    }
                                }
                            });
                        }
                    }
                } catch (IOException e) {
                    // On a read or write error the partial temp file is kept, so a later down
                    // resumes from its length.
                    closeQuietly(out);
                    closeQuietly(in);
                    finish(info, fileNameEncrypt, new HttpResponse(tag,
                            isCanceled(fileNameEncrypt) ? HttpResponse.PAUSE : 0, "下载中断"));
                    return;
                }
                closeQuietly(out);
                closeQuietly(in);
                // Clears any earlier file of the same name so that the rename does not rely on
                // overwriting it.
                if (target.exists()) {
                    target.delete();
                }
                if (!temp.renameTo(target)) {
                    finish(info, fileNameEncrypt, new HttpResponse(tag, 0, "文件保存失败"));
                    return;
                }
                AppFileUtils2.remove(fileNameEncrypt);
                // Percent and status are set before finish, so the main-thread callback already
                // sees a completed info.
                info.setPercent(100);
                info.setDownloadStatus("COMPLETED");
                finish(info, fileNameEncrypt, new HttpResponse(tag, HttpResponse.SUCCESS, target.getAbsolutePath()));
            }
        });
    }

    private boolean isCanceled(String fileNameEncrypt) {
        return !DownloadTaskManager.hasTask(fileNameEncrypt);
    }

    /**
     * 结束任务并在主线程通知任务的回调；结果先经过 RequestManager 配置的拦截器
     */
    private void finish(final DownloadFileInfo info, String fileNameEncrypt, HttpResponse result) {
        // The interceptor may replace the result, so the status and the posted callback use its
        // output.
        final HttpResponse response = RequestManager.getDefault().intercept(result);
        if (!response.isSuccessful()) {
            // PAUSE or INIT both let the next down call start again rather than be taken as a
            // pause.
            info.setDownloadStatus(response.getRetCode() == HttpResponse.PAUSE ? "PAUSE" : "INIT");
        }
        // Locking the DownloadTaskManager class makes the check and the removal one step for any
        // code that locks on the same class.
        synchronized (DownloadTaskManager.class) {
            if (DownloadTaskManager.hasTask(fileNameEncrypt)) {
                DownloadTaskManager.removeTask(fileNameEncrypt);
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only the progress callback hears the result; the view callbacks notified in down
                // are not called here.
                if (info.getProgressCallback() != null) {
                    info.getProgressCallback().onResponseMain(response.getUrl(), response);
                }
            }
        });
    }

    /**
     * Close errors are swallowed so that cleanup never replaces the outcome already being
     * reported.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
