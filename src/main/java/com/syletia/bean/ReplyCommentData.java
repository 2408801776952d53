/*
 * Serializable record of one reply with seven string fields; getId falls back from id to commentId
 * so a key is returned whichever of the two was filled.
 */
package com.syletia.bean;

import java.io.Serializable;

/**
 * 我的评论下的一条回复（comment_chat 的 comment_data）。id 取回复的评论 id。
 */
public class ReplyCommentData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String commentId;
    private String userId;
    private String userName;
    private String userImg;
    private String content;
    /**
     * Publish time kept as received text.
     */
    private String publishTime;

    public String getId() {
        // Only null triggers the fallback: id null with commentId "88" gives "88", an empty id is
        // returned as is, and both null gives null.
        return id != null ? id : commentId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCommentId() {
        // Raw field with no fallback to id, unlike getId.
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }
}
