/*
 * Adds a topic's id, banner, title, description, comment count and follow flag to the inherited
 * share fields.
 */
package com.syletia.app.bean.topic;

import com.syletia.app.bean.news.ShareBean;

/**
 * 话题：图片、标题、简介、评论数、是否已关注，可分享
 */
public class TopicInfo extends ShareBean {
    private String topicId;
    private String banner;
    private String title;
    private String desc;
    private String commentNum;
    private String isAttention;

    public String getTopicId() {
        return topicId;
    }

    public String getBanner() {
        return banner;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getCommentNum() {
        return commentNum;
    }

    /**
     * 当前用户是否已关注（"1"）
     */
    public boolean getIsAttention() {
        // Calls equals on the constant, so a null flag gives false rather than an exception.
        return "1".equals(isAttention);
    }
}
