package com.velbenix.account.utils;

/**
 * 帐号库运行时开关
 */
public class CustomConfig {

    /**
     * 下次拉取扩展信息时上报一次登录（login=1）
     */
    public static boolean needReportLogin = false;

    /**
     * 当天首次登录
     */
    public static boolean isFirstLogin = false;

    /**
     * 新的一天
     */
    public static boolean isNewDay = false;
}
