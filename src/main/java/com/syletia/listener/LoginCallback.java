package com.syletia.listener;

import com.syletia.bean.UserInfo;

/**
 * 登录结果回调。LoginManager hands the logged-in UserInfo to setUserInfo before it reports
 * success; callers override only the outcomes they need.
 */
public abstract class LoginCallback {

    /**
     * 最近一次登录得到的用户
     */
    protected UserInfo userInfo;

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void onLoginSuccess(UserInfo userInfo) {
    }

    public void onLoginError() {
    }

    public void onLoginCancle() {
    }
}
