/*
 * Holds the data section of the list response: two NewsEntity lists and one AdConfig, each null
 * until its setter runs, with no logic beyond accessors.
 */
package com.syletia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * News/newslist 的 data：新闻条目、焦点图和广告配置
 */
public class NewsList implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Both lists hold NewsEntity, so the same item type serves regular and focus entries.
     */
    private List<NewsEntity> newsLists;
    private List<NewsEntity> focusLists;
    private AdConfig ADConfig;

    public List<NewsEntity> getNewsLists() {
        return newsLists;
    }

    public void setNewsLists(List<NewsEntity> newsLists) {
        this.newsLists = newsLists;
    }

    public List<NewsEntity> getFocusLists() {
        return focusLists;
    }

    public void setFocusLists(List<NewsEntity> focusLists) {
        this.focusLists = focusLists;
    }

    public AdConfig getADConfig() {
        return ADConfig;
    }

    public void setADConfig(AdConfig ADConfig) {
        this.ADConfig = ADConfig;
    }
}
