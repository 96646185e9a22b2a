/*
 * Robolectric tests for the two text-entry screens. Each screen is started with "title" and
 * "content" extras, the test types into edit_content and taps toolbar_right, then reads the
 * "content" extra of the result intent from the shadow activity. One test checks how the price
 * screen treats a leading point, and the other checks the live character count on the content
 * screen.
 */
package com.ixbezo.paigd.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixbezo.paigd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ContentEntryActivityTest {

    @Test
    public void priceEntryCompletesALeadingPointAndReturnsTheText() {
        Intent intent = new Intent().putExtra("title", "预估单价").putExtra("content", "");
        AddContentActivity activity = Robolectric.buildActivity(AddContentActivity.class, intent).setup().get();
        EditText edit = activity.findViewById(R.id.edit_content);
        // Setting "." and then appending "5" types the value one keystroke at a time, and the
        // expected "0.5" shows that a leading point gets a zero in front of it before the text is
        // returned.
        edit.setText(".");
        edit.append("5");
        activity.findViewById(R.id.toolbar_right).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("0.5", shadow.getResultIntent().getStringExtra("content"));
    }

    @Test
    public void contentEditorCountsAndReturnsTheText() {
        Intent intent = new Intent().putExtra("title", "验收内容").putExtra("content", "墙面");
        PaigongContentActivity activity = Robolectric.buildActivity(PaigongContentActivity.class, intent).setup().get();
        // The label shows the "title" extra as given.
        assertEquals("验收内容", ((TextView) activity.findViewById(R.id.label)).getText().toString());
        ((EditText) activity.findViewById(R.id.edit_content)).append("平整");
        // The count covers the whole text, the two initial characters plus the two appended ones,
        // which gives 4.
        assertEquals("4", ((TextView) activity.findViewById(R.id.number)).getText().toString());
        activity.findViewById(R.id.toolbar_right).performClick();
        // The returned text is the initial content with the appended part after it.
        assertEquals("墙面平整", shadowOf(activity).getResultIntent().getStringExtra("content"));
    }
}
