/*
 * Envelope for a praise-list response, made of an error code, a message and a nested data object
 * whose list holds UserBean entries. data and list may each be null when the response omits them,
 * so check both before iterating.
 */
package com.syletia.bean;

import java.util.List;

/**
 * Praise/threadPraiseList 的返回：{"error":0,"data":{"list":[{user_id,username,avatar,vip}]}}
 */
public class ZanMeListBean {

    /**
     * Defaults to 0 when the key is absent.
     */
    private int error;
    private String msg;
    private ZanListData data;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ZanListData getData() {
        return data;
    }

    public void setData(ZanListData data) {
        this.data = data;
    }

    public static class ZanListData {

        private List<UserBean> list;

        public List<UserBean> getList() {
            return list;
        }

        public void setList(List<UserBean> list) {
            this.list = list;
        }
    }
}
