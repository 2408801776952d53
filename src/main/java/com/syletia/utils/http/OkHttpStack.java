/*
 * Adapts Volley's network layer to OkHttp. executeRequest turns a Volley request into an OkHttp
 * request and runs it synchronously on the calling thread, using a per-call copy of the shared
 * client. It then converts the status, headers and body stream back into Volley's HttpResponse.
 * setMethodAndBody picks the OkHttp method from the Volley method code, and createBody supplies
 * the body for methods that must carry one. The shared client is only cloned here, never
 * reconfigured, so one request's timeout cannot leak into another.
 */
package com.syletia.utils.http;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Volley 的网络层，请求交给 OkHttp 发送
 */
public class OkHttpStack extends BaseHttpStack {

    /**
     * Base client shared by all calls; executeRequest clones it before applying a timeout.
     */
    private final OkHttpClient client;

    public OkHttpStack(OkHttpClient client) {
        // The null check here lets executeRequest clone without checking again.
        if (client == null) {
            throw new IllegalArgumentException("Client can't be null");
        }
        this.client = client;
    }

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // Each request gets a copy of the client carrying the request's own timeout.
        OkHttpClient requestClient = client.clone();
        // The single Volley timeout is applied to each phase separately. With getTimeoutMs() of
        // 5000, connect, read and write each get their own 5000 ms limit, so a whole call can take
        // longer than 5000 ms.
        int timeoutMs = request.getTimeoutMs();
        requestClient.setConnectTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        requestClient.setReadTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        requestClient.setWriteTimeout(timeoutMs, TimeUnit.MILLISECONDS);

        com.squareup.okhttp.Request.Builder builder = new com.squareup.okhttp.Request.Builder();
        builder.url(request.getUrl());

        // Request headers are copied first, then additionalHeaders overwrite entries with exactly
        // the same key. The HashMap is case-sensitive, so "Accept" and "accept" would both be
        // sent.
        Map<String, String> headers = new HashMap<String, String>();
        headers.putAll(request.getHeaders());
        if (additionalHeaders != null) {
            headers.putAll(additionalHeaders);
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // Entries with a null name or value are skipped rather than passed to addHeader.
            if (entry.getKey() != null && entry.getValue() != null) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        setMethodAndBody(builder, request);

        // execute() blocks until the response headers arrive; an IOException propagates to the
        // caller unchanged.
        Response response = requestClient.newCall(builder.build()).execute();

        List<Header> responseHeaders = new ArrayList<Header>();
        Headers okHeaders = response.headers();
        // Headers are copied by index, so a repeated name such as two Set-Cookie lines becomes two
        // separate Header entries instead of being merged.
        for (int i = 0; i < okHeaders.size(); i++) {
            responseHeaders.add(new Header(okHeaders.name(i), okHeaders.value(i)));
        }
        ResponseBody body = response.body();
        // Without a body, the result carries only the status and headers.
        if (body == null) {
            return new HttpResponse(response.code(), responseHeaders);
        }
        // The body stream is handed over unread; whoever consumes the HttpResponse reads it.
        return new HttpResponse(response.code(), responseHeaders, (int) body.contentLength(), body.byteStream());
    }

    private static void setMethodAndBody(com.squareup.okhttp.Request.Builder builder, Request<?> request)
            throws AuthFailureError {
        switch (request.getMethod()) {
            // Legacy code: the request becomes a POST only when it has a body; otherwise the
            // builder keeps its default GET.
            case Request.Method.DEPRECATED_GET_OR_POST:
                byte[] postBody = request.getBody();
                if (postBody != null) {
                    builder.post(RequestBody.create(MediaType.parse(request.getBodyContentType()), postBody));
                }
                break;
            case Request.Method.GET:
                builder.get();
                break;
            case Request.Method.DELETE:
                builder.delete();
                break;
            // POST, PUT and PATCH always get a body, possibly empty, because OkHttp refuses these
            // methods without one.
            case Request.Method.POST:
                builder.post(createBody(request));
                break;
            case Request.Method.PUT:
                builder.put(createBody(request));
                break;
            case Request.Method.HEAD:
                builder.head();
                break;
            case Request.Method.OPTIONS:
                // OPTIONS and TRACE have no builder shortcut, so they go through method() with no
                // body.
                builder.method("OPTIONS", null);
                break;
            case Request.Method.TRACE:
                builder.method("TRACE", null);
                break;
            case Request.Method.PATCH:
                builder.patch(createBody(request));
                break;
            default:
                // Any method code not listed above ends the request with this exception.
                throw new IllegalStateException("Unknown method type.");
        }
    }

    /**
     * A null body from the request becomes a zero-length array; for example, a PUT without a body
     * is sent with an empty body of the request's content type.
     */
    private static RequestBody createBody(Request<?> request) throws AuthFailureError {
        byte[] body = request.getBody();
        if (body == null) {
            body = new byte[0];
        }
        return RequestBody.create(MediaType.parse(request.getBodyContentType()), body);
    }
}
