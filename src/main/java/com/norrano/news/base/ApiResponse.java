/*
 * Parses the API envelope: error and msg from the base class, plus data kept as raw JSON text for
 * the caller to parse again. parseJsonObject catches its own exceptions. Text that isn't a JSON
 * object leaves error at -1, which noError reports as failure.
 */
package com.norrano.news.base;

import com.syletia.bean.HttpBaseResponseData;

import org.json.JSONObject;

/**
 * 接口返回的外壳 {"error":0,"msg":"","data":...}, data 保留原始 JSON 文本
 */
public class ApiResponse extends HttpBaseResponseData {

    private static final long serialVersionUID = 1L;

    private String data;

    /**
     * 不是 JSON 的文本得到一个出错的返回
     */
    public static ApiResponse parseJsonObject(String json) {
        ApiResponse response = new ApiResponse();
        // Setting -1 before parsing means an exception still yields a failed response.
        response.error = -1;
        try {
            JSONObject object = new JSONObject(json);
            response.error = object.optInt("error", -1);
            response.msg = object.optString("msg");
            // Missing data stays null. An object or array value comes back as its JSON text.
            response.data = object.optString("data", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    public boolean noError() {
        return error == 0;
    }

    public String getData() {
        return data;
    }
}
