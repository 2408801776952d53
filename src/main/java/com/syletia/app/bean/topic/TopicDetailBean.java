/*
 * Pairs the topic info, which arrives as a list, with the topic's posts; either list is null if it
 * was never filled.
 */
package com.syletia.app.bean.topic;

import java.util.List;

/**
 * 话题详情：话题信息和帖子列表
 */
public class TopicDetailBean {
    private List<TopicInfo> topicInfo;
    private List<PostItemBean> cmtList;

    public List<TopicInfo> getTopicInfo() {
        return topicInfo;
    }

    public List<PostItemBean> getCmtList() {
        return cmtList;
    }
}
