/*
 * Adds the album detail as data to the inherited error and msg.
 */
package com.syletia.bean;

/**
 * 图集详情接口返回的最外层对象
 */
public class ImageDetailBase extends HttpBaseResponseData {

    private ImageDetailBean data;

    public ImageDetailBean getData() {
        return data;
    }

    public void setData(ImageDetailBean data) {
        this.data = data;
    }
}
