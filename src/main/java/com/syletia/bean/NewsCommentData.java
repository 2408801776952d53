/*
 * One comment page with two lists of the same Comment type, both null when the reply omits them.
 */
package com.syletia.bean;

import java.util.List;

/**
 * 一页评论：commentList 为这一页，myCommentList 为自己在这篇文章下的评论（只在第一页）
 */
public class NewsCommentData {

    private List<Comment> commentList;
    /**
     * Since it only comes with page one, merge it only when page one loads.
     */
    private List<Comment> myCommentList;

    public List<Comment> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<Comment> commentList) {
        this.commentList = commentList;
    }

    public List<Comment> getMyCommentList() {
        return myCommentList;
    }

    public void setMyCommentList(List<Comment> myCommentList) {
        this.myCommentList = myCommentList;
    }
}
