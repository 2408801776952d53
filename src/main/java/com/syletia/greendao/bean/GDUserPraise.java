/*
 * Record of one like or dislike; only the key has a setter, which GDUserPraiseDao calls with the
 * new row id after insert, while the other fields are fixed by the constructor.
 */
package com.syletia.greendao.bean;

/**
 * 本地点赞记录：id 为内容 id，data 为状态（"1" 赞，"2" 踩），gd_id 为主键，dbTag 为记录种类，time 为操作时间
 */
public class GDUserPraise {

    private String id;
    private String data;
    private Long gd_id;
    private String dbTag;
    private long time;

    public GDUserPraise() {
    }

    /**
     * Arguments follow the table's column order: ID, DATA, _id, DB_TAG, TIME.
     */
    public GDUserPraise(String id, String data, Long gd_id, String dbTag, long time) {
        this.id = id;
        this.data = data;
        this.gd_id = gd_id;
        this.dbTag = dbTag;
        this.time = time;
    }

    public String getId() {
        return id;
    }

    public String getData() {
        return data;
    }

    public Long getGd_id() {
        return gd_id;
    }

    public void setGd_id(Long gd_id) {
        this.gd_id = gd_id;
    }

    public String getDbTag() {
        return dbTag;
    }

    public long getTime() {
        return time;
    }
}
