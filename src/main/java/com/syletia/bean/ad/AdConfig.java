/*
 * Serializable container for list ad settings, holding four NativeAd lists and an int interval,
 * all with plain getters; singleAd has a getter but no setter. Nothing here inserts ads or checks
 * the interval, so a circleNum of 0 or a null list reaches callers unchanged.
 */
package com.syletia.bean.ad;

import java.io.Serializable;
import java.util.List;

/**
 * 列表的广告配置（ADConfig）：adNewsList 按位置插入的广告，位置之后每隔 circleNum 条
 * 插入一条 circleAdList 中随机的广告；randAdConfig 是每次下拉刷新插入的广告。
 */
public class AdConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<NativeAd> adNewsList;
    private List<NativeAd> circleAdList;
    /**
     * Defaults to 0 when never set.
     */
    private int circleNum;
    private List<NativeAd> randAdConfig;
    private List<NativeAd> singleAd;

    public List<NativeAd> getAdNewsList() {
        return adNewsList;
    }

    public void setAdNewsList(List<NativeAd> adNewsList) {
        this.adNewsList = adNewsList;
    }

    public List<NativeAd> getCircleAdList() {
        return circleAdList;
    }

    public void setCircleAdList(List<NativeAd> circleAdList) {
        this.circleAdList = circleAdList;
    }

    public int getCircleNum() {
        return circleNum;
    }

    public void setCircleNum(int circleNum) {
        this.circleNum = circleNum;
    }

    public List<NativeAd> getRandAdConfig() {
        return randAdConfig;
    }

    public void setRandAdConfig(List<NativeAd> randAdConfig) {
        this.randAdConfig = randAdConfig;
    }

    public List<NativeAd> getSingleAd() {
        return singleAd;
    }
}
