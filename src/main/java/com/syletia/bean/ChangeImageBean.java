/*
 * Result of an avatar upload: an error code, a message and the new image address.
 */
package com.syletia.bean;

/**
 * 上传头像的返回：error 为 "0" 表示成功，img 是新头像地址
 */
public class ChangeImageBean {

    /**
     * error is a string, so success is checked by comparing it with "0" rather than numerically.
     */
    private String error;
    private String msg;
    private String img;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
