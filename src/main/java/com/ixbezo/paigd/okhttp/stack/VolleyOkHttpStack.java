/*
 * Plugs OkHttp into Volley. For each request it builds an OkHttp call with the request's current
 * timeout, merged headers, method and body, runs it on the calling thread, and turns the answer
 * into Volley's HttpResponse. Volley then reads the status, headers and body stream from that
 * response.
 */
package com.ixbezo.paigd.okhttp.stack;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Volley's network stack over an OkHttp client: every queued request goes out through OkHttp.
 */
public class VolleyOkHttpStack extends BaseHttpStack {
    private final OkHttpClient mClient;

    public VolleyOkHttpStack(OkHttpClient client) {
        this.mClient = client;
    }

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        int timeoutMs = request.getTimeoutMs();
        // newBuilder shares the base client's pool and settings. Only the three timeouts change,
        // and they take the current timeoutMs, which grows on each retry under DefaultRetryPolicy.
        OkHttpClient client = mClient.newBuilder()
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .build();
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        Map<String, String> headers = new HashMap<>(request.getHeaders());
        // additionalHeaders are applied last, so they replace any request header with the same
        // name.
        headers.putAll(additionalHeaders);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // Null header values are skipped, because OkHttp rejects them.
            if (header.getValue() != null) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        switch (request.getMethod()) {
            case Request.Method.POST:
                builder.post(body(request));
                break;
            case Request.Method.PUT:
                builder.put(body(request));
                break;
            case Request.Method.DELETE:
                builder.delete();
                break;
            // GET, and any other method Volley defines such as HEAD, goes out as a GET.
            default:
                builder.get();
                break;
        }
        // execute() blocks; Volley calls this method from its network thread.
        Response response = client.newCall(builder.build()).execute();
        List<Header> responseHeaders = new ArrayList<>();
        for (int i = 0; i < response.headers().size(); i++) {
            responseHeaders.add(new Header(response.headers().name(i), response.headers().value(i)));
        }
        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            // With no body, Volley gets only the status and the headers.
            return new HttpResponse(response.code(), responseHeaders);
        }
        // contentLength is -1 when unknown. The stream is left open for Volley to read.
        return new HttpResponse(response.code(), responseHeaders, (int) responseBody.contentLength(), responseBody.byteStream());
    }

    /**
     * The body only a POST or PUT sends; a GET already carries its params in the url.
     */
    private static RequestBody body(Request<?> request) throws AuthFailureError {
        byte[] body = request.getBody();
        // A null body becomes an empty array because OkHttp requires a body for POST and PUT.
        return RequestBody.create(MediaType.parse(request.getBodyContentType()), body == null ? new byte[0] : body);
    }
}
