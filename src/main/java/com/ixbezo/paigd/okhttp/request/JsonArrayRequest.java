/*
 * Parses a response body into an org.json JSONArray and passes cache metadata from the response
 * headers along with the result.
 */
package com.ixbezo.paigd.okhttp.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonArrayRequest extends RequestWrapper<JSONArray> {
    public JsonArrayRequest(HttpRequest httpRequest, HttpListener<JSONArray> listener) {
        super(httpRequest, listener);
    }

    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        String parsed = getResponseString(response);
        // If getResponseString returns exactly ParseError, this becomes a ParseError without
        // trying to parse.
        if (parsed.equals("ParseError")) {
            return Response.error(new ParseError());
        }
        try {
            return Response.success(new JSONArray(parsed),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }
}
