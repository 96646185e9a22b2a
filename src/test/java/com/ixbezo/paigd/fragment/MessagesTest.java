/*
 * Tests the message fragments, each hosted in a bare AppCompatActivity. Tapping an unread message
 * opens GdDetailsActivity with its task and sets the stored message status to 1. The message entry
 * opens the work-order message list. A load-more that fails on an unreadable answer still lets a
 * later scroll fetch the next page.
 */
package com.ixbezo.paigd.fragment;

import static android.os.Looper.getMainLooper;
import static com.ixbezo.paigd.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.TestSupport;
import com.ixbezo.paigd.activity.GdDetailsActivity;
import com.ixbezo.paigd.activity.GdMessageAtivity;
import com.ixbezo.paigd.base.adapter.BaseRecycleAdapter;
import com.ixbezo.paigd.bean.TasksBean;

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
public class MessagesTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.login("13800000002");
    }

    /** The messages tab comes into MainActivity with the start issue; a plain host holds it here. */
    private AppCompatActivity host(Fragment fragment) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views can be found as soon as this
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    private int rows(RecyclerView rv) {
        return ((BaseRecycleAdapter) rv.getAdapter()).getRealItemCount();
    }

    @Test
    public void tappingAnUnreadMessageMarksItReadAndOpensTheTask() {
        AppCompatActivity host = host(new MessageFragment_Temp());
        RecyclerView rv = host.findViewById(R.id.recyclerView);
        // Two messages come from the stub to start, and the row must be laid out before it can be
        // clicked.
        idleUntil(() -> rows(rv) == 2 && rv.getChildCount() > 0);
        rv.getChildAt(0).performClick();
        idleUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent details = shadowOf(host).getNextStartedActivity();
        assertEquals(GdDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The task is passed as a Parcelable under data, and its id must be 1.
        assertEquals(1, details.<TasksBean.DataBean.RecordsBean>getParcelableExtra("data").getId());
        // Marking as read is asynchronous; the stored message's status becomes 1.
        idleUntil(() -> "1".equals(String.valueOf(server.records("appMessage").get(0).get("status"))));
    }

    @Test
    public void messageEntryOpensTheWorkOrderMessages() {
        AppCompatActivity host = host(new MessageFragment());
        host.findViewById(R.id.gdmessage).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(GdMessageAtivity.class.getName(), next.getComponent().getClassName());

        GdMessageAtivity messages = Robolectric.buildActivity(GdMessageAtivity.class, next).setup().get();
        RecyclerView rv = messages.findViewById(R.id.recyclerView);
        idleUntil(() -> rows(rv) == 2);
    }

    @Test
    public void aFailedLoadMoreDoesNotBlockPaging() {
        // Ten read messages are added, so the first page fills to 10 rows and scrolling to the end
        // asks for another page.
        for (int i = 0; i < 10; i++) {
            Map<String, Object> message = new HashMap<>();
            message.put("message", "消息" + i);
            message.put("status", 1);
            server.add("appMessage", message);
        }
        AppCompatActivity host = host(new MessageFragment_Temp());
        RecyclerView rv = host.findViewById(R.id.recyclerView);
        idleUntil(() -> rows(rv) == 10);

        // an answer the bean can't read fails the next page
        Map<String, Object> broken = new HashMap<>();
        broken.put("data", "broken");
        server.add("appMessage/list", broken);
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        // Two list calls are the first page and the failed next page, and the toast reports the
        // failure.
        idleUntil(() -> listCalls() == 2 && ShadowToast.getLatestToast() != null);

        // Clearing the queued answer lets the following list call get normal data.
        server.records("appMessage/list").clear();
        // Scrolling back to the top and idling before scrolling to the end again gives the list a
        // fresh reach to the bottom. A third list call shows the failure did not leave paging
        // stuck.
        rv.scrollToPosition(0);
        shadowOf(getMainLooper()).idle();
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        idleUntil(() -> listCalls() == 3);
    }

    /**
     * Counts requests in the stub's request log whose path ends with /appMessage/list.
     */
    private long listCalls() {
        return server.requests().stream().filter(r -> ((String) r.get("path")).endsWith("/appMessage/list")).count();
    }
}
