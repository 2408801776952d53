/*
 * Serializable description of one ad slot as received, carrying identity, placement, display text,
 * images, link targets, download details and mini-program routing in one flat bean. Every field
 * has a getter, and all fields except mark and publishTime also have a setter. Nothing here
 * validates or converts values: adType stays a string for callers to compare or parse, while
 * adPosition and adKey are plain ints that default to 0.
 */
package com.syletia.bean.ad;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器下发的一个广告位：adType 决定由谁展示（2 广点通，4 H5，5 游戏，6 头条，9 电商，12 头条聚合），
 * adId 是该平台的广告位 id，adPosition 是插入列表的位置（从 1 起）。
 * 自家广告（4、5、9）带标题、摘要、图片和跳转；style 为 img_text、three_img 或 big_img。
 * adKey 只在本地使用：插入列表时给的缓存键。
 */
public class NativeAd implements Serializable {

    private static final long serialVersionUID = 1L;

    private String adId;
    private String adType;
    /**
     * Defaults to 0 when absent, which lies outside the positions counted from 1.
     */
    private int adPosition;
    /**
     * Defaults to 0 until setAdKey is called.
     */
    private int adKey;
    private String serialId;
    /**
     * Stored as given, and values other than the three named styles are not rejected here.
     */
    private String style;
    private String title;
    private String summary;
    private String mark;
    private String publishTime;
    /**
     * A raw array that is stored and returned by reference, so edits made through getThumbList
     * change this ad's images.
     */
    private String[] thumbList;
    /**
     * A separate list from thumbList, and nothing here keeps the two in step.
     */
    private List<String> thumbIconList;
    private String jumpUrl;
    private String appId;
    private String articleId;
    /**
     * Both control values are kept as raw strings, and this class gives them no meaning and no
     * default.
     */
    private String commentControl;
    private String recommendControl;
    private String name;
    /**
     * The size is kept as text, and no unit conversion happens here.
     */
    private String apkSize;
    private String downloadUrl;
    private String iconUrl;
    private String packageName;
    private String msg;
    /**
     * A string, unlike the int adPosition, so it must be parsed before any numeric use.
     */
    private String preLoadPosition;
    /** 小程序原始 id 和页面路径（H5 广告带 appId 时拉起小程序） */
    private String userName;
    private String path;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public int getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(int adPosition) {
        this.adPosition = adPosition;
    }

    public int getAdKey() {
        return adKey;
    }

    public void setAdKey(int adKey) {
        this.adKey = adKey;
    }

    public String getSerialId() {
        return serialId;
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /** 角标图片地址 */
    public String getMark() {
        // No setter exists, so mark is filled only by code that writes the private field directly.
        return mark;
    }

    public String getPublishTime() {
        // Like mark, this is getter-only and kept as an unparsed string.
        return publishTime;
    }

    public String[] getThumbList() {
        return thumbList;
    }

    public void setThumbList(String[] thumbList) {
        this.thumbList = thumbList;
    }

    public List<String> getThumbIconList() {
        return thumbIconList;
    }

    public void setThumbIconList(List<String> thumbIconList) {
        this.thumbIconList = thumbIconList;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getCommentControl() {
        return commentControl;
    }

    public void setCommentControl(String commentControl) {
        this.commentControl = commentControl;
    }

    public String getRecommendControl() {
        return recommendControl;
    }

    public void setRecommendControl(String recommendControl) {
        this.recommendControl = recommendControl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getApkSize() {
        return apkSize;
    }

    public void setApkSize(String apkSize) {
        this.apkSize = apkSize;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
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

    public String getPreLoadPosition() {
        return preLoadPosition;
    }

    public void setPreLoadPosition(String preLoadPosition) {
        this.preLoadPosition = preLoadPosition;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
