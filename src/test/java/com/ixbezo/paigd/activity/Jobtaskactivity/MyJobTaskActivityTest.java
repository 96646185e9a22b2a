/*
 * Covers the job task list screen: its to-do and handled tabs, reassigning a task through
 * SelectJobUserActivity, and opening a task's details and flow records. It also covers paging
 * after a refresh and keeping a single to-do fragment across recreation. list polls the fragment
 * manager until a fragment of the wanted class has a view whose RecyclerView has rows, so callers
 * can use the children straight away. listRequests counts the stub's selectAlllist requests to
 * tell how many pages were asked for.
 */
package com.ixbezo.paigd.activity.Jobtaskactivity;

import static com.ixbezo.paigd.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.TestSupport;
import com.ixbezo.paigd.activity.Jobtaskactivity.fragment.DaibanFragment;
import com.ixbezo.paigd.activity.Jobtaskactivity.fragment.JinshouFragment;
import com.ixbezo.paigd.activity.SelectJobUserActivity;
import com.ixbezo.paigd.base.adapter.BaseRecycleAdapter;
import com.ixbezo.paigd.view.PullRecycler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyJobTaskActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.login("13800000002");
    }

    /** The list of the shown fragment of this class, once it has rows. */
    private RecyclerView list(MyJobTaskActivity activity, Class<? extends Fragment> type) {
        // A one-element array lets the lambda store the found list for use after the wait.
        RecyclerView[] rv = new RecyclerView[1];
        idleUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // Fragments whose view isn't created yet are skipped; the next poll tries again.
                if (type.isInstance(f) && f.getView() != null) {
                    rv[0] = f.getView().findViewById(R.id.recyclerView);
                }
            }
            // A non-null list isn't enough: its rows must have been bound.
            return rv[0] != null && rv[0].getChildCount() > 0;
        });
        return rv[0];
    }

    private long listRequests() {
        // String.valueOf turns a missing path into "null", which doesn't match the suffix.
        return server.requests().stream().filter(r -> String.valueOf(r.get("path")).endsWith("selectAlllist")).count();
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheToDoTasksThenTheHandledOnes() {
        MyJobTaskActivity activity = Robolectric.buildActivity(MyJobTaskActivity.class).setup().get();
        RecyclerView todo = list(activity, DaibanFragment.class);
        // Exactly one to-do task comes from the stub for this user.
        assertEquals(1, ((BaseRecycleAdapter) todo.getAdapter()).getRealItemCount());
        assertEquals("整理施工日志", text(todo.getChildAt(0), R.id.title));

        // Switching tab creates the handled fragment, which list then waits on.
        activity.findViewById(R.id.tab2_lin).performClick();
        RecyclerView handled = list(activity, JinshouFragment.class);
        assertEquals("材料进场验收", text(handled.getChildAt(0), R.id.title));
        // In handled rows the rootview section is GONE.
        assertEquals(View.GONE, handled.getChildAt(0).findViewById(R.id.rootview).getVisibility());
    }

    @Test
    public void reassigningSendsThePickedUser() {
        MyJobTaskActivity activity = Robolectric.buildActivity(MyJobTaskActivity.class).setup().get();
        list(activity, DaibanFragment.class).getChildAt(0).findViewById(R.id.zhuanpai).performClick();
        // The reassign button starts the user picker for a result.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SelectJobUserActivity.class.getName(), pick.getComponent().getClassName());

        // Answers as the picker would, with its name and id extras; receiveId 3 should become the
        // job's transferId.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("jiedanren", "王班长").putExtra("receiveId", "3"));
        Map<String, Object> job = server.records("gdJob").get(0);
        // The update is sent asynchronously, so the stored record is polled; String.valueOf lets
        // the check pass whether the id was stored as text or as a number.
        idleUntil(() -> "3".equals(String.valueOf(job.get("transferId"))));
    }

    @Test
    public void aRowOpensTheDetailsAndTheFlowRecords() {
        // One flow record for job 1, which the details screen's flow tab is expected to list.
        Map<String, Object> flow = new HashMap<>();
        flow.put("jobId", 1);
        flow.put("createTime", "2025-06-02 09:00:00");
        flow.put("flowName", "张经理");
        flow.put("flowUserName", "转派给李施工");
        flow.put("flowStatus", "");
        server.add("gdJob/findJobFlowListByJobId", flow);
        MyJobTaskActivity activity = Robolectric.buildActivity(MyJobTaskActivity.class).setup().get();
        list(activity, DaibanFragment.class).getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(JobTaskDetailsActivity.class.getName(), next.getComponent().getClassName());

        JobTaskDetailsActivity details = Robolectric.buildActivity(JobTaskDetailsActivity.class, next).setup().get();
        TextView title = details.findViewById(R.id.title);
        idleUntil(() -> title.length() > 0);
        assertEquals("整理施工日志", title.getText().toString());
        // The details show 13800000001, not the logged-in 13800000002.
        assertEquals("13800000001", ((TextView) details.findViewById(R.id.phone)).getText().toString());

        details.findViewById(R.id.tab2_lin).performClick();
        ListView[] records = new ListView[1];
        // The flow list may not exist or be filled until the tab loads, so each poll looks it up
        // again.
        idleUntil(() -> (records[0] = details.findViewById(R.id.listview)) != null
                && records[0].getAdapter() != null && records[0].getAdapter().getCount() == 1);
        // Building the row from the adapter gives a view to read without relying on the list's
        // layout.
        View row = records[0].getAdapter().getView(0, null, records[0]);
        // Only the date part of createTime is shown.
        assertEquals("2025-06-02", text(row, R.id.time));
    }

    @Test
    public void aRefreshAfterTheLastPageLoadsMoreAgain() {
        // Nine added plus the stub's own to-do task make 10, one full first page, so the second
        // page comes back empty.
        for (int i = 0; i < 9; i++) {
            Map<String, Object> job = new HashMap<>();
            job.put("jobTitle", "任务" + i);
            job.put("jobFlag", 1);
            server.add("gdJob", job);
        }
        MyJobTaskActivity activity = Robolectric.buildActivity(MyJobTaskActivity.class).setup().get();
        RecyclerView rv = list(activity, DaibanFragment.class);
        BaseRecycleAdapter adapter = (BaseRecycleAdapter) rv.getAdapter();
        idleUntil(() -> adapter.getRealItemCount() == 10);
        // the second page is empty: paging ends
        rv.smoothScrollToPosition(adapter.getItemCount() - 1);
        // When paging ends, the last child is a footer TextView showing 没有更多了.
        idleUntil(() -> rv.getChildAt(rv.getChildCount() - 1) instanceof TextView
                && "没有更多了".contentEquals(((TextView) rv.getChildAt(rv.getChildCount() - 1)).getText()));

        // Five new tasks make 15, so after the refresh below a second page exists again and the
        // ended state has to be reset.
        for (int i = 0; i < 5; i++) {
            Map<String, Object> job = new HashMap<>();
            job.put("jobTitle", "新任务" + i);
            job.put("jobFlag", 1);
            server.add("gdJob", job);
        }
        ((PullRecycler) activity.findViewById(R.id.rrvv)).onRefresh();
        // The third request is the refreshed first page, which again holds 10.
        idleUntil(() -> listRequests() == 3 && adapter.getRealItemCount() == 10);
        // Whenever the list can't scroll further, it is sent back to the top and scrolled to the
        // end again to re-trigger the load, until all 15 have arrived.
        idleUntil(() -> {
            if (!rv.canScrollVertically(1)) {
                rv.scrollToPosition(0);
                shadowOf(getMainLooper()).idle();
                rv.smoothScrollToPosition(adapter.getItemCount() - 1);
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return adapter.getRealItemCount() == 15;
        });
    }

    @Test
    public void aRecreatedScreenHoldsOneToDoList() {
        ActivityController<MyJobTaskActivity> controller = Robolectric.buildActivity(MyJobTaskActivity.class).setup();
        // as on rotation
        controller.recreate();
        // Recreation must not add a second DaibanFragment next to the one the fragment manager
        // restores.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DaibanFragment).count());
    }
}
