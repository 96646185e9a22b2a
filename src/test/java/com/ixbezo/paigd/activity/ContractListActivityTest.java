/*
 * Robolectric tests for the contract list, run against the stub server from TestSupport with a
 * user logged in before each test. One test follows an unread row, whose tag is visible, into the
 * details screen and then waits for that row's tag to turn invisible. The other stores a read id
 * in preferences, searches by name and checks that the row left over shows its unread tag. Rows
 * and details arrive asynchronously, so each check first polls with idleUntil.
 */
package com.ixbezo.paigd.activity;

import static com.ixbezo.paigd.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.TestSupport;
import com.ixbezo.paigd.base.adapter.BaseRecycleAdapter;
import com.ixbezo.paigd.utils.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ContractListActivityTest {
    /**
     * Set again in setUp for every test, so records added by one test are not relied on by
     * another.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.login("13800000001");
    }

    @Test
    public void anUnreadContractOpensItsDetailsAndIsMarkedRead() {
        ContractListActivity activity = Robolectric.buildActivity(ContractListActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        // The list fills after a server reply, so getChildAt(0) is only safe once a child exists.
        idleUntil(() -> rv.getChildCount() > 0);
        View row = rv.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tag).getVisibility());

        row.performClick();
        // The list only records the intent it starts, so the details screen is built from that
        // intent to receive the same extras.
        ContractDetailsActivity details = Robolectric.buildActivity(ContractDetailsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        TextView name = details.findViewById(R.id.contractname);
        idleUntil(() -> name.length() > 0);
        assertEquals("一号厂房钢筋劳务合同", name.getText().toString());
        assertEquals("HT-2025-001", ((TextView) details.findViewById(R.id.no)).getText().toString());

        // The row is looked up again on each poll, because marking it read re-binds the list and
        // the view held in row may no longer be the one on screen.
        idleUntil(() -> rv.getChildAt(0).findViewById(R.id.tag).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void searchKeepsTheMatchingContracts() {
        Map<String, Object> other = new HashMap<>();
        other.put("viewType", 0);
        other.put("contractName", "二号厂房水电合同");
        server.add("labContract", other);
        // the first contract is read; its row is then reused for the unread one that the search keeps
        PreferenceManager.getInstance(RuntimeEnvironment.getApplication()).putString("ConstractReadId", "0," + server.records("labContract").get(0).get("id") + ",");
        ContractListActivity activity = Robolectric.buildActivity(ContractListActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        BaseRecycleAdapter adapter = (BaseRecycleAdapter) rv.getAdapter();
        // Waiting for two real items makes sure both the seeded contract and the added one have
        // loaded before the search narrows them.
        idleUntil(() -> adapter.getRealItemCount() == 2);
        EditText search = activity.findViewById(R.id.search_view);
        search.setText("水电");
        // An Enter key-down on the search field starts the search.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idleUntil(() -> adapter.getRealItemCount() == 1);
        // The kept contract was never stored as read, so its reused row must show the tag even
        // though the view first held the read contract.
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.tag).getVisibility());
    }
}
