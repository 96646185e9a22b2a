/*
 * Walks from a project's SGY list to the BZZ list of one of its entries, and on to the status list
 * of one BZZ entry, using a stub server and the intent each screen starts. The seeded records are
 * tied together by ids: the worker's userId matches the leader's sgyId, and the leader's publishId
 * and receiveId match the task's. Each step waits with idleUntil for the list to fill before it
 * reads or clicks child 0.
 */
package com.ixbezo.paigd.statistics;

import static com.ixbezo.paigd.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.TestSupport;
import com.ixbezo.paigd.statistics.activity.BZZListActivity;
import com.ixbezo.paigd.statistics.activity.SGYListActivity;
import com.ixbezo.paigd.statistics.activity.statuslistactivity.StatusListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TeamListsTest {

    private static String text(RecyclerView rv, int id) {
        // Reads the first laid-out row, so callers first wait for the RecyclerView to have a
        // child.
        return ((TextView) rv.getChildAt(0).findViewById(id)).getText().toString();
    }

    @Test
    public void workersLeadToTheirTeamLeadersAndTheLeadersTasks() throws Exception {
        StubServer server = TestSupport.server();
        TestSupport.login("13800000001");
        Map<String, Object> worker = new HashMap<>();
        worker.put("projectId", 5);
        worker.put("userId", 2);
        worker.put("userName", "李施工");
        worker.put("taskCount", 6);
        // The two names in bzzUserNameList become the two children of the row's flexBox, which the
        // test checks below.
        worker.put("bzzUserNameList", Arrays.asList("王班长", "刘班长"));
        server.add("taskReport/getSGYList", worker);
        Map<String, Object> leader = new HashMap<>();
        leader.put("projectId", 5);
        leader.put("sgyId", 2);
        leader.put("publishId", 2);
        leader.put("receiveId", 3);
        leader.put("userName", "王班长");
        leader.put("phoneNumber", "13800000003");
        leader.put("ywc", "4");
        server.add("taskReport/getBZZList", leader);
        Map<String, Object> task = new HashMap<>();
        task.put("projectId", 5);
        task.put("publishId", 2);
        task.put("receiveId", 3);
        // taskStatus 3 lands under the status list's first tab, whose label then ends with the
        // count (1).
        task.put("taskStatus", 3);
        task.put("taskTitle", "三层钢筋绑扎");
        task.put("userName", "王班长");
        server.add("taskReport/getBzzOrderListByTaskStatus", task);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SGYListActivity.class).putExtra("projectId", 5);
        SGYListActivity workers = Robolectric.buildActivity(SGYListActivity.class, intent).setup().get();
        RecyclerView rv = workers.findViewById(R.id.recyclerView);
        idleUntil(() -> rv.getChildCount() == 1);
        assertEquals("李施工", text(rv, R.id.name));
        assertEquals(2, ((android.view.ViewGroup) rv.getChildAt(0).findViewById(R.id.flexBox)).getChildCount());
        rv.getChildAt(0).performClick();

        Intent next = shadowOf(workers).getNextStartedActivity();
        // The click passes the worker's userId as sgyId, which matches the seeded leader record.
        assertEquals(2, next.getIntExtra("sgyId", 0));
        BZZListActivity leaders = Robolectric.buildActivity(BZZListActivity.class, next).setup().get();
        RecyclerView leaderRows = leaders.findViewById(R.id.recyclerView);
        idleUntil(() -> leaderRows.getChildCount() == 1);
        assertEquals("13800000003", text(leaderRows, R.id.phoneNumber));
        leaderRows.getChildAt(0).performClick();

        // The status list is built from the intent the BZZ row started, so the publish and receive
        // ids reach it the way the app sends them.
        StatusListActivity status = Robolectric.buildActivity(StatusListActivity.class,
                shadowOf(leaders).getNextStartedActivity()).setup().get();
        // The tab label is checked first because it only changes once the count for that status
        // has arrived.
        idleUntil(() -> "已完成（1）".equals(String.valueOf(((com.google.android.material.tabs.TabLayout)
                status.findViewById(R.id.tab)).getTabAt(0).getText())));
        // The list is looked up inside the view pager, whose shown page is the first tab's.
        RecyclerView done = status.findViewById(R.id.vp).findViewById(R.id.recyclerView);
        idleUntil(() -> done.getChildCount() == 1);
        assertEquals("三层钢筋绑扎", text(done, R.id.title));
        // The action bar title is the userName of the clicked BZZ row.
        assertEquals("王班长", status.getSupportActionBar().getTitle().toString());
    }
}
