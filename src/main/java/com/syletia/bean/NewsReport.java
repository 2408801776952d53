/*
 * Pairs an article id with msg_id, both strings and null until set; the class has no logic beyond
 * its accessors.
 */
package com.syletia.bean;

/**
 * 举报过的文章（本地记录，按文章 id 删除）
 */
public class NewsReport {

    private String id;
    private String msg_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }
}
