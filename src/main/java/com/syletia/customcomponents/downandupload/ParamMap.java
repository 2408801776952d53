/*
 * HashMap of request parameters whose putEncode stores values URL-encoded as UTF-8.
 */
package com.syletia.customcomponents.downandupload;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class ParamMap extends HashMap<String, String> {
    /**
     * Null or empty values are stored as they are. Example: "a b" is stored as "a+b". If encoding
     * throws, the key maps to an empty string.
     */
    public String putEncode(String key, String value) {
        if (TextUtils.isEmpty(value))
            return super.put(key, value);

        String newValue = "";
        try {
            newValue = URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }catch (NullPointerException nullPointerException){
            nullPointerException.printStackTrace();
        }
        return super.put(key, newValue);
    }
}
