/*
 * Response that wraps a list of boards. data stays null when the JSON has no data field.
 */
package com.syletia.bean;

import java.util.List;

/**
 * 圈子列表：{"error":0,"data":[圈子]}
 */
public class CircleList extends HttpBaseResponseData {

    private static final long serialVersionUID = 1L;

    private List<BoardListBean> data;

    public List<BoardListBean> getData() {
        return data;
    }

    public void setData(List<BoardListBean> data) {
        this.data = data;
    }
}
