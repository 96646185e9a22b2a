/*
 * Tests the job completion form as reached from the to-do list. open builds MyJobTaskActivity,
 * clicks the complete button on the first to-do row, and builds the completion activity from the
 * intent that click started. The save test fills the feedback through PaigongContentActivity's
 * result and adds a camera photo through the album chooser. It then saves from the toolbar and
 * checks the stub's gdJob record and the job's details screen. The other test checks that an
 * emptied content is refused with a dialog and that no saveFinish request is sent.
 */
package com.ixbezo.paigd.activity;

import static com.ixbezo.paigd.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.TestSupport;
import com.ixbezo.paigd.activity.Jobtaskactivity.JobTaskDetailsActivity;
import com.ixbezo.paigd.activity.Jobtaskactivity.MyJobTaskActivity;
import com.ixbezo.paigd.view.EditLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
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
        // Going through the list gives the form the same extras the app passes, not hand-built
        // ones.
        MyJobTaskActivity list = Robolectric.buildActivity(MyJobTaskActivity.class).setup().get();
        Fragment todo = list.getSupportFragmentManager().getFragments().get(0);
        RecyclerView rv = todo.getView().findViewById(R.id.recyclerView);
        // Rows load asynchronously, so wait for at least one before clicking into it.
        idleUntil(() -> rv.getChildCount() > 0);
        rv.getChildAt(0).findViewById(R.id.completa).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(JobTaskCompleteActivity.class, next).setup().get();
    }

    @Test
    public void theCompletionIsSavedWithTheFeedbackAndAPhoto() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        JobTaskCompleteActivity activity = open();
        assertEquals("整理本周施工日志并上报", ((EditLayout) activity.findViewById(R.id.edit_content)).getText());
        activity.findViewById(R.id.edit_feed).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PaigongContentActivity.class.getName(), opened.getComponent().getClassName());
        // The content editor answers with its text under the content extra; this text must end up
        // as finishIdea.
        shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, new Intent().putExtra("content", "已按期完成"));

        // a photo from the camera goes before the add tile and is uploaded on save
        RecyclerView photos = activity.findViewById(R.id.rcc_photo);
        // Measuring and laying out the photo list by hand creates its children, so getChildAt(0)
        // returns the add tile.
        photos.measure(0, 0);
        photos.layout(0, 0, 800, 400);
        photos.getChildAt(0).performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        // the album chooser offers the camera, which writes where it was told
        Intent capture = (Intent) camera.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file is named by the capture Uri's last segment and written under filesDir/photos,
        // where the activity reads it back.
        try (FileOutputStream out = new FileOutputStream(new File(new File(activity.getFilesDir(), "photos"), output.getLastPathSegment()))) {
            // An 8x8 PNG is enough for the activity to accept the picture.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        // Two items: the new photo plus the add tile.
        idleUntil(() -> photos.getAdapter().getItemCount() == 2);

        // The toolbar's right button saves, and the activity finishing is the sign that the save
        // completed.
        activity.findViewById(R.id.toolbar_right).performClick();
        idleUntil(activity::isFinishing);
        Map<String, Object> saved = server.records("gdJob").get(0);
        assertEquals("已按期完成", saved.get("finishIdea"));
        // A stored path starting with files/ shows the photo was uploaded and the server's path
        // saved, not the local file.
        assertTrue(String.valueOf(saved.get("finishImages")).startsWith("files/"));
        // finishTime must equal whatever time the form displayed.
        assertEquals(((TextView) activity.findViewById(R.id.completaTime)).getText().toString(), saved.get("finishTime"));

        // the job's details show its completion
        JobTaskDetailsActivity details = TestSupport.start(JobTaskDetailsActivity.class, new Intent().putExtra("id", 1));
        TextView done = details.findViewById(R.id.complete_content);
        idleUntil(() -> done.length() > 0);
        assertEquals("整理本周施工日志并上报", done.getText().toString());
        assertEquals(View.VISIBLE, details.findViewById(R.id.complete_contentview).getVisibility());
    }

    @Test
    public void anEmptyContentIsRefused() {
        JobTaskCompleteActivity activity = open();
        ((EditLayout) activity.findViewById(R.id.edit_content)).setText("");
        // Saving with the prefilled content blanked runs the form's own check.
        activity.findViewById(R.id.toolbar_right).performClick();
        // The refusal appears as a dialog message, so the latest dialog is polled until its
        // message text matches.
        idleUntil(() -> {
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            return message != null && "完成内容不能为空".contentEquals(message.getText());
        });
        // No request path ending in saveFinish means nothing reached the server.
        assertTrue(server.requests().stream().noneMatch(r -> String.valueOf(r.get("path")).endsWith("saveFinish")));
    }
}
