/*
 * Wraps a single list of hot-word strings; the getter returns it unchanged, possibly null.
 */
package com.syletia.app.bean.news;

import java.util.List;

public class SearchHotList {


    private List<String> hotWordsList;


    public List<String> getHotWordsList() {
        return hotWordsList;
    }

    public void setHotWordsList(List<String> hotWordsList) {
        this.hotWordsList = hotWordsList;
    }
}
