/*
 * Shows one wage record, fetched by the intent's id, as three totals and an item list, and lets
 * the user delete it after a confirmation dialog. getDetailsData runs once from onActivityCreate
 * and puts the record's date in the toolbar. delete sends status 2 for the same id; on success it
 * posts RefreshListEvent for subscribers such as MonthQuantityActivity.refresh and then finishes.
 */
package com.ixbezo.paigd.wagesystem.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;
import com.ixbezo.paigd.event.RefreshListEvent;
import com.ixbezo.paigd.okhttp.HttpClient;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.DialogUtil;
import com.ixbezo.paigd.utils.Util;
import com.ixbezo.paigd.view.PullRecycler;
import com.ixbezo.paigd.wagesystem.adapter.MeteringWagesAdapter;
import com.ixbezo.paigd.wagesystem.bean.WageDetailsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MeteringWagesDetailsActivity extends BaseActivity{

    private TextView tv_amount;
    private TextView tv_basic;
    private TextView tv_metering;
    private TextView tv_delete;
    /**
     * Caller's permission to delete; it defaults to true when the extra is missing.
     */
    private boolean showDelete;

    private PullRecycler recycler;
    /**
     * Shared with the adapter and filled once from the response.
     */
    private List<WageDetailsBean.DataDTO.ItemListDTO> list;
    private MeteringWagesAdapter adapter;

    /**
     * Record id from the intent; 0 when missing, and it is still sent as is.
     */
    private int id;

    @Override
    protected boolean isShowToolBar() {return true;}

    @Override
    protected void initData() {
        id = getIntent().getIntExtra("id",0);
        list = new ArrayList<>();
        showDelete = getIntent().getBooleanExtra("showDelete",true);

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_meteringwagesdetails);
        setTitle("计量工资详情");
        setRightBarTextColor("#333333");
        tv_amount=findViewById(R.id.amount);
        tv_basic=findViewById(R.id.basic);
        tv_metering=findViewById(R.id.metering);

        tv_delete=findViewById(R.id.delete);
        // The caller's flag hides delete first; the response can hide it again, so the button
        // shows only when both the flag and the record allow it.
        if (!showDelete){
            tv_delete.setVisibility(View.GONE);
        }
        recycler = findViewById(R.id.rv);
        // Paging and pull-to-refresh are off because the whole record arrives in one response.
        recycler.enableLoadMore(false);
        recycler.enablePullToRefresh(false);
        adapter = new MeteringWagesAdapter(list,this);
        recycler.setAdapter(adapter);

        getDetailsData();

        // delete runs only from the dialog's listener, never straight from the button.
        findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showAskDialog(MeteringWagesDetailsActivity.this, "提示", "确定要删除吗?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delete();
                    }
                });
            }
        });

    }

    public void getDetailsData(){

        Map<String,Object> map = new HashMap<>();
        map.put("id",id);
        HttpRequest request = new HttpRequest.Builder("https://api.wage-platform.example/hungmeng-wage/salaryExt/getSalaryDetailById")
                .addParam(map)
                .setMethod(Request.Method.GET)
                .addHeader(this)
                .build();
        httpClient.gsonRequest(WageDetailsBean.class, request, new HttpListener<WageDetailsBean>() {
            @Override
            public void onSuccess(WageDetailsBean response) {
                if(response.getCode() == 200){
                    WageDetailsBean.DataDTO data = response.getData();
                    setBoldRightBarText(data.getSendDateStr());
                    // Any tsStatus other than 0 hides delete, even when showDelete is true.
                    if (response.getData().getTsStatus() != 0){
                        tv_delete.setVisibility(View.GONE);
                    }

                    tv_basic.setText(Util.doubleTrans1(data.getBasicSalary()));
                    tv_amount.setText(Util.doubleTrans1(data.getAmount()));
                    tv_metering.setText(Util.doubleTrans1(data.getAuditAmount()));

                    // Items are appended without clearing, which relies on this method running
                    // only once per page.
                    list.addAll(response.getData().getItemList());
                    adapter.notifyDataSetChanged();
                }else{
                    showToastMsg(response.getMsg());
                }
            }
            @Override
            public void onError(VolleyError e) {
                showToastMsg(new HttpErrorParser(e).getErrorMsg());
            }
        }, "getData");
    }



    /**
     * 删除
     */
    public void delete(){
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("id", id);
        // Deletion goes through a status update: the same id with status 2.
        paramsMap.put("status", 2);

        HttpRequest request = new HttpRequest.Builder("https://api.wage-platform.example/hungmeng-wage/salaryExt/updateStatusById")
                .setMethod(Request.Method.GET)
                .addParam(paramsMap)
                .addHeader(this)
                .build();
        // Unlike getDetailsData, this uses the shared HttpClient instance and shows errors with
        // Toast directly.
        HttpClient.getInstance(MeteringWagesDetailsActivity.this).gsonRequest(HttpBaseResponseBean.class, request, new HttpListener<HttpBaseResponseBean>() {
            @Override
            public void onSuccess(HttpBaseResponseBean response) {
                if(response.getCode() == 200){
                    showToastMsg(("删除成功"));
                    // The event is posted before finish so list pages reload while this page
                    // closes.
                    EventBus.getDefault().post(new RefreshListEvent());
                    finish();
                }else {
                    Toast.makeText(MeteringWagesDetailsActivity.this,response.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(VolleyError e) {
                Toast.makeText(MeteringWagesDetailsActivity.this,new HttpErrorParser(e).getErrorMsg(),Toast.LENGTH_SHORT).show();
            }
        },"delete");
    }


}
