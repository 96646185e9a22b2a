/*
 * Shows the generated wage lists for one month and lets the user switch to another month. initData
 * sets the month string to the current month and creates the list that the adapter shares by
 * reference. onActivityCreate then shows that month in the year and month labels and binds the
 * adapter. Every reload goes through getListData, whether it comes from onResume, a picked month
 * or a RefreshEvent. getListData posts the month and, on a 200 code, replaces the shared list in
 * place. It is never reassigned, because the adapter keeps the same reference.
 */
package com.ixbezo.paigd.wagesystem.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.jaeger.library.StatusBarUtil;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.event.RefreshEvent;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.Util;
import com.ixbezo.paigd.view.PullRecycler;
import com.ixbezo.paigd.wagesystem.adapter.WagesReviewAdapter;
import com.ixbezo.paigd.wagesystem.bean.WageReviewBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WagesReviewActivity extends BaseActivity {

    private TextView year, month;

    private PullRecycler recycler;
    private LinearLayout time;
    private WagesReviewAdapter adapter;

    private List<WageReviewBean.DataDTO> list;

    /**
     * The selected month as yyyy-MM. Both the labels and the sendDate request parameter read it,
     * so it must be updated before getListData runs.
     */
    private String dateString;

    @Override
    protected void initData() {
        dateString = Util.getStringDateShort(new Date(System.currentTimeMillis()), "yyyy-MM");
        list = new ArrayList<>();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wagereview);

        StatusBarUtil.setColorNoTranslucent(this, Color.parseColor("#204FF4"));
        StatusBarUtil.setDarkMode(this);

        recycler = findViewById(R.id.rv);
        time = findViewById(R.id.time_select);
        year = findViewById(R.id.year);
        month = findViewById(R.id.month);
        // Splits the yyyy-MM string: the first four characters are the year, and the last two are
        // the month, which gets the 月 suffix.
        year.setText(dateString.substring(0, 4));
        month.setText(dateString.substring(dateString.length() - 2) + "月");

        // Paging and pull-to-refresh are off. The whole month arrives in one response, and reloads
        // come only from onResume, the picker or a RefreshEvent.
        recycler.enableLoadMore(false);
        recycler.enablePullToRefresh(false);

        adapter = new WagesReviewAdapter(list, this, getSupportFragmentManager());
        recycler.setAdapter(adapter);

        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickTime();
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    private void pickTime() {
        // Only the year and month wheels are enabled. The picked Date is formatted back to
        // yyyy-MM, so any day or time part is dropped.
        TimePickerView ptime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                dateString = Util.getStringDateShort(date, "yyyy-MM");

                year.setText(dateString.substring(0, 4));
                month.setText(dateString.substring(dateString.length() - 2) + "月");

                // The old month's rows are cleared and shown empty at once. This keeps them from
                // appearing under the new month's labels while the request is pending.
                list.clear();
                adapter.notifyDataSetChanged();
                getListData();
            }
        }).setLabel("年", "月", "日", "时", "分", "秒")
                .setType(new boolean[]{true, true, false, false, false, false})
                .build();
        ptime.show();
    }


    public void getListData() {
        Map<String, Object> params = new HashMap<>();
        params.put("sendDate", dateString);

        HttpRequest httpRequest = new HttpRequest.Builder("https://api.wages.example/hungmeng-wage/gzSalary/selectGenerateWageList")
                .addParam(params)
                .setMethod(Request.Method.POST)
                .addHeader(this)
                .build();

        httpClient.jsonStringRequest(WageReviewBean.class, httpRequest, new HttpListener<WageReviewBean>() {
            @Override
            public void onSuccess(WageReviewBean result) {
                // Only code 200 counts as success. Any other code shows the server message as a
                // toast and leaves the current rows as they were.
                if (result.getCode() == 200) {
                    list.clear();
                    list.addAll(result.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    showToastMsg(result.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                showToastMsg(new HttpErrorParser(error).getErrorMsg());
            }
        }, "getData");
    }

    /**
     * Runs on the main thread, which the list and adapter updates need, and reloads with whichever
     * month is currently selected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshEvent event) {
        getListData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads on every resume, including the first one. That first resume is the initial load,
        // since onActivityCreate requests no data.
        getListData();
    }
}
