/*
 * Holds article detail data on top of ShareBean's sharing fields and implements the laud interface
 * methods. One boolean, set by setLike, chooses which counter those methods use: when true,
 * getILaudNum and setILaudNum read and write articleLaud and the operate type is "0"; when false
 * they use dislikeNum and the type is "2". The laud and dislike getters hide null, empty or "0" as
 * an empty string. The collect and praise flags become booleans that are true only for exactly
 * "1". The other interface methods return articleId or fixed values.
 */
package com.syletia.app.bean.news;

import android.text.TextUtils;

import com.syletia.bean.ad.NativeAd;
import com.syletia.app.bean.speak.ILaud;

import java.util.List;

public class NewsContent extends ShareBean implements ILaud {


    private String articleTitle;
    private String articleLaud;
    private String dislikeNum;
    private String commentNum;
    private String shareNum;
    private String articleTime;
    private String articleType;
    private String articleUrl;
    private String articleContent;
    private String displayComment;
    private String authorRankName;
    private String authorRankIcon;
    private String status;
    private String emokoCmt;
    private String isCollect;
    private String isPraise;
    private List<NewsEntity> aboutList;
    private List<NativeAd> adList;
    private List<NativeAd> topAdInfo;

    /**
     * Defaults to false, so until setLike(true) is called the laud methods work on the dislike
     * counter.
     */
    private boolean like;

    public boolean getLikeOrDisLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public NewsContent(){
        // Presets the inherited shareType to "1", the same as ImageDetailBean.
        shareType="1";
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getArticleLaud() {
        // Null, empty and "0" all return an empty string, while "12" returns "12"; only the getter
        // filters, so the field keeps whatever was set.
        if(!TextUtils.isEmpty(articleLaud)&&!TextUtils.equals("0",articleLaud)){
            return articleLaud;
        }else{
            return "";
        }
    }

    public void setArticleLaud(String articleLaud) {
        this.articleLaud = articleLaud;
    }

    public String getDislikeNum() {
        // Same filtering as getArticleLaud: null, empty or "0" become an empty string.
        if(!TextUtils.isEmpty(dislikeNum)&&!TextUtils.equals("0",dislikeNum)){
            return dislikeNum;
        }else{
            return "";
        }
    }

    public void setDislikeNum(String dislikeNum) {
        this.dislikeNum = dislikeNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getShareNum() {
        return shareNum;
    }

    public void setShareNum(String shareNum) {
        this.shareNum = shareNum;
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

    public String getArticleUrl() {
        return articleUrl;
    }

    public void setArticleUrl(String articleUrl) {
        this.articleUrl = articleUrl;
    }

    public String getArticleContent() {
        return articleContent;
    }

    public void setArticleContent(String articleContent) {
        this.articleContent = articleContent;
    }

    public String getDisplayComment() {
        return displayComment;
    }

    public void setDisplayComment(String displayComment) {
        this.displayComment = displayComment;
    }

    public boolean getIsCollect() {
        // Only exactly "1" is true; null, "0" or any other value gives false.
        if("1".equals(isCollect)){
            return true;
        }
       return false;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public boolean getIsPraise() {

        // Same rule as getIsCollect: true only for "1".
        if("1".equals(isPraise)){
            return true;
        }
        return  false;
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

    public String getEmokoCmt() {
        return emokoCmt;
    }

    public void setEmokoCmt(String emokoCmt) {
        this.emokoCmt = emokoCmt;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public List<NewsEntity> getAboutList() {
        return aboutList;
    }

    public void setAboutList(List<NewsEntity> aboutList) {
        this.aboutList = aboutList;
    }

    public List<NativeAd> getAdList() {
        return adList;
    }

    public void setAdList(List<NativeAd> adList) {
        this.adList = adList;
    }

    public List<NativeAd> getTopAdInfo() {
        return topAdInfo;
    }

    public void setTopAdInfo(List<NativeAd> topAdInfo) {
        this.topAdInfo = topAdInfo;
    }

    @Override
    public String getILaudOperateType() {
        // The operate type follows the like flag: "0" when it is true, "2" when it is false.
        return getLikeOrDisLike()?"0":"2";
    }

    @Override
    public String getILaudNum() {
        // Because both getters filter zero, this returns "" rather than "0" for a zero count.
        if(getLikeOrDisLike()){
            return getArticleLaud();
        }else{
            return getDislikeNum();
        }
    }

    @Override
    public void setILaudNum(String num) {
        // Writes the raw value through the setter, so the stored field may hold "0" even though
        // the matching getter reports it as empty.
        if(getLikeOrDisLike()){
            setArticleLaud(num);
        }else{
            setDislikeNum(num);
        }


    }

    @Override
    public String getNewsId() {
        // Uses the articleId inherited from ShareBean.
        return getArticleId();
    }

    @Override
    public String getICommentId() {
        // Returns an empty string, as getIParentCmtId and getIToUid also do.
        return "";
    }

    @Override
    public String getILaudType() {
        // Always "0" whatever the like flag is, unlike getILaudOperateType.
        return "0";
    }

    @Override
    public String getIParentCmtId() {
        return "";
    }

    @Override
    public String getIToUid() {
        return "";
    }

    /**
     * Discards the value, so getIToUid still returns an empty string afterwards.
     */
    @Override
    public void setIToUid(String toUid) {

    }

    @Override
    public String getIType() {
        // Returns null rather than the empty string the other fixed getters return, so callers
        // must handle null here.
        return null;
    }
}
