/*
 * Holds one comment under a post: author id, nickname and avatar, text, time and like count, all
 * as strings with both getters and setters. The setters let rows be built in code, and
 * PostDetailEntity uses them to make heading rows that set only commentTitle.
 */
package com.syletia.app.bean.comment;


/**
 * 帖子下的评论；commentTitle 不为空时是一行分组标题（热门、最新）
 */
public class NormalComment {
    private String commentId;
    private String uid;
    private String nickName;
    private String headPic;
    private String content;
    private String publishTime;
    /**
     * The like count is kept as a string, so it must be parsed before it can be compared or
     * incremented.
     */
    private String praiseNum;
    /**
     * On a heading row every other field is null, so check this field before reading the author or
     * the content.
     */
    private String commentTitle;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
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

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getCommentTitle() {
        return commentTitle;
    }

    public void setCommentTitle(String commentTitle) {
        this.commentTitle = commentTitle;
    }
}
