/*
 * Static holder: clientId and pushTags are mutable globals that start as "", so reading them
 * before they are set gives an empty string, not null; the other members are constant key names.
 */
package com.velbenix.account.utils;

/**
 * 用户相关的配置键与推送信息
 */
public class UserConfig {

    /**
     * 推送客户端ID与标签，登录请求时带上（client_id, push_tags）
     */
    public static String clientId = "";
    public static String pushTags = "";

    /**
     * "AccountLibrary" 中保存用户协议与隐私政策地址的键
     */
    public static final String KEY_USER_AGREEMENT_URL = "user_agreement_url";
    public static final String KEY_PRIVACY_AGREEMENT_URL = "privacy_agreement_url";

    /**
     * 首次启动（未同意隐私政策前为true）与首次安装
     */
    public static final String FIRST_LAUNCH = "first_launch";
    public static final String FIRST_INSTALL = "first_install";

    /**
     * 临时隐藏广告及其开始时间
     */
    public static final String KEY_HIDE_AD = "key_hide_ad";
    public static final String KEY_HIDE_AD_TIME = "key_hide_ad_time";

    /**
     * 个人中心菜单缓存
     */
    public static final String userCenterMenuKey = "user_center_menu";
}
