/*
 * A process-wide helper sends form POSTs, GETs and file downloads through two lazily built xUtils
 * clients, one with a cache and one with cache expiry 0. It also queues Volley string and image
 * requests through AppApplication under a tag used for cancellation. Most post variants first add
 * public parameters with ApiUrls.addPublicParams and then send the ApiParams fields unencrypted.
 * The delay variants time each request and post the outcome through a Handler, so the listener
 * fires no sooner than about 800 ms after the start. Static helpers report network state and the
 * device address, and commitErrorResult posts diagnostic details back to the API.
 */
package com.syletia.utils.http;

import android.app.Activity;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.app.utils.util.GsonProvider;
import com.blankj.utilcode.util.LogUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.velbenix.appupdate.utils.ChannelUtils;
import com.syletia.AppApplication;
import com.syletia.bean.RequestBean;
import com.syletia.callback.HttpCallback;
import com.syletia.config.ApiUrls;
import com.syletia.config.AppConfig2;
import com.syletia.utils.Logger;
import com.syletia.utils.ParseUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;

/**
 * http请求管理
 */
public class HttpManager {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static HttpManager instance;
    public static List<String> pendingUrls = new ArrayList<String>();
    public static List<String> finishedUrls = new ArrayList<String>();
    /**
     * Built on first use; xUtils caching stays at its default for this client.
     */
    private HttpUtils httpUtils;
    /**
     * Built on first use with cache expiry 0, so its responses are not reused from the xUtils
     * cache.
     */
    private HttpUtils httpUtilsNoCache;

    /**
     * Built with the no-argument constructor, so it dispatches on the looper of the thread that
     * first creates the manager. The delayed notifiers post every message here.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is always the RequestBean built by notifySuccessDelayed or
            // notifyFailureDelayed.
            RequestBean bean = (RequestBean) msg.obj;
            HttpCallback listener = bean.getListener();
            // what 0 carries a response body, and what 1 carries an error message.
            switch (msg.what) {
                case 0:
                    if (null == listener) {
                        return;
                    }
                    if (null == bean) {
                        listener.onError(new HttpException(), "没加载下来");
                        return;
                    }
                    listener.onSuccess(bean.getRequest());
                    break;
                case 1:
                    if (null == listener) {
                        return;
                    }
                    if (null == bean) {
                        listener.onError(new HttpException(), "没加载下来");
                        return;
                    }
                    // The failure path passes a null exception and puts the message text in the
                    // bean's request slot.
                    listener.onError(null, bean.getRequest());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 单例获取
     */
    public static HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    /**
     * 获取HttpUtils
     */
    private HttpUtils getHttpUtils() {
        if (httpUtils == null) {
            httpUtils = new HttpUtils();
            httpUtils.configResponseTextCharset("UTF-8");
            // Twenty worker threads, with responses decoded as UTF-8.
            httpUtils.configRequestThreadPoolSize(20);
        }
        return httpUtils;
    }

    private HttpUtils getNoCacheHttpUtils() {
        if (httpUtilsNoCache == null) {
            httpUtilsNoCache = new HttpUtils();
            httpUtilsNoCache.configRequestThreadPoolSize(20);
            httpUtilsNoCache.configResponseTextCharset("UTF-8");
            httpUtilsNoCache.configCurrentHttpCacheExpiry(0);
        }
        return httpUtilsNoCache;

    }

    /**
     * post请求
     */
    public void post(final ApiParams request, final HttpCallback listener) {
        // Default API endpoint, cached client, immediate callbacks.
        postInternal(request, "https://api.app.example/api/apps/index.php?", listener, true);
    }

    /**
     * 默认回调
     */
    public void post(final ApiParams request, boolean isNeedCache, final HttpCallback listener) {
        // isNeedCache picks the cached or the no-cache client; callbacks arrive immediately.
        post(request, "https://api.app.example/api/apps/index.php?", listener, isNeedCache, true);
    }

