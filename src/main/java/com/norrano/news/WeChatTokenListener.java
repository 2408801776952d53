/*
 * Turns WeChat user info into a login with type "4", openid, headimgurl and nickname. On failure
 * it closes the dialog and toasts the message it received.
 */
package com.norrano.news;

import com.norrano.news.utils.ToastUtils;
import com.velbenix.account.escrowaccount.wx.WXUserInfo;
import com.velbenix.account.escrowaccount.wx.WxAuthHelper;

/**
 * 微信授权换得的用户资料: 用它登录, 失败时关掉进度框
 */
class WeChatTokenListener implements WxAuthHelper.TokenListener {

    private final LoginActivity activity;

    WeChatTokenListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(WXUserInfo userInfo) {
        activity.onLoginSuccess("4", userInfo.openid, userInfo.headimgurl, userInfo.nickname);
    }

    @Override
    public void faild(String msg) {
        activity.hintDialog();
        ToastUtils.makeText(msg);
    }
}
