/*
 * Plain data holder for one list entry whose fields are filled through setters. Beyond accessors
 * it has two helpers: getIdStr, which renders the int id as text, and addPic, which creates
 * picList on first use and appends to it. The nested OtherData travels inside the entry and also
 * implements Serializable, so writing out an entry carries it along. otherData starts as an empty
 * OtherData, so reading it on a fresh entry gives an object rather than null until setOtherData
 * replaces it.
 */
package com.syletia.bean;

import com.syletia.bean.ad.NativeAd;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表中的一条（News/newslist 的 newsLists、focusLists），也用来承载插入列表的广告（nativeAd）。
 * 经 Intent 传给详情页，所以可序列化。
 */
public class NewsEntity implements Serializable {

    /**
     * Fixed at 1 so a stored entry still deserializes after compatible field changes; change it
     * only when old copies must be rejected.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Int id, 0 until set; getIdStr gives the same value as decimal text.
     */
    private int id;
    private String title;
    private String newsAbstract;
    private String timeAgo;
    /**
     * Null until setPicList runs or addPic first succeeds, so readers must handle null.
     */
    private List<String> picList;
    private List<String> tagImgs;
    private String videoUrl;
    private String commentNum;
    private String author;
    private String authorId;
    private String source_url;
    /** is_news、is_video、is_img、is_pay…，决定打开哪个详情页 */
    private String newsAttribute;
    /** 0 无图，其它为有图；5、6 为视频 */
    private int newsShowType;
    private int adType;
    private String djId;
    /**
     * Starts as an empty OtherData so getOtherData is non-null on a new entry; setOtherData(null)
     * removes that guarantee.
     */
    private OtherData otherData = new OtherData();
    private GameList gameList;
    private NativeAd nativeAd;
    /**
     * Defaults to false; only setAdDisplay changes it.
     */
    private boolean adDisplay;
    /** 已读（看过详情），列表里标题变灰 */
    private boolean readStatus;
    /** H5 条目打开网页时顶栏显示的标题 */
    private String topTitle;

    /**
     * 条目附带的其它数据：H5 链接、帖子版块和作者等
     */
    public static class OtherData implements Serializable {

        /**
         * Declared separately because OtherData is serialized as its own class inside the entry's
         * graph, and it is fixed at 1 for the same reason as the outer id.
         */
        private static final long serialVersionUID = 1L;

        private String url;
        private String fid;
        private String authorId;
        private String micaihuType;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getAuthorId() {
            return authorId;
        }

        public void setAuthorId(String authorId) {
            this.authorId = authorId;
        }

        public String getMicaihuType() {
            return micaihuType;
        }

        public void setMicaihuType(String micaihuType) {
            this.micaihuType = micaihuType;
        }
    }

    public int getId() {
        return id;
    }

    /**
     * Never null, since id is a primitive; e.g. id 57 gives "57" and an unset id gives "0".
     */
    public String getIdStr() {
        return String.valueOf(id);
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNewsAbstract() {
        return newsAbstract;
    }

    public void setNewsAbstract(String newsAbstract) {
        this.newsAbstract = newsAbstract;
    }

    public String getTimeAgo() {
        return timeAgo;
    }

    public void setTimeAgo(String timeAgo) {
        this.timeAgo = timeAgo;
    }

    public List<String> getPicList() {
        return picList;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }

    /**
     * 追加一张图片（空地址不加）
     */
    public void addPic(String pic) {
        // Null or empty addresses are ignored and leave picList untouched, so a null list stays
        // null; setPicList can still store blanks.
        if (pic == null || pic.length() == 0) {
            return;
        }
        // Create the list lazily so an entry with no pictures keeps picList null instead of an
        // empty list.
        if (picList == null) {
            picList = new ArrayList<String>();
        }
        // No duplicate check, so adding "a.jpg" twice leaves two entries; if setPicList was given
        // an unmodifiable list, this add throws.
        picList.add(pic);
    }

    public List<String> getTagImgs() {
        return tagImgs;
    }

    public void setTagImgs(List<String> tagImgs) {
        this.tagImgs = tagImgs;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getSource_url() {
        return source_url;
    }

    public void setSource_url(String source_url) {
        this.source_url = source_url;
    }

    public String getNewsAttribute() {
        return newsAttribute;
    }

    public void setNewsAttribute(String newsAttribute) {
        this.newsAttribute = newsAttribute;
    }

    public int getNewsShowType() {
        return newsShowType;
    }

    public void setNewsShowType(int newsShowType) {
        this.newsShowType = newsShowType;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getDjId() {
        return djId;
    }

    public void setDjId(String djId) {
        this.djId = djId;
    }

    public OtherData getOtherData() {
        return otherData;
    }

    public void setOtherData(OtherData otherData) {
        this.otherData = otherData;
    }

    public GameList getGameList() {
        return gameList;
    }

    public void setGameList(GameList gameList) {
        this.gameList = gameList;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public boolean isAdDisplay() {
        return adDisplay;
    }

    public void setAdDisplay(boolean adDisplay) {
        this.adDisplay = adDisplay;
    }

    public boolean isReadStatus() {
        return readStatus;
    }

    public void setReadStatus(boolean readStatus) {
        this.readStatus = readStatus;
    }

    public String getTopTitle() {
        return topTitle;
    }

    public void setTopTitle(String topTitle) {
        this.topTitle = topTitle;
    }
}
