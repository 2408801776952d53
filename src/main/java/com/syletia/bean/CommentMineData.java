/*
 * Pairs one of the user's comments with the article or post it was made on. post_data holds the
 * target's id, type, title, summary, image and author, and comment_data holds the comment's id,
 * author, avatar, text and time. The outer class, both nested classes and ComPosterInfo are all
 * Serializable, so the whole record can be serialized together. Field names match the server's
 * snake_case keys, so a JSON parser can fill them by name.
 */
package com.syletia.bean;

import java.io.Serializable;

/**
 * 评论消息：我的评论（comment_data）和它所在的文章或帖子（post_data）
 */
public class CommentMineData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Id of this message record, a string separate from comment_data's comment_id.
     */
    private String id;
    private PostData post_data;
    private CommentData comment_data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public PostData getPost_data() {
        return post_data;
    }

    public void setPost_data(PostData post_data) {
        this.post_data = post_data;
    }

    public CommentData getComment_data() {
        return comment_data;
    }

    public void setComment_data(CommentData comment_data) {
        this.comment_data = comment_data;
    }

    /**
     * The article or post the comment was made on.
     */
    public static class PostData implements Serializable {

        private static final long serialVersionUID = 1L;

        private String post_id;
        /**
         * An int that tells what kind of target this is; it stays 0 when the key is absent.
         */
        private int post_type;
        private String post_title;
        private String post_summary;
        private String post_image;
        /**
         * Author of the target. Its class must be Serializable too for this object to serialize.
         */
        private ComPosterInfo post_userinfo;

        public String getPost_id() {
            return post_id;
        }

        public void setPost_id(String post_id) {
            this.post_id = post_id;
        }

        public int getPost_type() {
            return post_type;
        }

        public void setPost_type(int post_type) {
            this.post_type = post_type;
        }

        public String getPost_title() {
            return post_title;
        }

        public void setPost_title(String post_title) {
            this.post_title = post_title;
        }

        public String getPost_summary() {
            return post_summary;
        }

        public void setPost_summary(String post_summary) {
            this.post_summary = post_summary;
        }

        public String getPost_image() {
            return post_image;
        }

        public void setPost_image(String post_image) {
            this.post_image = post_image;
        }

        public ComPosterInfo getPost_userinfo() {
            return post_userinfo;
        }

        public void setPost_userinfo(ComPosterInfo post_userinfo) {
            this.post_userinfo = post_userinfo;
        }
    }

    /**
     * The comment itself, with the commenter's id, name and avatar.
     */
    public static class CommentData implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * The id is a string here, unlike Comment's int commentId.
         */
        private String comment_id;
        private String from_uid;
        private String from_username;
        private String from_avatar;
        private String content;
        /**
         * Time is kept as the text received, not parsed.
         */
        private String time;

        public String getComment_id() {
            return comment_id;
        }

        public void setComment_id(String comment_id) {
            this.comment_id = comment_id;
        }

        public String getFrom_uid() {
            return from_uid;
        }

        public void setFrom_uid(String from_uid) {
            this.from_uid = from_uid;
        }

        public String getFrom_username() {
            return from_username;
        }

        public void setFrom_username(String from_username) {
            this.from_username = from_username;
        }

        public String getFrom_avatar() {
            return from_avatar;
        }

        public void setFrom_avatar(String from_avatar) {
            this.from_avatar = from_avatar;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
