/*
 * Robolectric tests for the feedback screen, with the stub server and a logged-in user set up, and
 * the activity built, before each test. enter fills a field the way the screen does it, by opening
 * the text-entry screen for a result and feeding that screen's result back. One test adds a camera
 * photo and checks the saved record, and the other checks that a contact of the wrong length
 * blocks saving.
 */
package com.ixbezo.paigd.activity;

import static com.ixbezo.paigd.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.TestSupport;
import com.ixbezo.paigd.view.EditLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
    private StubServer server;
    private FeedBackActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.login("13800000002");
        activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
    }

    /** Taps the row, types into the text screen it opens and hands its result back. */
    private void enter(int row, String text) {
        activity.findViewById(row).performClick();
        // getNextStartedActivityForResult consumes the launch, so each call to enter sees its own
        // row's editor.
        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        AddContentActivity editor = Robolectric.buildActivity(AddContentActivity.class, next).setup().get();
        ((EditText) editor.findViewById(R.id.edit_content)).setText(text);
        editor.findViewById(R.id.toolbar_right).performClick();
        // The editor's own result intent is handed back, so the row shows exactly what the editor
        // returned.
        shadowOf(activity).receiveResult(next, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
    }

    @Test
    public void feedbackWithAPhotoIsSaved() throws Exception {
        enter(R.id.edit_problem, "页面加载太慢");
        enter(R.id.edit_contact, "13900000009");
        assertEquals("13900000009", ((EditLayout) activity.findViewById(R.id.edit_contact)).getText());

        RecyclerView photos = activity.findViewById(R.id.rcc_photo);
        // Before any photo is taken, the grid holds a single cell, and tapping it starts the
        // camera.
        idleUntil(() -> photos.getChildCount() == 1);
        photos.getChildAt(0).performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A real 30×30 JPEG is written under files/photos with the name from the camera's output
        // uri, where the screen looks for the captured picture.
        try (FileOutputStream out = new FileOutputStream(new File(activity.getFilesDir(), "photos/" + output.getLastPathSegment()))) {
            Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The data is null because the picture goes to the EXTRA_OUTPUT location, not into the
        // result intent.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        // The item count rising from one to two shows the photo was added.
        idleUntil(() -> photos.getAdapter().getItemCount() == 2);

        activity.findViewById(R.id.toolbar_right).performClick();
        // The screen finishes once the feedback is saved.
        idleUntil(activity::isFinishing);
        List<Map<String, Object>> saved = server.records("appFeedback");
        assertEquals(1, saved.size());
        assertEquals("页面加载太慢", saved.get(0).get("description"));
        assertEquals("13900000009", saved.get(0).get("phone"));
        // The picture is stored as a path under files/ from the upload.
        assertTrue(String.valueOf(saved.get(0).get("pictureUrl")).startsWith("files/"));
    }

    @Test
    public void aContactThatIsNotElevenCharactersIsRefused() {
        enter(R.id.edit_problem, "页面加载太慢");
        // Seven characters falls short of the eleven the contact needs, so the toast shows, the
        // screen stays open and nothing is saved.
        enter(R.id.edit_contact, "1390000");
        activity.findViewById(R.id.toolbar_right).performClick();
        assertEquals("请输入正确的联系方式!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(server.records("appFeedback").isEmpty());
    }
}
