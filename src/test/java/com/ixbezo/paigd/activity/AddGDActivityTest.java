/*
 * Robolectric tests of the work-order forms AddGD_BySGYActivity and AddGD_ByXMJLActivity, and of
 * the list screens that show the saved orders. Each test starts from the stub server reset in
 * setUp. Four helpers drive the forms: pick opens a row's dialog picker, sets its wheels and
 * confirms, using pickers and button to find the wheels and the confirm button. answer feeds a
 * result intent back to the form in place of a sub-screen, and text reads an EditLayout field. The
 * tests then check validation toasts, the record that the save adds to or changes in gdTask, and
 * how saved orders show in the list screens.
 */
package com.ixbezo.paigd.activity;

import static com.ixbezo.paigd.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.TestSupport;
import com.ixbezo.paigd.adapter.FragmentPagerAdapter;
import com.ixbezo.paigd.base.adapter.BaseRecycleAdapter;
import com.ixbezo.paigd.childgd.ChildGdActivity;
import com.ixbezo.paigd.event.PrentIdEvent;
import com.ixbezo.paigd.role.sgy.MyFenpei_SGY_Activity;
import com.ixbezo.paigd.view.EditLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.StubServer;

/**
 * Every test begins with the server reset and the user from setUp logged in. Tests that need
 * another user log in again, which replaces the stored token, userInfo and role.
 */
