/*
 * Shows the work records of one day beneath a month calendar whose days are marked with their work
 * totals. The start day comes from the "date" and "calendar" intent extras. onActivityCreate
 * scrolls the calendar there, then loads the month marks through getMonthData and the day's list
 * through getListData. Picking a day rewrites the labels and dateString and reloads the list,
 * while turning the month reloads only the marks. dataList is shared with
 * RecordWorkDetailsAdapter, which filters it by the search text, and each loaded list posts a
 * sticky WorkDateEvent.
 */
package com.ixbezo.paigd.wagesystem.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.event.RefreshListEvent;
import com.ixbezo.paigd.event.WorkDateEvent;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.Util;
import com.ixbezo.paigd.wagesystem.adapter.RecordWorkDetailsAdapter;
import com.ixbezo.paigd.wagesystem.bean.JigongDetalisListBean;
import com.ixbezo.paigd.wagesystem.bean.JigongReportListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordWorkDetailsListActivity extends BaseActivity  implements
        CalendarView.OnCalendarSelectListener,
        CalendarView.OnMonthChangeListener  {

    private CalendarView mCanlendar;
    private LinearLayout lv_back;
    private TextView tv_content;
    private EditText searchView;
    private RecyclerView recyclerView;
    private RecordWorkDetailsAdapter adapter;
    private List<Integer> testData;
    private TextView tv_month;
    private TextView time;
    private Calendar calendar;
    private  String dateString;

    /**
     * Handed to the adapter, so it is cleared and refilled in place and the adapter keeps working
     * on the object it was given.
     */
    private List<JigongDetalisListBean.DataDTO.RecordWorkDetailsBean> dataList = new ArrayList<>();

    @Override
    protected void initData() {
        dateString = getIntent().getStringExtra("date");
        calendar = (Calendar) getIntent().getSerializableExtra("calendar");
        testData = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            testData.add(i);
        }
    }

    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    /**
     * Requests the day totals for one month, given as "yyyy-MM", and passes all of them to the
     * calendar in a single setSchemeDate call.
     */
    public void getMonthData(final String dateString){
        Map<String,Object> querys = new HashMap<>();
        querys.put("workDateStr", dateString);
        HttpRequest httpRequest = new HttpRequest.Builder("https://api.wage-platform.example/hungmeng-wage/jigongReport/list").addParam(querys)
                .setMethod(Request.Method.POST).addHeader(this).build();
        httpClient.jsonStringRequest(JigongReportListBean.class, httpRequest, new HttpListener<JigongReportListBean>() {
            @Override
            public void onSuccess(JigongReportListBean result) {
                if (result.getCode() == 200) {
                    Map<String, Calendar> map = new HashMap<>();
                    List<JigongReportListBean.DataDTO.ListDTO> list = new ArrayList<>();
                    list.addAll(result.getData().getList());
                    for (int i = 0; i < list.size(); i++) {
                        // A day's scheme text is its work count plus its overtime count, so 1.0
                        // plus 0.5 gives 1.5 before formatting. The map key is the entry's own
                        // toString, so two records with the same date leave only the later one.
                        map.put(getSchemeCalendar(list.get(i).getWorkDate(),list.get(i).getWorkCount()+list.get(i).getOverTimeCount()).toString(),getSchemeCalendar(list.get(i).getWorkDate(),
                                list.get(i).getWorkCount()+list.get(i).getOverTimeCount()));
                    }
                    mCanlendar.setSchemeDate(map);
                }

            }

            @Override
            public void onError(VolleyError error) {
                showToastMsg(new HttpErrorParser(error).getErrorMsg());
            }
        }, "getMonthData");
    }
    /**
     * Loads the records of the day held in dateString. Only page 1 with at most 100 rows is ever
     * requested.
     */
    public void getListData(){
        Map<String,Object> querys = new HashMap<>();
        querys.put("dateStr", dateString);
        querys.put("page", 1);
        querys.put("limit", 100);
        HttpRequest httpRequest = new HttpRequest.Builder("https://api.wage-platform.example/hungmeng-wage/gzJigong/list").addParam(querys)
                .setMethod(Request.Method.POST).addHeader(this).build();
        httpClient.jsonStringRequest(JigongDetalisListBean.class, httpRequest, new HttpListener<JigongDetalisListBean>() {
            @Override
            public void onSuccess(JigongDetalisListBean result) {
                if (result.getCode() == 200) {
                  tv_content.setText("共"+result.getData().getWorkerNumber()+"个人-"+Util.doubleTrans1(result.getData().getJigongCount())+"个工");
                    dataList.clear();
                  dataList.addAll(result.getData().getRecords());
                    // Re-applies any search the user has typed to the fresh rows; with an empty
                    // box no filter runs and the full dataList is shown.
                    if(!TextUtils.isEmpty(searchView.getText().toString())){
                        adapter.getFilter().filter(searchView.getText().toString());
                    }
                  adapter.notifyDataSetChanged();
                    // Sticky, so a subscriber that registers after this post still receives the
                    // most recent day.
                    EventBus.getDefault().postSticky(new WorkDateEvent(dateString));
                }

            }

            @Override
            public void onError(VolleyError error) {
                showToastMsg(new HttpErrorParser(error).getErrorMsg());
            }
        }, "getListData");
    }


    @Override
    protected void initListener() {
        mCanlendar.setOnCalendarSelectListener(this);
        mCanlendar.setOnMonthChangeListener(this);
    }

    @Override
    protected void onActivityCreate(Bundle mSavedInstanceState) {
        setContentView(R.layout.activity_recorddetailslist);
        mCanlendar = (CalendarView) findViewById(R.id.canlendar);
        lv_back = (LinearLayout) findViewById(R.id.backview);
        // Dereferences the calendar that initData read from the intent, so the "calendar" extra
        // must be present.
        mCanlendar.scrollToCalendar(calendar.getYear(),calendar.getMonth(),calendar.getDay());
        tv_content = (TextView) findViewById(R.id.describe);
        searchView = (EditText) findViewById(R.id.search);
        tv_month = (TextView) findViewById(R.id.lab_month);
        time = (TextView) findViewById(R.id.time);
        tv_month.setText(Util.toXXMonth(calendar.getMonth())+"月");
        time.setText(calendar.getYear()+"年"+calendar.getMonth()+"月"+calendar.getDay()+"日");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecordWorkDetailsAdapter(this, dataList);
        recyclerView.setAdapter(adapter);
        String m = calendar.toString();
        // calendar.toString() is read as eight digits of year, month and day, so its first six
        // characters become the "yyyy-MM" month that getMonthData expects.
        String ym = m.substring(0, 4) + "-" + m.substring(4, 6);
        getMonthData(ym);
        getListData();
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        lv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();

            }
        });
    }
    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(Calendar date, boolean isClick) {
        tv_month.setText(Util.toXXMonth(date.getMonth())+"月");
        time.setText(date.getYear()+"年"+date.getMonth()+"月"+date.getDay()+"日");
        // Builds the same dash-separated form the list request uses, with toXXMonth applied to
        // both month and day.
        dateString = date.getYear()+"-"+Util.toXXMonth(date.getMonth())+"-"+Util.toXXMonth(date.getDay());
        getListData();

    }
    @Override
    public void onMonthChange(int year, int month) {

        // Uses the same "yyyy-MM" form as start-up, so a scrolled month gets its own marks.
        String datemonth = year+"-"+Util.toXXMonth(month);
        getMonthData(datemonth);
    }
    /**
     * Parses the date by fixed positions: year at 0-3, month at 5-6 and day at 8-9. A string
     * shorter than ten characters, or one with non-digits at those positions, throws.
     */
    private Calendar getSchemeCalendar(String date,Double count) {
        Calendar calendar = new Calendar();
        calendar.setYear(Integer.parseInt(date.substring(0, 4)));
        calendar.setMonth(Integer.parseInt(date.substring(5, 7)));
        calendar.setDay(Integer.parseInt(date.substring(8, 10)));
        calendar.setScheme(Util.doubleTrans1(count)+"个工");
        return calendar;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshList(RefreshListEvent message) {
        getListData();
    }
}
