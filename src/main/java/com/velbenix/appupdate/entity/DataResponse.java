/*
 * Adds a data payload to the BaseResponse status fields.
 */
package com.velbenix.appupdate.entity;

public class DataResponse extends BaseResponse {

    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
