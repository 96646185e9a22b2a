package com.ixbezo.paigd;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.google.gson.Gson;
import com.ixbezo.paigd.login.bean.UserInfoBean;
import com.ixbezo.paigd.utils.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import stub.StubServer;

/**
 * Shared by the tests: the seeded backend stand-in, a logged-in user, and idling the main looper
 * until the stand-in has answered.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** The stand-in, back at its seed. */
    public static StubServer server() {
        StubServer server = StubServer.start();
        server.reset();
        clearFileProviderPaths();
        newEventBus();
        return server;
    }

    /**
     * A fresh default EventBus, so screens an earlier test left open hear nothing of this test
     * and no sticky event of theirs is left over (DropLateAnswers drops their answers); and fresh
     * stored preferences.
     */
    private static void newEventBus() {
        try {
            java.lang.reflect.Field instance = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            instance.setAccessible(true);
            instance.set(null, null);
            // the preferences of this test's application, not those of the first test's
            java.lang.reflect.Field preferences = PreferenceManager.class.getDeclaredField("mInstance");
            preferences.setAccessible(true);
            preferences.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * FileProvider keeps the roots it read in a static map, which outlives the test whose data
     * folder they name; the camera of the next test would then write outside every root.
     */
    private static void clearFileProviderPaths() {
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            synchronized (cache.get(null)) {
                ((java.util.Map<?, ?>) cache.get(null)).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Logs the seed user with this phone in as MainActivity leaves it: token, userInfo and role.
     */
    public static UserInfoBean.DataBean login(String phone) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String token = StubServer.start().login(phone);
        HttpsURLConnection connection = (HttpsURLConnection) new URL(
                "https://api.app-host.example/hungmeng-authority/permission/phoneInfo").openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        connection.setRequestProperty("access-token", token);
        UserInfoBean.DataBean user;
        try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            user = new Gson().fromJson(reader, UserInfoBean.class).getData();
        }
        PreferenceManager preferences = PreferenceManager.getInstance(context);
        preferences.putString("token", token);
        preferences.putObj("userInfo", user);
        preferences.putString("role", user.getPostCode());
        MyApplication.imageURL = user.getStaticResourceLocation();
        return user;
    }

    /** Starts the screen as Android would, with the intent when one is given. */
    public static <T extends android.app.Activity> T start(Class<T> screen, android.content.Intent... intent) {
        return org.robolectric.Robolectric.buildActivity(screen, intent.length > 0 ? intent[0] : null).setup().get();
    }

    /** A record for the stand-in from key, value pairs. */
    public static java.util.Map<String, Object> map(Object... pairs) {
        java.util.Map<String, Object> map = new java.util.HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the screen");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
