package com.velbenix.account.entity;

import java.io.Serializable;

/**
 * 帐号信息。JSON 键即字段名（login/mier_login、user/get_userinfo 等返回的 data）。
 * login_type: 0 帐号, 1 QQ, 2 微博, 3 手机, 4 微信, 5 游客。
 * Text fields start empty, not null, so the history and type checks can compare them directly.
 */
public class AccountInformation implements Serializable {

    private static final long serialVersionUID = 1L;

    public String user_id = "";
    public String open_id = "";
    public String login_type = "";
    public String login_name = "";
    public String login_pwd = "";
    public String nick_name = "";
    public String avatar_url = "";
    public String phone_number = "";
    public String master_user_id = "";
    /**
     * 最后登录时间（毫秒），本地设置
     */
    public long last_login_time;
}
