/*
 * Wage home screen: a month calendar marked with each day's work total, plus three salary totals
 * for the shown month. Both requests use the "year-month" string in currentSelectDateString. They
 * run on creation and again whenever the calendar's month changes. The fetched totals are kept in
 * topData and handed to the details screen when the user taps a day. The four tiles open the grant
 * screens with types 0, 1 and 2, or the review screen. EventBus events delivered to the two
 * subscriber methods reload only the totals, not the calendar markers.
 */
package com.ixbezo.paigd.wagesystem.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.jaeger.library.StatusBarUtil;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.event.FinishActivityEvent;
import com.ixbezo.paigd.event.RefreshListEvent;
import com.ixbezo.paigd.login.bean.UserInfoBean;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.PreferenceManager;
import com.ixbezo.paigd.utils.Util;
import com.ixbezo.paigd.wagesystem.bean.JigongReportListBean;
import com.ixbezo.paigd.wagesystem.bean.WageIndexDataBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 工资
 */

public class WagesActivity extends BaseActivity implements View.OnClickListener, CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener {

    private CalendarView calendarView;
    private TextView currentTime;
    private LinearLayout basic;
    private LinearLayout metering;
    private LinearLayout time;
    private LinearLayout wagesReview;
    /**
     * Year-month string for the month shown in the calendar. It is sent as the date parameter of
     * both requests and passed to the details screen.
     */
    private String currentSelectDateString;
    //头部统计数据
    private TextView tv_basicWage; //基本总工资
    private TextView tv_auditAmount;//工时审核总计
    private TextView tv_workAmount;//计工工资
    /**
     * Last totals received. It is passed as the "data" extra when a day is clicked.
     */
    private WageIndexDataBean.DataDTO topData;
    private UserInfoBean.DataBean userInfo;
    private String teamId;

    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    @Override
    protected void initData() {
        // Team id comes from the user info saved in preferences, and getTopData sends it with
        // every totals request.
        userInfo = PreferenceManager.getInstance(this).getObject("userInfo", UserInfoBean.DataBean.class, "");
        teamId = userInfo.getTeamId();
    }

    @Override
    protected void initListener() {
        calendarView.setOnCalendarSelectListener(this);
        calendarView.setOnMonthChangeListener(this);
        basic.setOnClickListener(this);
        metering.setOnClickListener(this);
        time.setOnClickListener(this);
        wagesReview.setOnClickListener(this);

    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wages);
        StatusBarUtil.setColorNoTranslucent(this, Color.parseColor("#204FF4"));
        StatusBarUtil.setDarkMode(this);
        tv_basicWage = findViewById(R.id.basicWage);
        tv_auditAmount = findViewById(R.id.auditAmount);
        tv_workAmount = findViewById(R.id.workAmount);
        basic = findViewById(R.id.l1);
        metering = findViewById(R.id.l2);
        time = findViewById(R.id.l3);
        wagesReview = findViewById(R.id.l4);
        calendarView = findViewById(R.id.canlendar);
        currentTime = findViewById(R.id.time);
        // The header and the request string start from the calendar's current month, before any
        // selection.
        currentTime.setText(calendarView.getCurYear() + "年" + Util.toXXMonth(calendarView.getCurMonth()) + "月");
        currentSelectDateString = calendarView.getCurYear() + "-" + Util.toXXMonth(calendarView.getCurMonth());
        getTopData(currentSelectDateString);
        getMonthData(currentSelectDateString);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //获取当月每日计工数据，显示在日历上
    public void getMonthData(String workDate) {
        Map<String, Object> data = new HashMap<>();
        data.put("workDateStr", workDate);
        HttpRequest httpRequest = new HttpRequest.Builder("https://api.wage-app.example/hungmeng-wage/jigongReport/list")
                .addParam(data)
                .setMethod(Request.Method.POST)
                .addHeader(this)
                .build();
        httpClient.jsonStringRequest(JigongReportListBean.class, httpRequest, new HttpListener<JigongReportListBean>() {
            @Override
            public void onSuccess(JigongReportListBean response) {
                if (response.getCode() == 200) {
                    // Keys are the Calendar's toString so that each day maps to its marker.
                    // setSchemeDate then replaces the month's markers with this map.
                    Map<String, Calendar> map = new HashMap<>();
                    List<JigongReportListBean.DataDTO.ListDTO> list = new ArrayList<>();
                    list.addAll(response.getData().getList());
                    for (int i = 0; i < list.size(); i++) {
                        // Marker value is the day's work count plus overtime count. For example,
                        // work 1.0 plus overtime 0.5 gives 1.5, which is formatted by
                        // Util.doubleTrans1 and followed by "个工".
                        map.put(getSchemeCalendar(list.get(i).getWorkDate(), list.get(i).getWorkCount() + list.get(i).getOverTimeCount()).toString(),
                                getSchemeCalendar(list.get(i).getWorkDate(), list.get(i).getWorkCount() + list.get(i).getOverTimeCount()));
                    }
                    calendarView.setSchemeDate(map);
                }
            }

            @Override
            public void onError(VolleyError error) {
                showToastMsg(new HttpErrorParser(error).getErrorMsg());
            }
        }, "getMonthData");

    }

