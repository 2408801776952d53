/*
 * Gson maps the profile reply onto these two fields and ignores all other keys.
 */
package com.velbenix.account.escrowaccount.qq;

/**
 * QQ用户资料（get_user_info 返回），键即字段名
 */
public class QQUserInfo {

    public String nickname;
    public String figureurl_qq_1;
}
