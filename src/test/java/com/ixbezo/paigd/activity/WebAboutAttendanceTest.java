/*
 * Robolectric tests that build three simple screens and check what they show. The web screen takes
 * its title and address from intent extras, loads that address, and finishes when the toolbar's
 * image button is tapped. The about screen shows a fixed version label, and the attendance screen
 * has its title and a clickable overtime row.
 */
package com.ixbezo.paigd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixbezo.paigd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The plain pages: the policy page the login screens open, about, and special attendance.
 */
@RunWith(RobolectricTestRunner.class)
public class WebAboutAttendanceTest {

    @Test
    public void webPageShowsItsTitleAndUrlAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", "https://api.app.example/privacyApp.html")
                .putExtra("title", "隐私保护政策");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("隐私保护政策", activity.getTitle().toString());
        WebView webView = activity.findViewById(R.id.webview);
        // The WebView shadow records the address last given to loadUrl, so this shows the url
        // extra reached the WebView unchanged.
        assertEquals("https://api.app.example/privacyApp.html", shadowOf(webView).getLastLoadedUrl());

        androidx.appcompat.widget.Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The test has no id for the button, so it finds it by type: every ImageButton child of
        // the toolbar is clicked, and after that the activity must be finishing.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutShowsTheVersion() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The label is a fixed prefix joined to the version string, so changing either text breaks
        // this assertion.
        assertEquals("版本号：V1.0", ((TextView) activity.findViewById(R.id.version)).getText().toString());
    }

    @Test
    public void attendanceShowsItsRows() {
        AttendanceActivity activity = Robolectric.buildActivity(AttendanceActivity.class).setup().get();
        assertEquals("特殊考勤", activity.getTitle().toString());
        // Only the presence of a click listener is checked; nothing is tapped here.
        assertTrue(activity.findViewById(R.id.workOvertime).hasOnClickListeners());
    }
}