@RunWith(RobolectricTestRunner.class)
public class AddGDActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.login("13800000002");
    }

    /**
     * The walk is depth-first, so wheels are listed in layout order, and pick addresses them by
     * that index. In the time pickers the tests set index 3 to the hour and index 4 to the minute,
     * which is why planEndTime ends in 17:30.
     */
    private static void pickers(View view, List<NumberPicker> out) {
        if (view instanceof NumberPicker) {
            out.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                pickers(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Returns the first Button, in depth-first order, whose text equals the label, or null if
     * there is none. pick uses it to find the confirm button inside the dialog.
     */
    private static View button(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row, sets the picker's wheels (column, value pairs) and confirms. */
    static void pick(Activity activity, int rowId, int... wheelValues) {
        pick(activity.getWindow().getDecorView(), rowId, wheelValues);
    }

    private static void pick(View screen, int rowId, int... wheelValues) {
        List<NumberPicker> wheels = new ArrayList<>();
        // A one-element array lets the lambda hand the dialog root out, because a local captured
        // by a lambda must be effectively final.
        View[] root = new View[1];
        // a dictionary picker opened before its answer arrived is empty: close it and tap again
        idleUntil(() -> {
            screen.findViewById(rowId).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            root[0] = dialog.getWindow().getDecorView();
            wheels.clear();
            pickers(root[0], wheels);
            // An empty first entry means the dictionary answer has not arrived yet. Null displayed
            // values mean a plain numeric wheel, which is ready at once.
            String[] shown = wheels.get(0).getDisplayedValues();
            if (shown == null || shown[0].length() > 0) {
                return true;
            }
            // The dialog is dismissed before the retry, so on the next pass getLatestDialog
            // returns the freshly opened picker and not the stale empty one.
            dialog.dismiss();
            return false;
        });
        // wheelValues alternates a wheel index and a value: 0, 1 sets wheel 0 to 1. With no pairs,
        // the picker is confirmed at its current selection, as the accounting-row picks do.
        for (int i = 0; i < wheelValues.length; i += 2) {
            wheels.get(wheelValues[i]).setValue(wheelValues[i + 1]);
        }
        button(root[0], "确定").performClick();
        // A single idle pass, so that the work posted by the confirm click reaches the form before
        // the next step.
        idleUntil(() -> true);
    }

    /**
     * Consumes the intent that the last click started and delivers RESULT_OK with the given
     * extras. The real sub-screen is never built.
     */
    private static void answer(Activity form, Intent result) {
        Intent started = shadowOf(form).getNextStartedActivity();
        shadowOf(form).receiveResult(started, Activity.RESULT_OK, result);
    }

    private static String text(Activity activity, int id) {
        return ((EditLayout) activity.findViewById(id)).getText();
    }

    @Test
    public void newOrderReachesTheStandInWithTheEnteredFields() {
        AddGD_BySGYActivity form = Robolectric.buildActivity(AddGD_BySGYActivity.class).setup().get();
        pick(form, R.id.edit_stage, 0, 0);
        pick(form, R.id.edit_type, 0, 0);
        // Value 1 on the only wheel selects the second entry, whose text is asserted below.
        pick(form, R.id.edit_zycd, 0, 1);
        pick(form, R.id.edit_hsfx, 0, 0);
        pick(form, R.id.edit_jldw, 0, 0);
        assertEquals("重要", text(form, R.id.edit_zycd));

        // the title through its text screen
        form.findViewById(R.id.edit_title).performClick();
        Intent titleIntent = shadowOf(form).getNextStartedActivity();
        AddContentActivity titleScreen = Robolectric.buildActivity(AddContentActivity.class, titleIntent).setup().get();
        ((EditText) titleScreen.findViewById(R.id.edit_content)).setText("三层砌墙");
        titleScreen.findViewById(R.id.toolbar_right).performClick();
        // Unlike answer, this passes back the title screen's own result intent, so the title goes
        // through AddContentActivity itself.
        shadowOf(form).receiveResult(titleIntent, Activity.RESULT_OK, shadowOf(titleScreen).getResultIntent());
        form.findViewById(R.id.edit_content).performClick();
        answer(form, new Intent().putExtra("content", "砌筑三层内墙"));
        form.findViewById(R.id.edit_zyqy).performClick();
        answer(form, new Intent().putExtra("content", "三层"));
        form.findViewById(R.id.edit_fxsl).performClick();
        answer(form, new Intent().putExtra("content", "4"));
        form.findViewById(R.id.edit_prince).performClick();
        answer(form, new Intent().putExtra("content", "12.5"));
        // Quantity 4 at price 12.5 gives 4 × 12.5 = 50.0, which the form works out from these two
        // answers.
        assertEquals("50.0", text(form, R.id.edit_fxxj));

        // the receiver picked from the list
        form.findViewById(R.id.edit_jdr).performClick();
        Intent receiverIntent = shadowOf(form).getNextStartedActivity();
        SelectReceiverActivity receivers = Robolectric.buildActivity(SelectReceiverActivity.class, receiverIntent).setup().get();
        ListView list = receivers.findViewById(R.id.listview_jdr);
        // The receiver list fills from the server, so it is awaited before row 0 is clicked.
        idleUntil(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(form).receiveResult(receiverIntent, Activity.RESULT_OK, shadowOf(receivers).getResultIntent());
        assertEquals("王班长", text(form, R.id.edit_jdr));

        // the contract picked in the contract list
        form.findViewById(R.id.edit_contract).performClick();
        RelationContractListActivity contracts = Robolectric.buildActivity(RelationContractListActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        RecyclerView rv = contracts.findViewById(R.id.recyclerView);
        idleUntil(() -> rv.getChildCount() > 0);
        // No result is delivered here. The asserted contract name reaches the form from this click
        // alone.
        rv.getChildAt(0).findViewById(R.id.selectContract).performClick();
        assertEquals("一号厂房模板劳务合同", text(form, R.id.edit_contract));

        // A start at 8:00 and an end at 7:30 put the end before the start, so the first save must
        // be refused with the toast below. The end is then moved to 17:30 for the real save.
        pick(form, R.id.timepk, 3, 8, 4, 0);
        pick(form, R.id.timepk2, 3, 7, 4, 30);
        form.findViewById(R.id.toolbar_right).performClick();
        idleUntil(() -> "结束时间必须大于开始时间!".equals(ShadowToast.getTextOfLatestToast()));
        pick(form, R.id.timepk2, 3, 17, 4, 30);

        // Counting the records before saving lets the check find exactly the one new record,
        // whatever the seed holds.
        int before = server.records("gdTask").size();
        form.findViewById(R.id.toolbar_right).performClick();
        idleUntil(() -> server.records("gdTask").size() == before + 1);
        Map<String, Object> saved = server.records("gdTask").get(before);
        assertEquals("三层砌墙", saved.get("taskTitle"));
        assertEquals("三层", saved.get("taskArea"));
        // 3 and 2 are the seed ids of the receiver and the contract picked above.
        assertEquals(3, ((Number) saved.get("receiveId")).intValue());
        assertEquals(2, ((Number) saved.get("contractId")).intValue());
        assertTrue(String.valueOf(saved.get("planEndTime")).endsWith(" 17:30"));
        // the one accounting line built from the entered item
        assertTrue(String.valueOf(saved.get("accountingStrs")).matches("\\[\\{[^}]*\"subTotal\":50.0[^}]*\\}\\]"));
        // A successful save ends with the form finishing itself.
        idleUntil(form::isFinishing);
    }

    @Test
    public void saveWithoutAStageIsRefused() {
        AddGD_BySGYActivity form = Robolectric.buildActivity(AddGD_BySGYActivity.class).setup().get();
        form.findViewById(R.id.toolbar_right).performClick();
        idleUntil(() -> "请选择施工阶段!".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Dispatches a child of order 1 to 王班长 with the parent's accounting line; the stored child. */
    private Map<String, Object> dispatch() {
        // orderWithLine supplies order 1 together with an accounting line. The id extra of 1 is
        // what must come back as the child's parentTaskId.
        Intent intent = new Intent().putExtra("id", 1).putExtra("paiBean", WorkOrderReportTest.orderWithLine(server, 1));
        AddGD_BySGYActivity form = Robolectric.buildActivity(AddGD_BySGYActivity.class, intent).setup().get();
        assertEquals("一层钢筋绑扎", text(form, R.id.edit_title));
        pick(form, R.id.edit_stage, 0, 0);
        pick(form, R.id.edit_type, 0, 0);
        form.findViewById(R.id.edit_jdr).performClick();
        // Here the receiver comes back as the extras jiedanren and receiveId, with the id given as
        // a String.
        answer(form, new Intent().putExtra("jiedanren", "王班长").putExtra("receiveId", "3"));

        form.findViewById(R.id.edit_accountingcontent).performClick();
        AccountingContentActivity lines = Robolectric.buildActivity(AccountingContentActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        ViewGroup rows = lines.findViewById(R.id.parent);
        // Only the parent's single line is offered. Tapping select on it closes the line screen at
        // once.
        assertEquals(1, rows.getChildCount());
        rows.getChildAt(0).findViewById(R.id.select).performClick();
        assertTrue(lines.isFinishing());

        int before = server.records("gdTask").size();
        form.findViewById(R.id.toolbar_right).performClick();
        idleUntil(() -> server.records("gdTask").size() == before + 1);
        return server.records("gdTask").get(before);
    }

    @Test
    public void dispatchSendsTheAccountingLineChosenFromTheParent() {
        Map<String, Object> saved = dispatch();
        assertEquals("1", String.valueOf(saved.get("parentTaskId")));
        assertTrue(String.valueOf(saved.get("accountingStrs")).contains("\"itemName\":\"钢筋\""));
    }

    /** The list of the screen's tab on show. */
    private static RecyclerView list(Activity activity) {
        ViewPager vp = activity.findViewById(R.id.vp);
        // Reads the fragment of the current tab from the pager adapter. Its getView is null until
        // that fragment has been created, so this helper is called only after the screen is set
        // up.
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(vp.getCurrentItem()).getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void aDispatchedOrderShowsInTheUnfinishedTabAndTheChildOrders() {
        dispatch();
        MyFenpei_SGY_Activity assigned = TestSupport.start(MyFenpei_SGY_Activity.class);
        RecyclerView rows = list(assigned);
        // The unfinished tab lists two rows: an order already in the seed and the child just
        // dispatched, which comes second.
        idleUntil(() -> rows.getChildCount() == 2);
        assertEquals("王班长", ((TextView) rows.getChildAt(1).findViewById(R.id.name)).getText().toString());
        assertEquals("班组长 | 13800000003", ((TextView) rows.getChildAt(1).findViewById(R.id.role)).getText().toString());

        // The parent id for ChildGdActivity is posted as a sticky event before the screen starts,
        // so the screen finds it as it opens.
        EventBus.getDefault().postSticky(new PrentIdEvent(1));
        RecyclerView children = list(TestSupport.start(ChildGdActivity.class));
        idleUntil(() -> children.getChildCount() == 1);
        assertEquals("一般", ((TextView) children.getChildAt(0).findViewById(R.id.importmentleval)).getText().toString());
        assertEquals("未完成", ((TextView) children.getChildAt(0).findViewById(R.id.status)).getText().toString());
    }

    @Test
    public void managerSavesTheEditedOrderWithItsAccountingLines() throws Exception {
        TestSupport.login("13800000001");
        // order(server, 1) builds the bean for seeded order 1, which the form opens for editing.
        Intent intent = new Intent().putExtra("data", GdDetailsActivityTest.order(server, 1));
        AddGD_ByXMJLActivity form = Robolectric.buildActivity(AddGD_ByXMJLActivity.class, intent).setup().get();
        pick(form, R.id.edit_stage, 0, 0);
        // the order's stored photo is loaded back into the grid
        RecyclerView photos = form.findViewById(R.id.rcc_photo);
        // The stored photos are loaded back asynchronously, so the grid count is polled until it
        // reaches 2.
        idleUntil(() -> photos.getAdapter().getItemCount() == 2);

        form.findViewById(R.id.edit_accountingcontent).performClick();
        AccountingContentActivity lines = Robolectric.buildActivity(AccountingContentActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        View row = ((ViewGroup) lines.findViewById(R.id.parent)).getChildAt(0);
        // No wheel pairs are given, so subitem and unit are confirmed at their current selections.
        pick(row, R.id.subitem);
        pick(row, R.id.unit);
        ((EditText) row.findViewById(R.id.itemCount)).setText("10");
        ((EditText) row.findViewById(R.id.prince)).setText("3");
        lines.findViewById(R.id.toolbar_right).performClick();
        assertEquals("已添加1条", text(form, R.id.edit_accountingcontent));

        form.findViewById(R.id.toolbar_right).performClick();
        // The store still holds 4 records, so the save changed order 1 in place instead of
        // appending a new one.
        idleUntil(() -> String.valueOf(server.records("gdTask").get(0).get("accountingStrs")).contains("\"subTotal\":30.0"));
        assertEquals(4, server.records("gdTask").size());
        assertTrue(String.valueOf(server.records("gdTask").get(0).get("taskImages")).startsWith("files/"));
    }

    @Test
    public void aStoredPhotoThatFailsToLoadLeavesTheOthersInTheGrid() throws Exception {
        TestSupport.login("13800000001");
        // The second path names a file that fails to load. The grid must still reach the same
        // count of 2 as with one good photo.
        server.records("gdTask").get(0).put("taskImages", "files/task.png,files/gone.png");
        Intent intent = new Intent().putExtra("data", GdDetailsActivityTest.order(server, 1));
        AddGD_ByXMJLActivity form = Robolectric.buildActivity(AddGD_ByXMJLActivity.class, intent).setup().get();
        RecyclerView photos = form.findViewById(R.id.rcc_photo);
        idleUntil(() -> photos.getAdapter().getItemCount() == 2);
    }

    @Test
    public void managerOrderWithoutAccountingLinesIsRefused() throws Exception {
        TestSupport.login("13800000001");
        AddGD_ByXMJLActivity form = Robolectric.buildActivity(AddGD_ByXMJLActivity.class).setup().get();
        pick(form, R.id.edit_stage, 0, 0);
        form.findViewById(R.id.edit_title).performClick();
        answer(form, new Intent().putExtra("content", "四层砌墙"));
        form.findViewById(R.id.edit_content).performClick();
        answer(form, new Intent().putExtra("content", "砌筑四层内墙"));
        form.findViewById(R.id.edit_zyqy).performClick();
        answer(form, new Intent().putExtra("content", "四层"));
        // Stage, title, content and area are set, but no accounting line, so the save must stop at
        // the accounting check.
        form.findViewById(R.id.toolbar_right).performClick();
        idleUntil(() -> "核算内容不能为空!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theKeyboardsActionKeyFiltersTheContracts() {
        // With contractType 1 the list holds a single seeded contract, which is awaited before
        // searching.
        RelationContractListActivity contracts = TestSupport.start(RelationContractListActivity.class, new Intent().putExtra("contractType", 1));
        BaseRecycleAdapter adapter = (BaseRecycleAdapter) ((RecyclerView) contracts.findViewById(R.id.recyclerView)).getAdapter();
        idleUntil(() -> adapter.getRealItemCount() == 1);
        EditText search = contracts.findViewById(R.id.search_view);
        search.setText("钢筋");
        // the soft keyboard's key comes without a KeyEvent
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The one contract does not match the search text, so filtering leaves the adapter with no
        // rows.
        idleUntil(() -> adapter.getRealItemCount() == 0);
    }
}
