package com.norrano.news.i;

/**
 * 旧版下载服务的状态
 */
public class AppConfig {

    /**
     * -1 正在下载, 1 下载停止
     */
    public static int downloadState;
}
