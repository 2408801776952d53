/*
 * Wraps the recommended albums in one Serializable object so the whole list fits a single Bundle
 * entry.
 */
package com.syletia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 图集详情最后一页的推荐图集，经Bundle传给详情页的推荐页
 */
public class ImgDetailReBase implements Serializable {

    private List<ImgDetaileRe> data;

    public List<ImgDetaileRe> getData() {
        return data;
    }

    public void setData(List<ImgDetaileRe> data) {
        this.data = data;
    }
}
