/*
 * Puts two transfer paths behind one singleton. upload builds an OkHttp multipart POST and
 * enqueues it on a shared client, while downloadFile hands the work to HttpManager.downLoad.
 * Upload results are posted to the main looper through mainHandler before they reach
 * UploadCallback; download results are forwarded as HttpManager delivers them. Both callback
 * classes have empty default methods, so callers override only the events they need.
 */
package com.syletia.app.helper;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.syletia.callback.HttpCallback;
import com.syletia.utils.http.HttpManager;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 上传文件（multipart 表单，文件字段 file）和下载文件（经程序的 HttpManager），结果在主线程回调
 */
public class DownloadManager {

    public abstract static class UploadCallback {
        public void onStart() {
        }

        public void onFailure() {
        }

        public void onResponse(Response response) {
        }
    }

    public abstract static class DownloadCallback {
        public void onStart() {
        }

        public void onSucess(File file) {
        }

        public void onFailure() {
        }
    }

    private static DownloadManager instance;
    /**
     * One client is reused for every upload, so all uploads share its connection pool and
     * dispatcher.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void upload(String url, File file, Map<String, String> params, final UploadCallback callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : params.entrySet()) {
            // A null parameter value is sent as an empty-string field rather than being dropped.
            body.addFormDataPart(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        body.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        // onStart fires on the caller's thread, before the request is enqueued.
        callback.onStart();
        client.newCall(new Request.Builder().url(url).post(body.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls back on a background thread; posting to mainHandler keeps the
                // callback code on the UI thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The response is closed after onResponse returns, even if it throws. The
                        // callback must therefore read the body synchronously inside onResponse.
                        try {
                            callback.onResponse(response);
                        } finally {
                            response.close();
                        }
                    }
                });
            }
        });
    }

    /**
     * 把 url 下载为 dir 下的 name
     */
    public void downloadFile(String url, String dir, String name, final DownloadCallback callback) {
        // Creates dir and any missing parent directories before the target path is built.
        new File(dir).mkdirs();
        HttpManager.getInstance().downLoad(url, new File(dir, name).getAbsolutePath(), new HttpCallback() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(String result) {
                // result is taken as the path of the saved file.
                callback.onSucess(new File(result));
            }

            @Override
            public void onError(HttpException error, String msg) {
                callback.onFailure();
            }
        });
    }
}
