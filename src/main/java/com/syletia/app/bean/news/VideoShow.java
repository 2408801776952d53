/*
 * Holds one entry of a video series, its number and title, both kept as strings exactly as set.
 */
package com.syletia.app.bean.news;

public class VideoShow {
    private String setNum;

    private String setTitle;

    public String getSetNum() {
        return setNum;
    }

    public void setSetNum(String setNum) {
        this.setNum = setNum;
    }

    public String getSetTitle() {
        return setTitle;
    }

    public void setSetTitle(String setTitle) {
        this.setTitle = setTitle;
    }
}
