/*
 * Thin wrappers over android.util.Log. d(msg) uses the fixed tag, and the other methods take their
 * own tag.
 */
package com.ixbezo.paigd.utils;

import android.util.Log;

/**
 * Log shortcuts with a default tag.
 */
public class LalaLog {
    private static final String TAG = "paigd";

    public static void d(String msg) {
        // String.valueOf turns a null message into the text "null", so Log never receives null.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void json(String tag, String json) {
        Log.d(tag, String.valueOf(json));
    }
}
