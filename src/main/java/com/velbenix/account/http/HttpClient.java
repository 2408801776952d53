/*
 * Sends form-encoded POST requests to one fixed API endpoint and reports their progress and result
 * to an HttpRequestStateListener. request first checks connectivity with isNetworkAvailable. It
 * then builds a body from fixed fields, device and app details, the caller's parameters and a
 * user_id, and enqueues it on the OkHttpClient held by the shared instance. The asynchronous
 * callback reads the reply into ResponseData and reports it through requestSuccess or, when
 * showToast is set, requestFailure, usually followed by requestEnd; every listener call is skipped
 * when no listener was given.
 */
package com.velbenix.account.http;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velbenix.account.AccountManager;
import com.velbenix.account.entity.AccountInformation;
import com.velbenix.account.utils.DeviceUtils;
import com.velbenix.account.utils.ManifestFileUtils;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Http请求工具类
 *
 */

public class HttpClient {
    /**
     * Public and mutable, but apiUrl copies it when an HttpClient is constructed, so the static
     * instance keeps the value it had when the class loaded.
     */
    public static String apiBaseUrl = "https://api.service.example";
    private final String apiUrl = apiBaseUrl + "/api/apps/index.php";
    private static final MediaType formMediaType = MediaType.parse("application/x-www-form-urlencoded");
    private final String serverBusyMessage = "服务器忙!请稍后再试!";
    /**
     * Created eagerly when the class loads; the public constructor still allows separate clients
     * with their own OkHttpClient.
     */
    private static final HttpClient instance = new HttpClient();
    /**
     * Every request made through one HttpClient goes through this single OkHttpClient, so settings
     * changed in request apply to all of its later calls.
     */
    private final OkHttpClient okHttpClient;

    public HttpClient() {
        okHttpClient = new OkHttpClient();
    }

    public static HttpClient getInstance() {
        return instance;
    }

