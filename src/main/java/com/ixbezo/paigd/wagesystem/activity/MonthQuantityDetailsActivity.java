/*
 * Shows one person's monthly quantity record, loaded by the audit id passed in the intent, and
 * lets the user edit or delete it. initData reads both ids and starts getData. When getData
 * succeeds, it fills the header views, appends the records to the list the adapter shows, and
 * attaches the edit and delete click handlers. Deleting asks for confirmation, sends the item id,
 * posts a RefreshListEvent and closes. Receiving that event clears the list and calls getData
 * again.
 */
package com.ixbezo.paigd.wagesystem.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.jaeger.library.StatusBarUtil;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.event.RefreshListEvent;
import com.ixbezo.paigd.okhttp.HttpClient;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.DialogUtil;
import com.ixbezo.paigd.utils.Util;
import com.ixbezo.paigd.view.PullRecycler;
import com.ixbezo.paigd.wagesystem.adapter.MonthQuantityDetailsAdapter;
import com.ixbezo.paigd.wagesystem.bean.QuantityDetailsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MonthQuantityDetailsActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Item id that delete sends. It comes from the "id" extra and is 0 when that extra is missing.
     */
    private int id;
    private TextView tv_update;
    private TextView tv_delete;
    private List<QuantityDetailsBean.DataDTO.RecordsDTO> list;
    private MonthQuantityDetailsAdapter adapter;
    private PullRecycler recycler;
    /**
     * Sent by getData as auditId. It is 0 when the "auditId" extra is absent.
     */
    private int auditId;
    private TextView tv_allAmount;
    /**
     * Last successful response. It stays null until getData succeeds, and it is handed whole to
     * the edit screen as the "bean" extra.
     */
    private QuantityDetailsBean bean;
    private TextView tv_time;
    private TextView tv_title;

    @Override
    protected void initData() {
        // The adapter is built on this same object, so reloads clear and refill it in place rather
        // than assigning a new list.
        list=new ArrayList<>();
        auditId = getIntent().getIntExtra("auditId",0);
        id = getIntent().getIntExtra("id",0);
        getData();
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_monthquantitydetails);
        StatusBarUtil.setColorNoTranslucent(this, Color.parseColor("#204FF4"));
        StatusBarUtil.setDarkMode(this);

        tv_time=findViewById(R.id.time);
        tv_title=findViewById(R.id.title);
        tv_update=findViewById(R.id.update);
        tv_delete=findViewById(R.id.delete);
        tv_allAmount=findViewById(R.id.allAmount);
        recycler = findViewById(R.id.rvv);
        // The whole record arrives in one request, so paging and pull-to-refresh are off. Reloads
        // go through refresh instead.
        recycler.enableLoadMore(false);
        recycler.enablePullToRefresh(false);
        adapter=new MonthQuantityDetailsAdapter(list,this);
        recycler.setAdapter(adapter);
    }

    public void getData(){
        Map<String, Object> addParams = new HashMap<>();
        addParams.put("auditId",auditId);
        HttpRequest  request = new HttpRequest.Builder("https://api.backend.example/hungmeng-wage/heLiang/getHeLiangDetailById").setMethod(Request.Method.GET).addParam(addParams).addHeader(this).build();
        HttpClient.getInstance(this).gsonRequest(QuantityDetailsBean.class, request,new HttpListener<QuantityDetailsBean>() {
            @Override
            public void onSuccess(QuantityDetailsBean bean) {
                // The click handlers are attached only inside this branch, so after a failed or
                // pending load this class has set no handler and bean is still null.
                if(bean.getCode()==200){
                    tv_delete.setOnClickListener(MonthQuantityDetailsActivity.this);
                    tv_update.setOnClickListener(MonthQuantityDetailsActivity.this);
                    MonthQuantityDetailsActivity.this.bean =bean;
                    tv_allAmount.setText(Util.doubleTrans1(bean.getData().getSumTotal().doubleValue()));
                    tv_time.setText(bean.getData().getCycleDate());
                    tv_title.setText(bean.getData().getPersonName());
                    // This appends rather than replaces, which is why refresh clears the list
                    // first. Without the clear, a reload would show each record twice.
                    list.addAll(bean.getData().getRecords());
                    adapter.notifyDataSetChanged();
                }else {
                    Toast.makeText(MonthQuantityDetailsActivity.this,bean.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                recycler.onRefreshCompleted();
                Toast.makeText(MonthQuantityDetailsActivity.this,new HttpErrorParser(volleyError).getErrorMsg(),Toast.LENGTH_SHORT).show();
            }
        }, "getListData");
    }

    /**
     * Sends the item id, not the audit id. The reply is parsed as a QuantityDetailsBean, but only
     * its code and msg are read.
     */
    public void delete(){
        Map<String, Object> addParams = new HashMap<>();
        addParams.put("id",id);
        HttpRequest  request = new HttpRequest.Builder("https://api.backend.example/hungmeng-wage/gzHeliangItem/updateStatusById").setMethod(Request.Method.GET).addParam(addParams).addHeader(this).build();
        HttpClient.getInstance(this).gsonRequest(QuantityDetailsBean.class, request,new HttpListener<QuantityDetailsBean>() {
            @Override
            public void onSuccess(QuantityDetailsBean bean) {
                if(bean.getCode()==200){
                    showToastMsg("删除成功");
                    // Reaches every registered RefreshListEvent subscriber before this screen
                    // finishes. For example, MyWorkerActivity clears and reloads its list.
                    EventBus.getDefault().post(new RefreshListEvent());
                    finish();
                }else {
                    Toast.makeText(MonthQuantityDetailsActivity.this,bean.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                recycler.onRefreshCompleted();
                Toast.makeText(MonthQuantityDetailsActivity.this,new HttpErrorParser(volleyError).getErrorMsg(),Toast.LENGTH_SHORT).show();
            }
        }, "delete");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.delete:
                // delete runs only from the dialog's confirm button, so one tap on the view never
                // deletes on its own.
                DialogUtil.showAskDialog(this,"提示", "确定要删除吗?",  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delete();
                    }
                });
                break;
            case R.id.update:
                // Passes the stored response as the "bean" extra, so it holds whatever the last
                // successful getData returned.
                startActivity(new Intent(this, AddMonthQuantityActivity.class).putExtra("bean",bean));
                break;
        }
    }

    /**
     * Delivered on the main thread, so the list and adapter change on the UI thread. The clear
     * comes first because getData appends.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshListEvent event) {
        list.clear();
        getData();
    }
}
