/*
 * Runs third-party sign-in for the login page and keeps each provider's result in static fields
 * until it is read: the Weibo token, the active QQ listener and the WeChat user. WeChat works in
 * two steps. weChatLogin stores the user and calls back LoginActivity, which then reads it through
 * getAccessToken. A read before any success gets the failure callback.
 */
package com.norrano.news.utils;

import android.app.Activity;

import com.norrano.news.LoginActivity;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.syletia.listener.LoginCallback;
import com.syletia.utils.LoginManager;
import com.tencent.tauth.IUiListener;
import com.velbenix.account.escrowaccount.qq.QQLoginManager;
import com.velbenix.account.escrowaccount.wx.WXLoginManager;
import com.velbenix.account.escrowaccount.wx.WXUserInfo;
import com.velbenix.account.escrowaccount.wx.WxAuthHelper;

/**
 * 登录页的第三方授权: 新浪微博, QQ 和微信, 用帐号模块的登录管理; 刷新用户资料用程序的 LoginManager
 */
public class SinaAuthHelper {

    /**
     * 正在进行的 QQ 授权, 登录页的 onActivityResult 把 QQ 的结果交给它
     */
    public static IUiListener qqLoginListener;
    private static Oauth2AccessToken sinaAccessToken;
    private static WXUserInfo weChatUser;

    public static void sinaLogin(Activity activity, SsoHandler ssoHandler, WbAuthListener listener) {
        ssoHandler.authorize(listener);
    }

    /**
     * 记下新浪微博授权得到的 token
     */
    public static void saveSinaAccessToken(Oauth2AccessToken token) {
        sinaAccessToken = token;
    }

    /**
     * 有效的新浪微博 token, 没有授权过时为 null
     */
    public static Oauth2AccessToken getSinaAccessToken() {
        // An expired token reads as null, the same as no token at all.
        return sinaAccessToken != null && sinaAccessToken.isSessionValid() ? sinaAccessToken : null;
    }

    public static void loginByQQ(Activity activity, IUiListener listener) {
        qqLoginListener = listener;
        // "all" is the permission scope asked of QQ; the result arrives through listener.
        QQLoginManager.getInstance(activity).getTencent().login(activity, "all", listener);
    }

    /**
     * 拉起微信授权; 授权换得的用户资料回到登录页的 weChatLogin
     */
    public static void weChatLogin(final LoginActivity activity) {
        WXLoginManager.getInstance(activity).login(new WXLoginManager.WXLoginListener() {
            @Override
            public void success(WXUserInfo data) {
                // Stored before calling the page back, so its later getAccessToken call finds the
                // user.
                weChatUser = data;
                activity.weChatLogin();
            }

            @Override
            public void faild(String msg) {
                // A failed WeChat login shows the login page's hint dialog instead.
                activity.hintDialog();
            }
        });
    }

    /**
     * 把微信授权得到的用户资料交给 listener
     */
    public static void getAccessToken(WxAuthHelper.TokenListener listener) {
        // Null means no WeChat login has succeeded in this process yet, so the listener gets the
        // failure message.
        if (weChatUser == null) {
            listener.faild("登录失败");
        } else {
            listener.success(weChatUser);
        }
    }

    public static void flushUserInfo(Activity activity, boolean isUpgrading, LoginCallback listener) {
        LoginManager.getInstence().flushUserInfo(activity, isUpgrading, false, listener);
    }
}
