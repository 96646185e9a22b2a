/*
 * Builds one shared Volley request queue that sends its traffic through a default OkHttpClient
 * wrapped in VolleyOkHttpStack. Each factory method wraps an HttpRequest and HttpListener in a
 * typed request, tags it, enqueues it and returns it so the caller can keep a handle. Requests
 * that share a tag can be cancelled together through cancelRequest. Only the context passed to the
 * first getInstance call is used; later calls return the same instance and ignore their argument.
 */
package com.ixbezo.paigd.okhttp;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.reflect.TypeToken;
import com.ixbezo.paigd.okhttp.request.ByteRequest;
import com.ixbezo.paigd.okhttp.request.FormImage;
import com.ixbezo.paigd.okhttp.request.GsonRequest;
import com.ixbezo.paigd.okhttp.request.JsonArrayRequest;
import com.ixbezo.paigd.okhttp.request.JsonObjectRequest;
import com.ixbezo.paigd.okhttp.request.JsonStringRequest;
import com.ixbezo.paigd.okhttp.request.StringRequest;
import com.ixbezo.paigd.okhttp.request.UploadRequest;
import com.ixbezo.paigd.okhttp.stack.VolleyOkHttpStack;
import com.ixbezo.paigd.utils.LalaLog;

import java.util.List;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpClient implements IHttpClient {
    private final Context mContext;
    private final RequestQueue mRequestQueue;
    /**
     * Lazily created single instance shared by every caller in the process.
     */
    private static HttpClient mInstance;

    /**
     * The OkHttpClient is built with plain builder defaults, with no custom timeouts or
     * interceptors; Volley.newRequestQueue also starts the queue, so requests run as soon as they
     * are added.
     */
    private HttpClient(Context context) {
        this.mContext = context;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpClient client = builder.build();
        mRequestQueue = Volley.newRequestQueue(mContext, new VolleyOkHttpStack(client));
    }

    /**
     * The first null check skips the lock once the instance exists; the second check inside the
     * lock stops two threads that both saw null from each building its own queue.
     */
    public static HttpClient getInstance(Context context) {
        if (mInstance == null) {
            synchronized (HttpClient.class) {
                if (mInstance == null)
                    mInstance = new HttpClient(context);
            }
        }
        return mInstance;
    }

    /**
     * A null tag leaves the request's current tag untouched, so such a request can only be
     * cancelled by a tag set somewhere else.
     */
    public void addRequest(Request request, Object tag) {
        if (tag != null) {
            request.setTag(tag);
        }
        mRequestQueue.add(request);
    }

    /**
     * Volley cancels every queued or in-flight request whose tag equals this one, and throws
     * IllegalArgumentException for a null tag.
     */
    public void cancelRequest(Object tag) {
        mRequestQueue.cancelAll(tag);
    }

    /**
     * The URL is logged under the ssx tag before the request is queued.
     */
    public Request byteRequest(HttpRequest httpRequest, HttpListener<byte[]> listener, Object tag) {
        ByteRequest request = new ByteRequest(httpRequest, listener);
        LalaLog.d("ssx", "url:" + request.getUrl());
        addRequest(request, tag);
        return request;
    }

    public Request stringRequest(HttpRequest httpRequest, HttpListener<String> listener, Object tag) {
        StringRequest request = new StringRequest(httpRequest, listener);
        addRequest(request, tag);
        return request;
    }

    public Request jsonObjectRequest(HttpRequest httpRequest, HttpListener<JSONObject> listener, Object tag) {
        JsonObjectRequest request = new JsonObjectRequest(httpRequest, listener);
        addRequest(request, tag);
        return request;
    }

    public Request jsonArrayRequest(HttpRequest httpRequest, HttpListener<JSONArray> listener, Object tag) {
        JsonArrayRequest request = new JsonArrayRequest(httpRequest, listener);
        addRequest(request, tag);
        return request;
    }

    /**
     * After queuing, this Class-based variant logs the headers, the params and the URL for
     * debugging.
     */
    public <T> Request gsonRequest(Class<T> clazz, HttpRequest httpRequest, HttpListener<T> listener, Object tag) {
        GsonRequest<T> request = new GsonRequest<T>(clazz, httpRequest, listener);
        addRequest(request, tag);
        LalaLog.d("Request", httpRequest.getHeaders().toString());
        LalaLog.d("Request", httpRequest.getParams().toString());
        LalaLog.d("Request", request.getUrl());
        return request;
    }

    /**
     * A TypeToken can describe generic targets such as a list of some model type, which a Class
     * object cannot express because of erasure.
     */
    public <T> Request gsonRequest(TypeToken<T> typeToken, HttpRequest httpRequest, HttpListener<T> listener, Object tag) {
        GsonRequest<T> request = new GsonRequest<T>(typeToken, httpRequest, listener);
        addRequest(request, tag);
        return request;
    }

    /**
     * Unlike gsonRequest, the params are sent as a JSON request body rather than handed to the
     * base request.
     */
    public <T> Request jsonStringRequest(Class<T> clazz, HttpRequest httpRequest, HttpListener<T> listener, Object tag) {
        JsonStringRequest<T> request = new JsonStringRequest<T>(clazz, httpRequest, listener);
        addRequest(request, tag);
        LalaLog.d("Request", httpRequest.getHeaders().toString());
        LalaLog.d("Request", httpRequest.getParams().toString());
        LalaLog.d("Request", request.getUrl());
        return request;
    }

    public <T> Request jsonStringRequest(TypeToken<T> typeToken, HttpRequest httpRequest, HttpListener<T> listener, Object tag) {
        JsonStringRequest<T> request = new JsonStringRequest<T>(typeToken, httpRequest, listener);
        addRequest(request, tag);
        return request;
    }

    /**
     * Every upload gets the fixed tag upload, so cancelRequest("upload") cancels all pending
     * uploads at once.
     */
    public <T> Request uploadRequest(Class<T> clazz, HttpRequest httpRequest, HttpListener<T> listener, List<FormImage> images) {
        UploadRequest<T> request = new UploadRequest<T>(httpRequest, listener, clazz, images);
        addRequest(request, "upload");
        return request;
    }

    @Override
    public Request request(HttpRequest httpRequest, HttpListener<String> listener, Object tag) {
        return null;
    }
}
