/*
 * Tests the role-specific order list screens against the stub server's gdTask data, logged in as
 * the first user unless a test logs in again. open posts a sticky ShowFragmentEvent, which picks
 * the ViewPager page, before starting a screen. pull and list dig the current page's PullRecycler
 * and RecyclerView out of its fragment, and rows counts data rows from the adapter. click taps the
 * first row or a view inside it and returns the intent that tap started. Tests check paging,
 * refresh, the intents and extras that rows start, and the requests that buttons send.
 */
package com.ixbezo.paigd.role;

import static com.ixbezo.paigd.TestSupport.start;
import static android.os.Looper.getMainLooper;
import static com.ixbezo.paigd.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.TestSupport;
import com.ixbezo.paigd.activity.AddGD_BySGYActivity;
import com.ixbezo.paigd.activity.CheckActivity;
import com.ixbezo.paigd.activity.EvaluateActivity;
import com.ixbezo.paigd.activity.GdDetailsActivity;
import com.ixbezo.paigd.activity.SeeEvaluateActivity;
import com.ixbezo.paigd.activity.childgdactivity.ChildGdDetailsActivity;
import com.ixbezo.paigd.adapter.FragmentPagerAdapter;
import com.ixbezo.paigd.base.adapter.BaseRecycleAdapter;
import com.ixbezo.paigd.bean.TasksBean;
import com.ixbezo.paigd.childgd.ChildGdActivity;
import com.ixbezo.paigd.event.PrentIdEvent;
import com.ixbezo.paigd.event.ShowFragmentEvent;
import com.ixbezo.paigd.role.bzz.MyCanyu_BZZ_Activity;
import com.ixbezo.paigd.role.sgy.MyCanyu_SGY_Activity;
import com.ixbezo.paigd.role.sgy.MyFenpei_SGY_Activity;
import com.ixbezo.paigd.role.xmjl.MyCanyu_XMJL_Activity;
import com.ixbezo.paigd.role.xmjl.MyFenpei_XMJL_Activity;
import com.ixbezo.paigd.view.PullRecycler;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RoleListsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.login("13800000001");
    }

    /**
     * Stores a gdTask record with the fields the rows read: an empty parentTaskId, the action
     * button shown and the evaluation button hidden. Callers ignore the returned record.
     */
    private Map<String, Object> task(String title, int taskStatus) {
        Map<String, Object> task = new HashMap<>();
        task.put("taskTitle", title);
        task.put("taskStatus", taskStatus);
        task.put("status", 1);
        task.put("parentTaskId", "");
        task.put("planStartTimeLab", "2025-07-01");
        task.put("planEndTimeLab", "2025-07-09");
        task.put("btnDisplay", true);
        task.put("btnPjDisplay", false);
        return server.add("gdTask", task);
    }

    /** Starts the screen as the home card does: the tab's status posted sticky. */
    private <T extends Activity> T open(Class<T> cls, int status) {
        EventBus.getDefault().postSticky(new ShowFragmentEvent(status));
        return start(cls);
    }

    private PullRecycler pull(Activity activity) {
        ViewPager vp = activity.findViewById(R.id.vp);
        // Takes the fragment for the current page from the adapter, so that fragment's view must
        // already be created or getView returns null.
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(vp.getCurrentItem()).getView().findViewById(R.id.rv);
    }

    private RecyclerView list(Activity activity) {
        return pull(activity).findViewById(R.id.recyclerView);
    }

    /**
     * getRealItemCount counts data rows only. The scrolls below use getItemCount, which covers
     * every adapter position, to reach the last one.
     */
    private int rows(RecyclerView rv) {
        return ((BaseRecycleAdapter) rv.getAdapter()).getRealItemCount();
    }

    /**
     * An id of 0 means the row itself; otherwise the view with that id inside the first row is
     * clicked. The result is null when the tap started nothing.
     */
    private Intent click(Activity activity, RecyclerView rv, int id) {
        idleUntil(() -> rv.getChildCount() > 0);
        if (id == 0) rv.getChildAt(0).performClick();
        else rv.getChildAt(0).findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void managerAssignedListOpensTheHomeCardsTabAndPages() {
        // With the stub's own finished task there are 12. Status 3 opens the third page (index 2),
        // which shows 10 rows; scrolling to the end loads the remaining 2.
        for (int i = 0; i < 11; i++) task("已完成" + i, 3);
        MyFenpei_XMJL_Activity activity = open(MyFenpei_XMJL_Activity.class, 3);
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp)).getCurrentItem());
        RecyclerView rv = list(activity);
        idleUntil(() -> rows(rv) == 10);
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        idleUntil(() -> rows(rv) == 12);
    }

    @Test
    public void managerAssignedRowOpensDetailsAndChildOrders() {
        MyFenpei_XMJL_Activity activity = open(MyFenpei_XMJL_Activity.class, 2);
        RecyclerView rv = list(activity);
        Intent details = click(activity, rv, 0);
        assertEquals(GdDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The first row on the status 2 page is task 3, passed in whole as a parcelable extra.
        assertEquals(3, details.<TasksBean.DataBean.RecordsBean>getParcelableExtra("data").getId());

        Intent child = click(activity, rv, R.id.button_action);
        assertEquals(ChildGdActivity.class.getName(), child.getComponent().getClassName());
        // The child-order button passes the parent id through a sticky PrentIdEvent, not through
        // an intent extra.
        assertEquals(3, EventBus.getDefault().getStickyEvent(PrentIdEvent.class).getParentId());
    }

    @Test
    public void managerTakingPartOpensEvaluationOrItsView() {
        // a finished order not yet evaluated offers the evaluation, an evaluated one its view
        MyCanyu_XMJL_Activity activity = open(MyCanyu_XMJL_Activity.class, 3);
        RecyclerView rv = list(activity);
        Intent evaluate = click(activity, rv, R.id.evaluate);
        assertEquals(EvaluateActivity.class.getName(), evaluate.getComponent().getClassName());

        Intent child = click(activity, rv, 0);
        assertEquals(ChildGdDetailsActivity.class.getName(), child.getComponent().getClassName());
        // The default here is true, so a missing extra fails just as a true one would.
        assertFalse(child.getBooleanExtra("isNeedFirst", true));

        // A check record for task 4 marks it as evaluated. A freshly opened screen then offers the
        // evaluation's view, with the task's id and title.
        server.add("gdTaskCheck", TestSupport.map("taskId", 4, "checkType", 1));
        MyCanyu_XMJL_Activity again = open(MyCanyu_XMJL_Activity.class, 3);
        Intent see = click(again, list(again), R.id.evaluate);
        assertEquals(SeeEvaluateActivity.class.getName(), see.getComponent().getClassName());
        assertEquals(4, see.getIntExtra("id", 0));
        assertEquals("场地清理", see.getStringExtra("title"));
    }

    @Test
    public void workerAssignedRowOpensAcceptance() {
        MyFenpei_SGY_Activity activity = open(MyFenpei_SGY_Activity.class, 3);
        RecyclerView rv = list(activity);
        Intent check = click(activity, rv, R.id.yanshou);
        assertEquals(CheckActivity.class.getName(), check.getComponent().getClassName());
        // The acceptance screen gets the task under the extra name bean, not data.
        assertEquals(4, check.<TasksBean.DataBean.RecordsBean>getParcelableExtra("bean").getId());
        assertEquals(ChildGdDetailsActivity.class.getName(), click(activity, rv, 0).getComponent().getClassName());
    }

    @Test
    public void workerDispatchMarksTheOrderTakenAndOpensTheForm() {
        // Started without a sticky event, so the screen opens on its default page.
        MyCanyu_SGY_Activity activity = start(MyCanyu_SGY_Activity.class);
        Intent add = click(activity, list(activity), R.id.paidan);
        assertEquals(AddGD_BySGYActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(2, add.getIntExtra("id", 0));
        // The dispatch tap also sends updateOrderingById to mark the order taken; the test waits
        // until that request is logged.
        idleUntil(() -> server.requests().stream().anyMatch(r -> ((String) r.get("path")).endsWith("/gdTask/updateOrderingById")));
    }

    @Test
    public void workerCompletingAMainOrderMovesItOn() {
        MyCanyu_SGY_Activity activity = open(MyCanyu_SGY_Activity.class, 2);
        RecyclerView rv = list(activity);
        idleUntil(() -> rv.getChildCount() > 0);
        Button done = rv.getChildAt(0).findViewById(R.id.wancheng);
        // The button's text shows this row is a main order that can be completed.
        assertEquals("完成", done.getText().toString());
        done.performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        // the reload that follows fails, so only the row's own removal empties the list
        Map<String, Object> broken = new HashMap<>();
        broken.put("data", "broken");
        // A record under the page path's key is what makes the reload after confirmation fail.
        server.add("gdTask/selectCyTaskPage", broken);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        idleUntil(() -> rows(rv) == 0);
        // The third gdTask record, the completed order, now has status 3.
        assertEquals("3", String.valueOf(server.records("gdTask").get(2).get("taskStatus")));
    }

    @Test
    public void refreshAfterTheLastPageLetsTheListPageAgain() {
        // Nine new tasks plus the stub's pending one fill one page of 10. Scrolling then shows the
        // footer text that marks the end of the list.
        for (int i = 0; i < 9; i++) task("待分配" + i, 1);
        MyCanyu_SGY_Activity activity = start(MyCanyu_SGY_Activity.class);
        RecyclerView rv = list(activity);
        idleUntil(() -> rows(rv) == 10);
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        idleUntil(() -> rv.getChildAt(rv.getChildCount() - 1) instanceof TextView
                && "没有更多了".equals(((TextView) rv.getChildAt(rv.getChildCount() - 1)).getText().toString()));

        // Five more tasks are added after paging has ended; refreshing must reset paging so a
        // later scroll loads them, for 15 rows.
        for (int i = 0; i < 5; i++) task("新单" + i, 1);
        // as the list's RefreshListEvent does, on this list alone
        PullRecycler pull = pull(activity);
        // setRefreshing shows the spinner and onRefresh reloads, as the list's own event would;
        // the spinner stopping marks the end of the reload.
        pull.setRefreshing();
        pull.onRefresh();
        SwipeRefreshLayout swipe = pull.findViewById(R.id.swipeRefreshLayout);
        idleUntil(() -> !swipe.isRefreshing());
        // Scrolls back to the top and idles, so the following smooth scroll reaches the end again
        // and asks for the next page.
        rv.scrollToPosition(0);
        shadowOf(getMainLooper()).idle();
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        idleUntil(() -> rows(rv) == 15);
    }

    @Test
    public void teamLeaderListShowsItsOrdersAndOpensThem() throws Exception {
        // Logs in again as the third user, replacing the login from setUp, to get the team
        // leader's list.
        TestSupport.login("13800000003");
        MyCanyu_BZZ_Activity activity = open(MyCanyu_BZZ_Activity.class, 3);
        RecyclerView rv = list(activity);
        idleUntil(() -> rows(rv) == 1);
        Intent child = click(activity, rv, 0);
        assertEquals(ChildGdDetailsActivity.class.getName(), child.getComponent().getClassName());
        // Only the presence of isNeedFirst is checked, not its value.
        assertTrue(child.hasExtra("isNeedFirst"));
    }
}
