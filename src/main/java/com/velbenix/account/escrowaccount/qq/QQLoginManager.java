/*
 * Logs in through the Tencent SDK, then fetches the QQ profile over HTTP. login needs the context
 * last passed to getInstance to be an Activity. The SDK callback stores the openid and token on
 * the shared Tencent object, and loadUserInfo shows a progress dialog and calls get_user_info with
 * OkHttp. The parsed QQUserInfo and the token go to the listener. The listener hears only success:
 * errors end in a toast and cancelling does nothing.
 */
package com.velbenix.account.escrowaccount.qq;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.velbenix.account.utils.DialogUtils;
import com.velbenix.account.utils.ToastUtils;

import org.json.JSONObject;

import java.io.IOException;

/**
 * QQ登录：授权取得openid与token，再取用户资料，成功时回调QQLoginListener（主线程）。
 * Without the QQ client it only shows a toast; any failure shows "登录失败".
 */
public class QQLoginManager {

    /**
     * Used both to create the Tencent instance and as oauth_consumer_key in the profile request.
     */
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    private static QQLoginManager instance;
    /**
     * Replaced on every getInstance call, so login acts on whichever context was passed most
     * recently.
     */
    private static Context context;
    private final Tencent tencent;
    /**
     * OkHttp callbacks arrive on a background thread, so dialog, toast and listener work is posted
     * here to the main looper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface QQLoginListener {
        void success(String token, QQUserInfo data);
    }

    private QQLoginManager(Context context) {
        // Built once with the application context; later getInstance calls reuse this Tencent
        // object whatever context they pass.
        tencent = Tencent.createInstance(QQ_APP_ID, context.getApplicationContext());
    }

    public static QQLoginManager getInstance(Context ctx) {
        context = ctx;
        if (instance == null) {
            instance = new QQLoginManager(ctx);
        }
        return instance;
    }

    public Tencent getTencent() {
        return tencent;
    }

    public void login(final QQLoginListener listener) {
        // A non-Activity context returns silently, with no toast and no callback.
        if (!(context instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) context;
        if (!tencent.isQQInstalled(activity)) {
            ToastUtils.makeText(activity, "请安装QQ客户端");
            return;
        }
        tencent.login(activity, "all", new IUiListener() {
            @Override
            public void onComplete(Object response) {
                try {
                    // A response that is not a JSONObject, or one missing access_token or openid,
                    // throws here and lands in loginFailed.
                    JSONObject json = (JSONObject) response;
                    String token = json.getString("access_token");
                    String openId = json.getString("openid");
                    tencent.setOpenId(openId);
                    // expires_in is optional; optString gives an empty string when it is absent.
                    tencent.setAccessToken(token, json.optString("expires_in"));
                    loadUserInfo(activity, token, openId, listener);
                } catch (Exception e) {
                    loginFailed(activity);
                }
            }

            @Override
            public void onError(UiError error) {
                loginFailed(activity);
            }

            // Cancelling shows nothing and never reaches the listener.
            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 取QQ用户资料（昵称、头像）
     */
    private void loadUserInfo(final Activity activity, final String token, String openId, final QQLoginListener listener) {
        // Opened here and closed by both the success post and loginFailed.
        DialogUtils.getInstance().showProgressDialog(activity);
        HttpUrl url = HttpUrl.parse("https://graph.qq.com/user/get_user_info").newBuilder()
                .addQueryParameter("access_token", token)
                .addQueryParameter("oauth_consumer_key", QQ_APP_ID)
                .addQueryParameter("openid", openId)
                .build();
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                loginFailed(activity);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                final QQUserInfo info;
                try {
                    String body = response.body().string();
                    // The body can be read only once, so it is kept for both the ret check and
                    // Gson. A reply without ret counts as ret 0, which is success.
                    if (!response.isSuccessful() || new JSONObject(body).optInt("ret", 0) != 0) {
                        loginFailed(activity);
                        return;
                    }
                    info = new Gson().fromJson(body, QQUserInfo.class);
                } catch (Exception e) {
                    loginFailed(activity);
                    return;
                }
                // Gson returns null for an empty body, which is treated as a failure.
                if (info == null) {
                    loginFailed(activity);
                    return;
                }
                // The dialog is closed before the listener runs, so the listener may open its own
                // dialogs.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.getInstance().dismissProgressDialog();
                        if (listener != null) {
                            listener.success(token, info);
                        }
                    }
                });
            }
        });
    }

    /**
     * Safe to call from any thread because the work is posted. When no progress dialog is open,
     * dismissProgressDialog does nothing.
     */
    private void loginFailed(final Activity activity) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DialogUtils.getInstance().dismissProgressDialog();
                ToastUtils.makeText(activity, "登录失败");
            }
        });
    }
}
