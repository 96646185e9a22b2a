/*
 * Exercises the wage-system quantity screens against a stub server with a logged-in user: the
 * month totals, the per-item list with paging and a month picker, the details screen with edit and
 * delete, and the add form with its checks and photo upload. The helpers do the UI work the tests
 * share: collect and pick turn dialog wheels and confirm, dictionary reads private lists the form
 * loads, and fillRow fills the first form row once both lists have arrived. Most tests move
 * between screens by starting the next activity from the intent the previous one started, so
 * extras flow the way the app sends them. Asynchronous answers are awaited with idleUntil.
 */
package com.ixbezo.paigd.wagesystem;

import static com.ixbezo.paigd.TestSupport.start;
import static com.ixbezo.paigd.TestSupport.map;
import static com.ixbezo.paigd.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.TestSupport;
import com.ixbezo.paigd.base.adapter.BaseRecycleAdapter;
import com.ixbezo.paigd.wagesystem.activity.AddMonthQuantityActivity;
import com.ixbezo.paigd.wagesystem.activity.MonthQuantityActivity;
import com.ixbezo.paigd.wagesystem.activity.MonthQuantityDetailsActivity;
import com.ixbezo.paigd.wagesystem.activity.QuantityItemActivity;
import com.ixbezo.paigd.wagesystem.activity.SelectWorkManActivity;
import com.ixbezo.paigd.wagesystem.bean.WorkManBeanList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MonthQuantityActivityTest {
    /**
     * Set afresh in setUp for each test; the tests seed it and read its records.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.login("13800000003");
    }

    /**
     * Gathers the view and all its descendants depth first, parents before children, so pick sees
     * the wheels in layout order.
     */
    private static void collect(View view, List<View> found) {
        found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** Turns the wheels of the open picker to the values and confirms. */
    private static int dictionary(AddMonthQuantityActivity activity, String name) {
        // Reads the size of a private list field on the activity by reflection. Any reflective
        // failure becomes an AssertionError, so the test fails instead of throwing a checked
        // exception.
        try {
            java.lang.reflect.Field field = AddMonthQuantityActivity.class.getDeclaredField(name);
            field.setAccessible(true);
            return ((List<?>) field.get(activity)).size();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Sets the NumberPickers of the latest dialog, in traversal order, to the given values, then
     * clicks the button labelled 确定. Extra values beyond the number of wheels are ignored, and
     * wheels beyond the values are left as they are.
     */
    private static void pick(int... values) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), views);
        int wheel = 0;
        Button confirm = null;
        for (View v : views) {
            if (v instanceof NumberPicker && wheel < values.length) {
                ((NumberPicker) v).setValue(values[wheel++]);
            } else if (v instanceof Button && "确定".contentEquals(((Button) v).getText())) {
                confirm = (Button) v;
            }
        }
        // If no button had that label, confirm stays null and this click throws.
        confirm.performClick();
    }

    /** Fills the form's first row: the second item, the first unit, 3 at 20. */
    private static View fillRow(AddMonthQuantityActivity activity) {
        // The form's rows are children of the parent layout, and the first row exists before any
        // row is added.
        View row = ((LinearLayout) activity.findViewById(R.id.parent)).getChildAt(0);
        // both dictionaries have answered before their pickers open
        idleUntil(() -> dictionary(activity, "hsfxMap") > 0 && dictionary(activity, "jldwMap") > 0);
        row.findViewById(R.id.item).performClick();
        // The picked hsfx and jldw entries are what the save test later reads back as codes 2 and
        // 1.
        pick(1);
        row.findViewById(R.id.unit).performClick();
        pick(0);
        ((EditText) row.findViewById(R.id.quantities)).setText("3");
        ((EditText) row.findViewById(R.id.price)).setText("20");
        return row;
    }

    @Test
    public void monthTotalsOpenAnItem() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        // MONTH is zero-based, so 1 is added, and %02d pads it: month 3 gives a string ending in
        // "-03", which matches the workDate the stub record is keyed on.
        String month = String.format("%d-%02d", now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1);
        server.add("gzHeliangItem/selectHeLiangCount", map("workDate", month, "data", map("sumTotal", 1200.0, "total", 1,
                "records", Arrays.asList(map("hsfxCode", "2", "hsfxName", "计量", "totalQuantity", 10.0,
                        "totalAmount", 1200.0, "countRecord", 2)))));
        MonthQuantityActivity activity = start(MonthQuantityActivity.class);
        TextView count = activity.findViewById(R.id.count);
        idleUntil(() -> count.length() > 0);
        // sumTotal 1200.0 is shown without decimals.
        assertEquals("1200", count.getText().toString());
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        idleUntil(() -> rv.getChildCount() > 0);
        rv.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuantityItemActivity.class.getName(), next.getComponent().getClassName());
        // The row passes its hsfxCode as code and the screen's month as dateString.
        assertEquals("2", next.getStringExtra("code"));
        assertEquals(month, next.getStringExtra("dateString"));
    }

    @Test
    public void anotherMonthStartsAtItsFirstPage() {
        // Twelve records in the month the intent names fill more than one page; one more record
        // sits in another month.
        for (int i = 0; i < 12; i++) {
            server.add("gzHeliangItem", map("hsfxCode", "2", "cycleDateStr", "2026-11", "personName", "工人" + i,
                    "amount", 100.0, "quantity", 1.0, "totalAmount", 100.0));
        }
        server.add("gzHeliangItem", map("hsfxCode", "2", "cycleDateStr", "2026-10", "personName", "张三",
                "amount", 50.0, "quantity", 1.0, "totalAmount", 50.0, "auditId", 9));
        Intent intent = new Intent().putExtra("code", "2").putExtra("dateString", "2026-11").putExtra("title", "计量");
        QuantityItemActivity activity = start(QuantityItemActivity.class, intent);
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        BaseRecycleAdapter adapter = (BaseRecycleAdapter) rv.getAdapter();
        // The first page holds 10 of the 12.
        idleUntil(() -> adapter.getRealItemCount() == 10);
        rv.smoothScrollToPosition(adapter.getItemCount() - 1);
        // Scrolling to the end loads the remaining 2.
        idleUntil(() -> adapter.getRealItemCount() == 12);

        activity.findViewById(R.id.rv_time).performClick();
        // Picking another month must restart at page one: the list drops to that month's single
        // record, instead of adding to the 12 or asking for a later page.
        pick(2026, 10);
        idleUntil(() -> adapter.getRealItemCount() == 1);
        rv.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MonthQuantityDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The row passes its record's auditId to the details screen.
        assertEquals(9, next.getIntExtra("auditId", 0));
    }

    @Test
    public void detailsShowTheRecordAndDeleteIt() {
        // The heLiang record supplies the header, with name and cycle date, and the gzHeliangItem
        // record supplies the line; both share auditId 9.
        server.add("heLiang", map("id", 9, "auditId", 9, "personId", "7", "personName", "张三", "cycleDate", "2026-10"));
        Map<String, Object> item = server.add("gzHeliangItem", map("auditId", 9, "personName", "张三", "hsfxCode", "2",
                "hsfxName", "计量", "jldwCode", "1", "jldwName", "吨", "quantity", 1.0, "price", 50.0, "amount", 50.0));
        // The stub gave the added item an id, read back from the map that add returns.
        Intent intent = new Intent().putExtra("auditId", 9).putExtra("id", ((Number) item.get("id")).intValue());
        MonthQuantityDetailsActivity activity = start(MonthQuantityDetailsActivity.class, intent);
        TextView all = activity.findViewById(R.id.allAmount);
        idleUntil(() -> all.length() > 0);
        assertEquals("张三", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("2026-10", ((TextView) activity.findViewById(R.id.time)).getText().toString());

        activity.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(activity::isFinishing);
        // Deletion is checked on the stub: no gzHeliangItem record is left.
        assertTrue(server.records("gzHeliangItem").isEmpty());
    }

    @Test
    public void savedQuantitiesShowInTheMonthItsItemAndDetailsAndFollowAnEditAndADelete() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        AddMonthQuantityActivity add = start(AddMonthQuantityActivity.class);
        add.findViewById(R.id.select_time).performClick();
        // The current month is picked because the month screen, as monthTotalsOpenAnItem shows,
        // loads the current month.
        pick(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1);
        add.findViewById(R.id.select_workman).performClick();
        WorkManBeanList.DataDTO.WorkManBean worker = new WorkManBeanList.DataDTO.WorkManBean();
        worker.setId("4");
        worker.setWorkerName("孙师傅");
        // The workman picker is answered directly, with a worker bean in the "data" extra.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("data", worker));
        fillRow(add);
        add.findViewById(R.id.toolbar_right).performClick();
        idleUntil(add::isFinishing);

        MonthQuantityActivity month = start(MonthQuantityActivity.class);
        RecyclerView items = month.findViewById(R.id.recyclerView);
        idleUntil(() -> items.getChildCount() > 0);
        // fillRow's quantity 3 at price 20 gives a month total of 60.
        assertEquals("60", ((TextView) month.findViewById(R.id.count)).getText().toString());
        items.getChildAt(0).performClick();
        QuantityItemActivity item = start(QuantityItemActivity.class, shadowOf(month).getNextStartedActivity());
        RecyclerView people = item.findViewById(R.id.recyclerView);
        idleUntil(() -> people.getChildCount() > 0);
        assertEquals("孙师傅", ((TextView) people.getChildAt(0).findViewById(R.id.name)).getText().toString());
        people.getChildAt(0).performClick();
        MonthQuantityDetailsActivity details = start(MonthQuantityDetailsActivity.class, shadowOf(item).getNextStartedActivity());
        TextView all = details.findViewById(R.id.allAmount);
        // The details total also shows 60.
        idleUntil(() -> "60".contentEquals(all.getText()));

        details.findViewById(R.id.update).performClick();
        AddMonthQuantityActivity edit = start(AddMonthQuantityActivity.class, shadowOf(details).getNextStartedActivity());
        ((EditText) ((LinearLayout) edit.findViewById(R.id.parent)).getChildAt(0).findViewById(R.id.quantities)).setText("4");
        edit.findViewById(R.id.toolbar_right).performClick();
        // Quantity 4 at the unchanged price 20 gives 80. The details screen, still open, updates
        // to 80 after the edit saves.
        idleUntil(() -> "80".contentEquals(all.getText()));

        details.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(details::isFinishing);
        TextView count = start(MonthQuantityActivity.class).findViewById(R.id.count);
        // After the delete, a fresh month screen shows a total of 0.
        idleUntil(() -> "0".contentEquals(count.getText()));
    }

    @Test
    public void addChecksTheFormAndSavesTheRows() throws Exception {
        // The file count before the test, which the check at the end compares against.
        int files = server.records("file").size();
        AddMonthQuantityActivity activity = start(AddMonthQuantityActivity.class);
        View save = activity.findViewById(R.id.toolbar_right);
        save.performClick();
        // Save checks the form in order, cycle first, then worker, then the rows, and each failing
        // check shows its own toast.
        assertEquals("请选择计量周期", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.select_time).performClick();
        pick(2026, 10);
        save.performClick();
        assertEquals("请选择工人", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.select_workman).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectWorkManActivity.class.getName(), picker.getComponent().getClassName());
        WorkManBeanList.DataDTO.WorkManBean worker = new WorkManBeanList.DataDTO.WorkManBean();
        worker.setId("7");
        worker.setWorkerName("张三");
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("data", worker));
        save.performClick();
        assertEquals("请补充完所有选项再保存!", ShadowToast.getTextOfLatestToast());

        View row = fillRow(activity);
        // The row's amount is worked out from quantity times price as they are typed: 3 × 20 =
        // 60.0.
        assertEquals("60.0", ((TextView) row.findViewById(R.id.amount)).getText().toString());

        // a photo from the camera goes before the add tile and is uploaded on save
        RecyclerView photos = row.findViewById(R.id.rcc_photo);
        // The photo list sits inside a form row and gets no children until it is measured and laid
        // out, so the test does both itself.
        photos.measure(0, 0);
        photos.layout(0, 0, 800, 400);
        // Before any photo is taken, child 0 is the add tile.
        photos.getChildAt(0).performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file is written where the activity looks for it: the photos folder of the files
        // directory, under the Uri's last path segment.
        try (FileOutputStream out = new FileOutputStream(new File(new File(activity.getFilesDir(), "photos"), output.getLastPathSegment()))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        // Two items: the photo, placed before the add tile, and the tile itself.
        idleUntil(() -> photos.getAdapter().getItemCount() == 2);
        save.performClick();
        idleUntil(activity::isFinishing);

        // The saved record carries the cycle, the worker id, and the rows as a JSON string in
        // recordsStr.
        Map<String, Object> saved = server.records("heLiang").get(0);
        assertEquals("2026-10", saved.get("cycleDate"));
        assertEquals("7", String.valueOf(saved.get("personId")));
        Map<?, ?> first = JSON.parseArray(String.valueOf(saved.get("recordsStr"))).getJSONObject(0);
        assertEquals("2", first.get("hsfxCode"));
        assertEquals("1", first.get("jldwCode"));
        // Exactly one new file record, the uploaded photo, whose path becomes the row's
        // reportImages.
        assertEquals(1, server.records("file").size() - files);
        assertTrue(String.valueOf(first.get("reportImages")).startsWith("files/"));
    }
}
