// Stand-in for the Weibo SDK's access token (Oauth2AccessToken); the stand-in SDK never issues one.
package com.sina.weibo.sdk.auth;

import android.text.TextUtils;

public class Oauth2AccessToken {

    private String accessToken;
    private String uid;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(accessToken);
    }
}
