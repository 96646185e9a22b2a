/*
 * Adds one application of type 2 with status 1 to the backend, opens the apply-record screen with
 * the extra applyType 2, and checks that the list gets a row while the empty view is hidden. The
 * first row must show the invite's project name, and its status text must be the label for status
 * 1.
 */
package com.ixbezo.paigd.activity;

import static com.ixbezo.paigd.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ApplyRecordActivityTest {

    @Test
    public void showsTheRecordsOfTheApplyType() throws Exception {
        StubServer server = TestSupport.server();
        TestSupport.login("13800000001");
        Map<String, Object> apply = new HashMap<>();
        apply.put("applyType", 2);
        apply.put("inviteCode", "123456");
        apply.put("inviteName", "一号厂房项目");
        apply.put("status", 1);
        apply.put("applyUserName", "张经理");
        server.add("sysUserApply", apply);

        // The extra holds the same type, 2, as the application stored above.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyRecordActivity.class).putExtra("applyType", 2);
        ApplyRecordActivity activity = Robolectric.buildActivity(ApplyRecordActivity.class, intent).setup().get();
        ListView lv = activity.findViewById(R.id.lv);
        idleUntil(() -> lv.getChildCount() > 0);
        assertEquals(View.GONE, activity.findViewById(R.id.emptyView).getVisibility());
        View row = lv.getChildAt(0);
        assertEquals("一号厂房项目", ((TextView) row.findViewById(R.id.name)).getText().toString());
        // Status 1 is shown as the label 审核通过.
        assertEquals("审核通过", ((TextView) row.findViewById(R.id.applystatus)).getText().toString());
    }
}
