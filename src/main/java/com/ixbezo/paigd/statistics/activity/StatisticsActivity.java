/*
 * Main list of projects, filterable by area and searchable through a separate screen. On start it
 * fetches page 1 of projects and the province, city and area dictionary. The dictionary reply is
 * posted as a sticky CityEvent, so subscribers that register later still receive the latest one. A
 * chosen area arrives as an AreaCodeEvent on the main thread, which stores the code, shows its
 * label and reloads page 1; tapping the search bar opens SearchActivity. Refresh resets the page
 * counter to 1 and clears the list, and load-more advances the counter and rolls it back if the
 * request fails.
 */
package com.ixbezo.paigd.statistics.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.jaeger.library.StatusBarUtil;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.bean.CityBean;
import com.ixbezo.paigd.event.AreaCodeEvent;
import com.ixbezo.paigd.event.CityEvent;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.statistics.adapter.ProjectAdapter;
import com.ixbezo.paigd.statistics.bean.ProjectListBean;
import com.ixbezo.paigd.utils.FullStyleUtils;
import com.ixbezo.paigd.view.PullRecycler;
import com.ixbezo.paigd.view.SelectCityDialog;
import com.ixbezo.paigd.view.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StatisticsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tapping it opens the area dialog, and it also shows the label of the chosen area.
     */
    private TextView screen;
    /**
     * Only a clickable bar; the text input itself is in SearchActivity.
     */
    private RelativeLayout searchView;
    private ProjectAdapter adapter;
    private PullRecycler recycler;
    private List<ProjectListBean.DataBean.RecordsBean> globalList = new ArrayList<>();
    int page = 1;
    /**
     * Area filter sent with every list request; empty until an AreaCodeEvent sets it.
     */
    private String areaCode = "";

    /**
     * Nothing in this class assigns it, so requests from this screen always send an empty name.
     */
    private String projectName = "";

    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    @Override
    protected void initData() {
        // The project and city requests are independent, so their replies may arrive in either
        // order.
        getProjectListData(PullRecycler.ACTION_PULL_TO_REFRESH);
        //获取城市数据
        getCityData();
    }

    @Override
    protected void initListener() {
        // Both clicks go to onClick, which tells them apart by view id.
        screen.setOnClickListener(this);
        searchView.setOnClickListener(this);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_statistics);
        FullStyleUtils.setLightStatusBar(this, false);
        StatusBarUtil.setColorNoTranslucent(this, Color.parseColor("#3B4C7B"));
        setSupportActionBar((Toolbar) findViewById(R.id.root));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        screen = findViewById(R.id.screen);
        searchView = findViewById(R.id.search);
        recycler = findViewById(R.id.rv);

        recycler.enableLoadMore(true);
        recycler.addItemDecoration(new SpacesItemDecoration(15));
        adapter = new ProjectAdapter(globalList, this);
        recycler.setAdapter(adapter);
        recycler.setOnRefreshListener(new PullRecycler.OnRecyclerRefreshListener() {
            @Override
            public void onRefresh(int action) {
                switch (action) {
                    // pull to refresh
                    case PullRecycler.ACTION_PULL_TO_REFRESH:
                        // A refresh keeps the chosen areaCode, so it reloads the first page under
                        // the current filter.
                        page = 1;
                        adapter.isNoMore(false);
                        recycler.enableLoadMore(true);
                        getProjectListData(PullRecycler.ACTION_PULL_TO_REFRESH);
                        break;
                    // load more
                    case PullRecycler.ACTION_LOAD_MORE_REFRESH:
                        page += 1;
                        getProjectListData(PullRecycler.ACTION_LOAD_MORE_REFRESH);
                        break;
                }
            }
        });
    }

    public void getProjectListData(int flag) {
        Map<String, Object> param = new HashMap<>();

        param.put("areaCode", areaCode);
        param.put("projectName", projectName);
        param.put("limit", 10);
        param.put("page", page);

        HttpRequest request = new HttpRequest.Builder("https://api.company.example/hungmeng-worktask/taskReport/selectProjectList")
                .setMethod(Request.Method.POST)
                .addParam(param)
                .addHeader(this)
                .build();
        httpClient.jsonStringRequest(ProjectListBean.class, request, new HttpListener<ProjectListBean>() {
            @Override
            public void onSuccess(ProjectListBean response) {
                recycler.onLoadMoreCompleted();
                //刷新完成
                recycler.onRefreshCompleted();
                if (response.getCode() == 200) {
                    //执行更新UI
                    if (response.getData() != null) {
                        if (flag == PullRecycler.ACTION_PULL_TO_REFRESH) {
                            globalList.clear();
                        }
                        globalList.addAll(response.getData().getRecords());
                        adapter.notifyDataSetChanged();
                        // Once at least 3 items are loaded, the adapter's load-more state is
                        // switched on.
                        if (globalList.size() >= 3) {
                            adapter.onLoadMoreStateChanged(true);
                        }
                        // With a total of 23 and pages of 10, the list holds 10, 20, then 23, and
                        // load-more is then switched off until a refresh or area change turns it
                        // back on.
                        if (globalList.size() >= response.getData().getTotal()) {
                            adapter.isNoMore(true);
                            recycler.enableLoadMore(false);
                        }
                    }

                } else {
                    // Stepping the page back means the next load-more asks for the same page again
                    // rather than skipping it.
                    if (flag == PullRecycler.ACTION_LOAD_MORE_REFRESH) {
                        page -= 1;
                    }
                    Toast.makeText(StatisticsActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(VolleyError error) {
                recycler.onLoadMoreCompleted();
                recycler.onRefreshCompleted();
                if (flag == PullRecycler.ACTION_LOAD_MORE_REFRESH) {
                    page -= 1;
                }
                showToastMsg(new HttpErrorParser(error).getErrorMsg());
            }
        }, "project");
    }

    //获取城市列表数据
    public void getCityData() {
        Map<String, Object> param = new HashMap<>();
        param.put("hasAll", true);
        HttpRequest request = new HttpRequest.Builder("https://api.company.example/hungmeng-authority/sysDict/getProvinceCityArea")
                .setMethod(Request.Method.GET)
                .addParam(param)
                .addHeader(this)
                .build();
        // Unlike the list call, this reply goes through gsonRequest with no code check, and any
        // parsed body is forwarded.
        httpClient.gsonRequest(CityBean.class, request, new HttpListener<CityBean>() {
            @Override
            public void onSuccess(CityBean response) {
                CityEvent cityEvent = new CityEvent(response);
                // A sticky post keeps the event after delivery, so subscribers that register after
                // this reply still get the city data.
                EventBus.getDefault().postSticky(cityEvent);
            }

            @Override
            public void onError(VolleyError error) {
                showToastMsg(new HttpErrorParser(error).getErrorMsg());
            }
        }, "getCity");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void screen(AreaCodeEvent areaCodeEvent) {
        // A new area restarts paging at page 1 and turns load-more back on, since the previous
        // filter may have turned it off.
        areaCode = areaCodeEvent.getCode();
        screen.setText(areaCodeEvent.getLabel());
        page = 1;
        adapter.isNoMore(false);
        recycler.enableLoadMore(true);
        getProjectListData(PullRecycler.ACTION_PULL_TO_REFRESH);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.screen:
                // A new dialog instance is created on every tap.
                SelectCityDialog cityDialog = new SelectCityDialog();
                cityDialog.show(getSupportFragmentManager(), "city");
                break;

            case R.id.search:
                // Opens the search screen; this screen's list and area filter are left as they
                // are.
                startActivity(new Intent(this, SearchActivity.class));
                break;

            default:
                break;
        }
    }

}
