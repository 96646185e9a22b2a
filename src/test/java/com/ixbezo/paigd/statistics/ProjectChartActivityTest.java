/*
 * Drives the project chart screen against a stub server that each test seeds by endpoint path,
 * with a logged-in user, and waits on the main looper with idleUntil until the asynchronous
 * answers reach the views. The first test checks the counts, the three chart lines, and the year
 * and type extras that the order button passes on, both before and after a new pick in the time
 * dialog. The second test clears the year records and only checks that the screen builds and gets
 * through the empty year answer.
 */
package com.ixbezo.paigd.statistics;

import static com.ixbezo.paigd.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.TestSupport;
import com.ixbezo.paigd.okhttp.HttpClient;
import com.ixbezo.paigd.statistics.activity.OrderActivity;
import com.ixbezo.paigd.statistics.activity.ProjectChartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProjectChartActivityTest {

    @Test
    public void showsTheCountsAndTheChartAndSendsTheChartYearToTheOrders() throws Exception {
        StubServer server = TestSupport.server();
        TestSupport.login("13800000001");
        // The report, line and team records all carry projectId 5, the same id the intent passes,
        // so the stub answers this project's requests with them.
        Map<String, Object> report = new HashMap<>();
        report.put("projectId", 5);
        report.put("xmjlCount", 12);
        report.put("sgyCount", 5);
        report.put("sygCountIngPercentage", "40%");
        report.put("sygCountfinishPercentage", "30%");
        report.put("sygCountApprovedPercentage", "20%");
        report.put("childCountPercentage", "10%");
        server.add("taskReport/getTaskReportData", report);
        Map<String, Object> line = new HashMap<>();
        line.put("projectId", 5);
        line.put("tagList", Arrays.asList("1", "2", "3", "4"));
        line.put("totalList", Arrays.asList(4, 6, 2, 8));
        line.put("finishList", Arrays.asList(3, 5, 1, 6));
        line.put("excellentList", Arrays.asList(2, 4, 1, 5));
        server.add("taskReport/getLineReport", line);
        Map<String, Object> team = new HashMap<>();
        team.put("projectId", 5);
        team.put("childOrderAmount", 7);
        team.put("teamAmount", 3);
        server.add("taskReport/getTeamCountByTime", team);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectChartActivity.class)
                .putExtra("id", 5).putExtra("title", "东城花园");
        ProjectChartActivity activity = Robolectric.buildActivity(ProjectChartActivity.class, intent).setup().get();
        LineChart chart = activity.findViewById(R.id.lineChart);
        TextView teams = activity.findViewById(R.id.bzCount);
        // Both conditions are needed because the line and team answers arrive separately; waiting
        // on the chart alone could assert the counts before the team answer lands.
        idleUntil(() -> chart.getData() != null && "3".equals(teams.getText().toString()));
        assertEquals("12", ((TextView) activity.findViewById(R.id.allCount)).getText().toString());
        // gdCount shows childOrderAmount (7), while bzCount shows teamAmount (3).
        assertEquals("7", ((TextView) activity.findViewById(R.id.gdCount)).getText().toString());
        assertEquals(3, chart.getData().getDataSetCount());
        // Index 0 is the total line: its fourth point is totalList[3], which is 8.
        assertEquals(8f, ((LineDataSet) chart.getData().getDataSetByIndex(0)).getValues().get(3).getY(), 0f);

        // the seeded year list starts with 2025: the chart and the order screen use that year
        activity.findViewById(R.id.order).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2025", next.getStringExtra("dateFlag"));
        // Before any pick the order screen gets type 1; after the first wheel is set to 0 below,
        // it gets 0.
        assertEquals(1, next.getIntExtra("type", -1));

        // the picker on the chart's time row: by month in 2024
        activity.findViewById(R.id.dataType).performClick();
        ViewGroup root = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The dialog content's first child holds the button row at index 0 and the wheel row at
        // index 1. Wheel 0 sets the type and wheel 1 the year, and the button clicked is child 1
        // of the button row.
        ViewGroup wheels = (ViewGroup) ((ViewGroup) root.getChildAt(0)).getChildAt(1);
        ((NumberPicker) wheels.getChildAt(0)).setValue(0);
        ((NumberPicker) wheels.getChildAt(1)).setValue(1);
        ((ViewGroup) ((ViewGroup) root.getChildAt(0)).getChildAt(0)).getChildAt(1).performClick();
        // The request log is checked because a fresh getLineReport carrying the picked year is the
        // sign that confirming the dialog reloaded the chart.
        idleUntil(() -> server.requests().stream().anyMatch(r -> String.valueOf(r.get("path")).endsWith("getLineReport")
                && String.valueOf(r.get("params")).contains("2024")));
        activity.findViewById(R.id.order).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals("2024", next.getStringExtra("dateFlag"));
        assertEquals(0, next.getIntExtra("type", -1));
    }

    @Test
    public void aProjectWithoutReportYearsStillOpens() throws Exception {
        StubServer server = TestSupport.server();
        TestSupport.login("13800000001");
        // With the year records cleared, the year endpoint answers with an empty list.
        server.records("taskReport/getYearList").clear();
        server.add("taskReport/getTaskReportData", TestSupport.map("projectId", 5, "sygCountIngPercentage", "0%",
                "sygCountfinishPercentage", "0%", "sygCountApprovedPercentage", "0%", "childCountPercentage", "0%"));
        server.add("taskReport/getTeamCountByTime", TestSupport.map("projectId", 5));
        // the year answer shows nothing, so wait till the queue has handed it over
        Field field = HttpClient.class.getDeclaredField("mRequestQueue");
        field.setAccessible(true);
        RequestQueue queue = (RequestQueue) field.get(HttpClient.getInstance(RuntimeEnvironment.getApplication()));
        AtomicBoolean answered = new AtomicBoolean();
        // compareAndSet only writes while the flag is false. A finished request other than
        // getYearList leaves it false, and once it is true no later request can reset it.
        RequestQueue.RequestFinishedListener<Object> heard = request -> answered.compareAndSet(false, "getYearList".equals(request.getTag()));
        queue.addRequestFinishedListener(heard);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectChartActivity.class).putExtra("id", 5);
        Robolectric.buildActivity(ProjectChartActivity.class, intent).setup();
        // The test has no assertion: it passes when setup and the handling of the empty year
        // answer throw nothing.
        idleUntil(answered::get);
        // Removing the listener keeps it from staying on the client's queue after this test.
        queue.removeRequestFinishedListener(heard);
    }
}
