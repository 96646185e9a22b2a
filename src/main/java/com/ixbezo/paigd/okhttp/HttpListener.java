/*
 * Callback pair that receives either the parsed response of type T or the VolleyError.
 */
package com.ixbezo.paigd.okhttp;

import com.android.volley.VolleyError;

public interface HttpListener<T> {
    void onSuccess(T reponse);

    void onError(VolleyError error);
}
