/*
 * Checks the user picker: with two users loaded, typing 王 in the search box narrows the list to
 * one. Clicking that row sets RESULT_OK with the user's name under jiedanren and the id under
 * receiveId.
 */
package com.ixbezo.paigd.activity;

import static com.ixbezo.paigd.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectJobUserActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        TestSupport.login("13800000001");
    }

    @Test
    public void searchingAndTappingAUserReturnsIt() {
        SelectJobUserActivity activity = Robolectric.buildActivity(SelectJobUserActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listview_jdr);
        // The stub supplies two users; wait until both are in the list.
        idleUntil(() -> list.getAdapter().getCount() == 2);

        ((EditText) activity.findViewById(R.id.search_view)).setText("王");
        idleUntil(() -> list.getAdapter().getCount() == 1);
        // performItemClick needs a row view, built here from the adapter for position 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("王班长", result.getStringExtra("jiedanren"));
        assertEquals("3", result.getStringExtra("receiveId"));
    }
}
