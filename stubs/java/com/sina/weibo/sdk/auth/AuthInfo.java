// Stand-in for the Weibo SDK's app credentials (AuthInfo); the stand-in SDK sends them nowhere.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
