/*
 * Article detail model built on ShareBean, so one object carries both the page content and the
 * share data. It adds its own error and msg, separate from any reply wrapper, plus body HTML,
 * video, author fields, related news, report lists and image sizes. Equipment articles also fill
 * goods_id, the two prices and a nested OrtherGoods, which are null when the reply lacks them.
 */
package com.syletia.bean;

import java.util.List;

/**
 * 文章详情（Article/details、article/cms_article 的 data）。分享用的标题、图片和链接在 ShareBean 里。
 * error 和 msg 由页面从外层响应抄进来，用来决定显示正文还是错误页。
 */
public class NewsContent extends ShareBean {

    private static final long serialVersionUID = 1L;

    /**
     * Defaults to 0, so unless the page copies a non-zero code in, the object reads as a success.
     */
    private int error;
    private String msg;

    /**
     * An int here, unlike the string ids of most beans, so a missing id reads as 0.
     */
    private int id;
    private String publishTime;
    /** 正文 HTML */
    private String webContent;
    /**
     * Read with urlStatus: a null or empty urlStatus is none of 1, 2 or 3, so the video is played
     * directly.
     */
    private String videoUrl;
    /** 视频地址的状态：1、2、3 为网页播放器的几种方式，其它为直接播放 */
    private String urlStatus;
    private String plotImg;
    /**
     * A string count; parse it before adding to it.
     */
    private String commentSum;
    private List<NewsEntity> aboutNews;
    private AdConfig ADConfig;
    private String authorIconUrl;
    private String authorNickName;
    /**
     * A string; compare it with equals when matching it against another user id.
     */
    private String authorUserId;
    private String authorJunxianLevel;
    /** 1 已关注作者 */
    private int follow;
    /**
     * laud and stamp are plain ints, 0 when missing; in that case the follow flag beside them is 0
     * too, which is not the followed value 1.
     */
    private int laud;
    private int stamp;
    /**
     * Both lists are null when the reply lacks them, so check before showing them.
     */
    private List<UnLikeEntity> unlike;
    private List<ReportList> report;
    private String newsAttribute;
    private int newsCategoryId;
    /**
     * Each entry gives one body image its original size, so the page can size it from the screen
     * width before the image loads.
     */
    private List<ImageInfo> imgs;

    // 装备文章（article/cms_article）带的商品信息
    private String goods_id;
    /**
     * market_price and shop_price are strings such as "199.00"; parse both before comparing, since
     * text order differs from numeric order.
     */
    private String market_price;
    private String shop_price;
    private OrtherGoods orther_goods;

    /**
     * 装备文章底部推荐的商品
     */
    public static class OrtherGoods implements java.io.Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * All six fields are strings as received, filled through setters.
         */
        private String cat_id;
        private String goods_id;
        private String goods_name;
        private String goods_img;
        private String shop_price;
        private String market_price;

        public String getCat_id() {
            return cat_id;
        }

        public void setCat_id(String cat_id) {
            this.cat_id = cat_id;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public void setGoods_img(String goods_img) {
            this.goods_img = goods_img;
        }

        public String getShop_price() {
            return shop_price;
        }

        public void setShop_price(String shop_price) {
            this.shop_price = shop_price;
        }

        public String getMarket_price() {
            return market_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getWebContent() {
        return webContent;
    }

    public void setWebContent(String webContent) {
        this.webContent = webContent;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getUrlStatus() {
        return urlStatus;
    }

    public void setUrlStatus(String urlStatus) {
        this.urlStatus = urlStatus;
    }

    public String getPlotImg() {
        return plotImg;
    }

    public void setPlotImg(String plotImg) {
        this.plotImg = plotImg;
    }

    public String getCommentSum() {
        return commentSum;
    }

    public void setCommentSum(String commentSum) {
        this.commentSum = commentSum;
    }

    public List<NewsEntity> getAboutNews() {
        return aboutNews;
    }

    public void setAboutNews(List<NewsEntity> aboutNews) {
        this.aboutNews = aboutNews;
    }

    public AdConfig getADConfig() {
        return ADConfig;
    }

    public void setADConfig(AdConfig ADConfig) {
        this.ADConfig = ADConfig;
    }

    public String getAuthorIconUrl() {
        return authorIconUrl;
    }

    public void setAuthorIconUrl(String authorIconUrl) {
        this.authorIconUrl = authorIconUrl;
    }

    public String getAuthorNickName() {
        return authorNickName;
    }

    public void setAuthorNickName(String authorNickName) {
        this.authorNickName = authorNickName;
    }

    public String getAuthorUserId() {
        return authorUserId;
    }

    public void setAuthorUserId(String authorUserId) {
        this.authorUserId = authorUserId;
    }

    public String getAuthorJunxianLevel() {
        return authorJunxianLevel;
    }

    public void setAuthorJunxianLevel(String authorJunxianLevel) {
        this.authorJunxianLevel = authorJunxianLevel;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public int getLaud() {
        return laud;
    }

    public void setLaud(int laud) {
        this.laud = laud;
    }

    public int getStamp() {
        return stamp;
    }

    public void setStamp(int stamp) {
        this.stamp = stamp;
    }

    public List<UnLikeEntity> getUnlike() {
        return unlike;
    }

    public void setUnlike(List<UnLikeEntity> unlike) {
        this.unlike = unlike;
    }

    public List<ReportList> getReport() {
        return report;
    }

    public void setReport(List<ReportList> report) {
        this.report = report;
    }

    public String getNewsAttribute() {
        return newsAttribute;
    }

    public void setNewsAttribute(String newsAttribute) {
        this.newsAttribute = newsAttribute;
    }

    public int getNewsCategoryId() {
        return newsCategoryId;
    }

    public void setNewsCategoryId(int newsCategoryId) {
        this.newsCategoryId = newsCategoryId;
    }

    /**
     * May return null when the reply has no imgs; check before iterating.
     */
    public List<ImageInfo> getImgs() {
        return imgs;
    }

    public void setImgs(List<ImageInfo> imgs) {
        this.imgs = imgs;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getShop_price() {
        return shop_price;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    /**
     * Null unless the reply carries orther_goods, so check before reading its fields.
     */
    public OrtherGoods getOrther_goods() {
        return orther_goods;
    }

    public void setOrther_goods(OrtherGoods orther_goods) {
        this.orther_goods = orther_goods;
    }
}
