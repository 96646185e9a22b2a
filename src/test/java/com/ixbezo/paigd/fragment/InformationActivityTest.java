/*
 * Tests the news and activities tab fragment hosted in a bare AppCompatActivity. A news row opens
 * ActionActivity on an information page whose address ends with the stored token. An activity row
 * opens it with type 1 and an address carrying the user id and the token. After a second page has
 * loaded, pausing and resuming the host brings the list back to the first page of 10.
 */
package com.ixbezo.paigd.fragment;

import static com.ixbezo.paigd.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.TestSupport;
import com.ixbezo.paigd.activity.ActionActivity;
import com.ixbezo.paigd.adapter.FragmentPagerAdapter;
import com.ixbezo.paigd.base.adapter.BaseRecycleAdapter;
import com.ixbezo.paigd.login.bean.UserInfoBean;
import com.ixbezo.paigd.utils.PreferenceManager;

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

/**
 * The news / activities tab, hosted the way MainActivity hosts it: added to an activity.
 */
@RunWith(RobolectricTestRunner.class)
public class InformationActivityTest {
    private StubServer server;
    /**
     * The logged-in user, whose id appears in the activity page address.
     */
    private UserInfoBean.DataBean user;
    private ActivityController<AppCompatActivity> host;
    private ViewPager vp;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        user = TestSupport.login("13800000001");
    }

    /**
     * commitNow adds the fragment synchronously, so its pager can be found right away; every test
     * calls this before list.
     */
    private void open() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new InformationActivity()).commitNow();
        vp = host.get().findViewById(R.id.vp);
    }

    private RecyclerView list(int tab) {
        Fragment fragment = ((FragmentPagerAdapter) vp.getAdapter()).getItem(tab);
        // A page fragment's view may not exist until the pager creates that page, so the test
        // waits for it.
        idleUntil(() -> fragment.getView() != null);
        return fragment.getView().findViewById(R.id.recyclerView);
    }

    private static int rows(RecyclerView rv) {
        return ((BaseRecycleAdapter) rv.getAdapter()).getRealItemCount();
    }

    private String token() {
        // The token saved at login; both page addresses end with it.
        return PreferenceManager.getInstance(RuntimeEnvironment.getApplication()).getString("token", "");
    }

    @Test
    public void aNewsRowOpensItsPage() {
        open();
        RecyclerView rv = list(0);
        idleUntil(() -> rv.getChildCount() > 0);
        // The stub serves two news rows to start.
        assertEquals(2, rows(rv));
        rv.getChildAt(0).performClick();
        Intent next = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(ActionActivity.class.getName(), next.getComponent().getClassName());

        ActionActivity page = Robolectric.buildActivity(ActionActivity.class, next).setup().get();
        WebView webView = page.findViewById(R.id.webview);
        assertEquals("https://api.company.example/hungmeng-h5/#/information/1/" + token(),
                shadowOf(webView).getLastLoadedUrl());
        assertEquals("资讯详情", page.getTitle().toString());
    }

    @Test
    public void anActivityRowOpensItsPageWithTheUser() {
        open();
        ((TabLayout) host.get().findViewById(R.id.tab)).getTabAt(1).select();
        RecyclerView rv = list(1);
        idleUntil(() -> rv.getChildCount() > 0);
        rv.getChildAt(0).performClick();
        Intent next = shadowOf(host.get()).getNextStartedActivity();
        // Activity rows pass type 1, which selects the activity address form with the user id.
        assertEquals(1, next.getIntExtra("type", 0));

        ActionActivity page = Robolectric.buildActivity(ActionActivity.class, next).setup().get();
        WebView webView = page.findViewById(R.id.webview);
        assertEquals("https://api.company.example/hungmeng-h5/#/activity/1/" + user.getId() + "/" + token(),
                shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void comingBackAfterLoadMoreShowsTheFirstPageAgain() {
        // Eleven activities are added, so there is more than one page of 10. Load-more then
        // reaches 12 rows, which means the stub serves one activity besides these.
        for (int i = 0; i < 11; i++) {
            Map<String, Object> action = new HashMap<>();
            action.put("courseName", "技能培训" + i);
            action.put("startDate", "2025-07-01");
            server.add("lab", action);
        }
        open();
        RecyclerView rv = list(1);
        idleUntil(() -> rows(rv) == 10);
        // Scrolling to the last cell makes the list request its next page.
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        idleUntil(() -> rows(rv) == 12);

        // Pausing and resuming the host makes the tab reload from its first page, so the 12 rows
        // drop back to 10.
        host.pause().resume();
        idleUntil(() -> rows(rv) == 10);
    }
}
