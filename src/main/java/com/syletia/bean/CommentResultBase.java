/*
 * Response to posting a comment. It adds a CommentResult as data and a success check.
 */
package com.syletia.bean;

/**
 * Game/postComment 的返回：{"error":0,"msg":"","data":{commentId,level,militaryRank,loushu}}
 */
public class CommentResultBase extends HttpBaseResponseData {

    private static final long serialVersionUID = 1L;

    private CommentResult data;

    /**
     * True only when the inherited error code is 0.
     */
    public boolean noError() {
        return error == 0;
    }

    public CommentResult getData() {
        return data;
    }

    public void setData(CommentResult data) {
        this.data = data;
    }
}
