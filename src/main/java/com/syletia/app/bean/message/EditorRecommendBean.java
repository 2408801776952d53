/*
 * Plain data holder with three string fields and a list of EditorRecommendEntity items; every
 * getter returns the stored value unchanged, so any field, the list included, may be null when
 * unset.
 */
package com.syletia.app.bean.message;

import java.util.List;

public class EditorRecommendBean {
    private String dataJson;
    private String exactTime;
    private String time;
    /**
     * The setter stores the given reference, so the caller and this bean share the same list
     * instance.
     */
    private List<EditorRecommendEntity> newsList;

    public String getDataJson() {
        return dataJson;
    }

    public void setDataJson(String dataJson) {
        this.dataJson = dataJson;
    }

    public String getExactTime() {
        return exactTime;
    }

    public void setExactTime(String exactTime) {
        this.exactTime = exactTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<EditorRecommendEntity> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<EditorRecommendEntity> newsList) {
        this.newsList = newsList;
    }
}
