/*
 * Collects the form fields, headers and file parts for one request and turns them into an xUtils
 * RequestParams. String fields and headers live in maps. Files go straight into the RequestParams.
 * getRequestParams sends the fields as plain form parts when no AES key is stored in shared
 * preferences. Otherwise it sends them as one encrypted "enc_request" field plus a device id. Both
 * conversions append to the same RequestParams, so cleanParames must run before an instance is
 * reused.
 */
package com.syletia.utils.http;

import android.text.TextUtils;

import com.lidroid.xutils.http.RequestParams;
import com.syletia.utils.AesCrypto;
import com.syletia.utils.AppUtils;
import com.syletia.utils.SharePrefUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求对象
 */
public class ApiParams {

    /**
     * Every addBodyParameter overload except the File one stores its value here as text. Because
     * it is a HashMap, the order of the fields in the encoded strings is unspecified.
     */
    private Map<String, String> nameValues = new HashMap<String, String>();
    /**
     * These headers reach a request only through getmHeadmap; the Volley paths in HttpManager read
     * that map directly.
     */
    private Map<String, String> headers = new HashMap<String, String>();
    private String url;

    /**
     * Holds the file parts added directly and, after a conversion call, copies of the string
     * fields; cleanParames replaces it with a fresh instance.
     */
    private RequestParams requestParams = new RequestParams();

    public Map<String, String> getNameValues() {
        return nameValues;
    }

    public Map<String, String> getmHeadmap() {
        return headers;
    }

    /**
     * Replaces the map reference, so later addHeader calls write into the caller's map.
     */
    public void setmHeadmap(Map<String, String> mHeadmap) {
        this.headers = mHeadmap;
    }

    /**
     * Replaces the map reference; later adds and cleanParames act on the caller's map.
     */
    public void setNameValues(Map<String, String> nameValues) {
        this.nameValues = nameValues;
    }

    /**
     * 添加Header
     */
    public void addHeader(String name, String value) {

        headers.put(name, value);
    }

    /**
     * 添加字符串参数
     */
    public void addBodyParameter(String param, String value) {

        nameValues.put(param, value);
    }

    /**
     * 添加字符串参数，同 addBodyParameter
     */
    public void put(String param, String value) {
        addBodyParameter(param, value);
    }

    public void addPublicParameter(String controller, String function) {
        // A second call overwrites both fixed keys rather than adding more.
        nameValues.put("controller", controller);
        nameValues.put("action", function);
    }

    /**
     * 添加int参数
     */
    public void addBodyParameter(String name, int value) {

        // The int is stored as its decimal text, for example 42 becomes "42".
        String value2 = value + "";
        nameValues.put(name, value2);
    }

    /**
     * 添加long参数
     */
    public void addBodyParameter(String name, long value) {
        String value2 = value + "";
        nameValues.put(name, value2);
    }

    /**
     * 添加文件
     */
    public void addBodyParameter(String name, File value) {
        // File parts bypass nameValues, so they are never part of the encrypted string. The Volley
        // senders, which read getNameValues, also never see them.
        requestParams.addBodyParameter(name, value);
    }

    public RequestParams getRequestParams() {

        // A missing preference reads as "", which selects the unencrypted branch.
        String key = SharePrefUtils.getSharePf(AesCrypto.aesKeyName, "");
        if (TextUtils.isEmpty(key)) {
            requestParams = getNoAESParames();
        } else {
            // With a key, the string fields appear only inside the cipher text, while file parts
            // stay as separate plain parts.
            requestParams.addBodyParameter("enc_request", encryptParams());
            requestParams.addBodyParameter("device_uuid", AppUtils.getIdentification());
        }
        return requestParams;
    }

    public RequestParams getNoAESParames() {
        // Each call appends every field again, because requestParams keeps earlier entries until
        // cleanParames replaces it.
        if (nameValues.size() != 0)
            for (Map.Entry<String, String> entry : nameValues.entrySet()) {
                requestParams.addBodyParameter(entry.getKey(), entry.getValue());
            }
        return requestParams;
    }

    /**
     * 加密参数
     */
    private String encryptParams() {
        // Stays "" for an empty map; a failed encryption throws. Otherwise the plaintext is
        // "k1=v1&k2=v2&", ending with '&'.
        String encrypString = "";
        if (nameValues.size() != 0) {
            StringBuilder builer = new StringBuilder();
            for (Map.Entry<String, String> entry : nameValues.entrySet()) {
                builer.append(entry.getKey());
                builer.append("=");
                builer.append(entry.getValue());
                builer.append("&");
            }
            try {
                AesCrypto aes = new AesCrypto();
                encrypString = aes.encrypt(builer.toString());
            } catch (Exception e) {
                throw new IllegalStateException("Failed to encrypt request parameters", e);
            }
        }
        return encrypString;
    }

    public void cleanParames() {
        // Clears the fields and drops the file parts; headers and url are kept.
        if (nameValues.size() != 0)
            nameValues.clear();
        requestParams = new RequestParams();
    }

    public String getNameValuesString() {
        // Produces the same text as the encryption plaintext, for example {a=1, b=2} gives
        // "a=1&b=2&" in map order, or "" when the map is empty.
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : nameValues.entrySet()) {
            builder.append(entry.getKey());
            builder.append("=");
            builder.append(entry.getValue());
            builder.append("&");
        }
        return builder.toString();
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return "https://api.app.example/api/apps/index.php?";
    }

}
