/*
 * Holds the detail data of one video article as string fields, plus lists of ads, related videos
 * and the video series. It adapts that data to the IAttUser and ILaud interfaces so that shared
 * follow and like code can work on it. Counts and flags stay as strings. The praise and comment
 * getters turn an empty value into "0", and the collect and praise flags read "1" as true. Most
 * interface methods forward to this class's own getters and setters, or to inherited ones, so a
 * like or follow update made through an interface changes the same fields the plain getters
 * return.
 */
package com.syletia.app.bean.news;

import android.text.TextUtils;

import com.syletia.bean.ad.NativeAd;
import com.syletia.app.bean.speak.IAttUser;
import com.syletia.app.bean.speak.ILaud;

import java.util.List;

public class VideoContent extends ShareBean implements IAttUser,ILaud{

    /**
     * Read only through getIsCollect, so a null or empty value means not collected.
     */
    private String isCollect;

    /**
     * Also backs the ILaud like count through getILaudNum and setILaudNum.
     */
    private String praiseNum;//点赞数

    private String shareNum;//分享数

    private String commentNum;//评论数

    private String articleTime;//文章时间

    private String articleType;//文章类型

    private String videoUrl;//视频地址

    private String videoContent;//视频内容

    private String displayComment;//显示评论

    private String isPraise;

    private String articleTitle;//标题

    private String playTime;//播放时长

    private String playCount;//播放次数

    private List<NativeAd> adList;

    private List<NewsEntity> relatedVideo;

    private List<NewsEntity> setVideo;//视频系列

    private String authorRankName;

    private String authorRankIcon;

    /**
     * Shared with IAttUser: getIAttType and setIAttType read and write this same field, so a
     * follow change made through the interface shows up in getStatus.
     */
    private String status;//关注状态

    private String videoCurl;
    private String urlStatus;
    private String vip;
    private String cateId;
    private String updateNotice;
    private String setNotice;
    private String period;

    private String clickNum;
    private String plotImg;
    private NativeAd insertAds;

    /**
     * Every instance starts with the inherited shareType set to "3".
     */
    public VideoContent() {
        shareType="3";
    }

    /**
     * Replaces a null or empty count with "0" and keeps that value in the field, so callers never
     * get null. For example, after setPraiseNum(null) this returns "0", and the field itself now
     * holds "0".
     */
    public String getPraiseNum() {
        if (TextUtils.isEmpty(praiseNum))
            praiseNum="0";
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    /**
     * Unlike the praise and comment counts, this returns null or empty exactly as stored, with no
     * "0" default.
     */
    public String getShareNum() {
        return shareNum;
    }

    public void setShareNum(String shareNum) {
        this.shareNum = shareNum;
    }

    /**
     * Uses the same rule as getPraiseNum: an empty or null count is stored and returned as "0".
     */
    public String getCommentNum() {
        if (TextUtils.isEmpty(commentNum))
            commentNum="0";
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getArticleTime() {
        return articleTime;
    }

    public void setArticleTime(String articleTime) {
        this.articleTime = articleTime;
    }

    public String getArticleType() {
        return articleType;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoContent() {
        return videoContent;
    }

    public void setVideoContent(String videoContent) {
        this.videoContent = videoContent;
    }

    public String getDisplayComment() {
        return displayComment;
    }

    public void setDisplayComment(String displayComment) {
        this.displayComment = displayComment;
    }

    public boolean getIsCollect() {
        if ("1".equals(isCollect)){
            return true;
        }
        return false;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    /**
     * Only the exact string "1" counts as praised; "0", "true", null and empty all give false.
     */
    public boolean getIsPraise() {
        if ("1".equals(isPraise)){
            return true;
        }
        return false;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public String getPlayCount() {
        return playCount;
    }

    public void setPlayCount(String playCount) {
        this.playCount = playCount;
    }

    public List<NewsEntity> getRelatedVideo() {
        return relatedVideo;
    }

    public void setRelatedVideo(List<NewsEntity> relatedVideo) {
        this.relatedVideo = relatedVideo;
    }

    public List<NativeAd> getAdList() {
        return adList;
    }

    public void setAdList(List<NativeAd> adList) {
        this.adList = adList;
    }

    public String getAuthorRankName() {
        return authorRankName;
    }

    public void setAuthorRankName(String authorRankName) {
        this.authorRankName = authorRankName;
    }

    public String getAuthorRankIcon() {
        return authorRankIcon;
    }

    public void setAuthorRankIcon(String authorRankIcon) {
        this.authorRankIcon = authorRankIcon;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVideoCurl() {
        return videoCurl;
    }

    public void setVideoCurl(String videoCurl) {
        this.videoCurl = videoCurl;
    }

    public String getUrlStatus() {
        return urlStatus;
    }

    public void setUrlStatus(String urlStatus) {
        this.urlStatus = urlStatus;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getUpdateNotice() {
        return updateNotice;
    }

    public void setUpdateNotice(String updateNotice) {
        this.updateNotice = updateNotice;
    }

    public String getSetNotice() {
        return setNotice;
    }

    public void setSetNotice(String setNotice) {
        this.setNotice = setNotice;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public List<NewsEntity> getSetVideo() {
        return setVideo;
    }

    public void setSetVideo(List<NewsEntity> setVideo) {
        this.setVideo = setVideo;
    }

    public String getClickNum() {
        return clickNum;
    }

    public void setClickNum(String clickNum) {
        this.clickNum = clickNum;
    }

    public String getPlotImg() {
        return plotImg;
    }

    public void setPlotImg(String plotImg) {
        this.plotImg = plotImg;
    }

    public NativeAd getInsertAds() {
        return insertAds;
    }

    public void setInsertAds(NativeAd insertAds) {
        this.insertAds = insertAds;
    }

    /**
     * Goes through getPraiseNum, so the like count seen through ILaud gets the same "0" default.
     */
    @Override
    public String getILaudNum() {
        return getPraiseNum();
    }

    @Override
    public void setILaudNum(String laudNum) {
        setPraiseNum(laudNum);
    }

    /**
     * ILaud identifies the item by the article id inherited from the parent class.
     */
    @Override
    public String getNewsId() {
        return getArticleId();
    }

    @Override
    public String getIType() {
        return null;
    }

    /**
     * The user to follow is the article's author, taken from the inherited author id.
     */
    @Override
    public String getIToUid() {
        return getAuthorId();
    }

    @Override
    public void setIToUid(String uId) {

    }

    /**
     * Follow state maps straight to the status field in both directions.
     */
    @Override
    public String getIAttType() {
        return getStatus();
    }

    @Override
    public void setIAttType(String attType) {
        setStatus(attType);
    }

    /**
     * These values are fixed and the same on every instance: the comment id and parent comment id
     * are always empty, and the like type and operate type are always "0"; nothing in this class
     * changes them.
     */
    @Override
    public String getICommentId() {
        return "";
    }

    @Override
    public String getILaudType() {
        return "0";
    }

    @Override
    public String getILaudOperateType() {
        return "0";
    }

    @Override
    public String getIParentCmtId() {
        return "";
    }
}
