/*
 * One login-method grid entry holding both a drawable id and an icon URL; the constructor stores
 * all four values unchanged.
 */
package com.velbenix.account.entity;

/**
 * 登录方式宫格中的一项：登录类型、图标、图标地址、名称
 */
public class ItemEscrowIconData {

    public int loginType;
    public int iconRes;
    public String iconUrl;
    public String name;

    public ItemEscrowIconData(int loginType, int iconRes, String iconUrl, String name) {
        this.loginType = loginType;
        this.iconRes = iconRes;
        this.iconUrl = iconUrl;
        this.name = name;
    }
}
