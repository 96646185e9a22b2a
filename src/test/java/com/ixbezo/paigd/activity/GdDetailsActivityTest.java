/*
 * Robolectric tests for the work-order details screen, run with the stub server and a logged-in
 * user. order turns a stored gdTask record into the bean that the lists pass as the "data" extra,
 * through a Gson round trip. The test checks the shown fields, opens the photo preview and follows
 * the toolbar edit into a prefilled form.
 */
package com.ixbezo.paigd.activity;

import static com.ixbezo.paigd.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.TestSupport;
import com.ixbezo.paigd.bean.TasksBean;
import com.ixbezo.paigd.view.EditLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GdDetailsActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.login("13800000001");
    }

    /** The stored order as the lists hand it on (extra data). */
    static TasksBean.DataBean.RecordsBean order(StubServer server, int id) {
        // Each record is turned into JSON and back into RecordsBean, so the bean holds the same
        // fields the server stores.
        for (Map<String, Object> record : server.records("gdTask")) {
            // The id is compared through Number, so any numeric type the stub keeps will match.
            if (((Number) record.get("id")).intValue() == id) {
                Gson gson = new Gson();
                return gson.fromJson(gson.toJson(record), TasksBean.DataBean.RecordsBean.class);
            }
        }
        // An id that is not stored fails the test instead of returning null.
        throw new AssertionError("no order " + id);
    }

    @Test
    public void showsTheStoredOrderAndOpensItsPhotoAndEditForm() {
        Intent intent = new Intent().putExtra("data", order(server, 1));
        GdDetailsActivity activity = Robolectric.buildActivity(GdDetailsActivity.class, intent).setup().get();
        assertEquals("一层钢筋绑扎", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("接单人：李施工", ((TextView) activity.findViewById(R.id.name2)).getText().toString());

        RecyclerView photos = activity.findViewById(R.id.photo_recyclerView);
        // The order has one photo, which the list shows after an asynchronous load.
        idleUntil(() -> photos.getChildCount() == 1);
        photos.getChildAt(0).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        PreviewUrlPhotoActivity previewActivity = Robolectric.buildActivity(PreviewUrlPhotoActivity.class, preview).setup().get();
        // The preview counter shows the current position over the total, so 1 of 1 for a single
        // photo.
        assertEquals("1/1", ((TextView) previewActivity.findViewById(R.id.tv_current)).getText().toString());

        // status 0 and a project manager: the right bar edits the order
        activity.findViewById(R.id.toolbar_right).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddGD_ByXMJLActivity.class.getName(), edit.getComponent().getClassName());
        AddGD_ByXMJLActivity form = Robolectric.buildActivity(AddGD_ByXMJLActivity.class, edit).setup().get();
        // The edit form starts prefilled with the order's title and receiver.
        assertEquals("一层钢筋绑扎", ((EditLayout) form.findViewById(R.id.edit_title)).getText());
        assertEquals("李施工", ((EditLayout) form.findViewById(R.id.edit_jdr)).getText());
    }
}
