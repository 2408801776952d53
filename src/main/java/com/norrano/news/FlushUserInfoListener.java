/*
 * Receives the result of refreshing a saved user. On success it logs in through LoginActivity with
 * the user's type, id, avatar and nickname. On failure it closes the dialog and shows the network
 * toast.
 */
package com.norrano.news;

import com.norrano.news.utils.ToastUtils;
import com.syletia.bean.UserInfo;
import com.syletia.listener.LoginCallback;

/**
 * 刷新上次登录的用户: 成功时以这个用户登录
 */
class FlushUserInfoListener extends LoginCallback {

    private final LoginActivity activity;

    FlushUserInfoListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        // The numeric type is passed as a string, like the "1", "2" and "4" codes the QQ, Sina and
        // WeChat listeners use.
        activity.onLoginSuccess(String.valueOf(userInfo.getType()), userInfo.getId(), userInfo.getUserImg(), userInfo.getNickname());
    }

    @Override
    public void onLoginError() {
        activity.hintDialog();
        ToastUtils.makeText(activity.getString(R.string.net_warmTip));
    }
}
