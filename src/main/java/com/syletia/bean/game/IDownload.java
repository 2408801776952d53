/*
 * Contract that lets download code read an item's URL, tag, file name, package, game id and
 * display details as strings.
 */
package com.syletia.bean.game;

/**
 * 可由 LoadingView 下载、安装和打开的条目
 */
public interface IDownload {

    /** 下载任务的 tag（下载地址） */
    String getITag();

    String getIUrl();

    /** 保存的文件名（不含 .apk） */
    String getIPath();

    String getIPackageName();

    String getIGameId();

    String getITitle();

    String getIAppIcon();

    String getIGameSummary();

    String getISize();
}
