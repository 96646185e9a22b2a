/*
 * Tests the child work-order list of parent order 3. setUp adds two children with status 2 and 3.
 * Each test posts a sticky PrentIdEvent naming the parent before building ChildGdActivity, which
 * uses it to load the children into pager tabs. A tab's list is read through the pager adapter's
 * fragment. The tests check row counts, the action button's label for each role, and which screen
 * each tap starts.
 */
package com.ixbezo.paigd.childgd;

import static com.ixbezo.paigd.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.TestSupport;
import com.ixbezo.paigd.activity.EvaluateActivity;
import com.ixbezo.paigd.activity.SeeEvaluateActivity;
import com.ixbezo.paigd.activity.childgdactivity.ChildGdDetailsActivity;
import com.ixbezo.paigd.adapter.FragmentPagerAdapter;
import com.ixbezo.paigd.base.adapter.BaseRecycleAdapter;
import com.ixbezo.paigd.event.PrentIdEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ChildGdActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.login("13800000002");
        // Only these two rows carry parentTaskId 3, and the all tab later expects exactly 2 rows.
        for (int status = 2; status <= 3; status++) {
            Map<String, Object> child = new HashMap<>();
            child.put("taskTitle", "子单" + status);
            child.put("taskStatus", status);
            child.put("parentTaskId", 3);
            child.put("planStartTimeLab", "2025-07-01");
            child.put("planEndTimeLab", "2025-07-09");
            server.add("gdTask", child);
        }
    }

    /**
     * Every test must assign this, because tearDown calls destroy on it.
     */
    private ActivityController<ChildGdActivity> controller;

    @After
    public void tearDown() {
        // its lists leave the event bus
        controller.destroy();
    }

    /**
     * Selecting the tab first, without animation, makes the pager create that page, so its
     * fragment has a view to search.
     */
    private RecyclerView list(ChildGdActivity activity, int tab) {
        ViewPager vp = activity.findViewById(R.id.vp);
        vp.setCurrentItem(tab, false);
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(tab).getView().findViewById(R.id.recyclerView);
    }

    private int rows(RecyclerView rv) {
        return ((BaseRecycleAdapter) rv.getAdapter()).getRealItemCount();
    }

    @Test
    public void showsTheChildrenOfTheParentByStatusAndOpensThem() {
        // the finished child has been evaluated
        server.add("gdTaskCheck", TestSupport.map("taskId", 6, "checkType", 1));
        EventBus.getDefault().postSticky(new PrentIdEvent(3));
        controller = Robolectric.buildActivity(ChildGdActivity.class).setup();
        ChildGdActivity activity = controller.get();
        RecyclerView all = list(activity, 0);
        // The all tab (index 0) holds both children once loading finishes.
        idleUntil(() -> rows(all) == 2);

        // Tab index 2 lists only the finished child, status 3.
        RecyclerView done = list(activity, 2);
        idleUntil(() -> rows(done) == 1 && done.getChildCount() > 0);
        assertEquals("已完成", ((TextView) done.getChildAt(0).findViewById(R.id.status)).getText().toString());
        TextView see = done.getChildAt(0).findViewById(R.id.button_action);
        // For this user an evaluated child offers 查看评价, and tapping it starts SeeEvaluateActivity.
        assertEquals("查看评价", see.getText().toString());
        see.performClick();
        assertEquals(SeeEvaluateActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Tapping the row itself, not its button, opens the details screen.
        done.getChildAt(0).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChildGdDetailsActivity.class.getName(), details.getComponent().getClassName());
        // Opening from this list always sets isNeedFirst to true, unlike the order lists, which
        // pass false.
        assertTrue(details.getBooleanExtra("isNeedFirst", false));
    }

    @Test
    public void projectManagerEvaluatesAFinishedChild() throws Exception {
        // A different user, with no gdTaskCheck row seeded, gets 评价 on the finished child instead.
        TestSupport.login("13800000001");
        EventBus.getDefault().postSticky(new PrentIdEvent(3));
        controller = Robolectric.buildActivity(ChildGdActivity.class).setup();
        ChildGdActivity activity = controller.get();
        RecyclerView done = list(activity, 2);
        idleUntil(() -> done.getChildCount() > 0);
        TextView evaluate = done.getChildAt(0).findViewById(R.id.button_action);
        assertEquals("评价", evaluate.getText().toString());
        evaluate.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EvaluateActivity.class.getName(), next.getComponent().getClassName());
        // The evaluate screen receives the child's task id in the id extra.
        assertEquals(6, next.getIntExtra("id", 0));
    }
}
