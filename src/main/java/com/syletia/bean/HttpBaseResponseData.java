package com.syletia.bean;

import java.io.Serializable;

/**
 * 接口返回的公共部分：{"error":0,"msg":"","data":...}
 * error 为 0 表示成功，其它值表示失败，msg 是给用户看的提示。子类各自声明 data。
 */
public class HttpBaseResponseData implements Serializable {

    private static final long serialVersionUID = 1L;

    public int error;
    public String msg;
}
