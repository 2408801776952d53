/*
 * Result of posting a comment: the new comment's id, the poster's level and rank, and the floor
 * number, all as strings.
 */
package com.syletia.bean;

/**
 * 发表评论的结果（Game/postComment 的 data）
 */
public class CommentResult {

    /**
     * Being a string, it can be passed to Comment.setCommentStringId, which turns non-numeric
     * values into 0.
     */
    private String commentId;
    private String level;
    private String militaryRank;
    private String loushu;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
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

    public String getLoushu() {
        return loushu;
    }

    public void setLoushu(String loushu) {
        this.loushu = loushu;
    }
}
