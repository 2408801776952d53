/*
 * Adds one ForumEntityFather as data to the inherited HttpBaseResponseData fields; data is null
 * until set, so check it before use.
 */
package com.syletia.bean;

/**
 * 发帖结果：Thread/postThread 返回 {"error":0,"msg":提示,"data":帖子}
 */
public class SendArticalBase extends HttpBaseResponseData {

    private static final long serialVersionUID = 1L;

    private ForumEntityFather data;

    public ForumEntityFather getData() {
        return data;
    }

    public void setData(ForumEntityFather data) {
        this.data = data;
    }
}
