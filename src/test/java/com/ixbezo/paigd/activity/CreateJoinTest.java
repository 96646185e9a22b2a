/*
 * Robolectric tests for the create-team, create-project and create-company forms, the record list
 * they open, and the join screen, all against the stub server. Each test gets the server from
 * TestSupport and logs in with a phone number before it builds any activity, then checks the
 * records each action writes. The helpers chain the screens: started waits for the next launch and
 * consumes it, text reads an EditText, and editFirstRecord goes from a form to its records and
 * back into a fresh form for the first record.
 */
package com.ixbezo.paigd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbezo.paigd.MainActivity;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.TestSupport;
import com.ixbezo.paigd.activity.create.CreateCompanyActivity;
import com.ixbezo.paigd.activity.create.CreateProjectActivity;
import com.ixbezo.paigd.activity.create.CreateTeamActivity;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import stub.StubServer;

/**
 * Creating a team, the creation records whose edit opens the form with the record, and joining by
 * invite code.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateJoinTest {

    /**
     * It polls with peek because the launch can follow asynchronous work, then uses get to consume
     * the intent so that the next call sees the following launch.
     */
    private static Intent started(Activity activity) {
        TestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The id must name an EditText, otherwise the cast throws ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /** Opens the records from the form, taps the first row's edit and returns the form it opens. */
    private static <T extends Activity> T editFirstRecord(Activity form, Class<T> type) {
        form.findViewById(R.id.jilu).performClick();
        CreateRecordActivity records = Robolectric.buildActivity(CreateRecordActivity.class, started(form)).setup().get();
        ListView list = records.findViewById(R.id.lv);
        // The record list fills after a server reply, so the test waits for both an adapter and a
        // first row before tapping that row's edit button.
        TestSupport.idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.editor).performClick();
        Intent edit = started(records);
        // It fails fast if the edit button opens a screen other than the expected form type.
        assertEquals(type.getName(), edit.getComponent().getClassName());
        return Robolectric.buildActivity(type, edit).setup().get();
    }

    @Test
    public void createTeamSavesAndReturnsToMain() throws Exception {
        StubServer server = TestSupport.server();
        TestSupport.login("13800000003");
        CreateTeamActivity form = Robolectric.buildActivity(CreateTeamActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.team_name)).setText("木工二班");
        ((EditText) form.findViewById(R.id.team_phone)).setText("13800000003");
        form.findViewById(R.id.submit).performClick();
        // A successful submit leaves the form by starting MainActivity.
        assertEquals(MainActivity.class.getName(), started(form).getComponent().getClassName());
        // Index 1 means the new team is stored as the second proTeam record, after the one the
        // stub already holds.
        assertEquals("木工二班", server.records("proTeam").get(1).get("groupName"));

        // the records show the team's join code, and an application with it names the team
        form.findViewById(R.id.jilu).performClick();
        CreateRecordActivity records = Robolectric.buildActivity(CreateRecordActivity.class, started(form)).setup().get();
        ListView list = records.findViewById(R.id.lv);
        // More than one row is needed because the new team's row is at index 1, matching its
        // position in proTeam.
        TestSupport.idleUntil(() -> list.getChildCount() > 1);
        String code = ((TextView) list.getChildAt(1).findViewById(R.id.code)).getText().toString();
        // The join code shown for the team is exactly six digits.
        assertTrue(code.matches("\\d{6}"));
        JoinActivity join = Robolectric.buildActivity(JoinActivity.class).setup().get();
        ((EditText) join.findViewById(R.id.code)).setText(code);
        join.findViewById(R.id.submit).performClick();
        // This consumes the launch that follows the application, so that the next started intent
        // is the one opened from the jilu button.
        started(join);
        join.findViewById(R.id.jilu).performClick();
        ApplyRecordActivity applied = Robolectric.buildActivity(ApplyRecordActivity.class, started(join)).setup().get();
        ListView rows = applied.findViewById(R.id.lv);
        // The application list fills asynchronously, and its first row names the team, the
        // applicant and the status text of the new application.
        TestSupport.idleUntil(() -> rows.getChildCount() > 0);
        assertEquals("木工二班", ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("王班长", ((TextView) rows.getChildAt(0).findViewById(R.id.applydx)).getText().toString());
        assertEquals("待审核", ((TextView) rows.getChildAt(0).findViewById(R.id.applystatus)).getText().toString());
    }

    @Test
    public void projectRecordWithServerObjectsOpensInTheForm() throws Exception {
        StubServer server = TestSupport.server();
        TestSupport.login("13800000001");
        // The seeded project is changed in place, so the form is served a numeric joinId and a
        // startTime value along with the record.
        Map<String, Object> project = server.records("proInfo").get(0);
        project.put("joinId", 7);
        project.put("startTime", "2026-01-01");
        CreateProjectActivity form = Robolectric.buildActivity(CreateProjectActivity.class).setup().get();
        CreateProjectActivity edit = editFirstRecord(form, CreateProjectActivity.class);
        // the form fills in once the status dictionary has answered
        TestSupport.idleUntil(() -> !text(edit, R.id.project_name).isEmpty());
        assertEquals("一号厂房项目", text(edit, R.id.project_name));
    }

    @Test
    public void companyEditShowsTheRecordsOwnPhone() throws Exception {
        StubServer server = TestSupport.server();
        TestSupport.login("13800000004");
        Map<String, Object> company = new HashMap<>();
        company.put("corpName", "宏达劳务");
        company.put("phone", "13611112222");
        // This company carries the invite code that the join test also uses.
        company.put("inviteCode", "C00001");
        server.add("sysCompany", company);
        CreateCompanyActivity form = Robolectric.buildActivity(CreateCompanyActivity.class).setup().get();
        // A new form starts with the logged-in user's phone, and the edit below must show the
        // record's own phone instead.
        assertEquals("13800000004", text(form, R.id.phone));
        CreateCompanyActivity edit = editFirstRecord(form, CreateCompanyActivity.class);
        assertEquals("宏达劳务", text(edit, R.id.name));
        assertEquals("13611112222", text(edit, R.id.phone));
    }

    @Test
    public void croppedCompanyLogoIsUploadedAndSavedWithTheCompany() throws Exception {
        StubServer server = TestSupport.server();
        TestSupport.login("13800000004");
        CreateCompanyActivity form = Robolectric.buildActivity(CreateCompanyActivity.class).setup().get();
        // A small file in the cache stands as the image picked from the album.
        File picked = new File(form.getCacheDir(), "picked.jpg");
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        form.findViewById(R.id.updatelogo).performClick();
        // The logo tap starts the album picker for a result, possibly after asynchronous work, so
        // the test waits for it.
        TestSupport.idleUntil(() -> shadowOf(form).peekNextStartedActivityForResult() != null);
        Intent album = shadowOf(form).getNextStartedActivityForResult().intent;
        // Returning the picked file's uri makes the form start the crop screen, whose intent is
        // read next.
        shadowOf(form).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(form).getNextStartedActivityForResult().intent;
        // The test writes bytes at the crop output path taken from the crop intent, so the form
        // finds a file there when the crop result comes back.
        Uri output = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Files.write(new File(output.getPath()).toPath(), new byte[]{4, 5, 6});
        shadowOf(form).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        // The private logo field is read by reflection, and polling until it is non-null makes
        // sure the upload finished before the form is submitted.
        Field logo = CreateCompanyActivity.class.getDeclaredField("logo");
        logo.setAccessible(true);
        TestSupport.idleUntil(() -> {
            try {
                return logo.get(form) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        ((EditText) form.findViewById(R.id.name)).setText("宏达劳务");
        form.findViewById(R.id.submit).performClick();
        // Saving is asynchronous, so the test waits for the company record before reading its
        // logo.
        TestSupport.idleUntil(() -> !server.records("sysCompany").isEmpty());
        String saved = String.valueOf(server.records("sysCompany").get(0).get("logo"));
        // The saved logo value ends with the uploaded file name.
        assertTrue(saved.endsWith("company_logo.jpg"));
    }

    @Test
    public void joinChecksTheCodeLengthThenApplies() throws Exception {
        StubServer server = TestSupport.server();
        TestSupport.login("13800000004");
        JoinActivity join = Robolectric.buildActivity(JoinActivity.class).setup().get();
        ((EditText) join.findViewById(R.id.code)).setText("12345");
        join.findViewById(R.id.submit).performClick();
        assertEquals("正确的邀请码应为6位数", ShadowToast.getTextOfLatestToast());
        assertTrue(server.records("sysUserApply").isEmpty());
        ((EditText) join.findViewById(R.id.code)).setText("C00001");
        join.findViewById(R.id.submit).performClick();
        assertEquals(MainActivity.class.getName(), started(join).getComponent().getClassName());
        // The application stores the invite code as it was entered.
        assertEquals("C00001", server.records("sysUserApply").get(0).get("inviteCode"));
    }
}
