/*
 * Robolectric tests drive the daily work-record screens against a stub server: the month calendar
 * with its totals, one day's record list, search, details with delete and attendance, editing, and
 * adding records for picked workers. Records are seeded under resource keys such as gzJigong, and
 * screens are started with the extras they read. Each test takes the intent a screen queued and
 * starts the next activity itself. Asynchronous loads are awaited through idleUntil, while the
 * validation toasts in addRecordsTheTickedWorkers are asserted right after the click.
 * RefreshListEvent and a sticky WorkDateEvent are posted on the default EventBus to reach screens
 * that are already open.
 */
package com.ixbezo.paigd.wagesystem;

import static com.ixbezo.paigd.TestSupport.start;
import static com.ixbezo.paigd.TestSupport.map;
import static com.ixbezo.paigd.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.TestSupport;
import com.ixbezo.paigd.event.RefreshListEvent;
import com.ixbezo.paigd.event.WorkDateEvent;
import com.ixbezo.paigd.wagesystem.activity.AddRecordWorkActivity;
import com.ixbezo.paigd.wagesystem.activity.AttendanceRecordActivity;
import com.ixbezo.paigd.wagesystem.activity.NetWorkSearchActivity;
import com.ixbezo.paigd.wagesystem.activity.RecordWorkActivity;
import com.ixbezo.paigd.wagesystem.activity.RecordWorkDetailsActivity;
import com.ixbezo.paigd.wagesystem.activity.RecordWorkDetailsListActivity;
import com.ixbezo.paigd.wagesystem.activity.SelectWorkManActivity;
import com.ixbezo.paigd.wagesystem.activity.UpdateRecordWorkActivity;
import com.ixbezo.paigd.wagesystem.bean.JigongDetalisListBean;
import com.ixbezo.paigd.wagesystem.bean.WorkManBeanList;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RecordWorkActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.login("13800000003");
    }

    /**
     * Seeds one record whose counts agree, 1.0 work plus 0.5 overtime giving 1.5, and whose
     * updateTime is the date plus a fixed evening time. It returns the map from server.add, and
     * later tests read the id and the saved fields from that map.
     */
    private Map<String, Object> addRecord(String key, String date, String name) {
        Map<String, Object> record = map("workDate", date, "personName", name, "jigongCount", 1.5,
                "workCount", 1.0, "overTimeCount", 0.5, "week", "周三", "updateTime", date + " 18:00:00");
        return server.add(key, record);
    }

    /**
     * Builds the calendar library's day object. The month is passed as it appears in the date
     * string, for example 5 for the fifth month, with no zero-based shift.
     */
    private static Calendar day(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    /**
     * Sends a down and then an up at one point, 50 ms apart with the same down time, which the
     * calendar treats as a click on the cell under that point.
     */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void recordedDaysMarkTheMonthWithItsTotalsAndADayOpensItsList() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        // Calendar.MONTH is zero-based, so one is added and the result padded to two digits: month
        // index 4 gives the suffix 05.
        String month = String.format("%d-%02d", now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1);
        // Two records fall on the 5th of the current month and the third lies in another year, so
        // only the first two count: work 1.0+2.0 = 3, overtime 0.5+0.0 = 0.5, total 1.5+2.0 = 3.5.
        server.add("gzJigong", map("workDate", month + "-05", "personId", "7", "workCount", 1.0, "overTimeCount", 0.5, "jigongCount", 1.5));
        server.add("gzJigong", map("workDate", month + "-05", "personId", "8", "workCount", 2.0, "overTimeCount", 0.0, "jigongCount", 2.0));
        server.add("gzJigong", map("workDate", "2020-01-01", "personId", "7", "workCount", 1.0, "overTimeCount", 0.0, "jigongCount", 1.0));
        RecordWorkActivity activity = start(RecordWorkActivity.class);
        TextView all = activity.findViewById(R.id.allcount);
        idleUntil(() -> all.length() > 0);
        assertEquals("3.5", all.getText().toString());
        assertEquals("3", ((TextView) activity.findViewById(R.id.gotoworkNum)).getText().toString());
        assertEquals("0.5", ((TextView) activity.findViewById(R.id.gooffworkNum)).getText().toString());

        // the first week row holds the 1st of the month: tap the cell of the 5th
        CalendarView calendarView = activity.findViewById(R.id.canlendar);
        // The second child is treated as the day grid. Without measure and layout its cells have
        // no bounds, and the tap would hit nothing.
        View days = calendarView.getChildAt(1);
        days.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        days.layout(0, 0, 700, days.getMeasuredHeight());
        java.util.Calendar first = (java.util.Calendar) now.clone();
        first.set(java.util.Calendar.DAY_OF_MONTH, 1);
        // Index of the 5th in the grid, counting from Sunday: DAY_OF_WEEK is 1 for Sunday, so the
        // 1st sits in column DAY_OF_WEEK-1 and the 5th four cells later. If the month starts on a
        // Wednesday, DAY_OF_WEEK is 4 and cell is 7, which is row 1, column 0.
        int cell = first.get(java.util.Calendar.DAY_OF_WEEK) - 1 + 4;
        // Columns are 100 px wide because 700 px are split over seven days, and rows are taken as
        // 56 dp. For cell 7 the tap lands at x 50 and y 56 times density plus 10, inside that
        // cell.
        tap(days, cell % 7 * 100 + 50, cell / 7 * 56 * activity.getResources().getDisplayMetrics().density + 10);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecordWorkDetailsListActivity.class.getName(), next.getComponent().getClassName());
        // The tapped day carries its scheme, the day's total with the unit, and the list screen's
        // header adds the person count: two workers on that day.
        assertEquals("3.5个工", ((Calendar) next.getSerializableExtra("calendar")).getScheme());
        TextView head = start(RecordWorkDetailsListActivity.class, next).findViewById(R.id.describe);
        idleUntil(() -> head.length() > 0);
        assertEquals("共2个人-3.5个工", head.getText().toString());
    }

    @Test
    public void dayListShowsReloadedRecordsAfterASearch() {
        addRecord("gzJigong", "2026-05-16", "张三");
        addRecord("gzJigong", "2026-05-16", "李四");
        Intent intent = new Intent().putExtra("date", "2026-05-16").putExtra("calendar", day(2026, 5, 16));
        RecordWorkDetailsListActivity activity = start(RecordWorkDetailsListActivity.class, intent);
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        idleUntil(() -> rv.getAdapter().getItemCount() == 2);
        EditText search = activity.findViewById(R.id.search);
        // Searching by one surname leaves one row, and clearing the text restores both, so the
        // full list comes back after a filter.
        search.setText("李");
        idleUntil(() -> rv.getAdapter().getItemCount() == 1);
        search.setText("");
        idleUntil(() -> rv.getAdapter().getItemCount() == 2);

        // a record saved elsewhere shows after the refresh
        addRecord("gzJigong", "2026-05-16", "王五");
        // The third record is added after the screen loaded, so only the refresh event can bring
        // the count to three.
        EventBus.getDefault().post(new RefreshListEvent());
        idleUntil(() -> rv.getAdapter().getItemCount() == 3);
    }

    @Test
    public void searchOpensTheRecordWithItsOwnDate() {
        // an older day list left its date behind
        EventBus.getDefault().postSticky(new WorkDateEvent("2026-04-01"));
        // The record sits under the month-worker search key with a month string as its workDate,
        // so its updateTime is that month plus the evening time; details must show that, not the
        // older sticky date.
        addRecord("gzJigong/getCurrentWorkerList", "2026-05", "张三");
        NetWorkSearchActivity activity = start(NetWorkSearchActivity.class,
                new Intent().putExtra("date", "2026-05"));
        ((EditText) activity.findViewById(R.id.search)).setText("张三");
        RecyclerView rv = activity.findViewById(R.id.rv);
        // Results are counted as laid-out child rows, so the wait ends once one row has been
        // bound.
        idleUntil(() -> rv.getChildCount() == 1);
        rv.getChildAt(0).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        RecordWorkDetailsActivity details = start(RecordWorkDetailsActivity.class, next);
        assertEquals("2026-05 18:00:00", ((TextView) details.findViewById(R.id.time)).getText().toString());
        assertEquals("1.5个工", ((TextView) details.findViewById(R.id.jigong_count)).getText().toString());
    }

    /**
     * Rebuilds the bean a detail screen takes from a seeded record. The id is read from the stored
     * record as a Number, and the counts are set to the same values addRecord stored.
     */
    private JigongDetalisListBean.DataDTO.RecordWorkDetailsBean stored(Map<String, Object> record) {
        JigongDetalisListBean.DataDTO.RecordWorkDetailsBean bean = new JigongDetalisListBean.DataDTO.RecordWorkDetailsBean();
        bean.setId(((Number) record.get("id")).intValue());
        bean.setPersonName((String) record.get("personName"));
        bean.setWorkCount(1.0);
        bean.setOverTimeCount(0.5);
        bean.setJigongCount(1.5);
        return bean;
    }

    @Test
    public void detailsDeleteRemovesTheRecord() {
        Map<String, Object> record = addRecord("gzJigong", "2026-05-16", "张三");
        RecordWorkDetailsActivity activity = start(RecordWorkDetailsActivity.class,
                new Intent().putExtra("bean", stored(record)));
        // Delete asks for confirmation first; the positive button sends the removal, and finishing
        // marks it done.
        activity.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(activity::isFinishing);
        // The seeded record was the only gzJigong entry, so an empty list shows that record was
        // removed.
        assertTrue(server.records("gzJigong").isEmpty());
    }

    @Test
    public void editSavesTheCountsAndReason() {
        Map<String, Object> record = addRecord("gzJigong", "2026-05-16", "张三");
        UpdateRecordWorkActivity activity = start(UpdateRecordWorkActivity.class,
                new Intent().putExtra("data", stored(record)));
        // One add_sg tap raises the work count by 0.5, from 1.0 to 1.5. That value is checked on
        // the stored map along with the remark, saved as updateReason.
        activity.findViewById(R.id.add_sg).performClick();
        ((EditText) activity.findViewById(R.id.remark)).setText("补记");
        activity.findViewById(R.id.toolbar_right).performClick();
        idleUntil(activity::isFinishing);
        assertEquals("补记", record.get("updateReason"));
        assertEquals("1.5", String.valueOf(record.get("workCount")));
    }

    @Test
    public void addRecordsTheTickedWorkers() {
        AddRecordWorkActivity activity = start(AddRecordWorkActivity.class);
        // With no worker picked, saving fails at once with a toast; no wait is used before the
        // assertion.
        activity.findViewById(R.id.toolbar_right).performClick();
        assertEquals("请选择需要记工的工人！", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.selectPeople).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectWorkManActivity.class.getName(), picker.getComponent().getClassName());
        WorkManBeanList.DataDTO.WorkManBean worker = new WorkManBeanList.DataDTO.WorkManBean();
        worker.setId("7");
        worker.setWorkerName("张三");
        worker.setSelect(true);
        ArrayList<WorkManBeanList.DataDTO.WorkManBean> chosen = new ArrayList<>(Arrays.asList(worker));
        // Fakes the picker's result: one ticked worker under the data extra, which the screen
        // shows as one row of names.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("data", chosen));
        RecyclerView names = activity.findViewById(R.id.name_rv);
        assertEquals(1, names.getAdapter().getItemCount());

        // The work count starts at 1.0 and each reduce takes 0.5, so two taps reach 0 and saving
        // is refused with the zero-count toast. One add_sg tap then brings it to 0.5, the value
        // stored.
        activity.findViewById(R.id.reduce_sg).performClick();
        activity.findViewById(R.id.reduce_sg).performClick();
        activity.findViewById(R.id.toolbar_right).performClick();
        assertEquals("上工数量不能为0", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.add_sg).performClick();
        activity.findViewById(R.id.toolbar_right).performClick();
        idleUntil(activity::isFinishing);
        List<Map<String, Object>> saved = server.records("gzJigong");
        // The first saved gzJigong record belongs to the picked worker, id 7.
        assertEquals("7", saved.get(0).get("personId"));
        assertEquals("0.5", String.valueOf(saved.get(0).get("workCount")));
    }

    private static WorkManBeanList.DataDTO.WorkManBean ticked(String id) {
        WorkManBeanList.DataDTO.WorkManBean worker = new WorkManBeanList.DataDTO.WorkManBean();
        worker.setId(id);
        worker.setSelect(true);
        return worker;
    }

    @Test
    public void workersRecordedOnADayAreListedWithTheirCountsAndAnEditShowsItsTotal() {
        AddRecordWorkActivity activity = start(AddRecordWorkActivity.class);
        ((CalendarView) activity.findViewById(R.id.canlendar)).scrollToCalendar(2026, 5, 12);
        activity.findViewById(R.id.selectPeople).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("data", new ArrayList<>(Arrays.asList(ticked("3"), ticked("4")))));
        // Two ticked workers and one add_jb tap: each record gets the default 1.0 work plus 0.5
        // overtime, 1.5 in all.
        activity.findViewById(R.id.add_jb).performClick();
        activity.findViewById(R.id.toolbar_right).performClick();
        idleUntil(activity::isFinishing);

        RecordWorkDetailsListActivity list = start(RecordWorkDetailsListActivity.class,
                new Intent().putExtra("date", "2026-05-12").putExtra("calendar", day(2026, 5, 12)));
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        idleUntil(() -> rv.getChildCount() == 2);
        // The name in the first row is not one this test sets; it is what the stub holds for that
        // worker.
        assertEquals("王班长", ((TextView) rv.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("1.5个工", ((TextView) rv.getChildAt(1).findViewById(R.id.content)).getText().toString());

        // The first row's record is edited through details and update, and one add_sg tap lifts
        // its total from 1.5 to 2.
        rv.getChildAt(0).performClick();
        RecordWorkDetailsActivity details = start(RecordWorkDetailsActivity.class, shadowOf(list).getNextStartedActivity());
        details.findViewById(R.id.update).performClick();
        UpdateRecordWorkActivity edit = start(UpdateRecordWorkActivity.class, shadowOf(details).getNextStartedActivity());
        edit.findViewById(R.id.add_sg).performClick();
        edit.findViewById(R.id.toolbar_right).performClick();
        // The list activity started above is still open, so its first row changing to two shows
        // the edit reached that list without restarting it.
        idleUntil(() -> "2个工".equals(((TextView) rv.getChildAt(0).findViewById(R.id.content)).getText().toString()));
    }

    @Test
    public void attendanceAsksForTheWorkersSwipes() {
        Map<String, Object> record = addRecord("gzJigong", "2026-05-16", "张三");
        JigongDetalisListBean.DataDTO.RecordWorkDetailsBean bean = stored(record);
        // These fields are set on top of stored() so the attendance intent has a worker, project
        // and day, and the swipe seeded below uses the same worker and project ids.
        bean.setPersonId("7");
        bean.setProjectId("1");
        bean.setWorkDate("2026-05-16");
        bean.setCreateTime("2026-05-16 08:00:00");
        RecordWorkDetailsActivity details = start(RecordWorkDetailsActivity.class,
                new Intent().putExtra("bean", bean));
        details.findViewById(R.id.toolbar_right).performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(AttendanceRecordActivity.class.getName(), next.getComponent().getClassName());

        Map<String, Object> swipe = new HashMap<>();
        swipe.put("workerId", "7");
        swipe.put("workSiteId", "1");
        swipe.put("recordTime", "2026-05-16 08:00:00");
        swipe.put("inOut", 1);
        // Seeded before the attendance screen is started, so the swipe is already present when the
        // screen first loads.
        server.add("faceRecord", swipe);
        AttendanceRecordActivity activity = start(AttendanceRecordActivity.class, next);
        // The label shows the record's work date, and the single row shows the swipe's record
        // time.
        assertEquals("2026-05-16", ((TextView) activity.findViewById(R.id.lab)).getText().toString());
        RecyclerView rows = activity.findViewById(R.id.recyclerView);
        idleUntil(() -> rows.getChildCount() == 1);
        assertEquals("2026-05-16 08:00:00", ((TextView) rows.getChildAt(0).findViewById(R.id.time)).getText().toString());
    }
}
