/*
 * Adds an article count, a notice and a banner to ShareBean; the notice and banner getters never
 * return null.
 */
package com.syletia.app.bean.news;

import android.text.TextUtils;

public class TopicsInforBean extends ShareBean {

    private String articleNum;
    private String notice;
    private String banner;

    public String getArticleNum() {
        return articleNum;
    }

    public void setArticleNum(String articleNum) {
        this.articleNum = articleNum;
    }

    public String getNotice() {
        // A null or empty notice falls back to a fixed default text; the field itself is left
        // unchanged.
        return TextUtils.isEmpty(notice)?"最新资讯":notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getBanner() {
        return TextUtils.isEmpty(banner)?"":banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }
}