    //获取头部工资数据
    public void getTopData(String time) {
        Map<String, Object> datas = new HashMap<>();
        datas.put("sendDate", time);
        datas.put("teamId", teamId);
        HttpRequest httpRequest = new HttpRequest.Builder("https://api.wage-app.example/hungmeng-wage/salaryReport/getSalaryReport")
                .addParam(datas)
                .setMethod(Request.Method.POST)
                .addHeader(this)
                .build();
        httpClient.jsonStringRequest(WageIndexDataBean.class, httpRequest, new HttpListener<WageIndexDataBean>() {
            @Override
            public void onSuccess(WageIndexDataBean response) {
                if (response.getCode() == 200) {
                    // Saved only on code 200. Any other code leaves the previous totals and labels
                    // in place.
                    topData = response.getData();
                    tv_basicWage.setText(Util.doubleTrans1(response.getData().getTotalBasicSalary()));
                    tv_auditAmount.setText(Util.doubleTrans1(response.getData().getTotalAuditAmount()));
                    tv_workAmount.setText(Util.doubleTrans1(response.getData().getTotalWorkAmount()));
                }
            }

            @Override
            public void onError(VolleyError error) {
                showToastMsg(new HttpErrorParser(error).getErrorMsg());
            }
        }, "getTopData");

    }


    private Calendar getSchemeCalendar(String time, Double workCount) {
        Calendar calendar = new Calendar();
        // Reads fixed positions: year at chars 0–3, month at 5–6 and day at 8–9. workDate
        // therefore has to hold a four-digit year and two-digit month and day at those offsets, or
        // parseInt or substring throws.
        calendar.setYear(Integer.parseInt(time.substring(0, 4)));
        calendar.setMonth(Integer.parseInt(time.substring(5, 7)));
        calendar.setDay(Integer.parseInt(time.substring(8, 10)));
        String text = Util.doubleTrans1(workCount) + "个工";
        calendar.setScheme(text);
        return calendar;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.l1:
                Intent intent = new Intent(this, GrantWagesActivity.class);
                // Types 0, 1 and 2 tell GrantWagesActivity which wage category to show, for tiles
                // l1, l2 and l3.
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            case R.id.l2:
                Intent intent2 = new Intent(this, GrantWagesActivity.class);
                intent2.putExtra("type", 1);
                startActivity(intent2);
                break;
            case R.id.l3:
                Intent intent3 = new Intent(this, GrantWagesActivity.class);
                intent3.putExtra("type", 2);
                startActivity(intent3);
                break;
            case R.id.l4:
                startActivity(new Intent(this, WagesReviewActivity.class));
                break;

        }
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // The header follows every selection, but only user clicks (isClick) open the details
        // screen.
        currentTime.setText(calendar.getYear() + "年" + Util.toXXMonth(calendar.getMonth()) + "月");
        if (isClick) {
            startActivity(new Intent(this, WagesDetailsActivity.class)
                    .putExtra("date", currentSelectDateString)
                    .putExtra("data", topData)
                    .putExtra("year", calendar.getYear() + "年")
                    .putExtra("month", Util.toXXMonth(calendar.getMonth()) + "月"));
        }
    }

    @Override
    public void onMonthChange(int year, int month) {
        // Paging the calendar rebuilds the month string and refetches both the totals and the day
        // markers.
        currentSelectDateString = year + "-" + Util.toXXMonth(month);
        getTopData(currentSelectDateString);
        getMonthData(currentSelectDateString);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshTopData(FinishActivityEvent event) {
        // Refreshes only the totals. The calendar markers keep the last month data.
        getTopData(currentSelectDateString);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finish(RefreshListEvent event) {
        // This overload of finish takes an event and does not close the screen. It only reloads
        // the totals after a save elsewhere.
        getTopData(currentSelectDateString);
    }
}
