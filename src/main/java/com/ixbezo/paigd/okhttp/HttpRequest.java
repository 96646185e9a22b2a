/*
 * Describes a request once so that RequestWrapper and the network stack can read it. The Builder
 * collects the url, method, params, headers and retry policy, and build() passes all of them into
 * the new request.
 */
package com.ixbezo.paigd.okhttp;

import android.content.Context;

import com.android.volley.Request;
import com.ixbezo.paigd.utils.PreferenceManager;
import com.ixbezo.paigd.utils.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * One request as the screens describe it: url, Volley method, params and headers. Params and
 * headers are never null.
 */
public class HttpRequest {
    private final String url;
    private final int method;
    private final Map<String, Object> params;
    private final Map<String, String> headers;
    private final int timeoutMs;
    private final int retries;
    private final float backoff;

    private HttpRequest(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        // The builder's maps are passed as they are, not copied. Changing the builder after
        // build() therefore also changes this request.
        this.params = builder.params;
        this.headers = builder.headers;
        this.timeoutMs = builder.timeoutMs;
        this.retries = builder.retries;
        this.backoff = builder.backoff;
    }

    public String getUrl() {
        return url;
    }

    public int getMethod() {
        return method;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public int getRetries() {
        return retries;
    }

    public float getBackoff() {
        return backoff;
    }

    public static class Builder {
        private final String url;
        private int method = Request.Method.GET;
        private final Map<String, Object> params = new HashMap<>();
        private final Map<String, String> headers = new HashMap<>();
        /**
         * Default retry policy: 10 s per try, no retries and a backoff of 1.0.
         */
        private int timeoutMs = 10000;
        private int retries = 0;
        private float backoff = 1.0f;

        public Builder(String url) {
            this.url = url;
        }

        /**
         * Request.Method.GET (0) sends the params in the query, POST (1) in the body.
         */
        public Builder setMethod(int method) {
            this.method = method;
            return this;
        }

        /**
         * A null map is ignored. Keys already present are overwritten, so the last value for a key
         * wins.
         */
        public Builder addParam(Map<String, Object> params) {
            if (params != null) {
                this.params.putAll(params);
            }
            return this;
        }

        /**
         * The login token and the client's description, the same headers the uploads send.
         */
        public Builder addHeader(Context context) {
            // Sends an empty token when none is stored under "token".
            headers.put("access-token", PreferenceManager.getInstance(context).getString("token", ""));
            headers.put("rfrom", "yapp");
            headers.put("version", Util.getVersionName(context));
            headers.put("osVersion", android.os.Build.VERSION.RELEASE);
            headers.put("os", "android");
            return this;
        }

        /**
         * RequestWrapper turns these into a DefaultRetryPolicy, which adds timeout × backoff to
         * the timeout on each retry. For example, 10000 ms with backoff 1.0 becomes 20000 ms on
         * the first retry. VolleyOkHttpStack then uses that current timeout for connect, read and
         * write.
         */
        public Builder setRetryPolicy(int timeoutMs, int retries, float backoff) {
            this.timeoutMs = timeoutMs;
            this.retries = retries;
            this.backoff = backoff;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
