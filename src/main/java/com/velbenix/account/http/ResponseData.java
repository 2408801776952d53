package com.velbenix.account.http;

/**
 * 帐号接口的返回外壳：{"error":"0","code":"…","msg":"…","data":…}。
 * data is filled by HttpClient with the raw JSON text of the "data" member.
 */
public class ResponseData {

    public String error;
    public String code;
    public String msg;
    public transient String data;
}
