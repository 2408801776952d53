/*
 * Turns a Weibo OAuth result into either a user profile or a failure for an AuthCallback. For a
 * valid token with a non-empty access token and uid, onComplete fetches the profile from the Weibo
 * users/show endpoint with OkHttp and parses the body into a User. Any gap on that path ends in
 * notifyFailure. SDK errors and cancellation call faild directly after a failure toast. When
 * callback is null, no outcome is reported.
 */
package com.velbenix.account.escrowaccount.weibo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.models.User;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class WeiboAuthListener implements WbAuthListener {

    private final AuthCallback callback;
    private final Context context;

    public interface AuthCallback {
        void success(String uid, User user);

        void faild();
    }

    public WeiboAuthListener(Context context, AuthCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onComplete(Oauth2AccessToken token) {
        // Checks run in order: null token, expired session, then an empty access token or uid;
        // each one ends the flow as a failure.
        if (token == null) {
            notifyFailure();
            return;
        }
        if (!token.isSessionValid()) {
            // 当 Token 失效的时候，应用需要重新开启登录授权
            notifyFailure();
            return;
        }

        final String accessToken = token.getAccessToken();
        final String uid = token.getUid();
        if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(uid)) { // 没有获取到用户信息，登录失败
            notifyFailure();
            return;
        }
        // 开启子线程获取用户资料
        OkHttpClient httpClient = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        // Both values go in the query string, for example users/show.json?access_token=T&uid=U.
        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.weibo.com/2/users/show.json").newBuilder();
        urlBuilder.addQueryParameter("access_token", accessToken);
        urlBuilder.addQueryParameter("uid", uid);
        builder.url(urlBuilder.build());
        Request request = builder.build();
        // enqueue is asynchronous. onFailure and onResponse run on OkHttp's worker thread, so
        // callback.success runs off the main thread; notifyFailure moves to it.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) { // 获取用户资料失败，登录失败
                notifyFailure();
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // string() reads the whole body; the HTTP status is not checked, so an error
                // response's body is parsed like any other.
                String result = response.body().string();
                if (TextUtils.isEmpty(result)) {
                    notifyFailure();
                    return;
                }
                User user = User.parse(result);
                if (user == null) {
                    notifyFailure();
                    return;
                }
                // The uid passed on is the one from the token, not a value read from the response.
                if (callback != null) {
                    callback.success(uid, user);
                }
            }
        });
    }

    /**
     * With no callback set, failure is silent: neither the toast nor faild runs. Both run on the
     * main thread, as the profile request fails on OkHttp's worker thread.
     */
    private void notifyFailure() {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context.getApplicationContext(), "登录失败！", Toast.LENGTH_SHORT).show();
                    callback.faild();
                }
            });
        }
    }

    @Override
    public void onError(UiError uiError) {
        if (callback != null) {
            if (context != null) {
                // Unlike notifyFailure, this path checks context for null and runs on whatever
                // thread the SDK uses for onError.
                Toast.makeText(context.getApplicationContext(), "登录失败！", Toast.LENGTH_SHORT).show();
            }
            callback.faild();
        }
    }

    @Override
    public void onCancel() {
        if (callback != null) {
            try{
                // Any exception from the toast, including one from a null context, is caught here
                // so that faild still runs.
                Toast.makeText(context.getApplicationContext(), "登录失败！", Toast.LENGTH_SHORT).show();

            }catch (Exception e){
                e.printStackTrace();
            }
            callback.faild();
        }
    }
}
