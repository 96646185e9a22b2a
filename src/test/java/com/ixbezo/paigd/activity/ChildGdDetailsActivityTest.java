/*
 * Checks the four tabs of the details screen for one child task, using data stored on the backend.
 * The test stores the task, then a report and a check that point to it by id, posts the sticky
 * selection event the screen reads, and switches tabs with the screen's buttons, each time waiting
 * for the tab's fragment to have a view and for its text to load. Between them the tabs show the
 * plan, the assignment's stage and times, the completion report with the people who joined it, and
 * the acceptance with its score.
 */
package com.ixbezo.paigd.activity;

import static com.ixbezo.paigd.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.TestSupport;
import androidx.fragment.app.Fragment;

import com.ixbezo.paigd.activity.childgdactivity.ChildGdDetailsActivity;
import com.ixbezo.paigd.activity.childgdactivity.fragment.FenPeiFragment;
import com.ixbezo.paigd.activity.childgdactivity.fragment.JiHuaFragment;
import com.ixbezo.paigd.activity.childgdactivity.fragment.WanChengFragment;
import com.ixbezo.paigd.activity.childgdactivity.fragment.YanShouFragment;
import com.ixbezo.paigd.event.SelectChildGdEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ChildGdDetailsActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.login("13800000001");
    }

    /** The view of the tab's fragment, once the tab switch has run. */
    static View tab(ChildGdDetailsActivity activity, Class<?> type) {
        View[] found = new View[1];
        idleUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f.getView();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String shown(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theTabsShowPlanAssignmentCompletionAndAcceptance() {
        Map<String, Object> child = new HashMap<>();
        child.put("taskTitle", "一层柱钢筋");
        child.put("parentTaskId", "1");
        child.put("stageTypeName", "钢筋工程");
        child.put("planStartTimeLab", "2025年06月03日 08:00");
        child.put("planEndTimeLab", "2025年06月05日 17:00");
        child.put("accountingList", Arrays.asList());
        // The id the server assigns links the report and the check below to this task.
        int childId = ((Number) server.add("gdTask", child).get("id")).intValue();
        Map<String, Object> worker = new HashMap<>();
        worker.put("userName", "王班长");
        Map<String, Object> report = new HashMap<>();
        report.put("taskId", childId);
        report.put("reportContent", "已绑扎完成");
        report.put("actualEndTimeLab", "2025年06月05日 16:00");
        report.put("joinPeopleList", Arrays.asList(worker));
        server.add("gdTaskReport", report);
        Map<String, Object> check = new HashMap<>();
        check.put("taskId", childId);
        check.put("checkType", 0);
        check.put("checkContent", "验收通过");
        check.put("qualityScore", 4);
        check.put("checkTimeLab", "2025年06月06日 09:00");
        check.put("joinPeopleList", Arrays.asList(worker));
        server.add("gdTaskCheck", check);

        // as the order lists do before they open the screen
        EventBus.getDefault().postSticky(new SelectChildGdEvent(childId, "1", "一层柱钢筋"));
        // A sticky event stays posted, so EventBus hands it to the screen when the screen
        // registers, even though it was posted first.
        ChildGdDetailsActivity activity = Robolectric.buildActivity(ChildGdDetailsActivity.class,
                new Intent().putExtra("isNeedFirst", true)).setup().get();
        View plan = tab(activity, JiHuaFragment.class);
        idleUntil(() -> shown(plan, R.id.title).length() > 0);
        // The child record itself has no field with this title, so the plan tab takes it from
        // other server data.
        assertEquals("一层钢筋绑扎", shown(plan, R.id.title));

        activity.findViewById(R.id.two).performClick();
        View assigned = tab(activity, FenPeiFragment.class);
        idleUntil(() -> "钢筋工程".equals(shown(assigned, R.id.stage_type)));
        // The plan times are shown with a two-digit year and slashes between each part, the two
        // ends joined by a dash.
        assertEquals("计划时间：25/06/03/08:00 - 25/06/05/17:00", shown(assigned, R.id.start_end_time));

        activity.findViewById(R.id.three).performClick();
        View done = tab(activity, WanChengFragment.class);
        idleUntil(() -> "已绑扎完成".equals(shown(done, R.id.details_content)));
        done.findViewById(R.id.previewPeople).performClick();
        // The report's people open in a person list whose first row is the single worker.
        PersonDetailsActivity people = Robolectric.buildActivity(PersonDetailsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("王班长", ((TextView) ((ListView) people.findViewById(R.id.lv)).getChildAt(0).findViewById(R.id.name)).getText().toString());

        activity.findViewById(R.id.four).performClick();
        View accepted = tab(activity, YanShouFragment.class);
        idleUntil(() -> "验收通过".equals(shown(accepted, R.id.details_content)));
        // qualityScore 4 is shown with the suffix 分.
        assertEquals("4分", shown(accepted, R.id.score_zhiliang));
    }
}
