/*
 * Shows one wage record fetched by id and lets the user delete it after a confirmation dialog.
 * initData reads the id, the type and whether deletion may be offered. onActivityCreate uses them
 * to set the title and hide rows, then starts getDetailsData. getDetailsData fills the text views
 * from the response and can also hide the delete button. delete sends a status update for the same
 * id; on success it posts a RefreshListEvent so list screens reload, then closes.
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
import com.ixbezo.paigd.wagesystem.bean.WageDetailsBean;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BasicWagesDetailsActivity extends BaseActivity {
    private boolean showDelete;
    private int id;
    private int type;
    private TextView tv_date;
    private TextView tv_name;
    private TextView tv_basic;
    private TextView tv_workCount;
    private TextView tv_price;
    private TextView tv_amount;
    private TextView tv_remark;
    private TextView tv_delete;

    @Override
    protected void initData() {
        // A missing "id" extra gives 0, and both requests below are then sent with id 0.
        id = getIntent().getIntExtra("id",0);
        type = getIntent().getIntExtra("type",0);
        // The delete button is offered unless the caller passes false; the server response can
        // still hide it later.
        showDelete = getIntent().getBooleanExtra("showDelete",true);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_basicwagesdetails);
        // Type 0 gives the basic-wage title and hides the basic row; any other type, for example
        // 1, gives the timed-wage title and keeps the row visible.
        setTitle(type==0?"基本工资详情":"计时工资详情");
        if (type==0){
            findViewById(R.id.basicLl).setVisibility(View.GONE);
        }
        // tv_delete must be found before the showDelete check and before getDetailsData, whose
        // callback also hides it.
        tv_delete = findViewById(R.id.delete);
        if (!showDelete){
            tv_delete.setVisibility(View.GONE);
        }
        tv_date = findViewById(R.id.date);
        tv_name = findViewById(R.id.name);
        tv_workCount = findViewById(R.id.workNum);
        tv_price = findViewById(R.id.price);
        tv_basic = findViewById(R.id.basic);
        tv_amount = findViewById(R.id.amount);
        tv_remark = findViewById(R.id.remark);
        // The request is asynchronous, so wiring the click listener after this call still happens
        // before any response can arrive.
        getDetailsData();
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog's positive button is the only path to delete().
                DialogUtil.showAskDialog(BasicWagesDetailsActivity.this, "提示", "确定要删除吗?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delete();
                    }
                });
            }
        });
    }

    public void getDetailsData() {
        final Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        HttpRequest request = new HttpRequest.Builder("https://api.wage.example/hungmeng-wage/salaryExt/getSalaryDetailById")
                .addParam(map)
                .setMethod(Request.Method.GET)
                .addHeader(BasicWagesDetailsActivity.this)
                .build();
        httpClient.gsonRequest(WageDetailsBean.class, request, new HttpListener<WageDetailsBean>() {
            @Override
            public void onSuccess(WageDetailsBean response) {
                if (response.getCode() == 200) {
                    WageDetailsBean.DataDTO data = response.getData();
                    // A nonzero tsStatus hides the delete button, so it stays visible only when
                    // showDelete is true and tsStatus is 0. The callback can only hide the button
                    // and never shows it again.
                    if (response.getData().getTsStatus()!=0){
                        tv_delete.setVisibility(View.GONE);
                    }
                    tv_date.setText(data.getSendDateStr());
                    tv_name.setText(data.getPersonName());
                    tv_basic.setText(Util.doubleTrans1(data.getBasicSalary()));
                    tv_workCount.setText(Util.doubleTrans1(data.getWorkCount()));
                    tv_price.setText(Util.doubleTrans1(data.getPrice()));
                    tv_amount.setText(Util.doubleTrans1(data.getAmount()));
                    tv_remark.setText(data.getRemark());
                } else {
                    // A non-200 code shows the server's message and leaves the fields empty.
                    showToastMsg(response.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Network and parse failures are turned into a readable message by
                // HttpErrorParser.
                showToastMsg(new HttpErrorParser(error).getErrorMsg());
            }
        }, "getDetailsData");
    }
    /**
     * Deletion is a status update: the record id is sent with status 2 to the update endpoint as a
     * GET request, not as a separate delete call.
     */
    public void delete(){
        final Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("status",2);
        HttpRequest request = new HttpRequest.Builder("https://api.wage.example/hungmeng-wage/salaryExt/updateStatusById")
                .setMethod(Request.Method.GET)
                .addParam(map)
                .addHeader(BasicWagesDetailsActivity.this)
                .build();
        HttpClient.getInstance(this).gsonRequest(HttpBaseResponseBean.class, request, new HttpListener<HttpBaseResponseBean>() {
            @Override
            public void onSuccess(final HttpBaseResponseBean response) {
                if (response.getCode() == 200) {
                    showToastMsg("删除成功");
                    // The refresh event is posted before finish() so subscribed list screens
                    // reload without this record.
                    EventBus.getDefault().post(new RefreshListEvent());
                    finish();
                } else {
                    // On failure the activity stays open, so the user can try again.
                    Toast.makeText(BasicWagesDetailsActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(VolleyError error) {
                Toast.makeText(BasicWagesDetailsActivity.this, new HttpErrorParser(error).getErrorMsg(), Toast.LENGTH_SHORT).show();
            }
        }, "delete");
    }
    @Override
    protected void initListener() {

    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

}
