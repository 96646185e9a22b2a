/*
 * Robolectric tests for three work-order report forms: acceptance, completion and evaluation. Each
 * test drives a form the way a user would. Results from sub-screens are fed back with
 * receiveResult, and the camera is simulated by writing a file where the form's capture Uri
 * points. The test then waits for the stub server to record the saved request and checks its
 * fields. Most tests also reopen a details or see screen to confirm the saved content shows back.
 * setUp logs in, grants location access and enables GPS before any form is built.
 */
package com.ixbezo.paigd.activity;

import static android.os.Looper.getMainLooper;
import static com.ixbezo.paigd.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.TestSupport;
import com.ixbezo.paigd.activity.childgdactivity.ChildGdDetailsActivity;
import com.ixbezo.paigd.activity.childgdactivity.fragment.WanChengFragment;
import com.ixbezo.paigd.activity.childgdactivity.fragment.YanShouFragment;
import com.ixbezo.paigd.bean.AccountingBean;
import com.ixbezo.paigd.bean.TasksBean;
import com.ixbezo.paigd.event.SelectChildGdEvent;
import com.ixbezo.paigd.role.bzz.MyCanyu_BZZ_Activity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WorkOrderReportTest {
    /**
     * Stub backend from TestSupport: tests seed rows with add, and read back stored rows and what
     * the app saved with records.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // Every test starts as this user; the completion test later switches to the team leader's
        // number.
        TestSupport.login("13800000002");
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted and the GPS provider enabled before any form is
        // created, so each form starts with location available.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * Builds the order with the given id as GdDetailsActivityTest.order gives it, then appends one
     * accounting line: 10 units at an estimate price of 40, subtotal 400. The acceptance test
     * expects 80.0 for a check number of 2, which matches 2 × 40.
     */
    static TasksBean.DataBean.RecordsBean orderWithLine(StubServer server, int id) {
        TasksBean.DataBean.RecordsBean order = GdDetailsActivityTest.order(server, id);
        AccountingBean line = new AccountingBean();
        line.setItemId("1");
        line.setItemName("钢筋");
        line.setItemNumber(10.0);
        line.setSubTotal(400.0);
        line.setMeasureUnitId("1");
        line.setMeasureUnitName("吨");
        line.setEstimatePrice(40.0);
        order.getAccountingList().add(line);
        return order;
    }

    /** Taps the add tile, takes a photo with the camera the album offers, and waits for the cell. */
    static void addPhoto(Activity activity) throws Exception {
        RecyclerView photos = activity.findViewById(R.id.rcc_photo);
        int before = shoot(activity, true);
        // The adapter count must grow by exactly one from the count shoot saw before the tap, so
        // the new photo must have decoded and been added.
        idleUntil(() -> photos.getAdapter().getItemCount() == before + 1);
    }

    /** Taps the add tile and has the camera write a photo, or bytes that are none; the cells before. */
    private static int shoot(Activity activity, boolean photo) throws Exception {
        RecyclerView photos = activity.findViewById(R.id.rcc_photo);
        // The add tile can only be tapped once the list has laid out at least one child.
        idleUntil(() -> photos.getChildCount() > 0);
        int before = photos.getAdapter().getItemCount();
        // The add tile is the last cell, at index count − 1. With no photos yet the count is 1, so
        // child 0 is tapped.
        photos.getChildAt(before - 1).performClick();
        // The form starts a chooser for a result. Its EXTRA_INITIAL_INTENTS carries the camera
        // intent, and that intent's EXTRA_OUTPUT Uri names the file the camera should write.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Parcelable[] offered = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        Uri output = ((Intent) offered[0]).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The bytes go to filesDir/photos/ under the Uri's last path segment, which must be where
        // the Uri leads for the form to find the picture.
        try (FileOutputStream out = new FileOutputStream(new File(activity.getFilesDir(), "photos/" + output.getLastPathSegment()))) {
            // A 40×40 bitmap compressed as JPEG gives decodable bytes. The plain text gives bytes
            // that cannot decode as an image, for the test that expects no new cell.
            if (photo) {
                Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                out.write("no image".getBytes());
            }
        }
        // The data intent is null, so the form has only its own output Uri to read the picture
        // from.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        return before;
    }

    /**
     * Takes the next activity the form started and returns RESULT_OK with the given extras to the
     * form, as that sub-screen would, without running it.
     */
    private static void answer(Activity form, Intent result) {
        Intent started = shadowOf(form).getNextStartedActivity();
        shadowOf(form).receiveResult(started, Activity.RESULT_OK, result);
    }

    @Test
    public void acceptanceWithAPhotoIsSavedAndClosesTheOrder() throws Exception {
        // Seeds a completion report for task 4 with 10 completed and one joined worker; the
        // acceptance form loads it and shows it.
        Map<String, Object> report = new HashMap<>();
        report.put("taskId", 4);
        report.put("completeNumber", "10");
        Map<String, Object> worker = new HashMap<>();
        worker.put("userName", "王班长");
        worker.put("phoneNumber", "13800000003");
        report.put("joinPeopleList", Arrays.asList(worker));
        server.add("gdTaskReport", report);

        // orderWithLine gives task 4 its estimate price of 40.
        CheckActivity check = Robolectric.buildActivity(CheckActivity.class, new Intent().putExtra("bean", orderWithLine(server, 4))).setup().get();
        TextView complete = check.findViewById(R.id.completeNumber);
        // completeNumber is filled asynchronously from the seeded report, so the test waits for
        // "10" before going on.
        idleUntil(() -> "10".equals(complete.getText().toString()));
        check.findViewById(R.id.person).performClick();
        // The participant screen is built from the intent the person row started, and its first
        // row must be the worker from the seeded report.
        PersonDetailsActivity people = Robolectric.buildActivity(PersonDetailsActivity.class, shadowOf(check).getNextStartedActivity()).setup().get();
        ListView list = people.findViewById(R.id.lv);
        assertEquals("王班长", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());

        check.findViewById(R.id.evaluate_content).performClick();
        // The content screen's result fills the acceptance text that is checked later as
        // checkContent.
        answer(check, new Intent().putExtra("content", "验收合格"));
        ((EditText) check.findViewById(R.id.checkNumber)).setText("2");
        // The amount updates as soon as the text is set: 2 × 40 = 80.0.
        assertEquals("80.0", ((TextView) check.findViewById(R.id.checkAmount)).getText().toString());

        check.findViewById(R.id.toolbar_right).performClick();
        // Saving with no photo first shows a refusal dialog.
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("图片至少需要一张", ((TextView) refused.findViewById(android.R.id.message)).getText().toString());

        addPhoto(check);
        check.findViewById(R.id.toolbar_right).performClick();
        // The save is asynchronous, so the test waits until the stub server has a gdTaskCheck row.
        idleUntil(() -> !server.records("gdTaskCheck").isEmpty());
        Map<String, Object> saved = server.records("gdTaskCheck").get(0);
        assertEquals("验收合格", saved.get("checkContent"));
        assertEquals("80.0", String.valueOf(saved.get("checkAmount")));
        // Uploaded image paths are stored with a files/ prefix.
        assertTrue(String.valueOf(saved.get("checkImages")).startsWith("files/"));
        // After acceptance the stored order 4 reaches status 4.
        idleUntil(() -> "4".equals(String.valueOf(GdDetailsActivityTest.order(server, 4).getTaskStatus())));

        // the order's acceptance view shows it
        View accepted = details(4, R.id.four, YanShouFragment.class);
        idleUntil(() -> "验收合格".equals(((TextView) accepted.findViewById(R.id.details_content)).getText().toString()));
        // The pattern is four two-digit groups joined by slashes, then a colon and two more
        // digits.
        assertTrue(((TextView) accepted.findViewById(R.id.start_end_time)).getText().toString().matches("\\d\\d(/\\d\\d){3}:\\d\\d"));
    }

    /** The tab of the order's details, opened as the order lists open them. */
    private static View details(int id, int tab, Class<?> type) {
        EventBus.getDefault().postSticky(new SelectChildGdEvent(id, null, ""));
        ChildGdDetailsActivity details = TestSupport.start(ChildGdDetailsActivity.class, new Intent().putExtra("isNeedFirst", false));
        details.findViewById(tab).performClick();
        return ChildGdDetailsActivityTest.tab(details, type);
    }

    @Test
    public void completionComputesItsAmountPicksPeopleAndIsSaved() throws Exception {
        // Order 3 has no accounting lines here, so there is no price and typing a quantity leaves
        // the estimate amount empty.
        Intent bare = new Intent().putExtra("bean", GdDetailsActivityTest.order(server, 3));
        GdCompleteActivity plain = Robolectric.buildActivity(GdCompleteActivity.class, bare).setup().get();
        ((EditText) plain.findViewById(R.id.completionTotal)).setText("3");
        assertEquals("", ((TextView) plain.findViewById(R.id.estimateAmount)).getText().toString());

        // the team leader opens the form from an unfinished row of 我参与的
        server.records("gdTask").get(2).put("accountingList", Arrays.asList(TestSupport.map("measureUnitId", "1", "measureUnitName", "吨", "estimatePrice", 40.0)));
        // The team leader sees this order in the participation list, whose unfinished rows offer
        // 完成.
        TestSupport.login("13800000003");
        MyCanyu_BZZ_Activity leader = TestSupport.start(MyCanyu_BZZ_Activity.class);
        RecyclerView rows = leader.findViewById(R.id.recyclerView);
        idleUntil(() -> rows.getChildCount() > 0);
        Button done = rows.getChildAt(0).findViewById(R.id.evaluate);
        assertEquals("完成", done.getText().toString());
        done.performClick();
        // The form is built from the intent the row's button started, so it carries that row's
        // order.
        GdCompleteActivity form = Robolectric.buildActivity(GdCompleteActivity.class, shadowOf(leader).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.completionTotal)).setText("2.5");
        assertEquals("100.0", ((TextView) form.findViewById(R.id.estimateAmount)).getText().toString());

        form.findViewById(R.id.edit_content).performClick();
        answer(form, new Intent().putExtra("content", "浇筑完成"));
        // Start and end times are set through the two pickers with the helper shared with
        // AddGDActivityTest.
        AddGDActivityTest.pick(form, R.id.timepk, 3, 8, 4, 0);
        AddGDActivityTest.pick(form, R.id.timepk2, 3, 16, 4, 0);
        addPhoto(form);
        // The first pick checks the only listed person, giving a participant count of 1.
        togglePerson(form, true);
        assertEquals("1", ((TextView) form.findViewById(R.id.peopleNumber)).getText().toString());
        // a second pick that unchecks everyone leaves no one to submit
        togglePerson(form, false);
        assertEquals("0", ((TextView) form.findViewById(R.id.peopleNumber)).getText().toString());
        form.findViewById(R.id.toolbar_right).performClick();
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("参与人员不能为空", ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        refused.dismiss();
        // Checking the first person again restores one participant, so the next save is accepted.
        togglePerson(form, true);
        form.findViewById(R.id.toolbar_right).performClick();
        // The report save is asynchronous, so the test waits until the stub server has a
        // gdTaskReport row.
        idleUntil(() -> !server.records("gdTaskReport").isEmpty());
        Map<String, Object> saved = server.records("gdTaskReport").get(0);
        assertEquals("浇筑完成", saved.get("reportContent"));
        assertEquals("3", String.valueOf(saved.get("joinPeople")));
        assertEquals("100.0", String.valueOf(saved.get("estimateAmount")));
        assertTrue(String.valueOf(saved.get("reportImages")).startsWith("files/"));
        // The form finishes itself once the report is saved.
        idleUntil(form::isFinishing);

        // the order is done (已完成) and its completion view shows the report
        assertEquals("3", String.valueOf(server.records("gdTask").get(2).get("taskStatus")));
        View report = details(3, R.id.three, WanChengFragment.class);
        idleUntil(() -> "浇筑完成".equals(((TextView) report.findViewById(R.id.details_content)).getText().toString()));
        // The completion tab shows the unit name from the accounting line set above.
        assertEquals("吨", ((TextView) report.findViewById(R.id.measureUnitName)).getText().toString());
        assertTrue(((TextView) report.findViewById(R.id.start_end_time)).getText().toString().matches("\\d\\d(/\\d\\d){3}:\\d\\d"));
    }

    /**
     * Opens the people picker, taps the first row's checkbox and asserts its new state, so each
     * call flips the first person. The expected states true, false, true show the picker opens
     * with the form's current selection. The picker's result intent is then returned to the form
     * as RESULT_OK, as it would arrive after the picker closes.
     */
    private static void togglePerson(GdCompleteActivity form, boolean checked) {
        form.findViewById(R.id.addpeople).performClick();
        Intent pickIntent = shadowOf(form).getNextStartedActivity();
        SelectPeoPleActivity pick = Robolectric.buildActivity(SelectPeoPleActivity.class, pickIntent).setup().get();
        ListView people = pick.findViewById(R.id.peopleListView);
        // The people list loads asynchronously, so the row is only tapped once it has been laid
        // out.
        idleUntil(() -> people.getChildCount() > 0);
        people.getChildAt(0).findViewById(R.id.checkbox).performClick();
        assertEquals(checked, ((CheckBox) people.getChildAt(0).findViewById(R.id.checkbox)).isChecked());
        pick.findViewById(R.id.toolbar_right).performClick();
        shadowOf(form).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
    }

    @Test
    public void aPhotoThatDoesNotDecodeAddsNoCell() throws Exception {
        // Without this, Robolectric's bitmap factory decodes any bytes; turning it off makes the
        // text file fail to decode.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        EvaluateActivity evaluate = Robolectric.buildActivity(EvaluateActivity.class, new Intent().putExtra("id", 3)).setup().get();
        int before = shoot(evaluate, false);
        // Runs pending main-looper work so any cell would already have been added before the count
        // is compared.
        shadowOf(getMainLooper()).idle();
        assertEquals(before, ((RecyclerView) evaluate.findViewById(R.id.rcc_photo)).getAdapter().getItemCount());
    }

    @Test
    public void evaluationIsSavedAndShownBack() throws Exception {
        // The evaluation form takes a task id rather than a whole order.
        EvaluateActivity evaluate = Robolectric.buildActivity(EvaluateActivity.class, new Intent().putExtra("id", 3)).setup().get();
        evaluate.findViewById(R.id.evaluate_content).performClick();
        answer(evaluate, new Intent().putExtra("content", "按期完成"));
        addPhoto(evaluate);
        // a photo taken by mistake is dropped in the preview
        addPhoto(evaluate);
        RecyclerView photos = evaluate.findViewById(R.id.rcc_photo);
        // Child 1 is the second photo, so the preview reports position 2 of 2.
        photos.getChildAt(1).performClick();
        PreviewBitmapPhotoActivity preview = Robolectric.buildActivity(PreviewBitmapPhotoActivity.class, shadowOf(evaluate).getNextStartedActivity()).setup().get();
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.tv_current)).getText().toString());
        preview.findViewById(R.id.btn_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Two cells remain: the one kept photo and the add tile.
        idleUntil(() -> photos.getAdapter().getItemCount() == 2);

        evaluate.findViewById(R.id.toolbar_right).performClick();
        idleUntil(() -> !server.records("gdTaskCheck").isEmpty());
        Map<String, Object> saved = server.records("gdTaskCheck").get(0);
        // An evaluation is saved as a gdTaskCheck row with checkType 1.
        assertEquals("1", String.valueOf(saved.get("checkType")));
        // checkImages is a comma-joined list of paths, and after the deletion it holds one path.
        assertEquals(1, String.valueOf(saved.get("checkImages")).split(",").length);

        Intent see = new Intent().putExtra("id", 3).putExtra("title", "基础混凝土浇筑");
        SeeEvaluateActivity seen = Robolectric.buildActivity(SeeEvaluateActivity.class, see).setup().get();
        TextView content = seen.findViewById(R.id.details_content);
        // The saved evaluation loads asynchronously, so the test waits for non-empty text.
        idleUntil(() -> content.length() > 0);
        assertEquals("按期完成", content.getText().toString());
        // the time the evaluation was saved, cut as the screen cuts it
        assertTrue(((TextView) seen.findViewById(R.id.start_end_time)).getText().toString().matches("\\d\\d(/\\d\\d){3}:\\d\\d"));
    }
}
