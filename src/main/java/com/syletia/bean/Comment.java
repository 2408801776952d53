/*
 * One comment with its author, like count and replies, used both as parsed server data and as a
 * list row. Besides the server fields it carries local flags: myNewCom, showType, and nativeAd,
 * which turns the row into an ad. nativeAd is transient, so serialization drops it and it reads
 * back as null.
 */
package com.syletia.bean;

import com.syletia.bean.ad.NativeAd;

import java.io.Serializable;
import java.util.List;

/**
 * 一条评论（feedback/cms_list_new 的 commentList、myCommentList），replys 是它下面的回复。
 * isLaudStamp 为 "1" 表示自己已点赞。以下只在本地使用：myNewCom 自己的评论（排在前面），
 * showType 1 为占位，nativeAd 不为空时这一行是广告；author_name、original_id 用于回复帖子。
 */
public class Comment implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Numeric id. setCommentStringId fills it from a string.
     */
    private int commentId;
    private String newsId;
    private String content;
    private String userId;
    private String userName;
    private String userImg;
    private String level;
    private String militaryRank;
    /**
     * The like count is kept as a string, so it must be parsed before it can be incremented.
     */
    private String laud;
    /**
     * Compared as a string: "1" means the current user has liked this comment.
     */
    private String isLaudStamp;
    private String loushu;
    private String publishTime;
    private String original_cid;
    /**
     * Replies use the same class, so a reply can carry its own replys. The field is null when the
     * server sends none.
     */
    private List<Comment> replys;
    private boolean myNewCom;
    /**
     * An int that stays 0 unless it is set; 1 marks a placeholder row.
     */
    private int showType;
    private String author_name;
    private String original_id;
    /**
     * transient keeps the ad out of Java serialization, and Gson skips transient fields by
     * default, so a restored or parsed comment has no ad.
     */
    private transient NativeAd nativeAd;

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getMilitaryRank() {
        return militaryRank;
    }

    public void setMilitaryRank(String militaryRank) {
        this.militaryRank = militaryRank;
    }

    public String getLaud() {
        return laud;
    }

    public void setLaud(String laud) {
        this.laud = laud;
    }

    public String getIsLaudStamp() {
        return isLaudStamp;
    }

    public void setIsLaudStamp(String isLaudStamp) {
        this.isLaudStamp = isLaudStamp;
    }

    public String getLoushu() {
        return loushu;
    }

    public void setLoushu(String loushu) {
        this.loushu = loushu;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getOriginal_cid() {
        return original_cid;
    }

    public void setOriginal_cid(String original_cid) {
        this.original_cid = original_cid;
    }

    public List<Comment> getReplys() {
        return replys;
    }

    public void setReplys(List<Comment> replys) {
        this.replys = replys;
    }

    public boolean isMyNewCom() {
        return myNewCom;
    }

    public void setMyNewCom(boolean myNewCom) {
        this.myNewCom = myNewCom;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public String getOriginal_id() {
        return original_id;
    }

    public void setOriginal_id(String original_id) {
        this.original_id = original_id;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    /**
     * 评论 id 以字符串返回时使用（如发表评论的结果）
     */
    public void setCommentStringId(String commentId) {
        // Example: "123" gives 123. Non-numeric input such as "abc" gives 0, and so do null and
        // values beyond the int range, because parseInt throws for them.
        try {
            this.commentId = Integer.parseInt(commentId);
        } catch (Exception e) {
            this.commentId = 0;
        }
    }
}
