package com.velbenix.account.escrowaccount.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velbenix.account.R;
import com.velbenix.account.utils.DialogUtils;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.models.User;

/**
 * Single shared instance. It keeps the listener that WeiboEntityActivity reads after a login-only
 * authorization succeeds.
 */
public class WeiboLoginManager {

    public static AuthInfo authInfo;
    private static Context appContext;
    private static final WeiboLoginManager INSTANCE = new WeiboLoginManager();

    private WeiboLoginListener loginListener;

    public WeiboLoginListener getWeiBoLoginListener() {
        return loginListener;
    }

    public static AuthInfo getAuthInfo() {
        return authInfo;
    }

    /**
     * Every call replaces the stored context with the one given. authInfo is built only on the
     * first call, with that first context.
     */
    public static WeiboLoginManager getInstance(Context context) {
        appContext = context;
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

    /**
     * Each call replaces the listener. Only success is reported; on failure the entry activity
     * just closes and dismisses this dialog.
     */
    public void login(WeiboLoginListener listener) {
        DialogUtils.getInstance().showProgressDialog(appContext);
        this.loginListener = listener;

        Intent intent = new Intent(appContext, WeiboEntityActivity.class);
        intent.putExtra("ExecActionTag", "WB_LOGIN");
        appContext.startActivity(intent);
        if (appContext instanceof Activity) {
            ((Activity) appContext).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        }
    }
}
