/*
 * Holds three count strings and a list of MsgList items; the count getters substitute "0" for null
 * so callers can display them without a null check, while the list getter returns null when unset.
 */
package com.syletia.app.bean.message;

import java.util.List;

public class UserMessage {
    private String commentNum;
    private String atNum;
    private String informNum;
    private List<MsgList> msgList;
    public String getCommentNum() {
        // Only null maps to "0"; an empty string is returned as is.
        return commentNum==null?"0":commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getAtNum() {
        return atNum==null?"0":atNum;
    }

    public void setAtNum(String atNum) {
        this.atNum = atNum;
    }

    public String getInformNum() {
        return informNum==null?"0":informNum;
    }

    public void setInformNum(String informNum) {
        this.informNum = informNum;
    }

    public List<MsgList> getMsgList() {
        return msgList;
    }

    public void setMsgList(List<MsgList> msgList) {
        this.msgList = msgList;
    }
}
