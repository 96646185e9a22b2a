/*
 * Lists the order rows of a task report. initData reads type, projectId and dateFlag from the
 * intent, starts getData and builds an OrderAdapter over globalList, and onActivityCreate attaches
 * that adapter to the PullRecycler. getData sends the three values as flag, projectId and dateFlag
 * in a GET. On code 200 with non-null data it clears globalList when refreshing, appends the rows
 * and notifies the adapter. Load-more is switched off on both the adapter and the recycler, so
 * pull-to-refresh is the only way the list is fetched again.
 */
package com.ixbezo.paigd.statistics.activity;

import android.graphics.Color;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.jaeger.library.StatusBarUtil;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.statistics.adapter.OrderAdapter;
import com.ixbezo.paigd.statistics.bean.OrderBean;
import com.ixbezo.paigd.utils.FullStyleUtils;
import com.ixbezo.paigd.view.PullRecycler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分单细分列表
 */
public class OrderActivity extends BaseActivity {

    /**
     * Defaults to 1 when the extra is missing; it is sent as the flag parameter and also handed to
     * the adapter.
     */
    int type;
    int projectId;
    String dateFlag;
    private PullRecycler recycler;
    /**
     * Row list given to the adapter; getData changes it and then calls notifyDataSetChanged on
     * that adapter.
     */
    private List<OrderBean.DataBean> globalList = new ArrayList<>();
    private OrderAdapter adapter;

    @Override
    protected void initData() {
        type = getIntent().getIntExtra("type",1);
        projectId = getIntent().getIntExtra("projectId",0);
        dateFlag = getIntent().getStringExtra("dateFlag");

        getData(PullRecycler.ACTION_PULL_TO_REFRESH);

        adapter = new OrderAdapter(this, globalList,type);
        // Load-more is off here and on the recycler, so no append-style fetch is triggered.
        adapter.onLoadMoreStateChanged(false);
        adapter.setDataFlag(dateFlag);
        adapter.setProjectId(projectId);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_orderlist);
        FullStyleUtils.setLightStatusBar(this,false);
        setTitle("分单统计");
        StatusBarUtil.setColorNoTranslucent(this, Color.parseColor("#3B4C7B"));
        setToolbarBackGroundColor(Color.parseColor("#3B4C7B"));
        setToolbarIcon(R.mipmap.back_white);
        setTitleTextColor(Color.parseColor("#ffffff"));

        recycler = findViewById(R.id.rv);
        recycler.setPadding(0, 0, 0, 0);
        recycler.enableLoadMore(false);
        recycler.setAdapter(adapter);
        recycler.setOnRefreshListener(new PullRecycler.OnRecyclerRefreshListener() {
            @Override
            public void onRefresh(int action) {
                // Only action 1 reloads; other actions are ignored. Action 1 clears the list
                // first, so a refresh replaces the rows instead of appending them.
                if (action == PullRecycler.ACTION_PULL_TO_REFRESH) {
                    OrderActivity.this.getData(PullRecycler.ACTION_PULL_TO_REFRESH);
                }

            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    /**
     * action chooses between replacing and appending rows: pull-to-refresh clears globalList
     * before adding the new data, and any other action appends. In this class it is only ever
     * called with pull-to-refresh.
     */
    public void getData(final int action){
        Map<String,Object> map = new HashMap<>();

        map.put("flag",type);
        map.put("projectId",projectId);
        map.put("dateFlag",dateFlag);

        HttpRequest request = new HttpRequest.Builder("https://api.app.example/hungmeng-worktask/taskReport/getTaskReportList")
                .setMethod(Request.Method.GET)
                .addParam(map)
                .addHeader(this)
                .build();
        httpClient.gsonRequest(OrderBean.class,request, new HttpListener<OrderBean>() {
            @Override
            public void onSuccess(OrderBean response) {
                // Called before the code check, and again on the error path, so the refresh
                // indicator stops whatever the outcome.
                recycler.onRefreshCompleted();
                if(response.getCode() == 200){
                    // A 200 reply with null data leaves the current rows untouched, so a refresh
                    // then does not empty the list.
                    if(response.getData() != null){
                        if(action == PullRecycler.ACTION_PULL_TO_REFRESH){
                            globalList.clear();
                        }
                        globalList.addAll(response.getData());
                        adapter.notifyDataSetChanged();
                    }
                }else {
                    showToastMsg(response.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                recycler.onRefreshCompleted();
                String errorMsg = new HttpErrorParser(error).getErrorMsg();
                OrderActivity.this.showToastMsg(errorMsg);
            }
        },"getData");
    }
}
