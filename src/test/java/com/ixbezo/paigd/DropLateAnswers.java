package com.ixbezo.paigd;

import com.android.volley.RequestQueue;
import com.ixbezo.paigd.okhttp.HttpClient;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Before each test's application is set up, cancels the requests an earlier test left on the
 * one request queue. Robolectric runs the main looper while the new application is still being
 * made, and a late answer that reached an earlier test's screen then would find none.
 */
public class DropLateAnswers implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            Field client = HttpClient.class.getDeclaredField("mInstance");
            client.setAccessible(true);
            if (client.get(null) != null) {
                Field queue = HttpClient.class.getDeclaredField("mRequestQueue");
                queue.setAccessible(true);
                ((RequestQueue) queue.get(client.get(null))).cancelAll(request -> true);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
