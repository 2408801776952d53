/*
 * Holds the reply to publishing a share post: an error code, a message and a nested Data with the
 * new post id. It keeps its own error and msg fields rather than inheriting them from
 * HttpBaseResponseData.
 */
package com.syletia.bean;

/**
 * 晒单发布（Order/share）的返回：data.sid 是新晒单的编号
 */
public class EGoITDetailsBean {

    private int error;
    private String msg;
    /**
     * Null when the reply has no data object, so check it before reading getSid.
     */
    private Data data;

    public static class Data {

        private int sid;

        public int getSid() {
            return sid;
        }

        public void setSid(int sid) {
            this.sid = sid;
        }
    }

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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
