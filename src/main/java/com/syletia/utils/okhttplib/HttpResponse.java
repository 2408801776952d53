/*
 * Holds a mutable result that travels from a request through RequestManager's interceptors to
 * callbacks. Only retCode and retDetail can change, which lets interceptors adjust a result in
 * place.
 */
package com.syletia.utils.okhttplib;

/**
 * 一次请求（或下载）的结果：地址、结果码和结果说明（成功的下载为保存的文件路径）
 */
public class HttpResponse {

    /** 成功 */
    public static final int SUCCESS = 1;
    /** 下载已取消 */
    public static final int CANCEL = 16;
    /** 下载已暂停 */
    public static final int PAUSE = 17;

    private final String url;
    private int retCode;
    private String retDetail;

    public HttpResponse(String url, int retCode, String retDetail) {
        this.url = url;
        this.retCode = retCode;
        this.retDetail = retDetail;
    }

    public String getUrl() {
        return url;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public String getRetDetail() {
        return retDetail;
    }

    public void setRetDetail(String retDetail) {
        this.retDetail = retDetail;
    }

    /**
     * Only retCode 1 counts as success. CANCEL and PAUSE are failures, so they go through the
     * exception interceptors.
     */
    public boolean isSuccessful() {
        return retCode == SUCCESS;
    }
}
