/*
 * Tests the app's entry. splashTarget builds SplashActivity and advances the main looper in 100 ms
 * steps until the splash has started something. It then asserts the splash finished and returns
 * that intent. Tests clear the shared preferences and set isFirst and token to choose the route.
 * The expired-token case builds MainActivity from the splash's intent and follows its dialog to
 * code login, and the welcome test drives the pager's next and skip buttons.
 */
package com.ixbezo.paigd.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.ixbezo.paigd.MainActivity;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.TestSupport;
import com.ixbezo.paigd.activity.welcome.WelcomeActivity;
import com.ixbezo.paigd.login.CodeLoginActivity;
import com.ixbezo.paigd.utils.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The launcher: the splash routes by first run and stored token; the welcome pages.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static Intent splashTarget() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.idleUntil(() -> {
            // Advancing the clock in steps lets delayed posts run; a plain idle would not run
            // posts due later.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunOpensWelcomeAndKeepsTheBanners() {
        TestSupport.server();
        // The preferences object outlives a test: start from a fresh install.
        PreferenceManager.getInstance(RuntimeEnvironment.getApplication()).clear();
        assertEquals(WelcomeActivity.class.getName(), splashTarget().getComponent().getClassName());
        String banners = PreferenceManager.getInstance(RuntimeEnvironment.getApplication()).getString("banner", "");
        // Even on first run the splash leaves banners stored under banner.
        assertFalse(banners.isEmpty());
    }

    @Test
    public void storedTokenOpensMainElseCodeLogin() throws Exception {
        TestSupport.server();
        PreferenceManager preferences = PreferenceManager.getInstance(RuntimeEnvironment.getApplication());
        preferences.clear();
        // With isFirst false the welcome is skipped, and only the token decides the route.
        preferences.putBoolean("isFirst", false);
        assertEquals(CodeLoginActivity.class.getName(), splashTarget().getComponent().getClassName());
        // After login the same splash flow must reach MainActivity.
        TestSupport.login("13800000001");
        assertEquals(MainActivity.class.getName(), splashTarget().getComponent().getClassName());
    }

    @Test
    public void anExpiredTokenOpensMainWhoseDialogLeadsToCodeLogin() {
        TestSupport.server();
        PreferenceManager preferences = PreferenceManager.getInstance(RuntimeEnvironment.getApplication());
        preferences.clear();
        preferences.putBoolean("isFirst", false);
        // A token the stub won't accept; main has to discover it is expired.
        preferences.putString("token", "expired-token");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, splashTarget()).setup().get();
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(main::isFinishing);
        Intent next;
        // Main may first request permissions; those intents are skipped to reach the activity it
        // opened.
        do {
            next = shadowOf(main).getNextStartedActivity();
        } while ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction()));
        assertEquals(CodeLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void welcomeNextMovesThePageAndSkipOpensLogin() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Opening the welcome screen by itself clears the first-run flag.
        assertFalse(PreferenceManager.getInstance(welcome).getBoolean("isFirst", true));
        ViewPager pager = welcome.findViewById(R.id.vp);
        View page = ((androidx.fragment.app.FragmentActivity) welcome).getSupportFragmentManager()
                .getFragments().get(0).getView();
        // The buttons live on the first page's fragment view; next moves the pager to page 1.
        page.findViewById(R.id.next).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        page.findViewById(R.id.skip).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(CodeLoginActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }
}
