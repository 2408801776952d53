/*
 * Serializable row of the album list; the int type decides how the row is treated, and a row may
 * also hold a GameList or a NativeAd.
 */
package com.syletia.bean;

import com.syletia.bean.ad.NativeAd;

import java.io.Serializable;
import java.util.List;

/**
 * 图集列表中的一条（album/cms_album_list 的 newsLists）。type 为 1 的是普通图集，
 * 其它值标记广告、游戏或“上次看到这里”的条目。
 */
public class ImgList implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private List<String> imgurls;
    /**
     * A missing type leaves 0, which is not the normal value 1, so such a row does not count as a
     * plain album.
     */
    private int type;
    private String imgSum;
    /**
     * imgSum and commentNum are strings as received; parse them before any arithmetic.
     */
    private String commentNum;
    /** "0" 为普通图集 */
    private String imageType;
    /**
     * Both stay null unless set, so a game or ad row needs the matching object assigned before it
     * is used.
     */
    private GameList gameList;
    private NativeAd nativeAd;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getImgurls() {
        return imgurls;
    }

    public void setImgurls(List<String> imgurls) {
        this.imgurls = imgurls;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImgSum() {
        return imgSum;
    }

    public void setImgSum(String imgSum) {
        this.imgSum = imgSum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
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
}
