/*
 * Serializable holder for five order parameters set one by one and kept as strings, so timestamp
 * is text and must be parsed where a number is needed.
 */
package com.syletia.bean;

import java.io.Serializable;

/**
 * 微信支付下单参数（由 H5 支付链接传入）
 */
public class OrderResult implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Named package1 because package is a Java reserved word and cannot be a field name.
     */
    private String package1;
    private String prepayid;
    private String timestamp;
    private String noncestr;
    /**
     * Stored as received; nothing here checks it against the other fields.
     */
    private String sign;

    public String getPackage1() {
        return package1;
    }

    public void setPackage1(String package1) {
        this.package1 = package1;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