    /**
     * 发送接口请求
     *
     * @param context               当前Activity
     * @param action                接口方法
     * @param params                post数据
     * @param showToast             是否显示toast -- true 显示， false隐藏
     * @param httpRequestListener   请求状态监听器
     */
    public void request(final Context context, final String action, Map<String, String> params, final boolean showToast, final HttpRequestStateListener httpRequestListener) {

        // A null context ends the call silently, with no listener callback at all.
        if (context == null) {
            return;
        }
        // When offline, the listener gets requestFailure with a null message, which
        // HttpRequestStateListener ignores, so only the toast shows; with showToast false nothing
        // is reported. requestStart has not run yet, so requestEnd is not needed.
        if (!isNetworkAvailable(context)) {
            if (showToast) {
                if (httpRequestListener != null) {
                    httpRequestListener.requestFailure(context, null);
                }
                Toast.makeText(context.getApplicationContext(), "当前无可用网络！", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        //获取用户登录信息
        AccountInformation loginedAccount = AccountManager.getInstance(context).getCurrLoginedAccountInfo(context);
        //使用StringBuffer 置入为post数据
        StringBuffer postPostBuffer = new StringBuffer();
        // The action is appended as given, without encoding, and null becomes empty; for action
        // "login" the body begins "action=login&apiCode=7&apps=2&".
        postPostBuffer.append("action").append("=").append(action == null ? "" : action).append("&")
                .append("apiCode").append("=").append("7").append("&")
                .append("apps").append("=").append("2").append("&");
        // The device and version values are appended without encoding; os_version joins
        // Build.MODEL and the release with a comma.
        postPostBuffer.append("device_uuid").append("=")
                .append(DeviceUtils.getIdentification(context)).append("&")
                .append("app_version").append("=").append(DeviceUtils.getVersion(context)).append("&")
                .append("versioncode").append("=").append(DeviceUtils.getVersionCode(context)).append("&")
                .append("os_version").append("=").append(Build.MODEL + ',' + Build.VERSION.RELEASE)
                .append("&").append("platform").append("=").append("android")
                .append("&os_sdk=").append(Build.VERSION.SDK);

        // Keeps "0" if the manifest lookup throws either of the caught exceptions.
        String appId = "0";
        try {
            appId = String.valueOf(ManifestFileUtils.getApplicationNodeMetaForInt(context, "MIER_APP_ID"));
        } catch (PackageManager.NameNotFoundException e2) {
            e2.printStackTrace();
        } catch (NullPointerException e2) {
            e2.printStackTrace();
        }
        // The string "null" is also mapped to "0".
        postPostBuffer.append("&").append("app_id").append("=").append(appId == null || appId.equals("null") ? "0" : appId);

        //post数据
        boolean isContainUserIdKey = false;
        // Caller parameters follow the fixed fields. Values are URL-encoded and keys are not, and
        // a null value is sent as "0"; for example {"name":"a b"} adds "&name=a+b".
        if (params != null && params.size() != 0) {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                String yourKey = key;
                String yourValue = params.get(key);
                postPostBuffer.append("&")
                        .append(yourKey)
                        .append("=")
                        .append(yourValue == null ? "0" : encodeFormValue(yourValue));
                // Records whether the caller supplied user_id, so the default below is not
                // appended a second time.
                if (yourKey.equals("user_id")) {
                    isContainUserIdKey = true;
                }
            }
        }
        // Without a caller user_id, the logged-in account's user_id is used. If that is empty, its
        // open_id is used, and "0" is sent when nobody is logged in.
        if (!isContainUserIdKey) {
            String userId = "0";
            if (loginedAccount != null) {
                if (loginedAccount.user_id != null && loginedAccount.user_id.length() > 0) {
                    userId = loginedAccount.user_id;
                } else {
                    userId = loginedAccount.open_id;
                }
            }
            postPostBuffer.append("&").append("user_id").append("=").append(userId);
        }
        String post = postPostBuffer.toString();
        //使用OkHttpClient 的newCall 方法，构建Request，Response的过程
        RequestBody requestBody = RequestBody.create(formMediaType, post);
        Request request = new Request.Builder().url(apiUrl).post(requestBody).build();
        // Set on the shared client on every call, so the 20-second connect timeout applies to
        // every request it makes.
        okHttpClient.setConnectTimeout(20, TimeUnit.SECONDS);
        Call call = okHttpClient.newCall(request);

        //监听器不为空且需要显示提示时，通知请求开始
        if (httpRequestListener != null && showToast) {
            // Shows the progress dialog. Because this only runs with showToast, requestEnd's
            // dismiss message later arrives even for requests that never showed a dialog.
            httpRequestListener.requestStart();
        }
        //将请求任务放入队列中
        call.enqueue(new OKHttpCallback(httpRequestListener) {
            @Override
            public void onFailure(Request request, IOException e) {
                e.printStackTrace();
                // A transport failure shows the generic busy message only with showToast, but
                // always ends the request for a non-null listener.
                if (httpRequestListener != null) {
                    if (showToast) {
                        httpRequestListener.requestFailure(context, serverBusyMessage);
                    }
                    httpRequestListener.requestEnd();
                }

            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body is read once into a string because it is parsed twice, by Gson and then
                // by JsonParser.
                String json = response.body().string();
                ResponseData result = null;
                try {
                    // Parse errors are swallowed, leaving result null for the check below.
                    result = GsonUtils.fromJson(json, ResponseData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (result == null) {
                    if (httpRequestListener != null) {
                        if (showToast) {
                            httpRequestListener.requestFailure(context, "服务器忙，请稍后再试！");
                        }
                        httpRequestListener.requestEnd();
                    }
                    return;
                }
                try {
                    JsonParser parser = new JsonParser();
                    JsonObject root = parser.parse(json).getAsJsonObject();
                    // On success, data is replaced by the JSON text of the "data" member:
                    // {"data":{"id":1}} gives {"id":1}, and {"data":"x"} gives "x" with its quotes
                    // kept.
                    if (result.error.equals("0")) {
                        result.data = root.get("data").toString();
                    }
                } catch (Exception e) {
                    // Reached, for example, when the reply has no "data" member and toString is
                    // called on null. Only an error of "0" is reported; other codes return with no
                    // listener call.
                    if (!TextUtils.isEmpty(result.error) && result.error.equals("0")) {
                        if (httpRequestListener != null) {
                            if (showToast) {
                                httpRequestListener.requestFailure(context, serverBusyMessage);
                            }
                            httpRequestListener.requestEnd();
                        }
                    }
                    return;
                }
                // Success means error is exactly "0"; code is passed through as the first
                // argument.
                if (!TextUtils.isEmpty(result.error) && result.error.equals("0")) {
                    if (httpRequestListener != null) {
                        httpRequestListener.requestSuccess(result.code, result.data);
                        httpRequestListener.requestEnd();
                    }
                } else {
                    if (httpRequestListener != null) {
                        if (showToast) {
                            // A server error shows the server's own msg, only when it is non-empty
                            // and showToast is set.
                            if (!TextUtils.isEmpty(result.msg)) {
                                httpRequestListener.requestFailure(context, result.msg);
                            }
                        }
                        httpRequestListener.requestEnd();
                    }
                }
            }
        });
    }

    /**
     * Form-encodes with UTF-8, so spaces become "+". UTF-8 is a charset every Java platform must
     * support, so the catch that returns the raw value is not reached in practice.
     */
    private static String encodeFormValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Returns true as soon as any network reports CONNECTED, and false for a null context, a
     * missing service or no networks.
     */
    public boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivity = (ConnectivityManager)
                context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            // 获取所有网络信息
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null && info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
