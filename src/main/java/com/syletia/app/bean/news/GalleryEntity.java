/*
 * Holds one image address and its caption as read-only strings.
 */
package com.syletia.app.bean.news;


/**
 * 图集里的一张图：地址与说明
 */
public class GalleryEntity {
    private String galleryUrl;
    private String galleryTitle;

    public String getGalleryUrl() {
        return galleryUrl;
    }

    public String getGalleryTitle() {
        return galleryTitle;
    }
}
