/*
 * Adds a single NewsContent under data to the inherited HttpBaseResponseData fields; it stays null
 * until set.
 */
package com.syletia.bean;

/**
 * 文章详情接口返回的最外层对象
 */
public class NewsContentBase extends HttpBaseResponseData {

    private NewsContent data;

    public NewsContent getData() {
        return data;
    }

    public void setData(NewsContent data) {
        this.data = data;
    }
}
