/*
 * Gson fills these fields; WxAuthHelper treats a null openid as a failed login.
 */
package com.velbenix.account.escrowaccount.wx;

/**
 * 微信用户资料（sns/userinfo 返回），键即字段名
 */
public class WXUserInfo {

    public String openid;
    public String nickname;
    public String headimgurl;
}
