/*
 * Holds one message: the sender's id, nickname and avatar, the message text and time, and the id,
 * type and title of the article it refers to. Every field is a read-only string, so the caller has
 * to parse or compare the time and type codes.
 */
package com.syletia.app.bean.message;


/**
 * 消息中心的一条消息：所属文章及类型、发消息的用户
 */
public class MsgList {
    private String uid;
    private String nickName;
    private String headPic;
    private String content;
    private String publishTime;
    private String articleId;
    private String articleType;
    private String articleTitle;

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getContent() {
        return content;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getArticleType() {
        return articleType;
    }

    public String getArticleTitle() {
        return articleTitle;
    }
}
