/*
 * Singleton that starts Weibo login from a caller's context and keeps the listener that
 * WeiboEntityActivity calls on success. getInstance must run before login, because it records the
 * context that login launches from. login then shows a progress dialog, stores the listener and
 * starts WeiboEntityActivity with the WB_LOGIN tag. Only success is delivered, because the
 * listener interface has no failure method.
 */
package com.velbenix.account.escrowaccount.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

import com.velbenix.account.R;
import com.velbenix.account.utils.DialogUtils;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.models.User;

public class WeiboLoginManager {

    public static AuthInfo authInfo;
    private static Context appContext;
    /**
     * Held weakly so the manager does not keep the caller alive; once it is cleared, login returns
     * without doing anything.
     */
    private static WeakReference<Context> contextRef = new WeakReference<>(null);
    private static final WeiboLoginManager INSTANCE = new WeiboLoginManager();

    /**
     * Replaced on every login call, so only the latest caller hears the result.
     */
    private WeiboLoginListener loginListener;

    public WeiboLoginListener getWeiBoLoginListener() {
        return loginListener;
    }

    public static AuthInfo getAuthInfo() {
        return authInfo;
    }

    /**
     * Every call replaces the stored context with the one given, held weakly. authInfo is built
     * only on the first call, with the application context of that first context.
     */
    public static WeiboLoginManager getInstance(Context context) {
        appContext = context.getApplicationContext();
        contextRef = new WeakReference<>(context);
        if (authInfo == null) {
            authInfo = new AuthInfo(appContext, "YOUR_WEIBO_APP_KEY", "http://www.sharesdk.cn",
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        }
        return INSTANCE;
    }

    private WeiboLoginManager() {
    }

    public interface WeiboLoginListener {
        void success(String uid, User user);
    }

    public void login(WeiboLoginListener listener) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        DialogUtils.getInstance().showProgressDialog(context);
        this.loginListener = listener;

        Intent intent = new Intent(context, WeiboEntityActivity.class);
        intent.putExtra("ExecActionTag", "WB_LOGIN");
        context.startActivity(intent);
        // The slide transition applies only when login was started from an Activity.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        }
    }
}
