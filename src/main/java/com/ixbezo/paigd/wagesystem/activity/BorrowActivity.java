/*
 * Builds a borrowing form. The form has a money field that also shows the amount in uppercase
 * Chinese as it is typed, and a three-column photo grid. Picked worker names go into a four-column
 * grid, and a calendar writes the chosen month and day into the time label. Tapping the people row
 * opens SelectWorkManActivity with request code 101, and onActivityResult appends the returned
 * name. RemovePhotoEvent messages delivered on the main thread remove photos from the photo
 * adapter. getJobListForNetWort requests a page of workers for a work date.
 */
package com.ixbezo.paigd.wagesystem.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.bean.JobUserBean;
import com.ixbezo.paigd.event.RemovePhotoEvent;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.CashierInputFilter;
import com.ixbezo.paigd.utils.Util;
import com.ixbezo.paigd.wagesystem.adapter.NameShowAdapter;
import com.ixbezo.paigd.wagesystem.adapter.PhotoAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BorrowActivity extends BaseActivity implements View.OnClickListener, CalendarView.OnCalendarSelectListener {

    private RecyclerView recyclerView;
    private RecyclerView name_RecyclerView;
    //照片集合
    private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
    private PhotoAdapter adapter;
    private TextView bigMoney;
    private EditText edittext;
    private LinearLayout selectPeople;
    private TextView timeSelect;
    private CalendarView calendarView;

    private NameShowAdapter nameAdapter;
    /**
     * Names are only appended and never removed here, so picking the same worker twice lists them
     * twice.
     */
    private List<String> pickedNames = new ArrayList<String>();

    /**
     * selectPeople and timeSelect are assigned in onActivityCreate, so this must run after it or
     * the listeners hit null views.
     */
    @Override
    protected void initListener() {
        selectPeople.setOnClickListener(this);
        timeSelect.setOnClickListener(this);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_borrow);
        showRightBar();
        setRightBarText("添加");
        edittext = findViewById(R.id.edittext);
        bigMoney = findViewById(R.id.bigmoney);
        calendarView = findViewById(R.id.canlendar);
        // Selecting a date on the calendar calls onCalendarSelect below, which rewrites the time
        // label.
        calendarView.setOnCalendarSelectListener(this);
        selectPeople = findViewById(R.id.selectPeople);
        timeSelect = findViewById(R.id.time_select);
        initRecycleView();
        // afterTextChanged parses the whole text with Double.parseDouble, so whatever this filter
        // lets through must parse as a number, or the watcher throws NumberFormatException.
        InputFilter[] filters = {new CashierInputFilter()};
        edittext.setFilters(filters);
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the field also clears the uppercase line. Any other text, for example
                // "12.5", is parsed to 12.5 and shown after the "人民币" prefix as
                // Util.toBigMoneyString(12.5).
                if (TextUtils.isEmpty(editable)) {
                    bigMoney.setText("");
                } else {
                    Double aDouble = Double.parseDouble(editable.toString());
                    bigMoney.setText("人民币   " + Util.toBigMoneyString(aDouble));

                }

            }
        };
        edittext.addTextChangedListener(textWatcher);
    }

    public void initRecycleView() {
        //照片RecycleView
        recyclerView = findViewById(R.id.rcc_photo);
        // The grid never scrolls vertically on its own. With 3 columns, 7 photos lay out in 3
        // rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is handed the same bitmaps list this activity holds, so both see the same
        // photo entries.
        adapter = new PhotoAdapter(this, bitmaps, this);
        recyclerView.setAdapter(adapter);

        //显示名字
        name_RecyclerView = findViewById(R.id.name_rv);
        // The four-column name grid is also fixed in place: 9 names take 3 rows.
        GridLayoutManager layoutManager2 = new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        name_RecyclerView.setLayoutManager(layoutManager2);
        // The pickedNames list is shared with nameAdapter, so appending to it and notifying refreshes the
        // grid.
        nameAdapter = new NameShowAdapter(this, pickedNames);
        name_RecyclerView.setAdapter(nameAdapter);

    }

    @Override
    protected void initData() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void photoChange(RemovePhotoEvent removePhotoEvent) {
        // The event carries the adapter position of the photo to drop, and the removal happens
        // inside PhotoAdapter.
        adapter.remove(removePhotoEvent.getPosition());
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selectPeople:
                // Request code 101 must match the check in onActivityResult, or the picked name is
                // ignored.
                startActivityForResult(new Intent(this, SelectWorkManActivity.class), 101);
                break;
            case R.id.time_select:
                // Any visibility other than GONE, including INVISIBLE, switches the calendar to
                // GONE, so repeated taps alternate between shown and gone.
                if (calendarView.getVisibility()==View.GONE){
                    calendarView.setVisibility(View.VISIBLE);
                }else {
                    calendarView.setVisibility(View.GONE);
                }
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored. Only an OK result for 101 adds the
        // "data" string extra.
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                pickedNames.add(data.getStringExtra("data"));
                nameAdapter.notifyDataSetChanged();

            }
        }
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Only month and day are shown; for example, 24 August is written as "8月24日" and the year
        // is dropped.
        timeSelect.setText(calendar.getMonth() + "月" + calendar.getDay() + "日");
    }

    /**
     * Asks for page 1 of up to 100 workers for a fixed work date. The success callback only reads
     * the response code and the error callback is empty, so this call never changes the screen.
     */
    public void getJobListForNetWort() {
        final Map<String, Object> map = new HashMap<>();
        map.put("page", 1);
        map.put("limit", 100);
        map.put("workDate","2021-08-24");
        HttpRequest request = new HttpRequest.Builder("https://api.wage.example/hungmeng-wage/gzJigong/getWorkerByTeamIdDate")
                .addHeader(BorrowActivity.this)
                .setMethod(Request.Method.GET)
                .addParam(map)
                .build();
        httpClient.gsonRequest(JobUserBean.class, request, new HttpListener<JobUserBean>() {
            @Override
            public void onSuccess(JobUserBean response) {
                response.getCode();
            }

            @Override
            public void onError(VolleyError error) {

            }
        }, "getJobListForNetWort");


    }
}
