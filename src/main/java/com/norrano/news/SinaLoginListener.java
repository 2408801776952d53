/*
 * Weibo auth listener whose behaviour depends on the constructor used. For LoginActivity, success
 * logs in with type "2", the uid, avatar_hd and name, and failure closes the dialog. For
 * SinaWeiboShareActivity, success goes on to shareToSina and failure does nothing. Either way,
 * onComplete saves the token through SinaAuthHelper before passing it on to the parent class.
 */
package com.norrano.news;

import com.norrano.news.utils.SinaAuthHelper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.openapi.models.User;
import com.velbenix.account.escrowaccount.weibo.WeiboAuthListener;

/**
 * 新浪微博授权: 记下 token, 再取用户资料; 登录页用它登录, 分享页接着分享
 */
class SinaLoginListener extends WeiboAuthListener {

    SinaLoginListener(final LoginActivity activity) {
        super(activity, new AuthCallback() {
            @Override
            public void success(final String uid, final User user) {
                // Each callback posts its work with runOnUiThread so the activity is touched only
                // on the main thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.onLoginSuccess("2", uid, user.avatar_hd, user.name);
                    }
                });
            }

            @Override
            public void faild() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.hintDialog();
                    }
                });
            }
        });
    }

    SinaLoginListener(final SinaWeiboShareActivity activity) {
        super(activity, new AuthCallback() {
            @Override
            public void success(String uid, User user) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.shareToSina();
                    }
                });
            }

            @Override
            public void faild() {
            }
        });
    }

    @Override
    public void onComplete(Oauth2AccessToken token) {
        // Saving before super.onComplete stores the token before the parent's handling begins.
        SinaAuthHelper.saveSinaAccessToken(token);
        super.onComplete(token);
    }
}
