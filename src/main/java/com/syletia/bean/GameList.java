/*
 * Serializable game or app entry reused by several list and download screens. It mixes server
 * fields with two local download fields that change only through their setters.
 */
package com.syletia.bean;

import java.io.Serializable;

/**
 * 游戏（应用）条目：列表、排行、横幅和下载弹窗共用。
 * 下载状态 state 与进度 loadProgress 只在本地使用，由 AppDownloadInfo 同步过来。
 */
public class GameList implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String iconUrl;
    private String largeIcon;
    private String downloadUrl;
    /**
     * Size and download count are kept as strings, so no arithmetic is done on them here.
     */
    private String apkSize;
    private String packageName;
    private String msg;
    private String downloadNum;
    /**
     * 点击后的去向：0 应用详情页，1 游戏详情页，其他 H5 页面
     */
    private int gotoType;

    /**
     * Starts at 0 until a sync sets it; the field is not transient, so it is carried along when
     * the entry is serialized.
     */
    private int state;
    /**
     * A double, so fractional progress such as 42.7 is kept without rounding; the scale is
     * whatever the sync writes.
     */
    private double loadProgress;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getLargeIcon() {
        return largeIcon;
    }

    public void setLargeIcon(String largeIcon) {
        this.largeIcon = largeIcon;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getApkSize() {
        return apkSize;
    }

    public void setApkSize(String apkSize) {
        this.apkSize = apkSize;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDownloadNum() {
        return downloadNum;
    }

    public void setDownloadNum(String downloadNum) {
        this.downloadNum = downloadNum;
    }

    public int getGotoType() {
        return gotoType;
    }

    public void setGotoType(int gotoType) {
        this.gotoType = gotoType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public double getLoadProgress() {
        return loadProgress;
    }

    public void setLoadProgress(double loadProgress) {
        this.loadProgress = loadProgress;
    }
}
