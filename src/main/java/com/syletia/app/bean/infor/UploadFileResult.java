/*
 * Holds the single address string that an upload reply returns.
 */
package com.syletia.app.bean.infor;


/**
 * 上传文件接口返回的文件地址
 */
public class UploadFileResult {
    private String url;

    public String getUrl() {
        return url;
    }
}
