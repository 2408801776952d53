/*
 * Wraps one server reply as a code, a message and a typed payload. Callers check noError or
 * noErrorData before reading data, and take the text they show from getNnderstoodMsg or the shared
 * network message.
 */
package com.syletia.app.base.bean;

import android.text.TextUtils;


/**
 * 接口返回：{"code":"0","msg":"","data":…}，code 为 "0" 时成功
 */
public class DataBean<T> {

    private static final String NET_ERROR_MSG = "网络不给力，请稍后重试";

    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    /**
     * Any code other than the exact string "0", including null, counts as a failure.
     */
    public boolean noError() {
        return "0".equals(code);
    }

    /**
     * 成功且带有数据
     */
    public boolean noErrorData() {
        return noError() && data != null;
    }

    /**
     * 给用户看的提示：服务端的 msg，没有时用通用的网络提示
     */
    public String getNnderstoodMsg() {
        return TextUtils.isEmpty(msg) ? NET_ERROR_MSG : msg;
    }

    /**
     * 没有可显示的数据时的提示
     */
    public static String getErrorMsg() {
        return NET_ERROR_MSG;
    }
}
