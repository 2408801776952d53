/*
 * Serializable image address with its original width and height, all filled through setters.
 */
package com.syletia.bean;

import java.io.Serializable;

/**
 * 正文里一张图片的地址和原始宽高，用来在网页中按屏宽算出显示高度
 */
public class ImageInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String img;
    /**
     * Floats keep the ratio exact: an 800 by 600 image shown 360 wide needs 360 * 600 / 800 = 270
     * in height.
     */
    private float width;
    private float height;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }
}
