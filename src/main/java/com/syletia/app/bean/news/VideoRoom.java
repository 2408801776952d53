/*
 * Adds an icon address, a title and a description to the share fields inherited from ShareBean.
 */
package com.syletia.app.bean.news;


/**
 * 视频专区：图标、标题、简介，可分享
 */
public class VideoRoom extends ShareBean {
    private String icon;
    private String title;
    private String desc;

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
