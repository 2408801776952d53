/*
 * Holds one of the user's own comments (its id, text and time) together with the id, title and
 * type code of the article it was posted on. All six fields are strings with getters only.
 */
package com.syletia.app.bean.comment;


/**
 * 个人主页的一条评论：评论内容、时间和所评的文章
 */
public class MyComment {
    private String commentId;
    private String content;
    private String publishTime;
    private String articleId;
    private String articleTitle;
    private String articleType;

    public String getCommentId() {
        return commentId;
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

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getArticleType() {
        return articleType;
    }
}