    /**
     * shop post请求
     */
    public void post_shop(final ApiParams request, final HttpCallback listener) {
        // The shop endpoint defaults to isNeedCache false.
        post_shop(request, false, listener);
    }

    /**
     * shop post请求
     */
    public void post_shop(final ApiParams request, boolean isNeedCache, final HttpCallback listener) {
        // Both branches use the no-cache client. The flag only chooses between the
        // delayed-callback path (true) and the immediate one (false).
        if (isNeedCache)
            postWithFlags(request, "https://api.app.example/shop/index.php?", listener, false, false);
        else
            post(request, "https://api.app.example/shop/index.php?", listener, false, false);
    }

    public void postNoCache(final ApiParams request, final HttpCallback listener) {
        postInternal(request, "https://api.app.example/api/apps/index.php?", listener, false);
    }

    public void post(final ApiParams request, String url, final HttpCallback listener) {
        postInternal(request, url, listener, true);
    }

    public void postNoCache(final ApiParams request, String url, final HttpCallback listener) {
        postInternal(request, url, listener, false);
    }

    /**
     * Sends through Volley to the fixed ego endpoint, using the request's fields and headers.
     */
    public void postEgoByVolley(final Object target, final ApiParams request, final HttpCallback listener) {
        String url = "https://api.app.example/ego/index.php?";
        postByVolley(target, url, request, listener);
    }

    /**
     * post请求
     *
     * @param isNeedcache 是否使用带缓存的HttpUtils
     */
    public void post(final ApiParams request, String url,
                     final HttpCallback listener, boolean isNeedcache, boolean stop) {
        // A null request returns without any listener callback, not even onStart.
        if (null == request)
            return;
        // Public parameters are merged into the request's fields before they are copied into
        // RequestParams.
        ApiUrls.addPublicParams(request);
        HttpUtils util = null;
        if (isNeedcache)
            util = getHttpUtils();
        else
            util = getNoCacheHttpUtils();
        // Always sends the plain field form from getNoAESParames, never the encrypted one from
        // getRequestParams.
        sendRequest(util, HttpMethod.POST, request.getNoAESParames(), url, listener,
                false, request);

    }

    /**
     * post请求
     *
     * @param isNeedcache 是否使用带缓存的HttpUtils
     */
    private void postInternal(final ApiParams request, String url,
                              final HttpCallback listener, boolean isNeedcache) {
        post(request, url, listener, isNeedcache, true);
    }

    /**
     * 发送请求
     *
     * @param utils    httpUtils
     * @param method   请求方法
     * @param params   参数
     * @param url      URL
     * @param listener 回调
     */
    private void sendRequest(final HttpUtils utils, final HttpMethod method,
                             final RequestParams params, final String url,
                             final HttpCallback listener, final boolean stop, final ApiParams request) {

        // buildUrl returns its argument unchanged, so the request goes to url exactly.
        final String realUrl = buildUrl(url, params);

        // send_get passes null params, so GET requests from it are not logged here.
        if (params != null) {
            HttpEntity params2 = params.getEntity();
            if (params2 == null)
                LogUtils.e("request->" + realUrl);
            else
                LogUtils.e("request->" + realUrl, params2.toString());
        }
        utils.send(method, realUrl, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                if (null != listener)
                    listener.onStart();

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                if (null != listener)
                    listener.onLoading(total, current, isUploading);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Any failure while decoding the body for the log is swallowed, so the listener
                // still gets the raw result.
                String result = responseInfo.result;
                try {
                    Logger.e("result->" + ParseUtils.unicodeToString(result));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                if (null != listener)
                    listener.onSuccess(result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (null != listener)
                    listener.onError(error, msg);

            }
        });
    }

    /**
     * Default endpoint on the cached client, with the listener delayed to the 800 ms minimum.
     */
    public void postDelay(final ApiParams request, final HttpCallback listener) {
        postDelayInternal(request, "https://api.app.example/api/apps/index.php?", listener, true);
    }

