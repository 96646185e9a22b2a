/*
 * Drives the add-task form under Robolectric against the stub backend, filling each field the way
 * a user would, then checking what a save stores, what the form refuses, and how a refused save is
 * reported. Text fields are answered by catching the screen each one starts for a result and
 * sending back a result intent with the given extras. Time and importance fields go through their
 * picker dialogs, whose wheels and confirm button are found by walking the dialog's view tree.
 * Each test starts by taking the server handle and logging a user in, and the first test reaches
 * the form from the job list so it can check that list after the save.
 */
package com.ixbezo.paigd.activity;

import static com.ixbezo.paigd.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.TestSupport;
import com.ixbezo.paigd.activity.Jobtaskactivity.JobTaskDetailsActivity;
import com.ixbezo.paigd.activity.Jobtaskactivity.MyJobTaskActivity;
import com.ixbezo.paigd.utils.PreferenceManager;
import com.ixbezo.paigd.view.EditLayout;
import com.ixbezo.paigd.view.WaitDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AddTaskActivityTest {
    /**
     * Handle to the backend; tests read its stored records and its log of requests to see what the
     * form sent.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.login("13800000001");
    }

    /** Taps a field and hands the screen it opens a result carrying these extras. */
    private void answer(AddTaskActivity activity, int field, String... extras) {
        // The click must start an activity for result; getNextStartedActivityForResult removes
        // that intent from the queue, so each answer call matches exactly one click.
        activity.findViewById(field).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent data = new Intent();
        // Extras alternate key and value and need an even count; for example four strings, two
        // keys and two values, put two extras.
        for (int i = 0; i < extras.length; i += 2) {
            data.putExtra(extras[i], extras[i + 1]);
        }
        // Hands RESULT_OK back to the form with the intent it started, which is how the form takes
        // in the returned value.
        shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, data);
    }

    /** Opens a picker, turns wheel to value (when wheel >= 0) and confirms. */
    private void pick(AddTaskActivity activity, int field, int wheel, int value) {
        activity.findViewById(field).performClick();
        // The latest dialog is the one this click just opened; flattening its whole tree finds the
        // wheels and the button without relying on the dialog's layout.
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), views);
        List<NumberPicker> wheels = new ArrayList<>();
        Button confirm = null;
        // Wheels keep depth-first tree order, so wheel 0 is the first NumberPicker met; the button
        // is matched by its label 确定.
        for (View v : views) {
            if (v instanceof NumberPicker) {
                wheels.add((NumberPicker) v);
            } else if (v instanceof Button && "确定".contentEquals(((Button) v).getText())) {
                confirm = (Button) v;
            }
        }
        // A negative wheel index confirms the picker's initial value unchanged, as fillIn does for
        // the start time.
        if (wheel >= 0) {
            wheels.get(wheel).setValue(value);
        }
        // With no button labelled 确定 in the dialog, confirm is still null here and the click
        // throws a NullPointerException.
        confirm.performClick();
    }

    /** A camera photo through the photo grid's add tile. */
    private void addPhoto(AddTaskActivity activity) throws Exception {
        RecyclerView photos = activity.findViewById(R.id.rcc_photo);
        // A RecyclerView that has had no layout pass has no children, so the grid is measured and
        // laid out at 800x400 to create the add tile at child 0.
        photos.measure(0, 0);
        photos.layout(0, 0, 800, 400);
        photos.getChildAt(0).performClick();
        // peek leaves the intent in the queue so the get on the next line can still take it.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The chooser's first initial intent is the camera capture, and its EXTRA_OUTPUT uri names
        // the file the form will read.
        Intent capture = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // An 8x8 PNG is written under files/photos with the uri's last path segment as its name,
        // so the file the form reads back exists.
        try (FileOutputStream out = new FileOutputStream(new File(new File(activity.getFilesDir(), "photos"), output.getLastPathSegment()))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries no data, so the photo can only come from the file written above.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        // Two items means the new photo plus the add tile.
        idleUntil(() -> photos.getAdapter().getItemCount() == 2);
    }

    /** The second importance, once the dictionary has answered. */
    private void pickImportance(AddTaskActivity activity) {
        EditLayout importance = activity.findViewById(R.id.edit_zycd);
        // The importance options come from a dictionary request, so the picker may open before
        // they arrive; the loop reopens it and picks value 1 on wheel 0 until the field shows
        // text.
        idleUntil(() -> {
            pick(activity, R.id.edit_zycd, 0, 1);
            return importance.getText().length() > 0;
        });
    }

    /**
     * Depth-first with each parent before its children, so the output follows the order of the
     * view tree.
     */
    private void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Title, content, receiver, a start and an end a year ahead, and the importance. */
    private void fillIn(AddTaskActivity activity) {
        answer(activity, R.id.edit_title, "content", "复核模板尺寸");
        answer(activity, R.id.edit_content, "content", "三层柱模板尺寸复核");
        answer(activity, R.id.edit_jdr, "jiedanren", "王班长", "receiveId", "3");
        pick(activity, R.id.timepk, -1, 0);
        // The first wheel of the end picker is set to next year, so the end comes after the start
        // that was left at its initial value.
        pick(activity, R.id.timepk2, 0, java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1);
        pickImportance(activity);
    }

    private AddTaskActivity open(MyJobTaskActivity list) {
        // The form is started with the intent the list really sends, and the list stays alive so
        // it can be checked once the form finishes.
        list.findViewById(R.id.addjobtask).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(AddTaskActivity.class, next).setup().get();
    }

    @Test
    public void aNewTaskIsSavedAndTheListShowsTheHandledTab() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MyJobTaskActivity list = Robolectric.buildActivity(MyJobTaskActivity.class).setup().get();
        AddTaskActivity activity = open(list);
        fillIn(activity);
        answer(activity, R.id.edit_rwms, "content", "周五前完成");
        addPhoto(activity);

        // The count before the save gives the index of the new record, whatever the server already
        // held.
        int before = server.records("gdJob").size();
        activity.findViewById(R.id.toolbar_right).performClick();
        // The form finishes only after the save has come back, so waiting for isFinishing waits
        // for the request.
        idleUntil(activity::isFinishing);
        Map<String, Object> saved = server.records("gdJob").get(before);
        assertEquals("复核模板尺寸", saved.get("jobTitle"));
        assertEquals("周五前完成", saved.get("jobDesc"));
        assertEquals("3", String.valueOf(saved.get("receiveId")));
        // Value 1 picked on the importance wheel is saved as importantLevel 2.
        assertEquals("2", String.valueOf(saved.get("importantLevel")));
        // The photo reaches the record as a path starting with files/.
        assertTrue(String.valueOf(saved.get("jobImages")).startsWith("files/"));
        // The list the form was opened from now shows its second indicator, the handled tab.
        assertEquals(View.VISIBLE, list.findViewById(R.id.indicator2).getVisibility());

        // the new job is to do, with its publisher, and its 记录 tab lists its publication
        MyJobTaskActivity again = Robolectric.buildActivity(MyJobTaskActivity.class).setup().get();
        // A fresh list loads again from the server; its first fragment is the to-do tab, where row
        // 1 is expected to be the new job.
        RecyclerView todo = again.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        idleUntil(() -> todo.getChildCount() > 1);
        assertEquals("张经理", ((TextView) todo.getChildAt(1).findViewById(R.id.name)).getText().toString());
        todo.getChildAt(1).performClick();
        JobTaskDetailsActivity details = TestSupport.start(JobTaskDetailsActivity.class, shadowOf(again).getNextStartedActivity());
        details.findViewById(R.id.tab2_lin).performClick();
        // A one-element array lets the lambda hold the list view, which is only found once the tab
        // click has put it on screen.
        ListView[] flow = new ListView[1];
        idleUntil(() -> (flow[0] = details.findViewById(R.id.listview)) != null && flow[0].getAdapter() != null);
        // Row 0 is built straight from the adapter, so no layout pass is needed to read it.
        View step = flow[0].getAdapter().getView(0, null, flow[0]);
        assertEquals("发布张经理", ((TextView) step.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void theFormRefusesAMissingTitleAndAnEndBeforeTheStart() {
        // Built directly with an empty form, so the first check to fail is the title.
        AddTaskActivity activity = Robolectric.buildActivity(AddTaskActivity.class).setup().get();
        activity.findViewById(R.id.toolbar_right).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("任务标题不能为空!", ShadowToast.getTextOfLatestToast());

        answer(activity, R.id.edit_title, "content", "复核模板尺寸");
        answer(activity, R.id.edit_content, "content", "三层柱模板尺寸复核");
        answer(activity, R.id.edit_jdr, "jiedanren", "王班长", "receiveId", "3");
        pick(activity, R.id.timepk, -1, 0);
        // Every other field is valid, but an end year one before this year puts the end before the
        // start.
        pick(activity, R.id.timepk2, 0, java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 1);
        pickImportance(activity);
        activity.findViewById(R.id.toolbar_right).performClick();
        // The test waits for this exact text because the latest toast may still be the title
        // message from before.
        idleUntil(() -> "结束时间必须大于开始时间!".equals(ShadowToast.getTextOfLatestToast()));
        // No gdJob/save request was ever logged, so both refusals stop the form before anything is
        // sent.
        assertTrue(server.requests().stream().noneMatch(r -> String.valueOf(r.get("path")).endsWith("gdJob/save")));
    }

    @Test
    public void aSaveRefusedWithAnotherCodeClosesTheLoadingAndShowsTheMessage() {
        AddTaskActivity activity = Robolectric.buildActivity(AddTaskActivity.class).setup().get();
        // The form is filled first so that validation passes and the save reaches the server; only
        // then is the token replaced.
        fillIn(activity);
        // a stale login: the stand-in answers its expired-login code
        PreferenceManager.getInstance(activity).putString("token", "stale");
        activity.findViewById(R.id.toolbar_right).performClick();
        idleUntil(() -> {
            // The message is read from the dialog's standard android.R.id.message view.
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            return message != null && "登录已过期，请重新登录".contentEquals(message.getText());
        });
        // The WaitDialog shown during the save must no longer be showing once the message dialog
        // is up.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof WaitDialog && d.isShowing()));
    }
}
