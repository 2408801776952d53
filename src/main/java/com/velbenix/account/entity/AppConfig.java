/*
 * Flags for the login methods the account library enables; all default to false.
 */
package com.velbenix.account.entity;

/**
 * 帐号库支持的登录方式，由AccountSdk从Manifest的meta-data读取
 */
public class AppConfig {
    public boolean enableMierAccount;
    public boolean enableWeiBoAccount;
    public boolean enableWeiXinAccount;
    public boolean enableQQAccount;
}
