/*
 * Groups NewsEntity lists, NativeAd settings, a count and a string flag into one object. Every
 * accessor stores or returns the value as given, with no defaults or copies. Any list, or the
 * single circleAdConfig, may therefore be null, and changes made to a returned list are seen by
 * this object.
 */
package com.syletia.app.bean.news;

import com.syletia.bean.ad.NativeAd;

import java.util.List;

public class NewsList {
    private List<NewsEntity> newsList;
    private List<NewsEntity> carouselList;
    /**
     * adConfig, randAdConfig and circleAdConfig are kept apart: the first two are lists, the last
     * is a single ad.
     */
    private List<NativeAd> adConfig;
    private List<NativeAd> randAdConfig;
    private NativeAd circleAdConfig;
    private List<NewsEntity> adArcList;
    /**
     * Plain int, so it reads 0 when never set.
     */
    private int circleNum;
    /**
     * Kept as the raw string; unlike the boolean flag getters in other beans, no conversion
     * happens here.
     */
    private String isTopCarousel;

    public List<NewsEntity> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<NewsEntity> newsList) {
        this.newsList = newsList;
    }

    public List<NativeAd> getAdConfig() {
        return adConfig;
    }

    public void setAdConfig(List<NativeAd> adConfig) {
        this.adConfig = adConfig;
    }

    public List<NewsEntity> getCarouselList() {
        return carouselList;
    }

    public void setCarouselList(List<NewsEntity> carouselList) {
        this.carouselList = carouselList;
    }

    public int getCircleNum() {
        return circleNum;
    }

    public void setCircleNum(int circleNum) {
        this.circleNum = circleNum;
    }

    public String getIsTopCarousel() {
        return isTopCarousel;
    }

    public void setIsTopCarousel(String isTopCarousel) {
        this.isTopCarousel = isTopCarousel;
    }
    public List<NativeAd> getRandAdConfig() {
        return randAdConfig;
    }

    public void setRandAdConfig(List<NativeAd> randAdConfig) {
        this.randAdConfig = randAdConfig;
    }

    public NativeAd getCircleAdConfig() {
        return circleAdConfig;
    }

    public void setCircleAdConfig(NativeAd circleAdConfig) {
        this.circleAdConfig = circleAdConfig;
    }

    public List<NewsEntity> getAdArcList() {
        return adArcList;
    }

    public void setAdArcList(List<NewsEntity> adArcList) {
        this.adArcList = adArcList;
    }
}
