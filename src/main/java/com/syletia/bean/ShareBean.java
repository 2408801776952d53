/*
 * Serializable holder for share content: eight fields with plain getters and setters and no logic
 * of its own, so subclasses inherit every field and accessor.
 */
package com.syletia.bean;

import java.io.Serializable;

/**
 * 分享内容：标题、摘要、图片与各平台链接。文章详情（NewsContent）继承它，直接交给ShareUtils分享。
 * shareUrl_share is the link for QQ and Weibo, shareUrl_wx the link for WeChat; sign marks an
 * activity (sign-in) share, scored as "share_activity".
 */
public class ShareBean implements Serializable {

    /**
     * With no explicit serialVersionUID, the serialization id is computed from this class's
     * structure, so adding or removing a field changes it for this class and its subclasses.
     */
    private String title;
    private String shareAbstract;
    private String shareImg;
    /**
     * shareUrl is separate from the two per-platform links, and nothing here falls back from one
     * to another, so each link must be set where it is used.
     */
    private String shareUrl;
    private String shareUrl_share;
    private String shareUrl_wx;
    private String articleId;
    /**
     * Defaults to false, so a plain share need not set it.
     */
    private boolean sign;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShareAbstract() {
        return shareAbstract;
    }

    public void setShareAbstract(String shareAbstract) {
        this.shareAbstract = shareAbstract;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareUrl_share() {
        return shareUrl_share;
    }

    public void setShareUrl_share(String shareUrl_share) {
        this.shareUrl_share = shareUrl_share;
    }

    public String getShareUrl_wx() {
        return shareUrl_wx;
    }

    public void setShareUrl_wx(String shareUrl_wx) {
        this.shareUrl_wx = shareUrl_wx;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public boolean isSign() {
        return sign;
    }

    public void setSign(boolean sign) {
        this.sign = sign;
    }
}
