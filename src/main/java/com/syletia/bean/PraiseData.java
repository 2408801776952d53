/*
 * Serializable record of one praise message with nine fields set through setters; type is its only
 * numeric field and defaults to 0, while the string fields stay null until set.
 */
package com.syletia.bean;

import java.io.Serializable;

/**
 * 点赞消息：谁（from_*）赞了我的哪条内容（post_*）
 */
public class PraiseData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * An int, so an unset type cannot be told apart from an explicit 0.
     */
    private int type;
    /**
     * from_uid, from_username and from_avatar describe one sender; nothing here keeps them
     * consistent, so set them together.
     */
    private String from_uid;
    private String from_username;
    private String from_avatar;
    private String content;
    /**
     * post_id is text, not a number, and pairs with post_title for the same item.
     */
    private String post_id;
    private String post_title;
    /**
     * Kept as received text; no parsing happens here.
     */
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFrom_uid() {
        return from_uid;
    }

    public void setFrom_uid(String from_uid) {
        this.from_uid = from_uid;
    }

    public String getFrom_username() {
        return from_username;
    }

    public void setFrom_username(String from_username) {
        this.from_username = from_username;
    }

    public String getFrom_avatar() {
        return from_avatar;
    }

    public void setFrom_avatar(String from_avatar) {
        this.from_avatar = from_avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getPost_title() {
        return post_title;
    }

    public void setPost_title(String post_title) {
        this.post_title = post_title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
