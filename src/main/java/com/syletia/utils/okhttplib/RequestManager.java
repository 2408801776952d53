/*
 * Holds the process-wide OkHttp client built from a Builder's settings, together with the
 * interceptor lists that results pass through before reaching callbacks. Builder collects
 * timeouts, cache, retry and interceptor settings. build() constructs a manager and replaces the
 * shared instance, while getDefault() lazily creates one with default values if no build() has run
 * yet. The client is configured once in the constructor, so later Builder changes do not reach it.
 * The interceptor lists, however, are read from the same Builder each time intercept runs.
 */
package com.syletia.utils.okhttplib;

import android.content.Context;

import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;
import com.syletia.utils.okhttplib.interceptor.ExceptionInterceptor;
import com.syletia.utils.okhttplib.interceptor.ResultInterceptor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * OkHttp 客户端的全局配置（超时、缓存、重试、下载目录、结果拦截器）。
 * 启动时 init(context)...build() 配置一次，之后 getDefault() 取得。请求的 tag 就是请求地址。
 */
public class RequestManager {

    /**
     * Read and written only under the class lock, in getDefault and in build.
     */
    private static RequestManager defaultManager;

    private final OkHttpClient client;
    /**
     * The Builder is kept so that intercept can read its interceptor lists.
     */
    private final Builder config;

    private RequestManager(Builder config) {
        this.config = config;
        client = new OkHttpClient();
        // Builder values are in seconds; each timeout defaults to 15.
        client.setConnectTimeout(config.connectTimeout, TimeUnit.SECONDS);
        client.setReadTimeout(config.readTimeout, TimeUnit.SECONDS);
        client.setWriteTimeout(config.writeTimeout, TimeUnit.SECONDS);
        client.setRetryOnConnectionFailure(config.retryOnConnectionFailure);
        // A disk cache is attached only when both a directory and a positive size are set. With
        // the default size of 0, no cache is used.
        if (config.cachedDir != null && config.maxCacheSize > 0) {
            client.setCache(new Cache(config.cachedDir, config.maxCacheSize));
        }
    }

    public static Builder init(Context context) {
        return new Builder(context);
    }

    /**
     * 未调用 init 时按默认配置创建
     */
    public static synchronized RequestManager getDefault() {
        // Created on first use with a null context and default settings when build() has not run.
        if (defaultManager == null) {
            defaultManager = new RequestManager(new Builder(null));
        }
        return defaultManager;
    }

    /**
     * 地址对应的请求 tag
     */
    public static String getTag(String url) {
        // A null url maps to "", so callers always get a non-null tag.
        return url == null ? "" : url;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * 结果交给回调前经过配置的拦截器：成功的经过结果拦截器，失败的经过异常拦截器
     */
    public HttpResponse intercept(HttpResponse response) {
        // The chain is chosen once, from the incoming result. Interceptors run in the order they
        // were added, and each receives the previous one's return value. An interceptor that
        // changes retCode does not switch chains. With empty lists, the response comes back
        // unchanged.
        if (response.isSuccessful()) {
            for (ResultInterceptor interceptor : config.resultInterceptors) {
                response = interceptor.intercept(response);
            }
        } else {
            for (ExceptionInterceptor interceptor : config.exceptionInterceptors) {
                response = interceptor.intercept(response);
            }
        }
        return response;
    }

    /**
     * 取消 tag 对应的全部请求
     */
    public void cancelRequest(String tag) {
        if (tag != null) {
            // A null tag is ignored instead of being passed to the client.
            client.cancel(tag);
        }
    }

    public static class Builder {
        private final Context context;
        /**
         * Timeouts in seconds.
         */
        private int connectTimeout = 15;
        private int writeTimeout = 15;
        private int readTimeout = 15;
        /**
         * 0 until set, which disables the cache.
         */
        private int maxCacheSize;
        private int cacheType;
        private String httpLogTAG;
        private boolean isGzip;
        private boolean showHttpLog;
        private boolean showLifecycleLog;
        private boolean retryOnConnectionFailure = true;
        private File cachedDir;
        private String downloadFileDir;
        private String responseEncoding = "UTF-8";
        /**
         * These lists are shared with the built manager, so interceptors added after build() still
         * take effect there.
         */
        private final List<ResultInterceptor> resultInterceptors = new ArrayList<ResultInterceptor>();
        private final List<ExceptionInterceptor> exceptionInterceptors = new ArrayList<ExceptionInterceptor>();

        Builder(Context context) {
            this.context = context;
        }

        /** 秒 */
        public Builder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        /** 秒 */
        public Builder setWriteTimeout(int writeTimeout) {
            this.writeTimeout = writeTimeout;
            return this;
        }

        /** 秒 */
        public Builder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        /** 字节 */
        public Builder setMaxCacheSize(int maxCacheSize) {
            this.maxCacheSize = maxCacheSize;
            return this;
        }

        public Builder setCacheType(int cacheType) {
            this.cacheType = cacheType;
            return this;
        }

        public Builder setHttpLogTAG(String httpLogTAG) {
            this.httpLogTAG = httpLogTAG;
            return this;
        }

        public Builder setIsGzip(boolean isGzip) {
            this.isGzip = isGzip;
            return this;
        }

        public Builder setShowHttpLog(boolean showHttpLog) {
            this.showHttpLog = showHttpLog;
            return this;
        }

        public Builder setShowLifecycleLog(boolean showLifecycleLog) {
            this.showLifecycleLog = showLifecycleLog;
            return this;
        }

        public Builder setRetryOnConnectionFailure(boolean retryOnConnectionFailure) {
            this.retryOnConnectionFailure = retryOnConnectionFailure;
            return this;
        }

        public Builder setCachedDir(File cachedDir) {
            this.cachedDir = cachedDir;
            return this;
        }

        public Builder setDownloadFileDir(String downloadFileDir) {
            this.downloadFileDir = downloadFileDir;
            return this;
        }

        public Builder setResponseEncoding(String responseEncoding) {
            this.responseEncoding = responseEncoding;
            return this;
        }

        public Builder addResultInterceptor(ResultInterceptor interceptor) {
            resultInterceptors.add(interceptor);
            return this;
        }

        public Builder addExceptionInterceptor(ExceptionInterceptor interceptor) {
            exceptionInterceptors.add(interceptor);
            return this;
        }

        /**
         * 用这份配置替换全局的 RequestManager
         */
        public RequestManager build() {
            // The manager is constructed outside the lock and only published under it; when
            // build() runs more than once, the last call wins.
            RequestManager manager = new RequestManager(this);
            synchronized (RequestManager.class) {
                defaultManager = manager;
            }
            return manager;
        }
    }
}
