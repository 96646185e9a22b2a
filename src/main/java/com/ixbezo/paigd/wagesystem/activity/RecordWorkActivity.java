/*
 * Shows a month calendar of recorded work, marking each day with its work-plus-overtime count, and
 * shows the month's totals below it. getMonthData posts the year-month held in
 * currentSelectDateString. On a 200 response it turns each returned day into a scheme calendar and
 * updates three totals. Changing month, by swiping or with the previous/next buttons, updates that
 * string and fetches again, and a RefreshListEvent reloads the month on screen. Tapping a day
 * opens that day's list with a yyyy-MM-dd date, while the other buttons open the add, search and
 * quantity screens.
 */
package com.ixbezo.paigd.wagesystem.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.event.RefreshListEvent;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.Util;
import com.ixbezo.paigd.wagesystem.bean.JigongReportListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordWorkActivity extends BaseActivity implements View.OnClickListener,
        CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener {
    private CalendarView calendarView;
    private TextView currentSelectDay;
    private TextView tv_monthLab;
    private LinearLayout last, next,lv_back;
    private TextView tv_recordWork;
    private TextView tv_search;
    private TextView tv_allCount;
    private TextView tv_goToWorkNum;
    private TextView tv_goOffWorkNum;
    private TextView tv_quantity;
    /**
     * Calendar month as year-MM, with the month padded by toXXMonth; the fetch, the month-change
     * handler and the search extra all share it.
     */
    private String currentSelectDateString;

    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    @Override
    protected void initData() {
    }

    /**
     * Uses the views found in onActivityCreate, so those must already be assigned when this runs.
     */
    @Override
    protected void initListener() {
        last.setOnClickListener(this);
        next.setOnClickListener(this);
        tv_recordWork.setOnClickListener(this);
        calendarView.setOnCalendarSelectListener(this);
        calendarView.setOnMonthChangeListener(this);
        tv_search.setOnClickListener(this);
        lv_back.setOnClickListener(this);
        tv_quantity.setOnClickListener(this);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recordwork);
        calendarView = findViewById(R.id.canlendar);
        lv_back = findViewById(R.id.backview);
        // The first month comes from the calendar's current year and month, so the first fetch
        // covers the month on screen.
        currentSelectDateString = calendarView.getCurYear() + "-" +
                com.ixbezo.paigd.utils.Util.toXXMonth(calendarView.getCurMonth());
        getMonthData(currentSelectDateString);
        tv_quantity=findViewById(R.id.heliang);
        tv_goOffWorkNum = findViewById(R.id.gooffworkNum);
        tv_goToWorkNum = findViewById(R.id.gotoworkNum);
        tv_search = findViewById(R.id.search);
        tv_allCount = findViewById(R.id.allcount);
        tv_monthLab = findViewById(R.id.month_lab);
        last = findViewById(R.id.last_month);
        next = findViewById(R.id.next_month);
        tv_recordWork = findViewById(R.id.submit);
        tv_monthLab.setText(calendarView.getCurMonth() + "月统计");
        currentSelectDay = findViewById(R.id.currentSelectDay);
        currentSelectDay.setText(String.format("%s年%s月",
                calendarView.getCurYear(), calendarView.getCurMonth()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.last_month:
                // The resulting month change reaches onMonthChange, which does the fetch, so these
                // buttons need no fetch of their own.
                calendarView.scrollToPre();
                break;
            case R.id.next_month:
                calendarView.scrollToNext();
                break;
            case R.id.submit:
                startActivity(new Intent(this, AddRecordWorkActivity.class));
                break;
            case R.id.search:
                startActivity(new Intent(this, NetWorkSearchActivity.class)
                        .putExtra("date", currentSelectDateString));
                break;
            case R.id.backview:
                finish();
                break;
            case R.id.heliang:
                startActivity(new Intent(this,MonthQuantityActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onMonthChange(int year, int month) {
        // The month is padded to two digits, so month 3 is sent as 03 after the year and a dash.
        currentSelectDateString = year + "-" + com.ixbezo.paigd.utils.Util.toXXMonth(month);
        getMonthData(currentSelectDateString);
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // The header and month label follow every selection, but only a user tap (isClick) opens
        // the day list.
        currentSelectDay.setText(String.format("%s年%s月",
                calendar.getYear(), calendar.getMonth()));
        tv_monthLab.setText(calendar.getMonth() + "月统计");
        if (isClick) {
            // Month and day are padded to two digits, as the day list's own picks send them.
            String dateString = calendar.getYear() + "-" + com.ixbezo.paigd.utils.Util.toXXMonth(calendar.getMonth()) + "-" + com.ixbezo.paigd.utils.Util.toXXMonth(calendar.getDay());
            startActivity(new Intent(this, RecordWorkDetailsListActivity.class)
                    .putExtra("date", dateString).putExtra("calendar", calendar));
        }
    }

    /**
     * date must be shaped yyyy-MM-dd, because year, month and day are read from the fixed ranges
     * 0-4, 5-7 and 8-10; count goes through doubleTrans1 and gets 个工 added to form the cell's
     * scheme text.
     */
    private com.haibin.calendarview.Calendar getSchemeCalendar(String date, Double count) {

        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(Integer.parseInt(date.substring(0, 4)));
        calendar.setMonth(Integer.parseInt(date.substring(5, 7)));
        calendar.setDay(Integer.parseInt(date.substring(8, 10)));
        calendar.setScheme(com.ixbezo.paigd.utils.Util.doubleTrans1(count) + "个工");
        return calendar;
    }

    public void getMonthData(String yearMonth) {
        Map<String, Object> map = new HashMap<>();
        map.put("workDateStr", yearMonth);
        HttpRequest request = new HttpRequest.Builder("https://api.wagehub.example/hungmeng-wage/jigongReport/list")
                .addParam(map)
                .setMethod(Request.Method.POST)
                .addHeader(this)
                .build();
        httpClient.jsonStringRequest(JigongReportListBean.class, request, new HttpListener<JigongReportListBean>() {

            @Override
            public void onSuccess(JigongReportListBean jigongReportListBean) {
                if (jigongReportListBean.getCode()==200) {
                    // Key and value are built from the same date and count, so each entry
                    // describes one day, and the whole map goes to setSchemeDate in a single call.
                    Map<String, com.haibin.calendarview.Calendar> mapCaleder = new HashMap<>();
                    List<JigongReportListBean.DataDTO.ListDTO> listBeanList = new ArrayList<>();
                    listBeanList.addAll(jigongReportListBean.getData().getList());
                    for (int i = 0; i < listBeanList.size(); i++) {
                        mapCaleder.put(getSchemeCalendar(
                                        listBeanList.get(i).getWorkDate(),
                                        listBeanList.get(i).getWorkCount() +
                                                listBeanList.get(i).getOverTimeCount()).toString(),
                                getSchemeCalendar(listBeanList.get(i).getWorkDate(),
                                        listBeanList.get(i).getWorkCount() + listBeanList.get(i).getOverTimeCount()));
                    }
                    calendarView.setSchemeDate(mapCaleder);
                    // The totals come from the response's own sums, not from adding up the listed
                    // days.
                    tv_allCount.setText(com.ixbezo.paigd.utils.Util.doubleTrans1(jigongReportListBean.getData().getJigongCount()));
                    tv_goToWorkNum.setText(com.ixbezo.paigd.utils.Util.doubleTrans1(jigongReportListBean.getData().getWorkCountSum()));
                    tv_goOffWorkNum.setText(com.ixbezo.paigd.utils.Util.doubleTrans1(jigongReportListBean.getData().getOverTimeCountSum()));
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                showToastMsg(new HttpErrorParser(volleyError).getErrorMsg());
            }
        }, "getMonthData");
    }
    /**
     * Any RefreshListEvent, such as one posted after a deletion, reloads the marks and totals for
     * the month still on screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(RefreshListEvent event) {
        getMonthData(currentSelectDateString);
    }
}
