/*
 * Serializable holder for the topic response data: the sepec intro and one page of NewsEntity
 * articles. Either can be null, and TopicLoadCallback checks both before using them.
 */
package com.norrano.news.bean;

import com.syletia.bean.NewsEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 专题 topic_list 的 data: 专题介绍 sepec 和一页文章 list
 */
public class TopicInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Field and accessor names decide which JSON keys fastjson maps, so renaming them changes the
     * parsing.
     */
    private Sepec sepec;
    private List<NewsEntity> list;

    public Sepec getSepec() {
        return sepec;
    }

    public void setSepec(Sepec sepec) {
        this.sepec = sepec;
    }

    public List<NewsEntity> getList() {
        return list;
    }

    public void setList(List<NewsEntity> list) {
        this.list = list;
    }

    /**
     * Intro block made of three strings: title, summary and picOne.
     */
    public static class Sepec implements Serializable {

        private static final long serialVersionUID = 1L;

        private String title;
        private String summary;
        private String picOne;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getPicOne() {
            return picOne;
        }

        public void setPicOne(String picOne) {
            this.picOne = picOne;
        }
    }
}
