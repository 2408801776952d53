/*
 * Serializable holder for one system message, with an int id and title, content, url, time and day
 * strings, each read and written through a plain getter and setter that do no checks and set no
 * defaults.
 */
package com.syletia.bean;

import java.io.Serializable;

/**
 * 一条系统消息。id 是消息id（本地表的主键），day 是所在日期（yyyy-MM-dd），用于按天查找。
 */
public class SysMsgData implements Serializable {

    /**
     * Fixed serialization version; if it changes, forms of this class serialized earlier no longer
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String title;
    private String content;
    private String url;
    private String time;
    private String day;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
