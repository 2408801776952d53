/*
 * Holds app-wide configuration read from one settings payload: page links, a floating menu entry,
 * a startup image, channel data, an ad list and display flags. Almost every member is a plain
 * getter and setter pair, and only two methods derive values. adListToJson turns the first ad into
 * a compact single-quoted object string. getShowBottomImg turns the stored "1"/"0" text into a
 * boolean. The nested MenuItem carries the icon, label and target link of the floating entry.
 */
package com.syletia.app.bean.config;

import android.text.TextUtils;

import com.syletia.bean.ad.NativeAd;

import java.util.List;

public class AppControl {
    /**
     * 关于我们的URL
     */
    private String aboutUrl;
    /**
     * 我的界面浮动的ICON
     */
    private MenuItem menuItem;
    /**
     * 用户服务协议
     */
    private String agreementUrl;
    /**
     * 用户服务协议
     */
    private String userAgreementUrl;
    /**
     * 隐私协议
     */
    private String privateAgreementUrl;
    /**
     * 推送过期时间
     */
    private String pushExpireTime;
    /**
     * 启动图片
     */
    private String appStartImg;
    /**
     * 渠道配置数据
     */
    private String appChannelData;
    /**
     * 数据更新时间
     */
    private String adUptime;
    /**
     * 广告集合
     */
    private List<NativeAd> adList;
    /**
     * 文章底部是否显示图片（1.显示 0.不显示）
     */
    private String showBottomImg;

    /**
     * 大图广告比例
     */
    private String adRatio;

    /**
     * 预加载广告ID
     */
    private String preloadAdId;

    public String getAboutUrl() {
        return aboutUrl;
    }

    public void setAboutUrl(String aboutUrl) {
        this.aboutUrl = aboutUrl;
    }

    public MenuItem getMenuItem() {
        return menuItem;
    }

    public void setMenuItem(MenuItem menuItem) {
        this.menuItem = menuItem;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }

    public String getUserAgreementUrl() {
        return userAgreementUrl;
    }

    public void setUserAgreementUrl(String userAgreementUrl) {
        this.userAgreementUrl = userAgreementUrl;
    }

    public String getPrivateAgreementUrl() {
        return privateAgreementUrl;
    }

    public void setPrivateAgreementUrl(String privateAgreementUrl) {
        this.privateAgreementUrl = privateAgreementUrl;
    }

    public String getPushExpireTime() {
        return pushExpireTime;
    }

    public void setPushExpireTime(String pushExpireTime) {
        this.pushExpireTime = pushExpireTime;
    }

    public String getAppStartImg() {
        return appStartImg;
    }

    public void setAppStartImg(String appStartImg) {
        this.appStartImg = appStartImg;
    }

    public String getAppChannelData() {
        return appChannelData;
    }

    public void setAppChannelData(String appChannelData) {
        this.appChannelData = appChannelData;
    }

    public String getAdUptime() {
        return adUptime;
    }

    public void setAdUptime(String adUptime) {
        this.adUptime = adUptime;
    }

    public List<NativeAd> getAdList() {
        return adList;
    }

    public void setAdList(List<NativeAd> adList) {
        this.adList = adList;
    }

    /**
     * Returns an empty string when the list is null, empty or starts with a null entry. Otherwise
     * only element 0 is used and later ads are ignored. Each value is concatenated as text inside
     * single quotes, so a null field appears as null. For example, adId 12, position 3, style 1
     * and type 2 give {'adId':'12','adPosition':'3','style':'1','adType':'2'}.
     */
    public String adListToJson() {
        if (adList == null || adList.size() == 0 || adList.get(0) == null) {
            return "";
        }else {
            NativeAd nativeAd = adList.get(0);
            String gson = "{'adId':'" + nativeAd.getAdId() + "','adPosition':'" + nativeAd.getAdPosition() + "','style':'" + nativeAd.getStyle() + "','adType':'" + nativeAd.getAdType() + "'}";
            return gson;
        }


    }

    /**
     * Only the exact text "1" yields true. "0", null, an empty string or any other value such as
     * "2" yields false, and TextUtils.equals accepts a null field without throwing.
     */
    public boolean getShowBottomImg() {
        if (TextUtils.equals("1", showBottomImg)) {
            return true;
        } else if (TextUtils.equals("0", showBottomImg)) {
            return false;
        } else {
            return false;
        }
    }

    /**
     * Stores the raw text; getShowBottomImg converts it to a boolean on each read.
     */
    public void setShowBottomImg(String showBottomImg) {
        this.showBottomImg = showBottomImg;
    }

    public String getAdRatio() {
        return adRatio;
    }

    public void setAdRatio(String adRatio) {
        this.adRatio = adRatio;
    }

    public String getPreloadAdId() {
        return preloadAdId;
    }

    public void setPreloadAdId(String preloadAdId) {
        this.preloadAdId = preloadAdId;
    }

    /**
     * Static, so it can be built and filled without an AppControl instance; all three fields stay
     * null until their setters run.
     */
    public static class MenuItem {
        /**
         * icon
         */
        private String icon;
        /**
         * 文字说明
         */
        private String name;
        /**
         * 跳转URL
         */
        private String url;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

}
