/*
 * Holds a news list reply: the inherited error and msg fields, plus the NewsList kept in data.
 */
package com.syletia.bean;

/**
 * 新闻列表接口（News/newslist、News/pullRefresh、News/desktopPlus）返回的最外层对象
 */
public class NewsListEntity extends HttpBaseResponseData {

    private NewsList data;

    public NewsList getData() {
        return data;
    }

    public void setData(NewsList data) {
        this.data = data;
    }
}
