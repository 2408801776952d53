/*
 * Static wrappers over the Shanyan OneKeyLoginManager singleton: one opens its authorisation page
 * with the caller's two listeners, the other closes that page.
 */
package com.velbenix.account.utils;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;

/**
 * 闪验一键登录：拉起授权页绑定手机号、关闭授权页
 */
public class SyUtils {

    /**
     * 拉起一键绑定手机号授权页。openListener 收到授权页是否打开（1000 为打开），
     * loginListener 收到一键登录结果（1000 成功，结果里带 token；1011 用户取消）。
     */
    public static void showBindPhone(OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        OneKeyLoginManager.getInstance().openLoginAuth(false, openListener, loginListener);
    }

    /**
     * 关闭授权页
     */
    public static void finishAuth() {
        OneKeyLoginManager.getInstance().finishAuthActivity();
    }
}
