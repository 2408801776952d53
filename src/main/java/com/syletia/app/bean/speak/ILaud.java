/*
 * Gives like handling the content and comment ids and the type codes it needs, and lets it write
 * back a new like count.
 */
package com.syletia.app.bean.speak;

/**
 * 可点赞的内容（文章或评论）：点赞数、点赞类型和所在的文章、评论
 */
public interface ILaud extends IBaseUserInteractive {
    String getNewsId();

    String getIType();

    String getICommentId();

    String getIParentCmtId();

    String getILaudNum();

    void setILaudNum(String laudNum);

    String getILaudType();

    String getILaudOperateType();
}
