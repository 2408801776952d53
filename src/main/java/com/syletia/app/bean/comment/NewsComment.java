/*
 * Adds one settable group name to the inherited comment, so a single list can mix heading rows
 * with comment rows.
 */
package com.syletia.app.bean.comment;

import com.syletia.bean.Comment;

/**
 * 文章、视频、图集下的评论；commentTypeName 不为空时是一行分组标题（如"评价"）
 */
public class NewsComment extends Comment {
    private String commentTypeName;

    public String getCommentTypeName() {
        return commentTypeName;
    }

    public void setCommentTypeName(String commentTypeName) {
        this.commentTypeName = commentTypeName;
    }
}
