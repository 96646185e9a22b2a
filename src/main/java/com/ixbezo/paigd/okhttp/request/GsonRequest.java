/*
 * Turns a response body into a T using a shared Gson, with either a Class or a TypeToken chosen by
 * the constructor. The body text comes from getResponseString and is logged as JSON. If that text
 * is exactly ParseError, the request fails with a ParseError and no parsing is tried.
 */
package com.ixbezo.paigd.okhttp.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.LalaLog;

public class GsonRequest<T> extends RequestWrapper<T> {
    private Class<T> mClass;
    private TypeToken<T> mTypeToken;
    /**
     * One Gson is shared by all instances; Gson is thread-safe, so parses running at the same time
     * can use it.
     */
    private static Gson mGson = new Gson();

    public GsonRequest(Class<T> clazz, HttpRequest httpRequest,
                       HttpListener<T> listener) {
        super(httpRequest, listener);
        this.mClass = clazz;

    }

    public GsonRequest(TypeToken<T> typeToken, HttpRequest httpRequest,
                       HttpListener<T> listener) {
        super(httpRequest, listener);
        this.mTypeToken = typeToken;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String parsed = getResponseString(response);
        LalaLog.json("JSON", parsed);
        if (parsed.equals("ParseError")) {
            return Response.error(new ParseError());
        }
        // Each constructor sets only one of mClass and mTypeToken, so a null token means the Class
        // constructor was used.
        if (mTypeToken == null) {
            return Response.success(mGson.fromJson(parsed, mClass),
                    HttpHeaderParser.parseCacheHeaders(response));
        } else {
            return Response.success(mGson.fromJson(parsed, mTypeToken.getType()),
                    HttpHeaderParser.parseCacheHeaders(response));
        }
    }

}
