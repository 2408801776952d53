/*
 * A plain data holder for one favourite row. GDSaveBeanDao stores only six of its fields, gd_id,
 * id, dbTag, time, data and allType, through the getters, setters and the six-argument
 * constructor. publishTime, title and newsAttribute have no column in that table, so a row read
 * back from the database has them null.
 */
package com.syletia.greendao.bean;

/**
 * 本地收藏：gd_id 为主键（内容 id + 用户 id + 1230000），id 为内容 id，dbTag 为用户 id，
 * time 为收藏时间，data 为内容的 JSON，allType 为内容类型（1 新闻，3 图集）。
 * 详情页把内容转成本类再存为 data，title 和 newsAttribute 随之留下，收藏列表显示标题、按类型打开。
 */
public class GDSaveBean {

    /**
     * When null at insert, SQLite assigns the key and the Dao writes it back here.
     */
    private Long gd_id;
    private String id;
    private String dbTag;
    /**
     * Stored in a NOT NULL column; 0 unless set.
     */
    private long time;
    private String data;
    private String allType;
    private String publishTime;
    private String title;
    private String newsAttribute;

    public GDSaveBean() {
    }

    /**
     * Used by GDSaveBeanDao.readEntity; the arguments follow the table's column order.
     */
    public GDSaveBean(Long gd_id, String id, String dbTag, long time, String data, String allType) {
        this.gd_id = gd_id;
        this.id = id;
        this.dbTag = dbTag;
        this.time = time;
        this.data = data;
        this.allType = allType;
    }

    public Long getGd_id() {
        return gd_id;
    }

    public void setGd_id(Long gd_id) {
        this.gd_id = gd_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDbTag() {
        return dbTag;
    }

    public void setDbTag(String dbTag) {
        this.dbTag = dbTag;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getAllType() {
        return allType;
    }

    public void setAllType(String allType) {
        this.allType = allType;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNewsAttribute() {
        return newsAttribute;
    }

    public void setNewsAttribute(String newsAttribute) {
        this.newsAttribute = newsAttribute;
    }
}
