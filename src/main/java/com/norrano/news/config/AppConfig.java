/*
 * Static flags that pages set and read share one value across the process, and each starts false;
 * the string constants name stored settings for the launch-page ads.
 */
package com.norrano.news.config;

/**
 * 页面的开关和配置键; 日夜间模式和分享平台在 com.syletia.config.AppConfig2
 */
public class AppConfig {

    /**
     * 邀请好友页是否打开
     */
    public static boolean inviteFlag;
    /**
     * 登录页是否从启动页打开
     */
    public static boolean loginFromLaunch;
    /**
     * 本次登录是否得到登录积分
     */
    public static boolean hasLoginScore;
    /**
     * 是否已退出登录
     */
    public static boolean isLogout;
    /**
     * 是否给状态栏着色
     */
    public static boolean statusBarTintEnabled;

    /**
     * 启动页广告配置(AdConfigCallback 存入)
     */
    public static final String KEY_AD_SWITCH = "ad_switch";
    /**
     * Key for the splash ad on/off setting, kept next to KEY_AD_SWITCH.
     */
    public static final String KEY_SPLASH_AD_SWITCH = "splash_ad_switch";
    /**
     * Key for the micaihu app id stored with the ad settings.
     */
    public static final String KEY_MICAIHU_APP_ID = "micaihu_app_id";
    /**
     * 最近一次展示倒计时广告的日期(几号)
     */
    public static final String KEY_LAST_AD_DAY = "last_ad_day";
}
