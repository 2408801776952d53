package com.norrano.news.i;

/**
 * 下载服务 (DownAppService) 的状态
 */
public class AppConfig {

    /**
     * -1 正在下载, 1 下载停止
     */
    public static int downloadState;
}
