/*
 * Connects the WeChat callback activity to the login flow. regResEvent passes the callback intent
 * to the SDK. getWeChatTokenInfo makes two chained OkHttp calls: the code is exchanged at
 * sns/oauth2/access_token for a token and openid, and those two values then fetch sns/userinfo.
 * Every outcome is posted to the main thread. It goes first to the given TokenListener and then to
 * the listener WXLoginManager currently holds, each only when it is non-null.
 */
package com.velbenix.account.escrowaccount.wx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.io.IOException;

/**
 * 微信授权回调处理：把WXEntryActivity收到的intent交给微信SDK；用授权code换取access_token与用户资料。
 * Both the TokenListener and the WXLoginManager listener hear the result, on the main thread.
 */
public class WxAuthHelper {

    /**
     * Also used by WXLoginManager to create and register the API, so both sides talk to the same
     * app id.
     */
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String WX_APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    private static final WxAuthHelper instance = new WxAuthHelper();
    /**
     * Used only to look up WXLoginManager when results are posted. Each getInstance call replaces
     * it.
     */
    private static Context context;

    /**
     * One client is shared by the token request and the profile request.
     */
    private final OkHttpClient httpClient = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface TokenListener {
        void success(WXUserInfo userInfo);

        void faild(String msg);
    }

    private WxAuthHelper() {
    }

    public static WxAuthHelper getInstance(Context ctx) {
        context = ctx;
        return instance;
    }

    /**
     * 处理微信回调的intent；不是微信的回调时关闭页面
     */
    public void regResEvent(Activity activity, Intent intent) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WX_APP_ID);
        // Counts as handled only when the activity implements IWXAPIEventHandler and the SDK
        // accepts the intent; any other case closes the activity.
        boolean handled = activity instanceof IWXAPIEventHandler
                && api.handleIntent(intent, (IWXAPIEventHandler) activity);
        if (!handled) {
            activity.finish();
        }
    }

    /**
     * 用code换access_token，再取用户资料
     */
    public void getWeChatTokenInfo(String code, final TokenListener listener) {
        HttpUrl url = HttpUrl.parse("https://api.weixin.qq.com/sns/oauth2/access_token").newBuilder()
                .addQueryParameter("appid", WX_APP_ID)
                .addQueryParameter("secret", WX_APP_SECRET)
                .addQueryParameter("code", code)
                .addQueryParameter("grant_type", "authorization_code")
                .build();
        httpClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // Network errors arrive on OkHttp's thread; notifyFailure moves the report to the
                // main thread.
                notifyFailure(listener);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                try {
                    // An error reply has no access_token, so getString throws a JSONException and
                    // the flow ends in notifyFailure.
                    JSONObject json = new JSONObject(response.body().string());
                    String token = json.getString("access_token");
                    String openId = json.getString("openid");
                    loadUserInfo(token, openId, listener);
                } catch (Exception e) {
                    notifyFailure(listener);
                }
            }
        });
    }

    private void loadUserInfo(String token, String openId, final TokenListener listener) {
        HttpUrl url = HttpUrl.parse("https://api.weixin.qq.com/sns/userinfo").newBuilder()
                .addQueryParameter("access_token", token)
                .addQueryParameter("openid", openId)
                .build();
        httpClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                notifyFailure(listener);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                final WXUserInfo info;
                try {
                    // The body is read once and parsed straight into WXUserInfo; a read or parse
                    // error counts as failure.
                    info = new Gson().fromJson(response.body().string(), WXUserInfo.class);
                } catch (Exception e) {
                    notifyFailure(listener);
                    return;
                }
                // An error reply still parses into an object but without openid, so a null openid
                // is treated as failure.
                if (info == null || info.openid == null) {
                    notifyFailure(listener);
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.success(info);
                        }
                        // getInstance also replaces the context WXLoginManager keeps with this
                        // helper's context.
                        WXLoginManager.WXLoginListener loginListener = WXLoginManager.getInstance(context).getLoginListener();
                        if (loginListener != null) {
                            loginListener.success(info);
                        }
                    }
                });
            }
        });
    }

    /**
     * Network, parse and missing-field failures all collapse into the same 登录失败 message for both
     * listeners.
     */
    private void notifyFailure(final TokenListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.faild("登录失败");
                }
                WXLoginManager.WXLoginListener loginListener = WXLoginManager.getInstance(context).getLoginListener();
                if (loginListener != null) {
                    loginListener.faild("登录失败");
                }
            }
        });
    }
}
