/*
 * A draft of a comment, reply or post, stored as a row through the xUtils database layer. uuid is
 * the row key and type tells which kind of draft it is. The other fields are optional strings
 * describing the text, the target, the circle and the person replied to. It is Serializable, so a
 * draft can be passed on whole.
 */
package com.syletia.bean;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

/**
 * 草稿：未发出的评论、回复或帖子。
 * 存在本地数据表里，id 列就是 uuid（保存时的毫秒时间）；uid 是草稿所属用户。
 * type：0、1 新闻评论，2 帖子评论，3 帖子回复，4 图集评论，5 原创评论，6 帖子。
 */
public class DraftsData implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id(column = "id")
    private long uuid;
    /**
     * An int that stays 0 when not set, which counts as a news comment.
     */
    private int type;
    /**
     * Id of the user who owns the draft, stored as a string.
     */
    private String uid;
    /** 评论或帖子正文 */
    private String message;
    /** 帖子标题 */
    private String subject;
    /** 评论对象（文章或帖子）的id */
    private String tid;
    /** 回复的评论id */
    private String pid;
    /** 圈子id和名称 */
    private String fid;
    private String fname;
    /** 评论对象的标题和首图 */
    private String artTitle;
    private String artImg;
    /** 被回复人的名字和原评论id */
    private String fcom_name;
    private String original_id;
    /**
     * Stored as text, separate from the millisecond uuid.
     */
    private String time;

    public long getUuid() {
        return uuid;
    }

    public void setUuid(long uuid) {
        this.uuid = uuid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getArtTitle() {
        return artTitle;
    }

    public void setArtTitle(String artTitle) {
        this.artTitle = artTitle;
    }

    public String getArtImg() {
        return artImg;
    }

    public void setArtImg(String artImg) {
        this.artImg = artImg;
    }

    public String getFcom_name() {
        return fcom_name;
    }

    public void setFcom_name(String fcom_name) {
        this.fcom_name = fcom_name;
    }

    public String getOriginal_id() {
        return original_id;
    }

    public void setOriginal_id(String original_id) {
        this.original_id = original_id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
