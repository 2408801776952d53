/*
 * Album detail reply, not Serializable itself, so it cannot go into a Bundle as is; its recommend
 * list can be wrapped in ImgDetailReBase instead.
 */
package com.syletia.bean;

import java.util.List;

/**
 * 图集详情（album/cms_album_arc 的 data）：每张图的地址和说明，评论数、分享链接和推荐图集
 */
public class ImageDetailBean {

    private String id;
    /**
     * imgurls and desc run in step: the caption for the image at index i is desc at index i, so
     * read desc only while i is below its size.
     */
    private List<String> imgurls;
    private List<String> desc;
    /**
     * A string count, so parse it before doing arithmetic on it.
     */
    private String comment_num;
    private String shareUrl;
    private List<ImgDetaileRe> recommend;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<String> getImgurls() {
        return imgurls;
    }

    public void setImgurls(List<String> imgurls) {
        this.imgurls = imgurls;
    }

    public List<String> getDesc() {
        return desc;
    }

    public void setDesc(List<String> desc) {
        this.desc = desc;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public List<ImgDetaileRe> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<ImgDetaileRe> recommend) {
        this.recommend = recommend;
    }
}
