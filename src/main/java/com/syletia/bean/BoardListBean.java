/*
 * Plain data holder for one forum board, with a getter and setter for each field. It implements
 * Serializable with a fixed version id.
 */
package com.syletia.bean;

import java.io.Serializable;

/**
 * 圈子（论坛版块）：boardCount 返回的一项。fid 是版块id，threads 是帖子数（显示用文字）。
 * id 是本地缓存表的行号。
 */
public class BoardListBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Local row number, separate from the board id fid. It is an int that stays 0 when not set.
     */
    private int id;
    private String fid;
    private String name;
    private String groupName;
    private String description;
    private String img;
    /**
     * The post count is kept as display text, so it is shown as given and is not summed or
     * compared.
     */
    private String threads;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getThreads() {
        return threads;
    }

    public void setThreads(String threads) {
        this.threads = threads;
    }
}
