/*
 * Maps each Volley error class to one fixed Chinese message. Checks run from timeout through
 * connection, auth, server and parse errors, and anything else gets a general message.
 */
package com.ixbezo.paigd.okhttp;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * Turns a Volley error into a message the screens can show.
 */
public class HttpErrorParser {
    private final VolleyError error;

    public HttpErrorParser(VolleyError error) {
        this.error = error;
    }

    public String getErrorMsg() {
        if (error instanceof TimeoutError) {
            return "网络请求超时";
        } else if (error instanceof NoConnectionError || error instanceof NetworkError) {
            return "网络连接失败";
        } else if (error instanceof AuthFailureError) {
            return "身份验证失败";
        } else if (error instanceof ServerError) {
            // A reply with status 500 gives 服务器错误(500). Without a networkResponse, only the bare
            // text is returned.
            return "服务器错误" + (error.networkResponse == null ? "" : "(" + error.networkResponse.statusCode + ")");
        } else if (error instanceof ParseError) {
            return "数据解析错误";
        }
        // Also reached when error is null, because instanceof is false for null.
        return "请求失败";
    }
}
