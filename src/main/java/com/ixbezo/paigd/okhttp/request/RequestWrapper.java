package com.ixbezo.paigd.okhttp.request;

import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the typed requests: takes method, url, headers and retry policy from the HttpRequest
 * (a GET carries the params in its query, a POST as form fields unless a subclass sends a body of
 * its own) and hands the result or the error to the listener.
 */
public abstract class RequestWrapper<T> extends Request<T> {
    private final HttpRequest mHttpRequest;
    private final HttpListener<T> mListener;

    public RequestWrapper(HttpRequest httpRequest, HttpListener<T> listener) {
        super(httpRequest.getMethod(), buildUrl(httpRequest), null);
        this.mHttpRequest = httpRequest;
        this.mListener = listener;
        setRetryPolicy(new DefaultRetryPolicy(httpRequest.getTimeoutMs(), httpRequest.getRetries(), httpRequest.getBackoff()));
    }

    private static String buildUrl(HttpRequest httpRequest) {
        if (httpRequest.getMethod() != Method.GET || httpRequest.getParams().isEmpty()) {
            return httpRequest.getUrl();
        }
        Uri.Builder builder = Uri.parse(httpRequest.getUrl()).buildUpon();
        for (Map.Entry<String, Object> entry : httpRequest.getParams().entrySet()) {
            builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return builder.build().toString();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return mHttpRequest.getHeaders();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, Object> entry : mHttpRequest.getParams().entrySet()) {
            params.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return params;
    }

    /**
     * The body as text in the charset the answer names, or "ParseError" when it can't be read.
     */
    protected String getResponseString(NetworkResponse response) {
        try {
            return new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            return "ParseError";
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (mListener != null) {
            mListener.onSuccess(response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        if (mListener != null) {
            mListener.onError(error);
        }
    }
}
