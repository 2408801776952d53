/*
 * Groups one column's response: the column info as a VideoRoom, its news entries, and a list of
 * VideoShow series items. The lists are stored and returned as given and may be null.
 */
package com.syletia.app.bean.news;

import java.util.List;

public class VideoRoomNewsList {
    private VideoRoom columnInfo;

    private List<NewsEntity> newsList;

    private List<VideoShow> setList;

    public VideoRoom getColumnInfo() {
        return columnInfo;
    }

    public void setColumnInfo(VideoRoom columnInfo) {
        this.columnInfo = columnInfo;
    }

    public List<NewsEntity> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<NewsEntity> newsList) {
        this.newsList = newsList;
    }

    public List<VideoShow> getSetList() {
        return setList;
    }

    public void setSetList(List<VideoShow> setList) {
        this.setList = setList;
    }
}
