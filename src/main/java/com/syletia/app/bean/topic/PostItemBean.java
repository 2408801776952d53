/*
 * Holds one post in a topic: its id, author id, nickname and avatar, text and time, all as
 * strings. It implements Serializable, so it can be put into an Intent or Bundle as a Serializable
 * extra. ctype can be set but has no getter in this class.
 */
package com.syletia.app.bean.topic;

import java.io.Serializable;

/**
 * 话题里的一条帖子
 */
public class PostItemBean implements Serializable {
    private String ctype;
    private String commentId;
    private String uid;
    private String nickName;
    private String headPic;
    private String content;
    private String publishTime;

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public String getCommentId() {
        return commentId;
    }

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
}
