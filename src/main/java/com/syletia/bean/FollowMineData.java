/*
 * One follow notification row: id and uid have setters, while the sender uid, name, avatar and
 * time have only getters.
 */
package com.syletia.bean;

import java.io.Serializable;

/**
 * 消息中心"关注我"的一条消息，缓存在本地库（DataCallback）中，按 uid 分用户
 */
public class FollowMineData implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String uid;
    /**
     * With no setters, these four fields can only be filled by code that writes fields directly;
     * otherwise the strings stay null and time stays 0.
     */
    private String from_uid;
    private String from_username;
    private String from_avatar;
    private long time;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getFrom_uid() {
        return from_uid;
    }

    public String getFrom_username() {
        return from_username;
    }

    public String getFrom_avatar() {
        return from_avatar;
    }

    public long getTime() {
        return time;
    }
}
