/*
 * Tests the statistics screens against stub records. OrderActivity lists periods, and
 * StatusListActivity splits one period's tasks into a completed and an uncompleted tab, with
 * counts in the tab titles and a search box. DetailsActivity shows a single task. addTask stores
 * tasks under the list endpoint's key, with the same project, period and year the intents use.
 * Tests chain the screens through started intents and read tab titles and row views.
 */
package com.ixbezo.paigd.statistics;

import static com.ixbezo.paigd.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.TestSupport;
import com.ixbezo.paigd.statistics.activity.DetailsActivity;
import com.ixbezo.paigd.statistics.activity.OrderActivity;
import com.ixbezo.paigd.statistics.activity.statuslistactivity.StatusListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrderListsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.login("13800000001");
    }

    /**
     * The project, dateParam and year stored here match the extras the tests open the status list
     * with, so these tasks are the ones listed.
     */
    private void addTask(int id, int status, String title) {
        Map<String, Object> task = new HashMap<>();
        task.put("taskId", id);
        task.put("projectId", 5);
        task.put("dateParam", 2);
        task.put("year", "2025");
        task.put("taskStatus", status);
        task.put("taskTitle", title);
        server.add("teamReport/getTasktList", task);
    }

    /**
     * Reads a text view from the first visible row only.
     */
    private static String text(RecyclerView rv, int id) {
        return ((TextView) rv.getChildAt(0).findViewById(id)).getText().toString();
    }

    /**
     * String.valueOf turns a null tab text into the text null instead of throwing, so idleUntil
     * keeps polling; a missing tab still throws.
     */
    private static String tab(StatusListActivity activity, int index) {
        return String.valueOf(((TabLayout) activity.findViewById(R.id.tab)).getTabAt(index).getText());
    }

    @Test
    public void aQuarterOpensItsTasksByStatusAndATaskItsDetails() {
        // Two report rows, with totals 10 and 20. The screen opened with type 1 and a year shows
        // them as quarters, and clicking the second one passes dateParam 2.
        for (int q = 1; q <= 2; q++) {
            Map<String, Object> row = new HashMap<>();
            row.put("projectId", 5);
            row.put("totalCount", q * 10);
            server.add("taskReport/getTaskReportList", row);
        }
        addTask(11, 3, "三层钢筋绑扎");
        addTask(12, 2, "四层模板");
        addTask(13, 2, "五层浇筑");
        Map<String, Object> detail = new HashMap<>();
        detail.put("taskId", 11);
        detail.put("taskTitle", "三层钢筋绑扎");
        detail.put("taskArea", "三层东区");
        server.add("taskDetail", detail);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class)
                .putExtra("projectId", 5).putExtra("type", 1).putExtra("dateFlag", "2025");
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        RecyclerView quarters = order.findViewById(R.id.recyclerView);
        idleUntil(() -> quarters.getChildCount() == 2);
        assertEquals("第二季度", ((TextView) quarters.getChildAt(1).findViewById(R.id.title_order)).getText().toString());
        quarters.getChildAt(1).performClick();

        Intent next = shadowOf(order).getNextStartedActivity();
        assertEquals(2, next.getIntExtra("dateParam", 0));
        StatusListActivity status = Robolectric.buildActivity(StatusListActivity.class, next).setup().get();
        // One status 3 task counts as completed and the two status 2 tasks as uncompleted.
        idleUntil(() -> tab(status, 0).equals("已完成（1）") && tab(status, 1).equals("未完成（2）"));

        // a title typed in the search box reloads both tabs with it
        EditText search = status.findViewById(R.id.searchView);
        search.setText("四层模板");
        // An Enter key-down runs the search, which reloads both tabs with only the tasks whose
        // title matches.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idleUntil(() -> tab(status, 0).equals("已完成（0）") && tab(status, 1).equals("未完成（1）"));

        search.setText("三层钢筋绑扎");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The first RecyclerView found under the pager is the completed tab's list.
        RecyclerView done = status.findViewById(R.id.vp).findViewById(R.id.recyclerView);
        idleUntil(() -> done.getChildCount() == 1 && tab(status, 0).equals("已完成（1）"));
        // Completed rows show their status layout.
        assertEquals(View.VISIBLE, done.getChildAt(0).findViewById(R.id.statuslayout).getVisibility());
        done.getChildAt(0).performClick();

        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class,
                shadowOf(status).getNextStartedActivity()).setup().get();
        TextView area = details.findViewById(R.id.area);
        idleUntil(() -> area.length() > 0);
        assertEquals("三层东区", area.getText().toString());
        assertEquals("三层钢筋绑扎", ((TextView) details.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aRotatedStatusListKeepsEachTabsTasks() {
        addTask(11, 3, "三层钢筋绑扎");
        addTask(12, 2, "四层模板");
        // Opens the status list directly, as an order period, with the same project, period and
        // year as addTask.
        Intent intent = new Intent().putExtra("form", StatusListActivity.ORDER).putExtra("projectId", 5)
                .putExtra("dateParam", 2).putExtra("flag", 1).putExtra("year", "2025");
        ActivityController<StatusListActivity> controller = Robolectric.buildActivity(StatusListActivity.class, intent).setup();
        idleUntil(() -> tab(controller.get(), 0).equals("已完成（1）"));

        // recreate rebuilds the activity as a configuration change does; the new instance must
        // list the completed task again.
        StatusListActivity status = controller.recreate().get();
        RecyclerView done = status.findViewById(R.id.vp).findViewById(R.id.recyclerView);
        idleUntil(() -> done.getChildCount() == 1);
        assertEquals("三层钢筋绑扎", text(done, R.id.title));
    }

    @Test
    public void anAcceptedTaskShowsItsAcceptanceScoresAndPhotos() {
        Map<String, Object> detail = new HashMap<>();
        detail.put("taskId", 21);
        detail.put("taskTitle", "屋面防水");
        detail.put("checkContent", "合格");
        detail.put("qualityScore", 4.5);
        // The two comma-separated check images become two acceptance photos, and the single report
        // image becomes one photo in the other list.
        detail.put("checkImages", "files/a.jpg,files/b.jpg");
        detail.put("reportImages", "files/c.jpg");
        server.add("taskDetail", detail);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class)
                .putExtra("id", 21).putExtra("status", 4);
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        TextView checkContent = details.findViewById(R.id.complete_content_yanshou);
        idleUntil(() -> checkContent.length() > 0);
        assertEquals(View.VISIBLE, details.findViewById(R.id.checkView).getVisibility());
        // The quality score is shown with a unit suffix, so 4.5 becomes 4.5 followed by that
        // suffix.
        assertEquals("4.5分", ((TextView) details.findViewById(R.id.score_zhiliang_yanshou)).getText().toString());
        assertEquals(2, ((RecyclerView) details.findViewById(R.id.photo_recyclerView_yanshou)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) details.findViewById(R.id.photo_recyclerView)).getAdapter().getItemCount());
    }
}
