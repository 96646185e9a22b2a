/*
 * Wraps one private SharedPreferences file named "paigd" behind a lazily made single instance.
 * Plain values go straight through. Objects pass through Gson as JSON strings, so putObj and
 * getObject must use the same key and a matching class.
 */
package com.ixbezo.paigd.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The app's stored settings (token, user info, role...); objects are kept as JSON.
 */
public class PreferenceManager {
    private static PreferenceManager mInstance;
    private final SharedPreferences mPreferences;
    private final Gson mGson = new Gson();

    private PreferenceManager(Context context) {
        // Only the application context is kept, so an Activity passed to getInstance is not held
        // after it ends.
        mPreferences = context.getApplicationContext().getSharedPreferences("paigd", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new PreferenceManager(context);
        }
        return mInstance;
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after sees the new value.
        mPreferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public void putObj(String key, Object value) {
        putString(key, mGson.toJson(value));
    }

    /**
     * The stored JSON read back as the class; defValue is read instead when nothing is stored.
     */
    public <T> T getObject(String key, Class<T> clazz, String defValue) {
        // With nothing stored and defValue null, Gson is given null and returns null.
        return mGson.fromJson(getString(key, defValue), clazz);
    }

    public void clear() {
        mPreferences.edit().clear().apply();
    }
}
