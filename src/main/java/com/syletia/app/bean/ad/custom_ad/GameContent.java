/*
 * Adds a game's package name, name, icon, download address and download count to the fields
 * inherited from VideoContent. The download count is a string, so it must be parsed before any
 * sorting or arithmetic.
 */
package com.syletia.app.bean.ad.custom_ad;

import com.syletia.app.bean.news.VideoContent;

/**
 * 游戏文章：视频内容加上游戏的包名、名称、图标、下载地址和下载次数
 */
public class GameContent extends VideoContent {
    private String packageName;
    private String appName;
    private String appIcon;
    private String downloadUrl;
    private String downloadNum;

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDownloadNum() {
        return downloadNum;
    }
}
