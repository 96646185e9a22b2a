package com.ixbezo.paigd.activity.Jobtaskactivity;

import static com.ixbezo.paigd.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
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
import com.ixbezo.paigd.activity.SelectJobUserActivity;
import com.ixbezo.paigd.base.adapter.BaseRecycleAdapter;
import com.ixbezo.paigd.view.PullRecycler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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

    /** The list of the fragment at this index, once it has rows. */
    private RecyclerView list(MyJobTaskActivity activity, int index) {
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(index);
        RecyclerView rv = fragment.getView().findViewById(R.id.recyclerView);
        idleUntil(() -> rv.getChildCount() > 0);
        return rv;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheToDoTasksThenTheHandledOnes() {
        MyJobTaskActivity activity = Robolectric.buildActivity(MyJobTaskActivity.class).setup().get();
        RecyclerView todo = list(activity, 0);
        assertEquals(1, ((BaseRecycleAdapter) todo.getAdapter()).getRealItemCount());
        assertEquals("整理施工日志", text(todo.getChildAt(0), R.id.title));

        activity.findViewById(R.id.tab2_lin).performClick();
        RecyclerView handled = list(activity, 1);
        assertEquals("材料进场验收", text(handled.getChildAt(0), R.id.title));
        assertEquals(View.GONE, handled.getChildAt(0).findViewById(R.id.rootview).getVisibility());
    }

    @Test
    public void reassigningSendsThePickedUser() {
        MyJobTaskActivity activity = Robolectric.buildActivity(MyJobTaskActivity.class).setup().get();
        list(activity, 0).getChildAt(0).findViewById(R.id.zhuanpai).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SelectJobUserActivity.class.getName(), pick.getComponent().getClassName());

        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("jiedanren", "王班长").putExtra("receiveId", "3"));
        Map<String, Object> job = server.records("gdJob").get(0);
        idleUntil(() -> "3".equals(String.valueOf(job.get("transferId"))));
    }

    @Test
    public void aRowOpensTheDetailsAndTheFlowRecords() {
        Map<String, Object> flow = new HashMap<>();
        flow.put("jobId", 1);
        flow.put("createTime", "2025-06-02 09:00:00");
        flow.put("flowName", "张经理");
        flow.put("flowUserName", "转派给李施工");
        flow.put("flowStatus", "");
        server.add("gdJob/findJobFlowListByJobId", flow);
        MyJobTaskActivity activity = Robolectric.buildActivity(MyJobTaskActivity.class).setup().get();
        list(activity, 0).getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(JobTaskDetailsActivity.class.getName(), next.getComponent().getClassName());

        JobTaskDetailsActivity details = Robolectric.buildActivity(JobTaskDetailsActivity.class, next).setup().get();
        TextView title = details.findViewById(R.id.title);
        idleUntil(() -> title.length() > 0);
        assertEquals("整理施工日志", title.getText().toString());
        assertEquals("13800000001", ((TextView) details.findViewById(R.id.phone)).getText().toString());

        details.findViewById(R.id.tab2_lin).performClick();
        ListView records = details.findViewById(R.id.listview);
        idleUntil(() -> records.getAdapter() != null && records.getAdapter().getCount() == 1);
        View row = records.getAdapter().getView(0, null, records);
        assertEquals("2025-06-02", text(row, R.id.time));
    }

    @Test
    public void aRefreshAfterTheLastPageLoadsMoreAgain() {
        for (int i = 0; i < 9; i++) {
            Map<String, Object> job = new HashMap<>();
            job.put("jobTitle", "任务" + i);
            job.put("jobFlag", 1);
            server.add("gdJob", job);
        }
        MyJobTaskActivity activity = Robolectric.buildActivity(MyJobTaskActivity.class).setup().get();
        RecyclerView rv = list(activity, 0);
        BaseRecycleAdapter adapter = (BaseRecycleAdapter) rv.getAdapter();
        idleUntil(() -> adapter.getRealItemCount() == 10);
        // the second page is empty: paging ends
        int before = server.requests().size();
        rv.smoothScrollToPosition(adapter.getItemCount() - 1);
        idleUntil(() -> server.requests().size() > before);

        for (int i = 0; i < 5; i++) {
            Map<String, Object> job = new HashMap<>();
            job.put("jobTitle", "新任务" + i);
            job.put("jobFlag", 1);
            server.add("gdJob", job);
        }
        ((PullRecycler) activity.findViewById(R.id.rrvv)).onRefresh();
        idleUntil(() -> adapter.getRealItemCount() == 10 && server.requests().size() > before + 1);
        rv.smoothScrollToPosition(adapter.getItemCount() - 1);
        idleUntil(() -> adapter.getRealItemCount() == 15);
    }
}
