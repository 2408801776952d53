/*
 * Callbacks for posting a comment: one on start, one on failure with a message, and one on success
 * with the created Comment.
 */
package com.syletia.callback;

import com.syletia.bean.Comment;

/**
 * 发表评论的过程回调
 */
public interface CommentCallback {

    void commentStart();

    void commentFail(String msg);

    void commentSuccess(Comment comment);
}
