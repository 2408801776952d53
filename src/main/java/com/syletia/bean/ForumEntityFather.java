/*
 * Post model handed to the detail page, plus two static helpers that produce it. getForumFather
 * turns a ForumEntity into a plain instance of this base type through copyFrom, and parseList
 * reads a whole community list reply into instances. copyFrom is a shallow copy: lists are shared
 * by reference, and replyList is not among the copied fields.
 */
package com.syletia.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * 帖子：打开帖子详情（CircleDetailActivity 的 "news"）时传递的对象。
 * 至少带 tid；其它字段有就直接显示，没有时详情页按 tid 从服务器取。
 */
public class ForumEntityFather implements Serializable {

    private static final long serialVersionUID = 1L;

    private String tid;
    private String fid;
    private String fname;
    private String title;
    private String message;
    private String authorId;
    private String author;
    private String avatar;
    private String dateline;
    private int replies;
    private int views;
    /**
     * Shared by reference with the source after copyFrom, so changing the list through one object
     * changes it for both.
     */
    private List<String> picList;
    /**
     * Not touched by copyFrom, so a post built by getForumFather starts with a null reply list.
     */
    private List<ReplyCommentData> replyList;

    /**
     * 由服务器或网页给出的帖子生成用于传递的帖子对象
     */
    public static ForumEntityFather getForumFather(ForumEntity entity) {
        // Null in gives null out, so an optional entity can be passed straight through.
        if (entity == null) {
            return null;
        }
        // Building the base class means the result is a plain ForumEntityFather, never a
        // ForumEntity, even though the source is one.
        ForumEntityFather father = new ForumEntityFather();
        father.copyFrom(entity);
        return father;
    }

    /**
     * 社区接口返回的帖子列表 {"error":0,"data":[帖子...]}；出错或解析不了时为 null
     */
    public static List<ForumEntityFather> parseList(String result) {
        // Starts null, so a bad string, a non-zero error or a missing data array all return null
        // rather than an empty list.
        List<ForumEntityFather> list = null;
        try {
            JSONObject object = JSON.parseObject(result);
            // getIntValue gives 0 for a missing key, so a reply with data but no error field still
            // counts as success.
            if (object != null && object.getIntValue("error") == 0 && object.getJSONArray("data") != null) {
                // The array is turned back into text and parsed again as this class; for
                // {"error":0,"data":[{"tid":"5"}]} the list holds one post with tid "5" and the
                // rest null or 0.
                list = JSON.parseArray(object.getJSONArray("data").toJSONString(), ForumEntityFather.class);
            }
        } catch (Exception e) {
            // The exception is only printed; list was never assigned, so the method returns null.
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Copies twelve fields one by one; protected, so only this class, its subclasses and the
     * package can call it.
     */
    protected void copyFrom(ForumEntityFather other) {
        tid = other.tid;
        fid = other.fid;
        fname = other.fname;
        title = other.title;
        message = other.message;
        authorId = other.authorId;
        author = other.author;
        avatar = other.avatar;
        dateline = other.dateline;
        replies = other.replies;
        views = other.views;
        picList = other.picList;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public int getReplies() {
        return replies;
    }

    public void setReplies(int replies) {
        this.replies = replies;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public List<String> getPicList() {
        return picList;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }

    public List<ReplyCommentData> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<ReplyCommentData> replyList) {
        this.replyList = replyList;
    }
}
