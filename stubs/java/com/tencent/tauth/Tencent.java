// Stand-in for the QQ SDK (Tencent): QQ is not installed, so a sign-in fails through IUiListener.onError.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {

    private String openId;

    private Tencent() {
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }

    /** No QQ session is kept by this stand-in; the token is not used. */
    public void setAccessToken(String token, String expiresIn) {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isQQInstalled(Context context) {
        return false;
    }

    /** QQ is not installed: answers onError at once and starts nothing. */
    public int login(Activity activity, String scope, IUiListener listener) {
        if (listener != null) {
            listener.onError(notInstalled());
        }
        return -1;
    }

    /**
     * No QQ screen was started, so a result handed here is not QQ's: the listener hears onError
     * and false is returned.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener != null) {
            listener.onError(notInstalled());
        }
        return false;
    }

    private static UiError notInstalled() {
        return new UiError(-1, "QQ is not installed", null);
    }
}
