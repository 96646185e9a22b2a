/*
 * Robolectric tests for the dispatch-note list and its details, backed by the stub server fetched
 * before each test. addNote stores a note for project 1 with a given company and status, and
 * status reads a row's status text. The tests check the status labels, check that a reused row
 * shows the status of the note it now holds after a search, and check that a company user only
 * sees that company's notes.
 */
package com.ixbezo.paigd.activity;

import static com.ixbezo.paigd.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.TestSupport;
import com.ixbezo.paigd.base.adapter.BaseRecycleAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DispatchListActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /**
     * Every note gets projectId 1, and companyId decides which company user can see it.
     */
    private void addNote(String corpName, int status, int companyId) {
        Map<String, Object> note = new HashMap<>();
        note.put("corpName", corpName);
        note.put("status", status);
        note.put("projectId", 1);
        note.put("companyId", companyId);
        server.add("labDispatchBill", note);
    }

    private String status(RecyclerView rv, int row) {
        return ((TextView) rv.getChildAt(row).findViewById(R.id.status)).getText().toString();
    }

    @Test
    public void aNoteOpensItsDetailsWithThePeopleSent() throws Exception {
        TestSupport.login("13800000001");
        DispatchListActivity activity = Robolectric.buildActivity(DispatchListActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        idleUntil(() -> rv.getChildCount() > 0);
        // The seeded note shows the not-received label.
        assertEquals("未接收", status(rv, 0));
        rv.getChildAt(0).performClick();

        DispatchDetailsActivity details = Robolectric.buildActivity(DispatchDetailsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView people = details.findViewById(R.id.lv);
        // The details list fills asynchronously, so the test waits on the adapter count.
        idleUntil(() -> people.getCount() > 0);
        assertEquals("钢筋一班", ((TextView) details.findViewById(R.id.workname)).getText().toString());
        // The row is built through the adapter, so the check does not depend on the ListView
        // having laid out children.
        assertEquals("孙师傅", ((TextView) people.getAdapter().getView(0, null, people).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void aFilteredRowNoLongerShowsAnotherNotesReceivedState() throws Exception {
        TestSupport.login("13800000001");
        // With the seeded notes cleared, status 2 comes first and shows the received label, and
        // status 1 shows the not-received label.
        server.records("labDispatchBill").clear();
        addNote("宏达劳务", 2, 1);
        addNote("建工劳务", 1, 1);
        DispatchListActivity activity = Robolectric.buildActivity(DispatchListActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        idleUntil(() -> rv.getChildCount() > 0);
        assertEquals("已接收", status(rv, 0));

        EditText search = activity.findViewById(R.id.search_view);
        search.setText("建工");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // After the search only the status-1 note remains, and its row, reused from the status-2
        // note, must show its own state.
        idleUntil(() -> ((BaseRecycleAdapter) rv.getAdapter()).getRealItemCount() == 1);
        assertEquals("未接收", status(rv, 0));
    }

    @Test
    public void aCompanySeesOnlyItsOwnNotes() throws Exception {
        TestSupport.login("13800000004");
        // This note belongs to company 2, and the logged-in company user's count of one shows it
        // is left out.
        addNote("别家公司", 1, 2);
        DispatchListActivity activity = Robolectric.buildActivity(DispatchListActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        idleUntil(() -> rv.getChildCount() > 0);
        assertEquals(1, ((BaseRecycleAdapter) rv.getAdapter()).getRealItemCount());
        assertEquals("宏达劳务有限公司", ((TextView) rv.getChildAt(0).findViewById(R.id.compannyname)).getText().toString());
    }
}
