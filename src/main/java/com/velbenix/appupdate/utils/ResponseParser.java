/*
 * Maps the update server's JSON reply onto a DataResponse with a nested Data. Every field is read
 * with a strict getter, so a missing key or unconvertible value throws JSONException. getEntity
 * catches it and returns null, so callers must handle a null result.
 */
package com.velbenix.appupdate.utils;

import com.velbenix.appupdate.entity.Data;
import com.velbenix.appupdate.entity.DataResponse;

import org.json.JSONObject;

public class ResponseParser {

    private final String json;

    public ResponseParser(String json) {
        this.json = json;
    }

    public DataResponse getEntity(){
        try {
            DataResponse dataResponse= new DataResponse();
            JSONObject jsonObject = new JSONObject(json);
            dataResponse.setCode(jsonObject.getString("code"));
            dataResponse.setCode_desc(jsonObject.getString("code_desc"));
            dataResponse.setError(jsonObject.getInt("error"));
            dataResponse.setIs_login(jsonObject.getInt("is_login"));
            dataResponse.setCode(jsonObject.getString("code"));

            Data data=new Data();
            // The payload must be an object under "data". update_type and change_package must
            // convert to int, and the remaining fields are read as strings.
            JSONObject jsonObjectD=jsonObject.getJSONObject("data");
            data.setUpdate_url(jsonObjectD.getString("update_url"));
            data.setUpdate_name(jsonObjectD.getString("update_name"));
            data.setUpdate_version(jsonObjectD.getString("update_version"));
            data.setUpdate_desc(jsonObjectD.getString("update_desc"));
            data.setUpdate_type(jsonObjectD.getInt("update_type"));
            data.setChange_package(jsonObjectD.getInt("change_package"));
            dataResponse.setData(data);

            return dataResponse;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