    /**
     * isNeedcache picks the client; callbacks are delayed.
     */
    public void postDelay(final ApiParams request, boolean isNeedcache, final HttpCallback listener) {
        postWithFlags(request, "https://api.app.example/api/apps/index.php?", listener, isNeedcache, false);
    }

    public void postDelayNoCache(final ApiParams request, final HttpCallback listener) {
        postDelayInternal(request, "https://api.app.example/api/apps/index.php?", listener, false);
    }

    public void postDelay(final ApiParams request, String url, final HttpCallback listener) {
        postDelayInternal(request, url, listener, true);
    }

    public void postDelayNoCache(final ApiParams request, String url, final HttpCallback listener) {
        postDelayInternal(request, url, listener, false);
    }

    private void postWithFlags(final ApiParams request, String url,
                               final HttpCallback listener, boolean isNeedcache, boolean stop) {
        if (null == request)
            return;

        ApiUrls.addPublicParams(request);
        HttpUtils util;
        if (isNeedcache)
            util = getHttpUtils();
        else
            util = getNoCacheHttpUtils();

        // Like post, but results go through the delayed notifiers instead of straight to the
        // listener.
        sendDelayed(util, HttpMethod.POST, request.getNoAESParames(), url, false, listener);
    }

    private void postDelayInternal(final ApiParams request, String url,
                                   final HttpCallback listener, boolean isNeedcache) {
        postWithFlags(request, url, listener, isNeedcache, true);
    }

