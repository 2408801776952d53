/*
 * Gson model of a list reply holding error, msg and data. parse builds the parameterized type from
 * itemClass so each entry becomes that class, replaces a missing data array with an empty list,
 * and turns any parse exception into null.
 */
package com.syletia.view.shop.manager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 商城、夺宝、钱包列表接口的返回：{"error":0,"msg":"","data":[...]}
 */
public class ShopListResponse<T> {

    public int error;
    public String msg;
    public List<T> data;

    /**
     * 解析失败返回 null；data 缺省时为空列表。
     */
    public static <T> ShopListResponse<T> parse(String json, Class<T> itemClass) {
        try {
            Type type = TypeToken.getParameterized(ShopListResponse.class, itemClass).getType();
            ShopListResponse<T> response = new Gson().fromJson(json, type);
            // An absent data field would leave the list null; an empty list lets callers iterate
            // without a null check.
            if (response != null && response.data == null) {
                response.data = new ArrayList<T>();
            }
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
