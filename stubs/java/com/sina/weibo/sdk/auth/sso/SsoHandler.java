// Stand-in for the old Weibo SDK's SSO sign-in (SsoHandler): Weibo is not installed, so a sign-in fails through onError.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;

public class SsoHandler {

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    /** Weibo is not installed: answers onError at once and starts nothing. */
    public void authorize(WbAuthListener listener) {
        if (listener != null) {
            listener.onError(new UiError(-1, "Weibo is not installed", null));
        }
    }

    /** No Weibo screen was started, so there is no result to hand on. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
