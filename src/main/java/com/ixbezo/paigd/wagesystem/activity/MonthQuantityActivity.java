/*
 * Lists quantity records for one month, ten per page, with a header of year, month and the
 * server's sumTotal, and opens AddMonthQuantityActivity from the submit button. Paging state in
 * page and globalList is shared by getListData and its three callers: pull-to-refresh, the month
 * picker and RefreshListEvent each reset to page 1 and re-enable load more before fetching, while
 * load-more increments page first. getListData replaces the list on refresh, appends on load more,
 * and turns load more off once the list reaches the server's total.
 */
package com.ixbezo.paigd.wagesystem.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.jaeger.library.StatusBarUtil;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.event.RefreshListEvent;
import com.ixbezo.paigd.okhttp.HttpClient;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.Util;
import com.ixbezo.paigd.view.PullRecycler;
import com.ixbezo.paigd.wagesystem.adapter.MonthQuantityAdapter;
import com.ixbezo.paigd.wagesystem.bean.MonthQuantityListBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MonthQuantityActivity extends BaseActivity {

    private TextView tv_submit;
    private TextView tv_year,tv_month,tv_count;
    private PullRecycler recycler;
    private MonthQuantityAdapter adapter;
    private RelativeLayout rv_time;
    /**
     * One-based page index; it is incremented before a load-more request and rolled back if that
     * request fails.
     */
    int page = 1;
    /**
     * Shared with the adapter, so it must be changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<MonthQuantityListBean.DataDTO.RecordsDTO> globalList = new ArrayList<>();
    /**
     * Header labels; month carries a 月 suffix, e.g. "05月".
     */
    private String year,month;
    /**
     * Month in "yyyy-MM" form, sent as workDate and also given to the adapter.
     */
    private String dateString;

    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    @Override
    protected void initData() {
        Date nowDate = new Date(System.currentTimeMillis());
        year = Util.getStringDateShort(nowDate,"yyyy");
        month = Util.getStringDateShort(nowDate,"MM")+"月";
        dateString = Util.getStringDateShort(nowDate,"yyyy-MM");
        // The first page is requested here as a refresh, so it replaces the empty list.
        getListData(PullRecycler.ACTION_PULL_TO_REFRESH);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_quantity);
        StatusBarUtil.setColorNoTranslucent(this, Color.parseColor("#204FF4"));
        StatusBarUtil.setDarkMode(this);

        rv_time=findViewById(R.id.rv_time);
        tv_count=findViewById(R.id.count);
        tv_year=findViewById(R.id.year);
        tv_month=findViewById(R.id.month);
        recycler = findViewById(R.id.rvv);
        recycler.enableLoadMore(true);
        adapter = new MonthQuantityAdapter(globalList,this);
        // The adapter gets the month here and again whenever the picker changes it.
        adapter.setDateString(dateString);
        recycler.setAdapter(adapter);

        recycler.setOnRefreshListener(new PullRecycler.OnRecyclerRefreshListener() {
            @Override
            public void onRefresh(int code) {
                switch (code){
                    case PullRecycler.ACTION_PULL_TO_REFRESH://下拉刷新
                        // Resetting page and the no-more state keeps a refresh from continuing the
                        // old paging.
                        page = 1;
                        adapter.isNoMore(false);
                        recycler.enableLoadMore(true);
                        getListData(PullRecycler.ACTION_PULL_TO_REFRESH);
                        break;
                    case PullRecycler.ACTION_LOAD_MORE_REFRESH://加载更多
                        // page is advanced before the request so getListData sends the next page
                        // number.
                        page++;
                        getListData(PullRecycler.ACTION_LOAD_MORE_REFRESH);
                        break;
                }
            }
        });

        tv_submit=findViewById(R.id.submit);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MonthQuantityActivity.this,AddMonthQuantityActivity.class));
            }
        });

        rv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickTime();
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_year.setText(year);
        tv_month.setText(month);
    }

    public void getListData(int code){
        Map<String, Object> paramsMap = new HashMap<>();
        // Page size is 10, so page n covers records 10(n-1)+1 to 10n.
        paramsMap.put("limit", 10);
        paramsMap.put("page", page);
        paramsMap.put("workDate", dateString);

        HttpRequest request = new HttpRequest.Builder("https://api.wage-platform.example/hungmeng-wage/gzHeliangItem/selectHeLiangCount")
                .setMethod(Request.Method.POST)
                .addParam(paramsMap)
                .addHeader(MonthQuantityActivity.this)
                .build();
        HttpClient.getInstance(MonthQuantityActivity.this).jsonStringRequest(MonthQuantityListBean.class, request, new HttpListener<MonthQuantityListBean>() {
            @Override
            public void onSuccess(MonthQuantityListBean response) {

                // Both indicators are stopped on every response, whatever its code, so the spinner
                // never hangs.
                recycler.onLoadMoreCompleted();
                recycler.onRefreshCompleted();

                if(response.getCode()==200){
                    tv_count.setText(Util.doubleTrans1(response.getData().getSumTotal().doubleValue()));

                    // A refresh replaces the list and a load-more appends to it.
                    if(code == PullRecycler.ACTION_PULL_TO_REFRESH){
                        globalList.clear();
                    }
                    globalList.addAll(response.getData().getRecords());
                    adapter.notifyDataSetChanged();

                    if(globalList.size()>=3){
                        //获取成功，且数据>=3条，则数据可加载更多
                        adapter.onLoadMoreStateChanged(true);
                    }

                    // Example: with total 23, pages 1 to 3 bring the list to 23, so load more is
                    // turned off; a total of 0 turns it off after the first response.
                    if(globalList.size()>=response.getData().getTotal()){
                        adapter.isNoMore(true);
                        recycler.enableLoadMore(false);
                    }
                }else {
                    //显示错误信息
                    Toast.makeText(MonthQuantityActivity.this,response.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onError(VolleyError e) {
                // Rolling back page makes the next load-more retry the same page instead of
                // skipping it.
                if(code == PullRecycler.ACTION_LOAD_MORE_REFRESH){
                    page--;
                }
                recycler.onLoadMoreCompleted();
                recycler.onRefreshCompleted();
                Toast.makeText(MonthQuantityActivity.this,new HttpErrorParser(e).getErrorMsg(),Toast.LENGTH_SHORT).show();
            }
        },"getListData");
    }

    public void pickTime(){
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Picking a month resets paging exactly as a pull-to-refresh does, then reloads
                // for the new workDate.
                dateString = Util.getStringDateShort(date,"yyyy-MM");
                tv_year.setText(Util.getStringDateShort(date,"yyyy"));
                tv_month.setText(Util.getStringDateShort(date,"MM")+"月");
                adapter.setDateString(dateString);
                page = 1;
                adapter.isNoMore(false);
                recycler.enableLoadMore(true);
                getListData(PullRecycler.ACTION_PULL_TO_REFRESH);
            }
        }).setLabel("年", "月", "日", "时", "分", "秒")
                .setType(new boolean[]{true, true, false, false, false, false})
                .build();
        pvTime.show();
    }

    /**
     * Runs on the main thread when a RefreshListEvent arrives, e.g. after
     * MeteringWagesDetailsActivity deletes a record, and reloads from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshListEvent event) {
        page = 1;
        adapter.isNoMore(false);
        recycler.enableLoadMore(true);
        getListData(PullRecycler.ACTION_PULL_TO_REFRESH);
    }
}
