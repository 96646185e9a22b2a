/*
 * Checks the project statistics list, the search screen and its saved history against a stub
 * server seeded with two projects in different area codes. setUp logs in and seeds the records,
 * the two helpers read the list adapter and the first visible row, and each test waits with
 * idleUntil for the asynchronous loads before it acts or asserts. The tests cover a city filter
 * picked from a dialog, paging that stops at the server total, and a search term that is stored
 * and can be run again from its history chip.
 */
package com.ixbezo.paigd.statistics;

import static com.ixbezo.paigd.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.TestSupport;
import com.ixbezo.paigd.base.adapter.BaseRecycleAdapter;
import com.ixbezo.paigd.event.CityEvent;
import com.ixbezo.paigd.statistics.activity.SearchActivity;
import com.ixbezo.paigd.statistics.activity.StatisticsActivity;
import com.ixbezo.paigd.utils.PreferenceManager;
import com.ixbezo.paigd.view.SelectCityDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StatisticsActivityTest {
    /**
     * Set afresh in setUp, so each test seeds and inspects its own stub records.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.login("13800000001");
        // Both projects report 3 of 4 finished; only their ids, names and area codes differ, which
        // lets the city filter tell them apart.
        addProject(1, "东城花园", "110101");
        addProject(2, "西城大厦", "110102");
    }

    private void addProject(int id, String name, String areaCode) {
        Map<String, Object> project = new HashMap<>();
        project.put("projectId", id);
        project.put("projectName", name);
        project.put("areaCode", areaCode);
        project.put("userName", "张经理");
        project.put("finishCount", 3);
        project.put("totalCount", 4);
        project.put("totalFinishRate", "75%");
        server.add("taskReport/selectProjectList", project);
    }

    private static int rows(RecyclerView rv) {
        // Counts data rows as the adapter reports them. This is kept apart from getItemCount,
        // which the tests use only to find the last position to scroll to.
        return ((BaseRecycleAdapter) rv.getAdapter()).getRealItemCount();
    }

    private static String firstTitle(RecyclerView rv) {
        // Reads child 0, so the RecyclerView must have laid out at least one row first.
        return ((TextView) rv.getChildAt(0).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void aCityPickedInTheDialogFiltersTheProjects() {
        StatisticsActivity activity = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        // The dialog's city list is fed from the sticky CityEvent, so the test waits for that
        // event as well as for both rows.
        idleUntil(() -> rows(rv) == 2 && EventBus.getDefault().getStickyEvent(CityEvent.class) != null);

        activity.findViewById(R.id.screen).performClick();
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("city") != null);
        SelectCityDialog dialog = (SelectCityDialog) activity.getSupportFragmentManager().findFragmentByTag("city");
        ListView cities = dialog.getDialog().findViewById(R.id.city);
        idleUntil(() -> cities.getChildCount() == 2);
        // Picking position 1 leaves one project, the one seeded with the second area code, and the
        // screen button then shows the city's name.
        cities.performItemClick(cities.getChildAt(1), 1, 1);

        idleUntil(() -> rows(rv) == 1 && rv.getChildCount() == 1);
        assertEquals("西城区", ((TextView) activity.findViewById(R.id.screen)).getText().toString());
        assertEquals("西城大厦", firstTitle(rv));
    }

    @Test
    public void loadingMoreStopsAtTheServerTotal() {
        for (int i = 3; i <= 12; i++) {
            addProject(i, "项目" + i, "110101");
        }
        StatisticsActivity activity = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        // The first page holds 10 of the 12 seeded projects.
        idleUntil(() -> rows(rv) == 10);
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        // Scrolling to the last position loads the next page, which holds the remaining 2.
        idleUntil(() -> rows(rv) == 12);
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        // Nothing on screen changes when no request is sent, so the test idles for a fixed half
        // second before it counts requests.
        long end = System.currentTimeMillis() + 500;
        idleUntil(() -> System.currentTimeMillis() > end);
        // There must be two requests, one per page; the second scroll, made after all 12 are
        // shown, must not send a third.
        assertEquals(2, server.requests().stream().filter(r -> String.valueOf(r.get("path")).endsWith("selectProjectList")).count());
    }

    @Test
    public void searchFindsByNameAndKeepsTheTermInTheHistory() {
        StatisticsActivity list = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        list.findViewById(R.id.search).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
        EditText field = search.findViewById(R.id.searchView);
        field.setText("东城花园");
        // Pressing Enter on the search field runs the search.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));

        RecyclerView rv = search.findViewById(R.id.recyclerView);
        idleUntil(() -> rows(rv) == 1 && rv.getChildCount() == 1);
        assertEquals("东城花园", firstTitle(rv));
        // The history is stored in the searchHistoryData preference as the term followed by a
        // comma.
        assertEquals("东城花园,", PreferenceManager.getInstance(search).getString("searchHistoryData", ""));

        // a new search screen shows the term as a chip; tapping it searches again
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The new screen is built without an intent and reads the term back from the preference
        // into the history list.
        RecyclerView history = again.findViewById(R.id.history_rv);
        idleUntil(() -> history.getChildCount() == 1);
        history.getChildAt(0).performClick();
        RecyclerView results = again.findViewById(R.id.recyclerView);
        idleUntil(() -> rows(results) == 1 && results.getChildCount() == 1);
        assertEquals("东城花园", firstTitle(results));
    }
}
