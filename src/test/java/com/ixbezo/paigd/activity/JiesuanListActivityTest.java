/*
 * Exercises the bill list screen against a stub server after logging in with one phone. Tests seed
 * bills into the server's labTallyupBill records and build the activity. They then wait on the
 * adapter's real item count as pages load, fail, are filtered by the search box or are refreshed.
 * The arithmetic of every test counts one bill the stub already holds next to the seeded ones. The
 * last test follows a tap into the details screen.
 */
package com.ixbezo.paigd.activity;

import static com.ixbezo.paigd.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.TestSupport;
import com.ixbezo.paigd.base.adapter.BaseRecycleAdapter;
import com.ixbezo.paigd.view.PullRecycler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class JiesuanListActivityTest {
    /**
     * Stub from TestSupport.server() in setUp; tests seed records into it and read back its
     * request log.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.login("13800000001");
    }

    /**
     * Adds count bills named 幕墙合同0, 幕墙合同1 and so on, all with status 3.
     */
    private void addBills(int count) {
        for (int i = 0; i < count; i++) {
            Map<String, Object> bill = new HashMap<>();
            bill.put("contractName", "幕墙合同" + i);
            bill.put("status", 3);
            server.add("labTallyupBill", bill);
        }
    }

    private RecyclerView list(JiesuanListActivity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    @Test
    public void showsTheBillsAndLoadsTheNextPage() {
        addBills(24);
        JiesuanListActivity activity = Robolectric.buildActivity(JiesuanListActivity.class).setup().get();
        RecyclerView rv = list(activity);
        idleUntil(() -> rv.getAdapter().getItemCount() > 0);
        // The first page holds 20 of the 25 bills: the 24 added plus the one the stub already has.
        assertEquals(20, ((com.ixbezo.paigd.base.adapter.BaseRecycleAdapter) rv.getAdapter()).getRealItemCount());

        // Scrolling to the last adapter position, footer included, triggers the next page; 20 + 5
        // = 25 once it lands.
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        idleUntil(() -> ((com.ixbezo.paigd.base.adapter.BaseRecycleAdapter) rv.getAdapter()).getRealItemCount() == 25);
    }

    @Test
    public void aFailedPageDoesNotStopPaging() {
        addBills(44);
        JiesuanListActivity activity = Robolectric.buildActivity(JiesuanListActivity.class).setup().get();
        RecyclerView rv = list(activity);
        BaseRecycleAdapter adapter = (BaseRecycleAdapter) rv.getAdapter();
        idleUntil(() -> adapter.getRealItemCount() == 20);

        // an answer the bean can't read fails the second page
        server.add("labTallyupBill/appList", TestSupport.map("data", "broken"));
        // With the broken record in place the second-page load fails, and the toast is the sign
        // that the failure was handled.
        rv.smoothScrollToPosition(adapter.getItemCount() - 1);
        idleUntil(() -> ShadowToast.getLatestToast() != null);

        // Clearing the broken record lets the next request on that path answer normally.
        server.records("labTallyupBill/appList").clear();
        // Going back to the top and idling before scrolling down again gives a fresh scroll to the
        // end, so the list asks for the same page again.
        rv.scrollToPosition(0);
        shadowOf(getMainLooper()).idle();
        rv.smoothScrollToPosition(adapter.getItemCount() - 1);
        // Three appList requests are the first page, the failed second page and its retry, so
        // paging went on after the failure.
        idleUntil(() -> server.requests().stream().filter(r -> r.get("path").toString().endsWith("/appList")).count() == 3);
    }

    @Test
    public void typingFiltersTheBillsAndAClearedSearchShowsReloads() {
        addBills(2);
        JiesuanListActivity activity = Robolectric.buildActivity(JiesuanListActivity.class).setup().get();
        RecyclerView rv = list(activity);
        BaseRecycleAdapter adapter = (BaseRecycleAdapter) rv.getAdapter();
        idleUntil(() -> adapter.getItemCount() >= 3);
        EditText search = activity.findViewById(R.id.search_view);
        // Only the stub's own bill matches this text; the seeded ones are named 幕墙合同 and don't.
        search.setText("钢筋");
        idleUntil(() -> adapter.getRealItemCount() == 1);
        // An emptied search shows all three bills again.
        search.setText("");
        idleUntil(() -> adapter.getRealItemCount() == 3);
        // This bill only appears after onRefresh reloads from the server, raising the count to 4.
        addBills(1);
        ((PullRecycler) activity.findViewById(R.id.rv)).onRefresh();
        idleUntil(() -> adapter.getRealItemCount() == 4);
    }

    @Test
    public void aBillWithoutAContractNameDoesNotBreakTheSearch() {
        // A bill with only a status has no contractName; the filter has to skip it rather than
        // fail.
        server.add("labTallyupBill", TestSupport.map("status", 3));
        addBills(1);
        JiesuanListActivity activity = Robolectric.buildActivity(JiesuanListActivity.class).setup().get();
        RecyclerView rv = list(activity);
        BaseRecycleAdapter adapter = (BaseRecycleAdapter) rv.getAdapter();
        idleUntil(() -> adapter.getRealItemCount() == 3);
        ((EditText) activity.findViewById(R.id.search_view)).setText("幕墙");
        idleUntil(() -> adapter.getRealItemCount() == 1);
        // Of the three bills, only 幕墙合同0 contains the search text.
        assertEquals("幕墙合同0", ((TextView) rv.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void tappingABillOpensItsDetails() {
        JiesuanListActivity activity = Robolectric.buildActivity(JiesuanListActivity.class).setup().get();
        RecyclerView rv = list(activity);
        idleUntil(() -> rv.getChildCount() > 0);
        // The intent this tap starts is used to build the details screen, so that screen gets the
        // same extras.
        rv.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(JiesuanDetailsActivity.class.getName(), next.getComponent().getClassName());

        JiesuanDetailsActivity details = Robolectric.buildActivity(JiesuanDetailsActivity.class, next).setup().get();
        TextView name = details.findViewById(R.id.contractname);
        idleUntil(() -> name.length() > 0);
        assertEquals("一号厂房钢筋劳务合同", name.getText().toString());
        // user type 2 (a project) reads the amount as paid
        assertEquals("实付金额", ((TextView) details.findViewById(R.id.actualMoneyName)).getText().toString());
    }
}
