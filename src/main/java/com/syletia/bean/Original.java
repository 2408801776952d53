/*
 * Response object that extends HttpBaseResponseData, adds noError() as a test of the inherited
 * error code, and nests DataBean, which holds one TopNavBean and a list of NewsListsBean. Data is
 * reached from getData() through getTopNav() and getNewsLists(); each returns null for anything
 * not set, so every step needs a null check. Every nested class implements Serializable with its
 * own serialVersionUID, so the data section can be serialized as one graph.
 */
package com.syletia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 原创栏目（Spec/newslist）：{"error":0,"data":{"topNav":{url,img},"newsLists":[文章]}}
 */
public class Original extends HttpBaseResponseData {

    private static final long serialVersionUID = 1L;

    /**
     * Null until set; noError() does not look at it, so a zero error code can still come with null
     * data.
     */
    private DataBean data;

    /**
     * True only when the inherited error field equals 0; any other code, positive or negative,
     * counts as failure.
     */
    public boolean noError() {
        return error == 0;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * A single banner object, not a list, and null until set.
         */
        private TopNavBean topNav;
        /**
         * Items are NewsListsBean rather than NewsEntity, with a string id and a time field
         * instead of NewsEntity's int id and timeAgo, so the two item types are not
         * interchangeable.
         */
        private List<NewsListsBean> newsLists;

        public TopNavBean getTopNav() {
            return topNav;
        }

        public void setTopNav(TopNavBean topNav) {
            this.topNav = topNav;
        }

        public List<NewsListsBean> getNewsLists() {
            return newsLists;
        }

        public void setNewsLists(List<NewsListsBean> newsLists) {
            this.newsLists = newsLists;
        }

        /**
         * 列表头部的横幅：图片和点开的网址
         */
        public static class TopNavBean implements Serializable {

            private static final long serialVersionUID = 1L;

            private String url;
            private String img;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }
        }

        /**
         * 一篇原创文章；newsAttribute 为 is_original_video 时是视频
         */
        public static class NewsListsBean implements Serializable {

            private static final long serialVersionUID = 1L;

            private String id;
            private String title;
            private List<String> picList;
            private List<String> tagImgs;
            private String commentNum;
            /**
             * Plain text compared with equals; null until set.
             */
            private String newsAttribute;
            private String author;
            /**
             * Time as received text; no parsing or format check happens here.
             */
            private String time;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public List<String> getPicList() {
                return picList;
            }

            public void setPicList(List<String> picList) {
                this.picList = picList;
            }

            public List<String> getTagImgs() {
                return tagImgs;
            }

            public void setTagImgs(List<String> tagImgs) {
                this.tagImgs = tagImgs;
            }

            public String getCommentNum() {
                return commentNum;
            }

            public void setCommentNum(String commentNum) {
                this.commentNum = commentNum;
            }

            public String getNewsAttribute() {
                return newsAttribute;
            }

            public void setNewsAttribute(String newsAttribute) {
                this.newsAttribute = newsAttribute;
            }

            public String getAuthor() {
                return author;
            }

            public void setAuthor(String author) {
                this.author = author;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }
    }
}
