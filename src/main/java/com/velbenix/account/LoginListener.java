package com.velbenix.account;

import com.velbenix.account.entity.AccountInformation;

/**
 * 登录监听
 */
public interface LoginListener {

    /**
     * 登录成功
     */
    void onLoginSuccess(AccountInformation info);

    /**
     * 登录失败
     */
    void onLoginFailure(int errorCode, String errorMsg);

    /**
     * 登录取消
     */
    void onLoginCancel();
}
