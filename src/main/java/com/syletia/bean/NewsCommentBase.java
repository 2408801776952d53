/*
 * Adds a page of comments as data to the inherited error and msg.
 */
package com.syletia.bean;

/**
 * feedback/cms_list_new 的返回：{"error":0,"data":{commentList,myCommentList}}
 */
public class NewsCommentBase extends HttpBaseResponseData {

    private static final long serialVersionUID = 1L;

    private NewsCommentData data;

    public NewsCommentData getData() {
        return data;
    }

    public void setData(NewsCommentData data) {
        this.data = data;
    }
}
