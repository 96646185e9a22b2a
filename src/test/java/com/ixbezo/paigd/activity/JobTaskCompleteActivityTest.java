package com.ixbezo.paigd.activity;

import static com.ixbezo.paigd.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.TestSupport;
import com.ixbezo.paigd.activity.Jobtaskactivity.MyJobTaskActivity;
import com.ixbezo.paigd.view.EditLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class JobTaskCompleteActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.login("13800000002");
    }

    /** The completion form as the to-do list's "complete" button opens it. */
    private JobTaskCompleteActivity open() {
        MyJobTaskActivity list = Robolectric.buildActivity(MyJobTaskActivity.class).setup().get();
        Fragment todo = list.getSupportFragmentManager().getFragments().get(0);
        RecyclerView rv = todo.getView().findViewById(R.id.recyclerView);
        idleUntil(() -> rv.getChildCount() > 0);
        rv.getChildAt(0).findViewById(R.id.completa).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(JobTaskCompleteActivity.class, next).setup().get();
    }

    @Test
    public void theCompletionIsSavedWithTheFeedback() {
        JobTaskCompleteActivity activity = open();
        assertEquals("整理本周施工日志并上报", ((EditLayout) activity.findViewById(R.id.edit_content)).getText());
        activity.findViewById(R.id.edit_feed).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PaigongContentActivity.class.getName(), opened.getComponent().getClassName());
        shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, new Intent().putExtra("content", "已按期完成"));

        int before = server.records("gdJob").size();
        activity.findViewById(R.id.toolbar_right).performClick();
        idleUntil(activity::isFinishing);
        Map<String, Object> saved = server.records("gdJob").get(before);
        assertEquals("1", String.valueOf(saved.get("jobId")));
        assertEquals("已按期完成", saved.get("finishIdea"));
        assertEquals(((TextView) activity.findViewById(R.id.completaTime)).getText().toString(), saved.get("finishTime"));
    }

    @Test
    public void anEmptyContentIsRefused() {
        JobTaskCompleteActivity activity = open();
        ((EditLayout) activity.findViewById(R.id.edit_content)).setText("");
        activity.findViewById(R.id.toolbar_right).performClick();
        idleUntil(() -> {
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            return message != null && "完成内容不能为空".contentEquals(message.getText());
        });
        assertTrue(server.requests().stream().noneMatch(r -> String.valueOf(r.get("path")).endsWith("saveFinish")));
    }
}
