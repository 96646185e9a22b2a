/*
 * Robolectric tests of MainActivity and the screens it opens. Each test runs against the reset
 * stub server, usually with a seeded user logged in through TestSupport. Screens are built with
 * Robolectric, driven by clicks, and checked through the intents they start. started skips
 * permission-request intents, so the assertions see the real next screen. Asynchronous answers are
 * awaited by polling with TestSupport.idleUntil rather than with fixed waits.
 */
package com.ixbezo.paigd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbezo.paigd.activity.MoreApplicationActivity;
import com.ixbezo.paigd.activity.AttendanceActivity;
import com.ixbezo.paigd.activity.JoinActivity;
import com.ixbezo.paigd.activity.create.CreateEnterpriseActivity;
import com.ixbezo.paigd.event.ShowFragmentEvent;
import com.ixbezo.paigd.login.CodeLoginActivity;
import com.ixbezo.paigd.role.xmjl.MyFenpei_XMJL_Activity;
import com.ixbezo.paigd.utils.PreferenceManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.StubServer;

/**
 * The main shell after login: the user load, the expired login, the version offer, the home tab
 * (counters, cards, app grid) and the tab switch.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Returns once a fragment is attached or a dialog shows. The dialog branch lets the
     * expired-login and version-offer tests go on when a dialog comes up before any fragment.
     */
    private static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idleUntil(() -> !main.getSupportFragmentManager().getFragments().isEmpty()
                || ShadowDialog.getLatestDialog() != null);
        return main;
    }

    /** The next screen started, past the storage permission request. */
    private static Intent started(MainActivity main) {
        // Loops because the first started intents may be permission requests.
        // getNextStartedActivity consumes each one, and they are dropped until another intent
        // arrives. If none ever arrives, idleUntil fails after its ten-second limit.
        while (true) {
            TestSupport.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
            Intent next = shadowOf(main).getNextStartedActivity();
            if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                return next;
            }
        }
    }

    @Test
    public void homeShowsCountersCardsAndGrid() throws Exception {
        TestSupport.server();
        TestSupport.login("13800000001");
        // Two paths followed by a trailing comma. The assertion below expects exactly two banner
        // pages, so the empty piece after the last comma must not become a page.
        PreferenceManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
                .putString("banner", "files/banner1.png,files/banner2.png,");
        MainActivity main = startMain();
        android.view.ViewGroup banner = main.findViewById(R.id.banner);
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        assertEquals("XMJL001", PreferenceManager.getInstance(main).getString("role", ""));
        TextView finished = main.findViewById(R.id.yiwancheng);
        // The counter is filled from the server's answer, so it is polled for rather than read
        // right after the screen starts.
        TestSupport.idleUntil(() -> "1单".equals(finished.getText().toString()));

        main.findViewById(R.id.yiwancheng_click).performClick();
        Intent list = started(main);
        assertEquals(MyFenpei_XMJL_Activity.class.getName(), list.getComponent().getClassName());
        // The card leaves a sticky ShowFragmentEvent for the list screen. removeStickyEvent
        // returns that event for the type check and also clears it, so it cannot reach a later
        // screen.
        assertEquals(3, EventBus.getDefault().removeStickyEvent(ShowFragmentEvent.class).getType());

        RecyclerView grid = main.findViewById(R.id.radio_recycle);
        // The grid fills asynchronously. For this user it holds eight tiles, and index 7, the last
        // one, opens MoreApplicationActivity.
        TestSupport.idleUntil(() -> grid.getChildCount() == 8);
        grid.getChildAt(7).performClick();
        assertEquals(MoreApplicationActivity.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void homeCountersFollowTheStoredOrders() throws Exception {
        StubServer server = TestSupport.server();
        TestSupport.login("13800000001");
        // Adds two orders with taskStatus 4 to the seed. The yiyanshou counter should then read 2,
        // while the other two counters keep the seed's 1 each.
        for (int i = 0; i < 2; i++) {
            server.add("gdTask", TestSupport.map("taskTitle", "已验收" + i, "taskStatus", 4));
        }
        MainActivity main = startMain();
        TextView checked = main.findViewById(R.id.yiyanshou);
        TestSupport.idleUntil(() -> "2单".equals(checked.getText().toString()));
        assertEquals("1单", ((TextView) main.findViewById(R.id.weiwancheng)).getText().toString());
        assertEquals("1单", ((TextView) main.findViewById(R.id.yiwancheng)).getText().toString());
    }

    @Test
    public void attendanceTileOpensAttendance() throws Exception {
        TestSupport.server();
        TestSupport.login("13800000002");
        MoreApplicationActivity more = Robolectric.buildActivity(MoreApplicationActivity.class).setup().get();
        RecyclerView grid = more.findViewById(R.id.rv);
        // This user's grid has six tiles, and index 4 is the one that opens attendance.
        TestSupport.idleUntil(() -> grid.getChildCount() == 6);
        grid.getChildAt(4).performClick();
        assertEquals(AttendanceActivity.class.getName(),
                shadowOf(more).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void enterpriseUserOpensCreateAndJoinEnterpriseFromTheGrid() throws Exception {
        TestSupport.server();
        TestSupport.login("13800000005");
        MainActivity main = startMain();
        RecyclerView grid = main.findViewById(R.id.radio_recycle);
        // This user gets only two tiles. Index 0 opens CreateEnterpriseActivity and index 1 opens
        // JoinActivity.
        TestSupport.idleUntil(() -> grid.getChildCount() == 2);
        grid.getChildAt(0).performClick();
        assertEquals(CreateEnterpriseActivity.class.getName(), started(main).getComponent().getClassName());
        grid.getChildAt(1).performClick();
        // JoinActivity is actually built from the captured intent, so its title can be checked as
        // it would show.
        JoinActivity join = TestSupport.start(JoinActivity.class, started(main));
        assertEquals("加入企业", ((TextView) join.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void mineTabShowsTheUser() throws Exception {
        TestSupport.server();
        TestSupport.login("13800000003");
        MainActivity main = startMain();
        main.findViewById(R.id.radio_mine).performClick();
        // The mine tab's views exist only after the tab click attaches its fragment, so the lookup
        // is polled until phoneNumber is present.
        TestSupport.idleUntil(() -> main.findViewById(R.id.phoneNumber) != null);
        assertEquals("王班长", ((TextView) main.findViewById(R.id.name)).getText().toString());
        assertEquals("13800000003", ((TextView) main.findViewById(R.id.phoneNumber)).getText().toString());
    }

    @Test
    public void expiredLoginGoesBackToCodeLogin() {
        TestSupport.server();
        // No login is made here; only this token is stored. The user load is therefore expected to
        // end in the expired-login dialog, and confirming that dialog leads to code login.
        PreferenceManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).putString("token", "expired-token");
        MainActivity main = startMain();
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(CodeLoginActivity.class.getName(), started(main).getComponent().getClassName());
        // Besides opening code login, MainActivity must finish itself so that it does not stay
        // behind the login screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void newVersionIsOfferedAndInstalled() throws Exception {
        StubServer server = TestSupport.server();
        // Raises the seeded version record's appCode to 99 so that the app offers it as a new
        // version and the update dialog appears.
        server.records("versionApp/findNewAppVersion").get(0).put("appCode", 99);
        java.util.Map<String, Object> apk = new java.util.HashMap<>();
        apk.put("path", "/files/app.apk");
        apk.put("type", "application/vnd.android.package-archive");
        apk.put("text", "apk");
        // Registers the APK as a file the stub server can serve. Its type matches the MIME type
        // asserted on the install intent.
        server.add("file", apk);
        TestSupport.login("13800000001");
        MainActivity main = startMain();
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog leads to an ACTION_VIEW intent with the APK MIME type, which is
        // how Android hands a package to the installer.
        Intent install = started(main);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
