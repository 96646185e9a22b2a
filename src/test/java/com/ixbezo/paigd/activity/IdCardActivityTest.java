/*
 * Drives the ID card screen through Robolectric against a stub server. Each test logs in by phone,
 * then photographs card sides: it clicks a side view and answers the started camera intent with a
 * JPEG written where the intent asked. It then taps confirm. The first test registers itself on
 * the default EventBus so onAuth captures the posted IdCradAuthEvent, and unregisters before
 * asserting. The second test checks that confirm is refused when only the front has been read.
 */
package com.ixbezo.paigd.activity;

import static com.ixbezo.paigd.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.TestSupport;
import com.ixbezo.paigd.event.IdCradAuthEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class IdCardActivityTest {
    /**
     * Last event delivered to onAuth; it stays null unless this instance is registered on the
     * EventBus when the event is posted.
     */
    private IdCradAuthEvent authEvent;

    @Subscribe
    public void onAuth(IdCradAuthEvent event) {
        authEvent = event;
    }

    /** Taps the card side, then answers the camera with a photo. */
    private void takePhoto(IdCardActivity activity, int side) throws Exception {
        activity.findViewById(side).performClick();
        // The click may start the camera asynchronously, so wait until an activity started for a
        // result is queued before taking it.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file goes under filesDir/photos, named by the last segment of the output Uri; the
        // activity reads that file once the result arrives.
        File file = new File(activity.getFilesDir(), "photos/" + output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A small 40x25 bitmap compressed as JPEG at quality 90 is enough to give the activity
            // an image to read.
            Bitmap.createBitmap(40, 25, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK with a null data intent matches a camera that wrote to EXTRA_OUTPUT instead of
        // returning data.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
    }

    @Test
    public void bothSidesReadThenConfirmShowsInThePersonalInfo() throws Exception {
        StubServer server = TestSupport.server();
        TestSupport.login("13800000004");
        // Registration must come before the activity can post, or authEvent stays null and the
        // later getName call throws.
        EventBus.getDefault().register(this);
        IdCardActivity activity = Robolectric.buildActivity(IdCardActivity.class).setup().get();

        takePhoto(activity, R.id.zm);
        TextView name = activity.findViewById(R.id.name);
        // Reading the card is asynchronous; the name field filling is the sign that the front has
        // been read.
        idleUntil(() -> name.length() > 0);
        assertEquals("周工", name.getText().toString());
        assertEquals("1990-01-01", ((TextView) activity.findViewById(R.id.birthday)).getText().toString());

        takePhoto(activity, R.id.fm);
        TextView date = activity.findViewById(R.id.date);
        idleUntil(() -> date.length() > 0);
        assertEquals("北京市公安局东城分局", ((TextView) activity.findViewById(R.id.jiguan)).getText().toString());

        activity.findViewById(R.id.confirm).performClick();
        idleUntil(activity::isFinishing);
        // Unregistering before the assertions keeps this instance from receiving events posted
        // after the test.
        EventBus.getDefault().unregister(this);
        assertEquals("周工", authEvent.getName());
        // the card makes the user's own worker, and 个人信息 shows it with the user's phone
        assertEquals(true, server.records("user").get(3).get("auth"));
        UserInforActivity info = Robolectric.buildActivity(UserInforActivity.class).setup().get();
        TextView shown = info.findViewById(R.id.name);
        idleUntil(() -> shown.length() > 0);
        assertEquals("周工", shown.getText().toString());
        assertEquals("110101199001011234", ((TextView) info.findViewById(R.id.id)).getText().toString());
        assertEquals("13800000004", ((TextView) info.findViewById(R.id.phoneNumber)).getText().toString());
    }

    @Test
    public void confirmWithoutTheBackIsRefused() throws Exception {
        StubServer server = TestSupport.server();
        TestSupport.login("13800000002");
        IdCardActivity activity = Robolectric.buildActivity(IdCardActivity.class).setup().get();
        takePhoto(activity, R.id.zm);
        TextView name = activity.findViewById(R.id.name);
        idleUntil(() -> name.length() > 0);

        activity.findViewById(R.id.confirm).performClick();
        assertEquals("请上传清晰身份证反面照片", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // No request path containing proWorkerSave means the refusal happened before any save was
        // sent.
        assertFalse(server.requests().stream().anyMatch(r -> String.valueOf(r.get("path")).contains("proWorkerSave")));
    }
}
