/*
 * Holds the data for a user's profile page: identity and rank fields, counters, and comment, news,
 * navigation and attention lists, plus sharing data inherited from ShareBean. Server flags are
 * stored as strings, and most boolean getters compare them with "1". It implements IDefriend by
 * mapping the blacklist contract onto isBlack and a separate toUid field. As a result,
 * setInBlacklist and getIsBlack read and write the same state.
 */
package com.syletia.app.bean.infor;

import android.text.TextUtils;

import com.syletia.app.bean.comment.MyComment;
import com.syletia.app.bean.interactive.IDefriend;
import com.syletia.app.bean.news.NewsEntity;
import com.syletia.app.bean.news.ShareBean;

import java.util.List;

public class UserHomePage extends ShareBean implements IDefriend {
    private String nickName;
    private String headPic;
    private String rankIcon;
    private String rankName;
    private String fans;
    private String follows;
    private String isAttention;
    private String isAuthor;
    private String isForbid;
    private String signature;
    private String militaryTime;
    private String isBlack;
    private String vip;
    /**
     * Only read and written through the IDefriend methods getIToUid and setIToUid.
     */
    private String toUid;

    private List<MyComment> cmtList;
    private List<NewsEntity> newsList;
    private List<UserHomePageNavBean> navList;
    private List<UserHomePageAttBean> attentionList;

    /**
     * True only for exactly "1"; null, "0" or any other text gives false.
     */
    public boolean getVip() {
        return TextUtils.equals("1", vip);
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    /**
     * getIDefriendType and getIInBlacklist also read this value, so it is the single source of the
     * blacklist state.
     */
    public boolean getIsBlack() {
        return TextUtils.equals("1", isBlack);
    }

    public void setIsBlack(String isBlack) {
        this.isBlack = isBlack;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public List<UserHomePageAttBean> getAttentionList() {
        return attentionList;
    }

    public void setAttentionList(List<UserHomePageAttBean> attentionList) {
        this.attentionList = attentionList;
    }

    public List<UserHomePageNavBean> getNavList() {
        return navList;
    }

    public void setNavList(List<UserHomePageNavBean> navList) {
        this.navList = navList;
    }


    public List<NewsEntity> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<NewsEntity> newsList) {
        this.newsList = newsList;
    }

    /**
     * Unlike the other flags, any non-empty value other than "0" counts as true. So "2" marks an
     * author, while null or "" does not.
     */
    public boolean getIsAuthor() {
        if (TextUtils.isEmpty(isAuthor)) {
            return false;
        } else {
            return !TextUtils.equals("0", isAuthor);
        }
    }

    public void setIsAuthor(String isAuthor) {
        this.isAuthor = isAuthor;
    }

    /**
     * True only for exactly "1", so null is treated as not forbidden.
     */
    public boolean getIsForbid() {
        return TextUtils.equals(isForbid, "1");
    }

    public void setIsForbid(String isForbid) {
        this.isForbid = isForbid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getRankIcon() {
        return rankIcon;
    }

    public void setRankIcon(String rankIcon) {
        this.rankIcon = rankIcon;
    }

    public String getRankName() {
        return rankName;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public String getFollows() {
        return follows;
    }

    public void setFollows(String follows) {
        this.follows = follows;
    }

    /**
     * Returned as raw text rather than converted to a boolean like the other flags.
     */
    public String getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }

    public List<MyComment> getCmtList() {
        return cmtList;
    }

    public void setCmtList(List<MyComment> cmtList) {
        this.cmtList = cmtList;
    }

    public String getMilitaryTime() {
        return militaryTime;
    }

    public void setMilitaryTime(String militaryTime) {
        this.militaryTime = militaryTime;
    }

    /**
     * Derived from isBlack: "2" when it is exactly "1", otherwise "1", including when it is null.
     */
    @Override
    public String getIDefriendType() {
        if (getIsBlack()) {
            return "2";
        } else {
            return "1";
        }
    }

    /**
     * Returns the same answer as getIsBlack, so the two change together.
     */
    @Override
    public boolean getIInBlacklist() {
        return getIsBlack();
    }

    /**
     * Writes isBlack, so passing "1" makes getIInBlacklist true and getIDefriendType return "2".
     */
    @Override
    public void setInBlacklist(String isInName) {
        setIsBlack(isInName);
    }

    @Override
    public String getIToUid() {
        return toUid;
    }

    @Override
    public void setIToUid(String toUid) {
        this.toUid = toUid;
    }
}
