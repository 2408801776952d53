// Stand-in for xUtils 2's HttpUtils: sends requests and downloads files over HttpURLConnection on a
// thread pool, and reports to the callback on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * onStart runs on the caller's thread, and the request then runs on the pool. Progress, success
 * and failure are posted to the main thread and dropped once the handler is cancelled, and the
 * copy loop stops reading at cancellation. A status of 300 or more, or an I/O error, reaches
 * onFailure as an HttpException.
 */
public class HttpUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ExecutorService executor = Executors.newFixedThreadPool(3);
    private String charset = "UTF-8";
    private int timeout = 15000;

    public HttpUtils() {
    }

    public HttpUtils(int connTimeout) {
        timeout = connTimeout;
    }

    public HttpUtils configResponseTextCharset(String charset) {
        this.charset = charset;
        return this;
    }

    public HttpUtils configRequestThreadPoolSize(int size) {
        executor = Executors.newFixedThreadPool(size);
        return this;
    }

    /** This stand-in keeps no response cache, so every request goes to the server. */
    public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
        return this;
    }

    public HttpHandler<String> send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
        return send(method, url, null, callBack);
    }

    public HttpHandler<String> send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                                    final RequestCallBack<String> callBack) {
        final HttpHandler<String> handler = new HttpHandler<>();
        callBack.onStart();
        executor.execute(() -> {
            try {
                HttpURLConnection conn = open(url);
                conn.setRequestMethod(method.name());
                // Here params is sent only as a POST body and its headers are not set; xUtils 2
                // also applies the params' headers and query-string entries, for any method.
                if (method == HttpRequest.HttpMethod.POST && params != null) {
                    HttpEntity entity = params.getEntity();
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
                    try (OutputStream out = conn.getOutputStream()) {
                        entity.writeTo(out);
                    }
                }
                int code = conn.getResponseCode();
                if (code >= 300) {
                    throw new HttpException(code, conn.getResponseMessage());
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    copy(in, body, conn.getContentLengthLong(), 0, handler, callBack);
                }
                String text = new String(body.toByteArray(), charset);
                deliver(handler, () -> callBack.onSuccess(new ResponseInfo<>(text, code)));
            } catch (HttpException e) {
                deliver(handler, () -> callBack.onFailure(e, e.getMessage()));
            } catch (IOException e) {
                HttpException error = new HttpException(e);
                deliver(handler, () -> callBack.onFailure(error, e.toString()));
            }
        });
        return handler;
    }

    public HttpHandler<File> download(String url, String target, boolean autoResume, RequestCallBack<File> callBack) {
        return download(url, target, autoResume, false, callBack);
    }

    /**
     * Downloads url to target. With autoResume, an existing part of target is kept and the rest asked for
     * with a Range header; a server that has nothing more answers 416. With autoRename, the file takes the
     * name the server gives in Content-Disposition.
     */
    public HttpHandler<File> download(final String url, final String target, final boolean autoResume,
                                      final boolean autoRename, final RequestCallBack<File> callBack) {
        final HttpHandler<File> handler = new HttpHandler<>();
        callBack.onStart();
        executor.execute(() -> {
            try {
                File file = new File(target);
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                long have = autoResume && file.exists() ? file.length() : 0;
                HttpURLConnection conn = open(url);
                if (have > 0) {
                    conn.setRequestProperty("Range", "bytes=" + have + "-");
                }
                int code = conn.getResponseCode();
                if (code >= 300) {
                    throw new HttpException(code, conn.getResponseMessage());
                }
                boolean append = have > 0 && code == HttpURLConnection.HTTP_PARTIAL;
                if (autoRename) {
                    String disposition = conn.getHeaderField("Content-Disposition");
                    int at = disposition == null ? -1 : disposition.indexOf("filename=");
                    if (at >= 0) {
                        file = new File(file.getParentFile(), disposition.substring(at + 9).replace("\"", "").trim());
                    }
                }
                long start = append ? have : 0;
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                    copy(in, out, start + conn.getContentLengthLong(), start, handler, callBack);
                }
                File done = file;
                deliver(handler, () -> callBack.onSuccess(new ResponseInfo<>(done, code)));
            } catch (HttpException e) {
                deliver(handler, () -> callBack.onFailure(e, e.getMessage()));
            } catch (IOException e) {
                HttpException error = new HttpException(e);
                deliver(handler, () -> callBack.onFailure(error, e.toString()));
            }
        });
        return handler;
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setUseCaches(false);
        return conn;
    }

    private static <T> void copy(InputStream in, OutputStream out, long total, long current, HttpHandler<T> handler,
                                 RequestCallBack<T> callBack) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while (!handler.isCancelled() && (n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            current += n;
            long loaded = current;
            deliver(handler, () -> callBack.onLoading(total, loaded, false));
        }
    }

    private static void deliver(HttpHandler<?> handler, Runnable call) {
        MAIN.post(() -> {
            if (!handler.isCancelled()) {
                call.run();
            }
        });
    }
}
