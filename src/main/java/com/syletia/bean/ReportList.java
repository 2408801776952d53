/*
 * Serializable id and message pair, both strings and null until set, with no logic beyond the
 * accessors.
 */
package com.syletia.bean;

import java.io.Serializable;

/**
 * 文章详情下发的一条举报理由（report）
 */
public class ReportList implements Serializable {

    /**
     * Fixed so serialized copies stay readable across compatible changes.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String msg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
