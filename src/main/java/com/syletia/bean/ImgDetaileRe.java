/*
 * Serializable recommended album with id, title, cover image address and an ad type.
 */
package com.syletia.bean;

import java.io.Serializable;

/**
 * 图集详情最后一页推荐的一个图集。adType 为 0 的是普通图集。
 */
public class ImgDetaileRe implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String imgUrl;
    /**
     * An int defaults to 0, so an item without adType counts as a normal album.
     */
    private int adType;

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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }
}
