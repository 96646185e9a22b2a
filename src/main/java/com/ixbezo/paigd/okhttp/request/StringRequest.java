/*
 * Passes the decoded response text to the listener unchanged, with cache metadata from the
 * response headers.
 */
package com.ixbezo.paigd.okhttp.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;

public class StringRequest extends RequestWrapper<String> {
	public StringRequest(HttpRequest httpRequest, HttpListener<String> listener) {
		super(httpRequest, listener);
	}

	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed = getResponseString(response);
		// Only text exactly equal to ParseError fails; any other text, including an empty string,
		// is delivered as a success.
		if (parsed.equals("ParseError"))
			return Response.error(new ParseError());
		return Response.success(parsed,
				HttpHeaderParser.parseCacheHeaders(response));
	}

}
