/*
 * Adds the discover list as data to the error and msg inherited from HttpBaseResponseData.
 */
package com.syletia.bean;

import java.util.List;

/**
 * discover/channel 的结果：{"error":0,"data":[{name,type,url}]}
 */
public class FindListBean extends HttpBaseResponseData {

    private static final long serialVersionUID = 1L;

    private List<FindListData> data;

    public List<FindListData> getData() {
        return data;
    }

    public void setData(List<FindListData> data) {
        this.data = data;
    }
}
