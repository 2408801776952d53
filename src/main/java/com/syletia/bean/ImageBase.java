/*
 * Adds the album list page as data to the inherited error and msg.
 */
package com.syletia.bean;

/**
 * 图集列表接口返回的最外层对象
 */
public class ImageBase extends HttpBaseResponseData {

    private ImageBaseBean data;

    public ImageBaseBean getData() {
        return data;
    }

    public void setData(ImageBaseBean data) {
        this.data = data;
    }
}
