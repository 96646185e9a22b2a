/*
 * Drives the whole app under Robolectric. It starts the stub server, builds SplashActivity from a
 * launcher intent, and then for twenty seconds keeps advancing the main looper. Whenever the
 * current screen has started another activity, it builds that activity and makes it the current
 * screen. print reports each screen it reaches, using collect to walk the decor view for visible,
 * non-empty texts. At the end, the final screen is drawn into a bitmap and saved as a PNG.
 */
package com.ixbezo.paigd;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbezo.paigd.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stub.StubServer;

/**
 * The start command (README): starts the seeded backend stand-in, launches SplashActivity as the
 * launcher would, follows the screens the app opens by itself for a bounded time, prints each
 * screen's class and visible texts, and writes a PNG of the last screen to target/last-screen.png.
 * Kept out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer.start();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.ixbezo.paigd", SplashActivity.class.getName());
        Activity current = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        print(current);
        // This deadline is wall-clock time. The loop keeps polling until the deadline passes even
        // when no new screen appears, so a run always takes about twenty seconds.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Moves the looper clock on by 100 ms so that delayed posts can run. The short real
            // sleep below gives background network threads time to deliver their answers.
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null) {
                // The started intent names its target class. Building that class with the same
                // intent lets the new screen read its extras as it would on a device.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                current = Robolectric.buildActivity(type, next).setup().get();
                // A further 500 ms idle lets the new screen's first posted work run before its
                // texts are printed.
                shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
                print(current);
            }
        }
        print(current);
        View root = current.getWindow().getDecorView();
        // The bitmap takes the size of the laid-out decor view. If the width or height were zero,
        // createBitmap would throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/last-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("last screen written to target/last-screen.png");
    }

    private static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getName() + ": " + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        // Hidden or gone views end the walk for their whole subtree, so texts under an invisible
        // parent are never printed, even if those text views are visible themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
