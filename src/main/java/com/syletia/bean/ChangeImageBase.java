/*
 * Response wrapper that holds a ChangeImageBean as its data, alongside the fields inherited from
 * HttpBaseResponseData.
 */
package com.syletia.bean;

public class ChangeImageBase extends HttpBaseResponseData{


    private ChangeImageBean data;

    public ChangeImageBean getData() {
        return data;
    }

    public void setData(ChangeImageBean data) {
        this.data = data;
    }


}
