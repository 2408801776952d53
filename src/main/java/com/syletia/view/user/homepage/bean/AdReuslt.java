/*
 * Getter and setter model of the ad reply: a status code, msg, and data, a list of DataBean
 * entries each holding a link, an image and a title.
 */
package com.syletia.view.user.homepage.bean;

import java.util.List;

/**
 * Ad/shop 的返回：{"code":200,"data":[{url,img,title}]}，发现页底部的轮播广告
 */
public class AdReuslt {

    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One ad slide: img is the picture, url is the address opened on click, and title is the
     * caption.
     */
    public static class DataBean {

        private String url;
        private String img;
        private String title;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
