/*
 * Album list page holding the albums plus an ad config; both are null when the reply leaves them
 * out, and the class is not Serializable.
 */
package com.syletia.bean;

import java.util.List;

/**
 * 图集列表数据：图集条目和广告配置
 */
public class ImageBaseBean {

    private List<ImgList> newsLists;
    private AdConfig ADConfig;

    public List<ImgList> getNewsLists() {
        return newsLists;
    }

    public void setNewsLists(List<ImgList> newsLists) {
        this.newsLists = newsLists;
    }

    public AdConfig getADConfig() {
        return ADConfig;
    }

    public void setADConfig(AdConfig ADConfig) {
        this.ADConfig = ADConfig;
    }
}
