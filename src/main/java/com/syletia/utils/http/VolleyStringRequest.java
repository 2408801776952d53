/*
 * Builds a form POST request for Volley that returns text. getParams and getHeaders copy the
 * caller's maps, dropping entries that Volley cannot encode. parseNetworkResponse decodes the
 * bytes, and deliverResponse hands the resulting string to the listener unless cancel has already
 * cleared it. The lock guards listener because cancel and delivery can run on different threads.
 */
package com.syletia.utils.http;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 表单 POST 请求：参数以 application/x-www-form-urlencoded 发送，返回文本按响应头的编码（默认 UTF-8）解码
 */
public class VolleyStringRequest extends Request<String> {

    private final Object lock = new Object();
    /**
     * May be null. Volley then produces no body, and through OkHttpStack the POST goes out with an
     * empty body.
     */
    private final Map<String, String> params;
    private final Map<String, String> headers;
    /**
     * Not final because cancel sets it to null.
     */
    private Response.Listener<String> listener;

    public VolleyStringRequest(String url, Map<String, String> params, Map<String, String> headers,
                               Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.params = params;
        this.headers = headers;
        this.listener = listener;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        if (params == null) {
            return null;
        }
        // Volley refuses null names and values; a null value is sent as an empty one.
        Map<String, String> form = new HashMap<String, String>();
        // An entry with a null key is dropped entirely. A null value is kept as empty, so {"a":
        // null} is sent as "a=".
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() != null) {
                form.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return form;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Returns a new map on every call, never null. Entries with a null name or value are left
        // out.
        Map<String, String> result = new HashMap<String, String>();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    result.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return result;
    }

    @Override
    public void cancel() {
        // The cancel flag is set first; the listener is then cleared under the lock, so a delivery
        // that already passed Volley's cancel check finds null and does nothing.
        super.cancel();
        synchronized (lock) {
            listener = null;
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // The charset comes from the Content-Type header, with UTF-8 used when none is given.
            // For example, "text/html; charset=GBK" is decoded as GBK.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name falls back to the platform default charset.
            parsed = new String(response.data);
        }
        // Cache metadata is derived from the response headers, so the decoded text can be cached
        // like any Volley response.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        Response.Listener<String> current;
        // The listener is read under the lock but called outside it, so user code never runs while
        // the lock is held.
        synchronized (lock) {
            current = listener;
        }
        if (current != null) {
            current.onResponse(response);
        }
    }
}
