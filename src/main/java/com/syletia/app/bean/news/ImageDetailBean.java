/*
 * Holds gallery detail data on top of the sharing fields inherited from ShareBean: a title, counts
 * kept as strings, a GalleryEntity list, a collect flag, a next-article id and a
 * RecommendGalleryEntity list. The constructor presets shareType.
 */
package com.syletia.app.bean.news;

import android.text.TextUtils;

import java.util.List;

public class ImageDetailBean extends ShareBean {


    private String articleTitle;
    private String commentNum;
    private List<GalleryEntity> galleryList;

    private String shareNum;
    private String isCollect;
    private String nextArticleId;

    private List<RecommendGalleryEntity> recommendGallery;

    public ImageDetailBean(){
        // Presets the inherited shareType to "1"; a later setShareType call replaces it.
        shareType="1";
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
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

    public List<GalleryEntity> getGalleryList() {
        return galleryList;
    }

    public void setGalleryList(List<GalleryEntity> galleryList) {
        this.galleryList = galleryList;
    }

    public boolean getIsCollect() {
        // Anything except exactly "0" counts as collected, null and empty included, so an unset
        // flag reads true; NewsContent.getIsCollect works the other way round, true only for "1".
        return ! TextUtils.equals("0",isCollect);
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public String getNextArticleId() {
        return nextArticleId;
    }

    public void setNextArticleId(String nextArticleId) {
        this.nextArticleId = nextArticleId;
    }

    public List<RecommendGalleryEntity> getRecommendGallery() {
        return recommendGallery;
    }

    public void setRecommendGallery(List<RecommendGalleryEntity> recommendGallery) {
        this.recommendGallery = recommendGallery;
    }
}
