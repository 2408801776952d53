/*
 * Plain holder that pairs an app id with its auth value; both fields are public and mutable.
 */
package com.velbenix.account.entity;

/**
 * 接入帐号库的应用信息，由AccountSdk从Manifest的meta-data读取
 */
public class AppInformation {

    public String appId;
    public String appAuth;

    public AppInformation(String appId, String appAuth) {
        this.appId = appId;
        this.appAuth = appAuth;
    }
}
