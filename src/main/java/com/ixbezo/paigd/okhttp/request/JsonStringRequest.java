/*
 * Sends the HttpRequest params as a UTF-8 JSON body and parses the reply into T with a shared
 * Gson, through either a Class or a TypeToken. Each constructor serializes the param map once, so
 * later changes to the map never reach the body. A null or empty map leaves no body at all.
 * Responses are handled as in GsonRequest: the exact text ParseError becomes an error, and any
 * other text goes to Gson.
 */
package com.ixbezo.paigd.okhttp.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.LalaLog;

import java.io.UnsupportedEncodingException;

public class JsonStringRequest<T> extends RequestWrapper<T> {
    private Class<T> mClass;
    private TypeToken<T> mTypeToken;
    private static Gson mGson = new Gson();
    /**
     * Stays null when there are no params, which getBody turns into no request body.
     */
    private String mRequestBody;
    private static final String PROTOCOL_CHARSET = "utf-8";
    /**
     * Resolves to application/json; charset=utf-8 and is reported even when the body is null.
     */
    private static final String PROTOCOL_CONTENT_TYPE = String.format("application/json; charset=%s", PROTOCOL_CHARSET);

    public JsonStringRequest(Class<T> clazz, HttpRequest httpRequest,
                             HttpListener<T> listener) {
        super(httpRequest, listener);
        this.mClass = clazz;
        // For example, a map with keys name and id is serialized to a JSON object with those same
        // two keys.
        if (httpRequest.getParams() != null && httpRequest.getParams().size() > 0)
            mRequestBody = mGson.toJson(httpRequest.getParams());
        printLog(httpRequest);
    }

    public JsonStringRequest(TypeToken<T> typeToken, HttpRequest httpRequest,
                             HttpListener<T> listener) {
        super(httpRequest, listener);
        this.mTypeToken = typeToken;
        if (httpRequest.getParams() != null && httpRequest.getParams().size() > 0)
            mRequestBody = mGson.toJson(httpRequest.getParams());
        printLog(httpRequest);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String parsed = getResponseString(response);
        LalaLog.json("JSON", parsed);
        if (parsed.equals("ParseError")) {
            return Response.error(new ParseError());
        }
        if (mTypeToken == null) {
            return Response.success(mGson.fromJson(parsed, mClass),
                    HttpHeaderParser.parseCacheHeaders(response));
        } else {
            return Response.success(mGson.fromJson(parsed, mTypeToken.getType()),
                    HttpHeaderParser.parseCacheHeaders(response));
        }
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            // UTF-8 is a charset every Java platform must support, so the catch branch is only a
            // formal requirement of getBytes.
            return mRequestBody == null ? null : mRequestBody.getBytes(PROTOCOL_CHARSET);
        } catch (UnsupportedEncodingException e) {
            LalaLog.e("ssx", "Unsupported Encoding while trying to get the bytes");
            return null;
        }
    }

    @Override
    public String getBodyContentType() {
        return PROTOCOL_CONTENT_TYPE;
    }

    /**
     * Called after mRequestBody is assigned, so the logged parameters show the exact JSON that
     * will be sent, or null.
     */
    private void printLog(HttpRequest httpRequest) {
        LalaLog.i("ssx", "url:" + httpRequest.getUrl());
        LalaLog.i("ssx", "paramers:" + mRequestBody);
    }

}
