// Stand-in for the Weibo SDK's factory (WBAPIFactory): Weibo is not installed, so sign-in and share fail through onError.
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

public class WBAPIFactory {

    private WBAPIFactory() {
    }

    public static IWBAPI createWBAPI(Context context) {
        return new NotInstalledApi();
    }

    private static class NotInstalledApi implements IWBAPI {

        @Override
        public void registerApp(Context context, AuthInfo authInfo) {
        }

        @Override
        public boolean isWBAppInstalled() {
            return false;
        }

        @Override
        public void authorize(Activity activity, WbAuthListener listener) {
            if (listener != null) {
                listener.onError(notInstalled());
            }
        }

        /** No Weibo screen was started, so there is no result to hand on. */
        @Override
        public void authorizeCallback(Activity activity, int requestCode, int resultCode, Intent data) {
        }

        /**
         * Nothing can take the message. The real SDK reports the outcome to the sharing activity
         * (through doResultIntent), so the failure goes at once to that activity when it is the
         * WbShareCallback, as the app's share screen is.
         */
        @Override
        public void shareMessage(Activity activity, WeiboMultiMessage message, boolean clientOnly) {
            if (activity instanceof WbShareCallback) {
                ((WbShareCallback) activity).onError(notInstalled());
            }
        }

        /** Only a result Weibo sent back can succeed; none does here. */
        @Override
        public void doResultIntent(Intent data, WbShareCallback callback) {
            if (data != null && callback != null) {
                callback.onError(new UiError(-1, "Weibo share failed", null));
            }
        }

        private static UiError notInstalled() {
            return new UiError(-1, "Weibo is not installed", null);
        }
    }
}
