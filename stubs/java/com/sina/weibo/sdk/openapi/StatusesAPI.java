// Stand-in for the old Weibo SDK's statuses API (StatusesAPI): holds the credentials; it posts nothing.
package com.sina.weibo.sdk.openapi;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class StatusesAPI {

    public StatusesAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
    }
}
