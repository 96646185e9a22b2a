/*
 * Robolectric tests check the worker picker, both reached from the record-work screen and started
 * directly with url, date and type extras. The list is read from the ListView adapter once its
 * asynchronous load ends, and the result returned on confirm is read from the shadow activity.
 */
package com.ixbezo.paigd.wagesystem;

import static com.ixbezo.paigd.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.TestSupport;
import com.ixbezo.paigd.wagesystem.activity.AddRecordWorkActivity;
import com.ixbezo.paigd.wagesystem.activity.SelectWorkManActivity;
import com.ixbezo.paigd.wagesystem.bean.WorkManBeanList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SelectWorkManActivityTest {
    /**
     * Full endpoint given to the picker in the url extra; its last two path segments are the key
     * that addWorker seeds.
     */
    static final String URL = "https://api.wage-host.example/hungmeng-wage/gzJigong/getWorkerByTeamIdDate";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.login("13800000003");
    }

    /**
     * Stores a worker with only a name and a phone under the given key; no id or team fields are
     * set.
     */
    static void addWorker(StubServer server, String key, String name, String phone) {
        Map<String, Object> worker = new HashMap<>();
        worker.put("workerName", name);
        worker.put("cellPhone", phone);
        server.add(key, worker);
    }

    @Test
    public void recordWorkPickerListsTheTeamsWorkers() {
        // The picker is opened from the record screen, so it gets whatever extras that screen
        // sets; nothing is seeded, so both rows are the stub's own.
        AddRecordWorkActivity record = Robolectric.buildActivity(AddRecordWorkActivity.class).setup().get();
        record.findViewById(R.id.selectPeople).performClick();
        Intent picker = shadowOf(record).getNextStartedActivity();
        SelectWorkManActivity activity = Robolectric.buildActivity(SelectWorkManActivity.class, picker).setup().get();
        ListView lv = activity.findViewById(R.id.lv);
        idleUntil(() -> lv.getAdapter().getCount() == 2);
        assertEquals("孙师傅", ((WorkManBeanList.DataDTO.WorkManBean) lv.getAdapter().getItem(1)).getWorkerName());
    }

    @Test
    public void keepsTickedWorkersHiddenBySearch() {
        addWorker(server, "gzJigong/getWorkerByTeamIdDate", "张三", "13900000001");
        addWorker(server, "gzJigong/getWorkerByTeamIdDate", "李四", "13900000002");
        Intent intent = new Intent().putExtra("url", URL).putExtra("date", "2026-12-16").putExtra("type", 1);
        SelectWorkManActivity activity = Robolectric.buildActivity(SelectWorkManActivity.class, intent).setup().get();
        ListView lv = activity.findViewById(R.id.lv);
        idleUntil(() -> lv.getAdapter().getCount() == 2);
        // measure(0, 0) passes UNSPECIFIED specs, and the layout gives the ListView room to create
        // child rows; without it getChildAt(0) would return null.
        lv.measure(0, 0);
        lv.layout(0, 0, 1000, 2000);
        ((CheckBox) lv.getChildAt(0).findViewById(R.id.checkbox)).performClick();

        ((EditText) activity.findViewById(R.id.search)).setText("李四");
        // Searching leaves one row, which hides the worker ticked above.
        idleUntil(() -> lv.getAdapter().getCount() == 1);
        // Confirm must still return both workers, the hidden ticked one included, with the first
        // marked as selected.
        activity.findViewById(R.id.toolbar_right).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        ArrayList<WorkManBeanList.DataDTO.WorkManBean> data = shadow.getResultIntent().getParcelableArrayListExtra("data");
        assertEquals(2, data.size());
        assertTrue(data.get(0).isSelect());
    }
}
