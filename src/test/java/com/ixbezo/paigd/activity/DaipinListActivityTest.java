/*
 * Robolectric tests for the vacancy list and the screens it opens: details and excellent records,
 * following a vacancy, and reserving it for a project, which a company user then sees as a
 * preselection. The stub server is fetched before each test, and every test logs in itself. open
 * builds the list and list waits for rows, because the list fills after a server reply.
 */
package com.ixbezo.paigd.activity;

import static com.ixbezo.paigd.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DaipinListActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /**
     * A fresh list for whoever is logged in at the time of the call.
     */
    private DaipinListActivity open() {
        return Robolectric.buildActivity(DaipinListActivity.class).setup().get();
    }

    /**
     * It returns only after the first row exists, so callers can read getChildAt(0) directly.
     */
    private RecyclerView list(DaipinListActivity activity) {
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        idleUntil(() -> rv.getChildCount() > 0);
        return rv;
    }

    @Test
    public void aVacancyOpensItsDetailsAndExcellentRecords() throws Exception {
        TestSupport.login("13800000001");
        // An excellent record nested inside a vacancy, which the achievement screen lists.
        Map<String, Object> excellent = new HashMap<>();
        excellent.put("areaCode", "110101");
        excellent.put("projectName", "东城区学校项目");
        excellent.put("images", "files/avatar.png");
        Map<String, Object> wanted = new HashMap<>();
        wanted.put("status", 1);
        wanted.put("teamName", "木工二班");
        wanted.put("corpName", "建工劳务");
        wanted.put("scale", 12);
        wanted.put("labWantedExcellents", Collections.singletonList(excellent));
        // Clearing the seeded vacancies makes the built one the only row, at index 0.
        server.records("labWanted").clear();
        server.add("labWanted", wanted);

        DaipinListActivity activity = open();
        RecyclerView rv = list(activity);
        assertEquals("木工二班", ((TextView) rv.getChildAt(0).findViewById(R.id.title)).getText().toString());
        rv.getChildAt(0).performClick();
        DaipinDetailsActivity details = Robolectric.buildActivity(DaipinDetailsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The details screen shows the scale value followed by a unit suffix.
        assertEquals("12人", ((TextView) details.findViewById(R.id.guimo)).getText().toString());

        details.findViewById(R.id.achievement).performClick();
        AchievementActivity achievement = Robolectric.buildActivity(AchievementActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        RecyclerView records = achievement.findViewById(R.id.rv);
        idleUntil(() -> records.getChildCount() > 0);
        TextView area = records.getChildAt(0).findViewById(R.id.area);
        // The area text is filled in later from areaCode, so the test waits for it before
        // comparing.
        idleUntil(() -> area.length() > 0);
        assertEquals("北京市东城区", area.getText().toString());
        assertEquals("东城区学校项目", ((TextView) records.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void followingAVacancyIsSent() throws Exception {
        TestSupport.login("13800000001");
        RecyclerView rv = list(open());
        rv.getChildAt(0).findViewById(R.id.guanzhu).performClick();
        idleUntil(() -> !server.records("labCompCompany").isEmpty());
        // Following stores the first vacancy's id as wantedId, and String.valueOf compares it
        // whatever numeric type the stub keeps.
        assertEquals("1", String.valueOf(server.records("labCompCompany").get(0).get("wantedId")));
    }

    @Test
    public void aProjectReservesTheVacancyAndTheCompanySeesItsPreselection() throws Exception {
        TestSupport.login("13800000001");
        DaipinListActivity activity = open();
        RecyclerView rv = list(activity);
        // For this user the show button opens the project chooser, as the class check below
        // confirms.
        rv.getChildAt(0).findViewById(R.id.show).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SwitchYuDingProjecaActivity.class.getName(), next.getComponent().getClassName());

        SwitchYuDingProjecaActivity choose = Robolectric.buildActivity(SwitchYuDingProjecaActivity.class, next).setup().get();
        RecyclerView invites = choose.findViewById(R.id.recyclerView);
        idleUntil(() -> invites.getChildCount() > 0);
        // The second invite row is chosen, and the chooser finishes once the choice is saved.
        invites.getChildAt(1).performClick();
        idleUntil(choose::isFinishing);

        // The login switches to a company user, while the server still holds the reservation just
        // made.
        TestSupport.login("13800000004");
        DaipinListActivity company = open();
        Button show = list(company).getChildAt(0).findViewById(R.id.show);
        // For the company user the same button reads as the preselection view.
        assertEquals("查看预选", show.getText().toString());
        show.performClick();
        YuXuanListActivity preselected = Robolectric.buildActivity(YuXuanListActivity.class,
                shadowOf(company).getNextStartedActivity()).setup().get();
        RecyclerView bids = preselected.findViewById(R.id.recyclerView);
        idleUntil(() -> bids.getChildCount() > 0);
        assertEquals("二号住宅模板劳务招标", ((TextView) bids.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // The reserved bid is listed with the pre-award status.
        assertEquals("预中标", ((TextView) bids.getChildAt(0).findViewById(R.id.status)).getText().toString());
    }
}
