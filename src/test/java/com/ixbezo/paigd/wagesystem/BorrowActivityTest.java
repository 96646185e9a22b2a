/*
 * Checks on the borrow screen that deleting a photo from the preview screen removes it from the
 * photo list. takePhoto plays the camera's part: it taps the add tile, writes an image to the file
 * the camera intent names, and returns RESULT_OK. The test takes two photos, opens the preview for
 * the first, deletes it and confirms.
 */
package com.ixbezo.paigd.wagesystem;

import static com.ixbezo.paigd.TestSupport.start;
import static com.ixbezo.paigd.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.TestSupport;
import com.ixbezo.paigd.activity.PreviewBitmapPhotoActivity;
import com.ixbezo.paigd.wagesystem.activity.BorrowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BorrowActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        TestSupport.login("13800000003");
    }

    private static void takePhoto(BorrowActivity activity, RecyclerView photos) throws Exception {
        idleUntil(() -> photos.getChildCount() > 0);
        // The add tile is the last child, after any photos already taken.
        photos.getChildAt(photos.getChildCount() - 1).performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The output Uri names the file the activity expects. Only its last path segment is used,
        // under the photos folder of the app's files directory.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(new File(activity.getFilesDir(), "photos/" + output.getLastPathSegment()))) {
            Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data, so the activity has to pick the image up from the file
        // written above.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
    }

    @Test
    public void deletingAPreviewedPhotoRemovesOnlyThatPhoto() throws Exception {
        BorrowActivity activity = start(BorrowActivity.class);
        RecyclerView photos = activity.findViewById(R.id.rcc_photo);
        takePhoto(activity, photos);
        // Two items: the new photo and the add tile.
        idleUntil(() -> photos.getAdapter().getItemCount() == 2 && photos.getChildCount() == 2);
        takePhoto(activity, photos);
        idleUntil(() -> photos.getAdapter().getItemCount() == 3 && photos.getChildCount() == 3);

        photos.getChildAt(0).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewBitmapPhotoActivity.class.getName(), preview.getComponent().getClassName());
        PreviewBitmapPhotoActivity previewActivity = start(PreviewBitmapPhotoActivity.class, preview);
        previewActivity.findViewById(R.id.btn_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the delete confirmed on the preview screen reach the borrow
        // screen's list before the count is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Three items minus the deleted photo leaves one photo and the add tile.
        assertEquals(2, photos.getAdapter().getItemCount());
    }
}
