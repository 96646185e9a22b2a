/*
 * Lists the people a salary is split across for several cards, and opens a screen for adding
 * another person. The extras read in initData are shown in the header, used as request parameters,
 * and forwarded to the add screen. The list is reloaded from the server in onResume, so entries
 * added on the other screen appear on return.
 */
package com.ixbezo.paigd.wagesystem.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.Util;
import com.ixbezo.paigd.view.PullRecycler;
import com.ixbezo.paigd.wagesystem.adapter.WageCardDivideAdapter;
import com.ixbezo.paigd.wagesystem.bean.WageDivideBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @describe 工资多卡划分
 */

public class WageCardDivideActivity extends BaseActivity {

    private TextView tv_name;
    private TextView tv_amount;
    private PullRecycler recycler;
    private WageCardDivideAdapter adapter;
    /**
     * Same list instance as the adapter's. It is cleared and refilled in place rather than
     * replaced, so the adapter sees the new data.
     */
    private List<WageDivideBean.DataDTO.RecordsDTO> list;
    private int salaryExtId;
    private int type;
    private double totalAmount;
    private String cfgzDate;
    private String workId;
    private String name;

    @Override
    protected void initData() {
        list=new ArrayList<>();
        // A missing extra falls back to 0 or 0.0, and a missing string extra gives null.
        type=getIntent().getIntExtra("type",0);
        salaryExtId=getIntent().getIntExtra("salaryExtId",0);
        totalAmount=getIntent().getDoubleExtra("totalAmount",0.0);
        cfgzDate=getIntent().getStringExtra("cfgzDate");
        workId=getIntent().getStringExtra("workId");
        name=getIntent().getStringExtra("name");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wagecarddevide);
        setTitle("工资多卡划分");
        showRightBar();
        setBoldRightBarText("添加");
        tv_name=findViewById(R.id.name);
        tv_amount=findViewById(R.id.amount);
        recycler=findViewById(R.id.rv);
        tv_amount.setText(Util.doubleTrans1(totalAmount));
        tv_name.setText(name);
        // Paging and pull-to-refresh are off, so the screen shows only what one request returns.
        recycler.enableLoadMore(false);
        recycler.enablePullToRefresh(false);
        adapter=new WageCardDivideAdapter(list,this);
        recycler.setAdapter(adapter);
        setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards this screen's context to the add screen. The new entry shows up through
                // the reload in onResume.
                startActivity(new Intent(WageCardDivideActivity.this,SharePersonInfoActivity.class)
                .putExtra("salaryExtId",salaryExtId)
                        .putExtra("type",type)
                        .putExtra("cfgzDate",cfgzDate)
                        .putExtra("totalAmount",totalAmount)
                        .putExtra("workId",workId)
                );
            }
        });
    }
    private void getListData() {
        Map<String, Object> data = new HashMap<>();
        // Always asks for page 1 with a limit of 100, so records beyond the first 100 are not
        // fetched.
        data.put("limit", 100);
        data.put("page", 1);
        data.put("salaryExtId", salaryExtId);
        data.put("workId",workId);

        HttpRequest httpRequest = new HttpRequest.Builder("https://api.wage-app.example/hungmeng-wage/partition/selectPartPersonList")
                .addParam(data)
                .setMethod(Request.Method.POST)
                .addHeader(this)
                .build();
        httpClient.jsonStringRequest(WageDivideBean.class, httpRequest, new HttpListener<WageDivideBean>() {
            @Override
            public void onSuccess(WageDivideBean response) {
                if (response.getCode() == 200) {
                    list.clear();
                    list.addAll(response.getData().getRecords());
                    adapter.notifyDataSetChanged();
                } else {
                    showToastMsg(response.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                showToastMsg(new HttpErrorParser(error).getErrorMsg());
            }
        }, "getListData");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, both on first show and after returning from the add screen.
        getListData();
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }
}
