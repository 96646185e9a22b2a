/*
 * Serves downloads that need the body untouched: the bytes reach the listener exactly as received,
 * with no charset decoding.
 */
package com.ixbezo.paigd.okhttp.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;

/**
 * Delivers the response body as raw bytes, for downloads.
 */
public class ByteRequest extends RequestWrapper<byte[]> {

    public ByteRequest(HttpRequest httpRequest, HttpListener<byte[]> listener) {
        super(httpRequest, listener);
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // The cache headers are still parsed, so Volley's cache can store the entry.
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }
}
