/*
 * error and msg are public fields read directly, while data uses accessors; error is 0 until set.
 */
package com.syletia.bean;

/**
 * 分享加分接口的返回外壳 {"error":0,"msg":"","data":{…}}
 */
public class ShareResultBase {

    public int error;
    public String msg;
    private ShareResult data;

    public ShareResult getData() {
        return data;
    }

    public void setData(ShareResult data) {
        this.data = data;
    }
}
