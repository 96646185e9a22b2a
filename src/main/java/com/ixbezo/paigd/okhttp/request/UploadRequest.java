/*
 * Builds a multipart body by hand and sends it through the RequestWrapper machinery. This body
 * replaces the form encoding RequestWrapper would give a POST. getBody writes one part per param,
 * then one part per image, then the closing boundary. parseNetworkResponse decodes the answer as
 * text and maps it onto mClass.
 */
package com.ixbezo.paigd.okhttp.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Sends the params and images as a multipart form and parses the answer into T with Gson.
 */
public class UploadRequest<T> extends RequestWrapper<T> {
    /**
     * Fixed boundary. getBodyContentType announces the same string, and the two must match for the
     * server to split the parts.
     */
    private static final String BOUNDARY = "----UploadRequestBoundary";
    private final Class<T> mClass;
    private final List<FormImage> mImages;
    /**
     * Kept here because the base class holds its own copy privately.
     */
    private final HttpRequest mHttpRequest;

    public UploadRequest(HttpRequest httpRequest, HttpListener<T> listener, Class<T> clazz, List<FormImage> images) {
        super(httpRequest, listener);
        this.mHttpRequest = httpRequest;
        this.mClass = clazz;
        // images must not be null, because getBody loops over it.
        this.mImages = images;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, Object> entry : mHttpRequest.getParams().entrySet()) {
                // Each param value goes through string concatenation, so a null value is sent as
                // the text null.
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
            }
            for (FormImage image : mImages) {
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + image.getName()
                        + "\"; filename=\"" + image.getFileName() + "\"\r\nContent-Type: " + image.getMime()
                        + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                // The raw image bytes go between the part header and the part's trailing CRLF.
                out.write(image.getValue());
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            // The closing delimiter adds two dashes after the boundary to end the form.
            out.write(("--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            return null;
        }
        return out.toByteArray();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String parsed = getResponseString(response);
        if (parsed.equals("ParseError")) {
            // Reported as a Volley ParseError, which HttpErrorParser shows as its parse message.
            return Response.error(new ParseError());
        }
        return Response.success(new Gson().fromJson(parsed, mClass), HttpHeaderParser.parseCacheHeaders(response));
    }
}
