// Stand-in for blankj utilcode's JsonUtils (support-library flavour): only the members this app calls.
package com.blankj.utilcode.util;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

    private JsonUtils() {
    }

    /**
     * The value of a top-level key of a JSON object, as a string; "" when the JSON or the key is
     * missing.
     */
    public static String getString(final String json, final String key) {
        if (json == null || json.length() == 0 || key == null) {
            return "";
        }
        try {
            return new JSONObject(json).getString(key);
        } catch (JSONException e) {
            LogUtils.e("JsonUtils", e);
            return "";
        }
    }
}
