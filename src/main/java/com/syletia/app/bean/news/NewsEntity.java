/*
 * Holds one list item on top of ShareBean's sharing fields. Most members are plain accessors over
 * strings, but a few derive values. The praise and install checks turn strings into booleans, and
 * the play time hides "0". An attached NativeAd can be copied into the article fields. A static
 * factory converts com.syletia.bean.NewsEntity into this type with a mapped articleType. The
 * derived methods isinstall and getPlayTime write back to their fields, so their later results
 * depend on earlier calls.
 */
package com.syletia.app.bean.news;

import android.text.TextUtils;

import com.app.utils.util.DeviceUtils;
import com.syletia.AppApplication;
import com.syletia.bean.ad.NativeAd;
import com.syletia.app.config.AppConfig;


public class NewsEntity extends ShareBean {

    private String articleAttr;
    private String articleMark;
    private String articleSummary;
    private String[] articleThumb;
    private String picNum;
    private String articleTime;
    private String articleTitle;
    private String articleType;
    private String commentNum;
    private String praiseNum;
    private String uiType;
    private String isPraise;
    private String urlStatus;
    private String authorRankName;
    private String authorRankIcon;
    private String jumpUrl;
    private String videoUrl;
    private String videoCurl;
    private String attrIcon;
    private String clickNum;
    private String period;
    /**
     * Plain int, so it reads 0 when never set.
     */
    private int adPosition;
    /**
     * Source for nativeToNews; when it is null that method does nothing.
     */
    private NativeAd nativeAd;
    private String categoryId;
    private String packageName;
    /**
     * Filled lazily by isinstall and null until then; setPackageName does not reset it, so
     * changing the package keeps the old cached answer.
     */
    private String isInstall;
    private String playTime;
    private String showPlayBtn;
    private String showType;
    private String serialId;

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getArticleAttr() {
        return articleAttr;
    }

    public void setArticleAttr(String articleAttr) {
        this.articleAttr = articleAttr;
    }

    public String getArticleMark() {
        return articleMark;
    }

    public void setArticleMark(String articleMark) {
        this.articleMark = articleMark;
    }

    public String getArticleSummary() {
        return articleSummary;
    }

    public void setArticleSummary(String articleSummary) {
        this.articleSummary = articleSummary;
    }

    public String[] getArticleThumb() {
        return articleThumb;
    }

    public void setArticleThumb(String[] articleThumb) {
        this.articleThumb = articleThumb;
    }

    public String getPicNum() {
        return picNum;
    }

    public void setPicNum(String picNum) {
        this.picNum = picNum;
    }

    public String getArticleTime() {
        return articleTime;
    }

    public void setArticleTime(String articleTime) {
        this.articleTime = articleTime;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getArticleType() {
        // Null becomes an empty string so comparisons and switches on the type do not throw; from
        // leaves the field null for unknown attributes, which this getter then reports as "".
        return articleType ==null?"":articleType;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getUiType() {
        return uiType;
    }

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public boolean IsPraise() {
        // Anything except exactly "0" counts as praised, null included; getIsPraise returns the
        // raw string instead.
        return !"0".equals(isPraise);
    }

    public String getUrlStatus() {
        return urlStatus;
    }

    public void setUrlStatus(String urlStatus) {
        this.urlStatus = urlStatus;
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

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoCurl() {
        return videoCurl;
    }

    public void setVideoCurl(String videoCurl) {
        this.videoCurl = videoCurl;
    }

    public String getAttrIcon() {
        return attrIcon;
    }

    public void setAttrIcon(String attrIcon) {
        this.attrIcon = attrIcon;
    }

    public String getClickNum() {
        return clickNum;
    }

    public void setClickNum(String clickNum) {
        this.clickNum = clickNum;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public int getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(int adPosition) {
        this.adPosition = adPosition;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPlayTime() {
        // Replaces "0" with an empty string in the field itself, so the first call changes state
        // and every later call returns ""; null and other values pass through unchanged.
        if(TextUtils.equals(playTime,"0")){
            playTime="";
        }
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public String getShowPlayBtn() {
        return showPlayBtn;
    }

    public void setShowPlayBtn(String showPlayBtn) {
        this.showPlayBtn = showPlayBtn;
    }

    public String getSerialId() {
        return serialId;
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    public boolean isinstall(){
        // In RUN_MODE 0 the package lookup runs at most once per entity and its result is reused;
        // in any other mode DeviceUtils is asked on every call.
        if(AppConfig.RUN_MODE==0){
            // cache the install state: "0" installed, "1" not installed
            if(TextUtils.isEmpty(isInstall)){
                // Example: a package found on the device stores "0", so this call and all later
                // ones return true, even if the app is removed in the meantime.
                if(DeviceUtils.isAppInstalled(AppApplication.getApp(),packageName)){
                    isInstall="0";
                }else{
                    isInstall="1";
                }
            }
            return TextUtils.equals(isInstall,"0");
        }
        // Uncached path: each call repeats the device lookup for packageName.
        return DeviceUtils.isAppInstalled(AppApplication.getApp(),packageName);
    }

    public void nativeToNews(){
        // Does nothing when no NativeAd is attached.
        if(nativeAd!=null){
            // A non-empty title stops the copy and returns at once, leaving all fields as they
            // are; only a null or empty title lets the ad values below overwrite the article
            // fields.
            if(TextUtils.isEmpty(articleTitle)){
                articleTitle=nativeAd.getTitle();
            }else{
                return;
            }
            articleMark=nativeAd.getMark();
            articleThumb=nativeAd.getThumbList();
            articleSummary=nativeAd.getSummary();
            // The ad id overwrites the inherited articleId.
            articleId=nativeAd.getAdId();
            articleTime=nativeAd.getPublishTime();
        }
    }

    /**
     * 程序的新闻条目（个人主页、收藏）转成这一版的条目；newsAttribute 换成文章类型：
     * 文章 1、图集 2、视频 3、帖子 21，其它没有类型（打不开）
     */
    public static NewsEntity from(com.syletia.bean.NewsEntity news) {
        // Builds a new entity and copies fields one by one; fields not set here, such as praise,
        // ad and install data, stay null or 0.
        NewsEntity entity = new NewsEntity();
        // Whatever type getId returns is turned into text with String.valueOf.
        entity.articleId = String.valueOf(news.getId());
        entity.articleTitle = news.getTitle();
        entity.articleSummary = news.getNewsAbstract();
        entity.articleTime = news.getTimeAgo();
        // A null picture list stays null; otherwise the list is copied into a new String array, so
        // two entries give a length-2 array.
        entity.articleThumb = news.getPicList() == null ? null : news.getPicList().toArray(new String[0]);
        entity.commentNum = news.getCommentNum();
        entity.videoUrl = news.getVideoUrl();
        entity.jumpUrl = news.getSource_url();
        // Null is mapped to an empty string first, because switching on a null String throws
        // NullPointerException.
        String attribute = news.getNewsAttribute() == null ? "" : news.getNewsAttribute();
        switch (attribute) {
            case "is_news":
            case "is_vip_news":
            case "is_original":
                entity.articleType = "1";
                break;
            case "is_img":
            case "is_qingImg":
                entity.articleType = "2";
                break;
            case "is_video":
            case "is_vip_video":
            case "is_original_video":
                entity.articleType = "3";
                break;
            case "is_community":
                entity.articleType = "21";
                break;
            // Unknown or empty attributes leave articleType null; getArticleType then returns an
            // empty string.
            default:
                break;
        }
        return entity;
    }
}
