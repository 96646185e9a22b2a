package com.ixbezo.paigd.okhttp;

import com.android.volley.Request;

/**
 * What a client that runs HttpRequests offers.
 */
public interface IHttpClient {
    Request request(HttpRequest httpRequest, HttpListener<String> listener, Object tag);
}
