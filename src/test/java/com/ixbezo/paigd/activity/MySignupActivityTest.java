/*
 * Checks the sign-up list. One labActivityEntrant record is seeded for the logged-in user. The
 * test expects the course name as the row title and the source and start date joined by a middle
 * dot as the content. It also expects a tap to start ActionActivity with the record's id and type
 * 1.
 */
package com.ixbezo.paigd.activity;

import static com.ixbezo.paigd.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.TestSupport;
import com.ixbezo.paigd.login.bean.UserInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MySignupActivityTest {

    @Test
    public void showsMySignupsAndOpensOne() throws Exception {
        StubServer server = TestSupport.server();
        UserInfoBean.DataBean user = TestSupport.login("13800000001");
        Map<String, Object> entrant = new HashMap<>();
        // userId ties the entry to the logged-in user, whose id login returns.
        entrant.put("userId", user.getId());
        entrant.put("courseName", "安全生产培训");
        entrant.put("sourceName", "培训中心");
        entrant.put("startDate", "2025-07-01");
        // add returns the stored record with its assigned id, read here to check that the tap
        // passes it on.
        int id = ((Number) server.add("labActivityEntrant", entrant).get("id")).intValue();

        MySignupActivity activity = Robolectric.buildActivity(MySignupActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        idleUntil(() -> rv.getChildCount() > 0);
        assertEquals("安全生产培训", ((TextView) rv.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("培训中心·2025-07-01", ((TextView) rv.getChildAt(0).findViewById(R.id.content)).getText().toString());

        rv.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getIntExtra("id", 0));
        assertEquals(1, next.getIntExtra("type", 0));
    }
}
