/*
 * Response wrapper whose data field carries the AppAllImgControl configuration alongside the
 * fields inherited from HttpBaseResponseData.
 */
package com.syletia.bean;

/**
 * 首页广告位控制终对象
 */
public class AppAllImgControlBase extends HttpBaseResponseData{


    private AppAllImgControl data;

    public AppAllImgControl getData() {
        return data;
    }

    public void setData(AppAllImgControl data) {
        this.data = data;
    }
}
