/*
 * Base for beans that carry sharing data: it adds share fields, articleId, shareType and author
 * fields to GetTaskBean. Several share getters fill in a fallback when the stored value is empty
 * and write it back to the field. After the first read the field holds that fallback, and only a
 * setter can change it. articleId and shareType are protected so subclasses can assign them
 * directly, as some subclass constructors do with shareType.
 */
package com.syletia.app.bean.news;

import android.text.TextUtils;

import com.syletia.app.R;
import com.syletia.AppApplication;
import com.syletia.app.bean.infor.GetTaskBean;

public class ShareBean extends GetTaskBean {

    private String shareUrl;
    private String shareTitle;
    private String shareSummary;
    private String shareImg;
    private String shareWxurl;
    protected String articleId;
    protected String shareType;
    private String authorId;
    private String authorHeadPic;
    private String authorName;

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareTitle(String defaultTitle) {
        if(TextUtils.isEmpty(shareTitle)){
            // Unlike the other share getters, this overload does not store its fallback: an empty
            // shareTitle yields defaultTitle, or the app_name string when defaultTitle is empty
            // too.
            return TextUtils.isEmpty(defaultTitle)? AppApplication.getApp().getString(R.string.app_name):defaultTitle;
        }
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareSummary() {
        if(TextUtils.isEmpty(shareSummary)){
            // A null or empty summary is replaced by the app_name resource.
            shareSummary= AppApplication.getApp().getString(R.string.app_name);
        }
        return shareSummary;
    }

    public void setShareSummary(String shareSummary) {
        this.shareSummary = shareSummary;
    }

    public String getShareUrl() {
        if(TextUtils.isEmpty(shareUrl)){
            shareUrl="app.newsshare.example";
        }
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareImg() {
        if(TextUtils.isEmpty(shareImg)){
            shareImg ="http://app.newsshare.example/app/images/logo.png";
        }
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public String getShareWxurl() {
        if(TextUtils.isEmpty(shareWxurl)){
            // Falls back to getShareUrl, so it also fills shareUrl with its default if that was
            // empty; both fields then keep those values.
            shareWxurl=getShareUrl();
        }
        return shareWxurl;
    }

    public void setShareWxurl(String shareWxurl) {
        this.shareWxurl = shareWxurl;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getAuthorHeadPic() {
        return authorHeadPic;
    }

    public void setAuthorHeadPic(String authorHeadPic) {
        this.authorHeadPic = authorHeadPic;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }
}