    private void sendDelayed(final HttpUtils utils, final HttpMethod method,
                             final RequestParams params, final String url,
                             final boolean stop, final HttpCallback listener) {
        // Taken before sending, so the measured duration includes queueing and transfer.
        final long startTime = System.currentTimeMillis();
        String realUrl = buildUrl(url, params);
        utils.send(method, realUrl, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                if (null != listener)
                    listener.onStart();

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                if (null != listener)
                    listener.onLoading(total, current, isUploading);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (listener != null) {
                    // The listener receives error.toString() as its message rather than msg, and
                    // it receives it later, through the handler.
                    notifyFailureDelayed(startTime, realUrl, listener, error.toString());
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (null != listener) {
                    String result = responseInfo.result;

                    notifySuccessDelayed(startTime, realUrl, listener, result);
                }
            }
        });
    }

    /**
     * 延迟回调成功
     *
     * @param startTime 开始请求的时间
     * @param url       URL
     * @param result    结果值
     * @param mListener 回调
     */
    private void notifySuccessDelayed(long startTime, String url, HttpCallback mListener, String result) {
        // Pads the callback so that it lands about 800 ms after the start. For example, dur 300
        // gives delayTime 500, dur 1200 gives 0, and dur 0 or below (a same-millisecond reply or a
        // clock step back) gives 400.
        long endTime = System.currentTimeMillis();
        long dur = endTime - startTime;
        long delayTime;
        if (dur <= 0) {
            // 0.4 秒回调
            delayTime = 400;
        } else if (dur < 800) {
            delayTime = 800 - dur;
        } else {
            delayTime = 0;
        }

        // The bean carries the body, URL and listener to the handler, which reads only the
        // listener and the body.
        RequestBean bean = new RequestBean();
        bean.setRequest(result);
        bean.setUrl(url);
        bean.setListener(mListener);
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = bean;
        // The listener therefore runs on the handler's looper, not on the thread that received the
        // response.
        handler.sendMessageDelayed(msg, delayTime);
    }

    /**
     * 延迟回调错误
     *
     * @param startTime 开始请求的时间
     * @param url       URL
     * @param result    结果值
     * @param mListener 回调
     */
    private void notifyFailureDelayed(long startTime, String url, HttpCallback mListener, String result) {
        // Uses the same padding rule as the success path: for example, a failure after 650 ms is
        // delivered 150 ms later.
        long endTime = System.currentTimeMillis();
        long dur = endTime - startTime;
        long delayTime;
        if (dur <= 0) {
            // 0.4 秒回调
            delayTime = 400;
        } else if (dur < 800) {
            delayTime = 800 - dur;
        } else {
            delayTime = 0;
        }
        RequestBean bean = new RequestBean();
        bean.setRequest(result);
        bean.setUrl(url);
        bean.setListener(mListener);
        Message msg = Message.obtain();
        // what 1 makes the handler call onError with a null exception.
        msg.what = 1;
        msg.obj = bean;
        handler.sendMessageDelayed(msg, delayTime);
    }

    /**
     * 发送请求
     *
     * @param method   请求方法
     * @param url      URL
     * @param params   参数
     * @param listener 回调
     */
    public void send(final HttpMethod method, String url,
                     final RequestParams params, final HttpCallback listener) {
        // The public parameters are added to the RequestParams itself here, because there is no
        // ApiParams on this path.
        ApiUrls.addPublicParams(params);
        sendRequest(getHttpUtils(), method, params, url, listener, false, null);
    }

    public void sendNocache(final HttpMethod method, String url,
                            final RequestParams params, final HttpCallback listener) {
        ApiUrls.addPublicParams(params);
        sendRequest(getNoCacheHttpUtils(), method, params, url, listener, false, null);
    }

    public void send_get(String url, final HttpCallback listener) {
        // Plain GET with no body and no public parameters, sent on the cached client.
        sendRequest(getHttpUtils(), HttpMethod.GET, null, url, listener, false, null);
    }

    /**
     * 下载文件
     */
    public void downLoad(String url, String target, final HttpCallback listener) {
        RequestCallBack<File> callback = new RequestCallBack<File>() {

            @Override
            public void onStart() {
                if (null != listener)
                    listener.onStart();

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                if (null != listener)
                    listener.onLoading(total, current, isUploading);

            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // The listener receives the absolute path of the downloaded file as its result
                // string.
                if (null != listener)
                    listener.onSuccess(responseInfo.result.getAbsolutePath());

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (null != listener)
                    listener.onError(error, msg);
            }
        };
        // Downloads always use the cached client.
        getHttpUtils().download(url, target, true, true, callback);
    }

    public static boolean isConnected(Context mContext) {
        // True only when an active network exists, reports itself connected and is in state
        // CONNECTED; a missing ConnectivityManager yields false.
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                return netInfo.getState() == NetworkInfo.State.CONNECTED;

            }
        }
        return false;
    }

    /**
     * 检测wifi是否连接上
     */
    public static boolean isWifi(Context mContext) {
        // Checks only the type of the active network, not whether it is connected.
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null
                && connectivityManager.getActiveNetworkInfo() != null) {
            return connectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI;
        }
        return false;
    }

    public static void openSetting(Activity mActivity) {
        // The explicit component targets the system wireless settings screen; it starts with
        // request code 0.
        Intent wifiIntent = new Intent("/");
        ComponentName comp = new ComponentName("com.android.settings",
                "com.android.settings.WirelessSettings");
        wifiIntent.setComponent(comp);
        wifiIntent.setAction("android.intent.action.VIEW");
        mActivity.startActivityForResult(wifiIntent, 0);

    }

    /**
     * 获得网络类型
     *
     * @return 网络类型
     */
    public static int getNetworkType() {
        // Returns 1 for Wi-Fi and 2 for mobile data that reports extra info. It returns 0 for no
        // active network, for mobile data without extra info and for any other type.
        ConnectivityManager connectivityManager = (ConnectivityManager) AppApplication
                .getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null)
            return 0;
        int type = info.getType();
        int resultCode = 0;
        switch (type) {
            case ConnectivityManager.TYPE_MOBILE:// 移动数据
                resultCode = 0;
                String extraInfo = info.getExtraInfo();
                if (!ParseUtils.isEmpty(extraInfo))
                    resultCode = 2;
                break;

            case ConnectivityManager.TYPE_WIFI:// 连接wifi
                resultCode = 1;
                break;
        }
        return resultCode;
    }

    /**
     * 是否加载图片
     *
     * @return true 加载, false 不加载
     */
    public static boolean isLoadImage() {
        // Returns false only when loadCount is 2 and something is playing; every other combination
        // loads images.
        if (AppConfig2.loadCount == 1) {
            return true;
        }
        if ((AppConfig2.loadCount == 2) && (AppConfig2.isPlaying == true)) {
            return false;
        }
        if ((AppConfig2.loadCount == 2) && (AppConfig2.isPlaying == false)) {
            return true;
        }
        return true;
    }

    /**
     * 获取网络类型
     *
     * @return (2G,3G,4G,WIFI)
     */
    public static String getNetworkType(Context mContext) {

        // A lookup that throws or finds no active network returns "2G". A network that is not
        // connected, or is neither Wi-Fi nor mobile, returns "".
        String strNetworkType = "";

        NetworkInfo networkInfo = null;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            networkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (networkInfo == null) {
            return "2G";
        }
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                strNetworkType = "WIFI";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // The subtype name is kept as the fallback: in the default branch, TD-SCDMA, WCDMA
                // and CDMA2000 map to "3G", and any other name is returned as is.
                strNetworkType = networkInfo.getSubtypeName();

                switch (networkInfo.getSubtype()) {
                    case 13: // NETWORK_TYPE_LTE
                        strNetworkType = "4G";
                        break;

                    case 1: // NETWORK_TYPE_GPRS
                        ;
                    case 2: // NETWORK_TYPE_EDGE
                    case 4: // NETWORK_TYPE_CDMA
                    case 7: // NETWORK_TYPE_1xRTT
                    case 11: // NETWORK_TYPE_IDEN
                        strNetworkType = "2G";
                        break;

                    case 3:
                        ; // NETWORK_TYPE_UMTS
                    case 5: // NETWORK_TYPE_EVDO_0
                    case 6: // NETWORK_TYPE_EVDO_A
                    case 8: // NETWORK_TYPE_HSDPA
                    case 9: // NETWORK_TYPE_HSUPA
                    case 10: // NETWORK_TYPE_HSPA
                    case 12: // NETWORK_TYPE_EVDO_B
                    case 14: // NETWORK_TYPE_EHRPD
                    case 15: // NETWORK_TYPE_HSPAP
                        strNetworkType = "3G";
                        break;

                    default:
                        if (strNetworkType.equalsIgnoreCase("TD-SCDMA")
                                || strNetworkType.equalsIgnoreCase("WCDMA")
                                || strNetworkType.equalsIgnoreCase("CDMA2000")) {
                            strNetworkType = "3G";
                        }

                        break;
                }
            }
        }

        return strNetworkType;
    }

    public static String getNetIp(Context context) {
        if (HttpManager.isWifi(context)) {
            // On Wi-Fi the address comes from WifiManager as a packed int; on other networks it is
            // read from the interfaces.
            WifiManager wifiManager = (WifiManager) AppApplication.getApp()
                    .getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null)
                if (!wifiManager.isWifiEnabled())
                    wifiManager.setWifiEnabled(true);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            return formatIpAddress(ipAddress);
        } else {
            try {
                // Returns the first non-loopback address of any interface in enumeration order,
                // which may be IPv6. No match or an exception gives "".
                for (Enumeration<NetworkInterface> en = NetworkInterface
                        .getNetworkInterfaces(); en.hasMoreElements(); ) {
                    NetworkInterface intf = en.nextElement();
                    for (Enumeration<InetAddress> enumIpAddr = intf
                            .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress()) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            } catch (Exception ex) {

            }
            return "";
        }
    }

    /**
     * 格式化Ip
     */
    private static String formatIpAddress(int i) {
        String strIpAddress = (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "."
                + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
        return strIpAddress;
    }

    /**
     * 记录服务器请求时间
     *
     * @param time      毫秒
     * @param urlKey    url
     * @param beginTime 开始时间
     */
    public void countRequestTime(long time, String urlKey, long beginTime) {
        // Converts milliseconds to seconds, for example 3500 gives 3.5. It returns early unless
        // that value reaches AppConfig2.overtimeSeconds, and otherwise reports on a new background
        // thread.
        final String url = urlKey;
        final double second = time / 1000.0;
        final double checked = AppConfig2.overtimeSeconds;
        if (second < checked)
            return;
        Thread thread = new Thread() {

            @Override
            public void run() {
                sendTimingCheck(url, second, "", beginTime);
            }

        };
        thread.start();
    }

    private void sendTimingCheck(String url, double time, String method, final long beginTime) {
        HttpUtils utils = new HttpUtils();
        final long startTime = System.currentTimeMillis();
        utils.send(HttpMethod.GET,
                "https://api.app.example/api/check.php",
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        System.currentTimeMillis();
                        long start = startTime;
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                });

    }

    /**
     * Returns url unchanged; params do not alter it.
     */
    private String buildUrl(String url, RequestParams params) {
        return url;
    }

    /**
     * Returns url unchanged; the request's fields travel in the body, not the URL.
     */
    private String buildUrlWithParams(String url, ApiParams request) {
        return url;
    }

    public void postByVolley(final Object target,
                             boolean isHasNetWork_request, final ApiParams request,
                             final HttpCallback listener) {
        // true routes to the delayed-callback variant, false to the immediate one.
        if (isHasNetWork_request) {
            postByVolleyDelay(target, request, listener);
        } else {
            postByVolley(target, request, listener);
        }
    }

    public void postByVolley(final Object target, final ApiParams request,
                             final HttpCallback listener) {
        String url = buildUrlWithParams("https://api.app.example/api/apps/index.php?", request);
        postByVolley(target, url, request, listener);
    }

    public void postByVolley(final Object target, String url, final ApiParams request,
                             final HttpCallback listener) {

        // onStart fires before the request is queued, so it comes before any response callback.
        if (listener != null)
            listener.onStart();

        ApiUrls.addPublicParams(request);
        // Sends the request's fields and headers only; file parts held in its RequestParams are
        // not sent on this path.
        VolleyStringRequest stringRequest = new VolleyStringRequest(url, request.getNameValues(), request.getmHeadmap(), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                if (null != listener)
                    listener.onSuccess(response);

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (null != listener)
                    listener.onError(null, error.getMessage());

            }
        });
        // Volley's response cache is turned off for these requests.
        stringRequest.setShouldCache(false);
        // The tag is the target's class name, so all requests started for one screen can be
        // cancelled together; a null target gets "".
        if (target == null)
            AppApplication.addRequest(stringRequest, "");
        else
            AppApplication.addRequest(stringRequest, target.getClass().getName());

    }

    /**
     * Volley 表单 POST：返回文本按 type 用 Gson 解析后交给 listener.onSuccess(T)，解析不了或请求失败时交给
     * listener.onError(VolleyError)。tag 用于 AppApplication.cancelAllRequests 取消。公共参数由调用方加入。
     */
    public void postForType(String url, final Type type, String tag, Map<String, String> params,
                            final HttpCallback listener) {
        if (listener != null)
            listener.onStart();
        // No headers are sent on this path; params go out as given, without public parameters.
        VolleyStringRequest stringRequest = new VolleyStringRequest(url, params, null, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Object data;
                try {
                    // Any Gson RuntimeException, such as malformed JSON, becomes a ParseError on
                    // onError, and onSuccess is then skipped.
                    data = GsonProvider.getInstance().getGson().fromJson(response, type);
                } catch (RuntimeException e) {
                    if (null != listener)
                        listener.onError(new ParseError(e));
                    return;
                }
                if (null != listener)
                    listener.onSuccess(data);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (null != listener)
                    listener.onError(error);
            }
        });
        stringRequest.setShouldCache(false);
        // A null tag is stored as "".
        AppApplication.addRequest(stringRequest, tag == null ? "" : tag);
    }

    /**
     * 以 Volley 取一张图片（maxWidth、maxHeight 为 0 时不缩放），tag 用于取消
     */
    public static void loadBitmap(String url, String tag, int maxWidth, int maxHeight,
                                  Response.Listener<Bitmap> listener, Response.ErrorListener errorListener) {
        // Fits the image inside the max bounds while keeping its aspect ratio, and decodes at
        // RGB_565, two bytes per pixel.
        ImageRequest request = new ImageRequest(url, listener, maxWidth, maxHeight, ImageView.ScaleType.CENTER_INSIDE,
                Bitmap.Config.RGB_565, errorListener);
        AppApplication.addRequest(request, tag == null ? "" : tag);
    }

    public void postByVolleyDelay(final Object target, final ApiParams request,
                                  final HttpCallback listener) {
        final String url = buildUrlWithParams("https://api.app.example/api/apps/index.php?", request);

        // Captured before the public parameters are added and the request is queued, so the 800 ms
        // minimum counts from here.
        final long startTime = System.currentTimeMillis();

        ApiUrls.addPublicParams(request);
        VolleyStringRequest stringRequest = new VolleyStringRequest(url, request.getNameValues(), request.getmHeadmap(), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (null != listener) {
                    Logger.e("result", "->" + response);
                    // Like the xUtils delay path, the response reaches the listener through the
                    // handler, padded to the minimum delay.
                    notifySuccessDelayed(startTime, url, listener, response);
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                if (null != listener)
                    notifyFailureDelayed(startTime, url, listener, error.getMessage());

            }
        });
        stringRequest.setShouldCache(false);
        AppApplication.addRequest(stringRequest, target == null ? "" : target.getClass().getName());

    }

    /**
     * 提交错误结果
     *
     * @param result 错误信息
     */
    public void commitErrorResult(Context mContext, HttpManager mHttpManager,
                                  String request_url, String result) {
        // An empty or null result is replaced by a fixed placeholder, so error_msg is never blank.
        if (TextUtils.isEmpty(result)) {
            result = "数据为空";
        }
        ApiParams request = new ApiParams();

        // Routes the report to the "Exception" controller with action "add".
        request.addPublicParameter("Exception", "add");
        request.addBodyParameter("url", request_url);
        request.addBodyParameter("error_msg", result);
        String ipString = HttpManager.getNetIp(mContext);

        request.addBodyParameter("ip", ipString);
        try {
            // Reads the device's first DNS server with getprop. If that throws IOException, the
            // dns field is left out and the report still goes out.
            Process p = Runtime.getRuntime().exec("getprop net.dns1");
            InputStream inputStream = p.getInputStream();
            try {
                request.addBodyParameter("dns", ParseUtils.inputStream2String(inputStream));
            } finally {
                // Closes the stream and destroys the process even when reading fails.
                inputStream.close();
                p.destroy();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        request.addBodyParameter("netstat", HttpManager.getNetworkType(mContext));
        request.addBodyParameter("channel", ChannelUtils.getChannelName(mContext));
        request.addBodyParameter("phone_model", "android");
        // Build.VERSION.SDK is the API level as a string.
        request.addBodyParameter("system_version", Build.VERSION.SDK);
        // The report goes to the default endpoint on the cached client through mHttpManager, and
        // both callbacks ignore the outcome.
        mHttpManager.post(request, "https://api.app.example/api/apps/index.php?",
                new HttpCallback() {

                    @Override
                    public void onError(HttpException error, String msg) {
                    }

                    @Override
                    public void onSuccess(String result) {
                    }

                });

    }


}
