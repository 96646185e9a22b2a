/*
 * Drives the main screen's mine tab under Robolectric against the stub server. Each test logs a
 * phone in, builds MainActivity, opens the mine tab, then walks from screen to screen by building
 * each started intent as the next activity. Outcomes are checked in the stub server's records and
 * request log, in PreferenceManager, and in which activities are finishing.
 */
package com.ixbezo.paigd.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbezo.paigd.MainActivity;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.TestSupport;
import com.ixbezo.paigd.activity.SwitchProjectActivity;
import com.ixbezo.paigd.activity.UserInforActivity;
import com.ixbezo.paigd.login.GetCodeActivity;
import com.ixbezo.paigd.login.PWDLoginActivity;
import com.ixbezo.paigd.login.SendCodeActivity;
import com.ixbezo.paigd.utils.PreferenceManager;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import stub.StubServer;

/**
 * The mine tab: logout, switching project, the avatar after the crop, and the phone change from
 * the user's info.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /**
     * The tab click is made only after the fragment manager holds fragments, because earlier there
     * is nothing to switch to. The helper returns only once the mine fragment's logout view
     * exists, so callers can click its views at once.
     */
    private static MainActivity mineTab(String phone) throws Exception {
        TestSupport.login(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idleUntil(() -> !main.getSupportFragmentManager().getFragments().isEmpty());
        main.findViewById(R.id.radio_mine).performClick();
        TestSupport.idleUntil(() -> main.findViewById(R.id.logout) != null);
        return main;
    }

    /**
     * Returns the next started intent that names a component, idling until one is queued. Intents
     * with a null component are consumed and passed over, so the caller always gets a screen it
     * can build with Robolectric.
     */
    private static Intent started(Activity activity) {
        TestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next.getComponent() == null) { // the storage permission request
            TestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void logoutClearsTheSessionAndOpensPasswordLogin() throws Exception {
        TestSupport.server();
        MainActivity main = mineTab("13800000001");
        main.findViewById(R.id.logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(PWDLoginActivity.class.getName(), started(main).getComponent().getClassName());
        PreferenceManager preferences = PreferenceManager.getInstance(main);
        // The defaults passed here are the opposite of the expected values, so a key that logout
        // never writes fails the assertion.
        assertEquals("", preferences.getString("token", ""));
        assertFalse(preferences.getBoolean("isFirst", true));
        assertTrue(main.isFinishing());
    }

    @Test
    public void switchingProjectReloadsTheUserAndReopensMine() throws Exception {
        TestSupport.server();
        MainActivity main = mineTab("13800000001");
        main.findViewById(R.id.switchproject).performClick();
        Intent open = started(main);
        assertEquals(SwitchProjectActivity.class.getName(), open.getComponent().getClassName());
        // Building from the started intent keeps whatever extras MineFragment put on it.
        SwitchProjectActivity switcher = Robolectric.buildActivity(SwitchProjectActivity.class, open).setup().get();
        RecyclerView list = switcher.findViewById(R.id.recyclerView);
        // The stub answers with two projects; the row at index 1 is the second one, which is the
        // one clicked below.
        TestSupport.idleUntil(() -> list.getChildCount() == 2);
        assertEquals("二号住宅项目", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());
        list.getChildAt(1).performClick();
        Intent back = started(switcher);
        // The switcher restarts main with a target extra, and the old main must be finishing so
        // only one copy stays. The saved userInfo now carries project id 2.
        assertEquals("SwitchProject", back.getStringExtra("target"));
        assertTrue(main.isFinishing());
        assertEquals("2", String.valueOf(PreferenceManager.getInstance(main)
                .getObject("userInfo", com.ixbezo.paigd.login.bean.UserInfoBean.DataBean.class, "").getProjectId()));
    }

    @Test
    public void croppedAvatarIsUploadedAndSaved() throws Exception {
        StubServer server = TestSupport.server();
        MainActivity main = mineTab("13800000001");
        // Only the file name is checked at the end, so three arbitrary bytes are enough content
        // for the crop output.
        File cropped = new File(main.getCacheDir(), "user_head.jpg");
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            out.write(new byte[]{1, 2, 3});
        }
        // Picks the MineFragment out of main's fragments; if there were none it would stay null
        // and the call below would throw.
        MineFragment mine = null;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                mine = (MineFragment) f;
            }
        }
        // Calls onActivityResult directly with UCrop's request code and output URI, so no crop
        // screen has to run.
        mine.onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(cropped)));
        // Passes once the first user record's avatar ends with the cropped file's name, which
        // shows the upload reached the server and was saved.
        TestSupport.idleUntil(() -> String.valueOf(server.records("user").get(0).get("avatar")).endsWith("user_head.jpg"));
    }

    @Test
    public void phoneChangeSendsTheCodeWithTheUserAndSavesTheNewPhone() throws Exception {
        StubServer server = TestSupport.server();
        // This test logs in the second user, whose id the code requests below must carry.
        MainActivity main = mineTab("13800000002");
        main.findViewById(R.id.name).performClick();
        UserInforActivity info = Robolectric.buildActivity(UserInforActivity.class, started(main)).setup().get();
        TextView phone = info.findViewById(R.id.phoneNumber);
        TestSupport.idleUntil(() -> phone.getText().length() > 0);
        info.findViewById(R.id.change).performClick();
        SendCodeActivity send = Robolectric.buildActivity(SendCodeActivity.class, started(info)).setup().get();
        ((EditText) send.findViewById(R.id.phone)).setText("13700000002");
        send.findViewById(R.id.sendcode).performClick();
        GetCodeActivity getCode = Robolectric.buildActivity(GetCodeActivity.class, started(send)).setup().get();
        getCode.findViewById(R.id.timebt).performClick();
        // Two getWorkCode requests are expected: the send screen's click and the timer button on
        // the code screen. Each one must carry the logged-in user's id, 2.
        TestSupport.idleUntil(() -> server.requests().stream().filter(r -> String.valueOf(r.get("path")).endsWith("getWorkCode")).count() == 2);
        for (Map<String, Object> request : server.requests()) {
            if (String.valueOf(request.get("path")).endsWith("getWorkCode")) {
                assertEquals("2", String.valueOf(((Map<?, ?>) request.get("params")).get("userId")));
            }
        }
        // Keeps the last code record, which is the most recently sent code.
        String code = null;
        for (Map<String, Object> c : server.records("code")) {
            code = String.valueOf(c.get("code"));
        }
        // The code screen has no submit button: filling the fourth box is what sends the code. The
        // test then waits for the screen to finish.
        int[] boxes = {R.id.et1, R.id.et2, R.id.et3, R.id.et4};
        for (int i = 0; i < 4; i++) {
            ((EditText) getCode.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        TestSupport.idleUntil(getCode::isFinishing);
        // The second user record now holds the new phone, and the send screen closes along with
        // the code screen.
        assertEquals("13700000002", server.records("user").get(1).get("phoneNumber"));
        assertTrue(send.isFinishing());
    }
}
