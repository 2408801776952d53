/*
 * Downloads one file with xUtils HttpUtils into a subfolder of the given directory, named after
 * the last URL segment. Progress reaches the Handler as messages: what 1 with the total size at
 * the start, then what 2 with bytes done and total at most about once a second. The final result
 * goes to the DownloadCallback. After close(), every callback returns early without reporting.
 */
package com.velbenix.appupdate.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.lang.ref.WeakReference;

public class FileDownloader
{
    private final WeakReference<Context> contextRef;

    private final String url; // 下载链接地址

    /**
     * 下载APK文件本地保存路径
     */
    public String savePath;

    private final DownloadCallback listener;

    private final Handler handler;

    /**
     * Time of the last what-2 message. Starting at 0 lets the first progress callback send one.
     */
    public long lastProgressTime;

    /**
     * Set by close() and checked first in each result and progress callback.
     */
    private boolean cancelled;

    /**
     * Reset in onStart and cleared after the first progress callback, so the total size is sent
     * once per start.
     */
    private boolean firstLoad = true;


    /**
     * @param context  上下文
     * @param url      路径
     * @param savePath 本地下载位置
     */
    public FileDownloader(WeakReference<Context> context,String url, String savePath, Handler handler,
                          DownloadCallback callback)
    {
        super();
        this.url = url;
        this.savePath = savePath + "/toutiaojunshitemp/" + url.substring(url.lastIndexOf("/") + 1);
        this.handler = handler;
        this.listener = callback;
        this.contextRef=context;

    }
    public void download()
    {
        HttpUtils http = new HttpUtils();
        // The true argument makes HttpUtils resume an existing partial file rather than start
        // over.
        http.download(url, savePath, true, new RequestCallBack<File>()
        {
            @Override
            public void onSuccess(ResponseInfo<File> response)
            {
                if (cancelled)
                {
                    return;
                }
                listener.loadSucess();
            }

            @Override
            public void onStart()
            {
                firstLoad = true;
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading)
            {
                if (cancelled)
                {
                    return;
                }

                if (firstLoad)
                {
                    // 获取总的网络文件大小
                    Message msg = new Message();
                    msg.getData().putLong("totalLen", total);
                    msg.what = 1;
                    handler.sendMessage(msg);
                }

                firstLoad = false;

                long currentTimeMillis = System.currentTimeMillis();

                // Throttles to one message per 1000 ms. E.g. after a send, callbacks at 0.3 s and
                // 0.8 s are skipped and one at 1.1 s is sent.
                if (currentTimeMillis - lastProgressTime >= 1000)
                {
                    lastProgressTime = System.currentTimeMillis();

                    if (handler != null)
                    {
                        // 发送消息给主线程，向界面展示当起那度
                        Message message = new Message();

                        message.getData().putLong("totalFinish", current);
                        message.getData().putLong("allSize", total);
                        message.what = 2;
                        handler.sendMessage(message);
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg)
            {
                if (cancelled)
                {
                    return;
                }

                // HTTP 416 means the requested range starts past the end, which occurs when
                // resuming a file already complete, so it is reported as success.
                if (error.getExceptionCode() == 416)
                {
                    // 416 找到了对应的文件
                    listener.loadSucess();
                }
                else
                {
                    // Every other failure is reported with code 0.
                    listener.loadErrror(0);
                }
            }
        });
    }

    // 标记为已取消，之后不再回调
    public void close()
    {
        this.cancelled = true;
    }

    /**
     * Final outcome of download(). This class always passes 0 to loadErrror.
     */
    public interface DownloadCallback
    {
        /**
         * 下载失败
         */
        public void loadErrror(int code);

        /**
         * 下载成功
         */
        public void loadSucess();

    }

}
