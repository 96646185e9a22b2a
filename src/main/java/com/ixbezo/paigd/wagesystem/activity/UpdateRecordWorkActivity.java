/*
 * Shows one worker's recorded work and overtime counts, lets the user change each in half-unit
 * steps, and posts the new values with a remark to the server. initData must run before
 * onActivityCreate, because onActivityCreate reads the bean that initData takes from the intent.
 * initListener must run after onActivityCreate, because it wires the buttons that onActivityCreate
 * looks up. The click handler keeps sg_num and jb_num as the working values and refreshes the
 * labels on each change. save() sends those values, and on success it posts RefreshListEvent and
 * closes.
 */
package com.ixbezo.paigd.wagesystem.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;
import com.ixbezo.paigd.event.RefreshListEvent;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.Util;
import com.ixbezo.paigd.wagesystem.bean.JigongDetalisListBean;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * @describe 手动修改单个工友的工作量
 */

public class UpdateRecordWorkActivity extends BaseActivity implements View.OnClickListener{

    private ImageView add_sg;
    private ImageView add_jb;
    private ImageView reduce_sg;
    private ImageView reduce_jb;
    private TextView tv_name;
    private TextView tv_time;
    /**
     * Record passed in under the "data" extra. Its id identifies the row in save().
     */
    private JigongDetalisListBean.DataDTO.RecordWorkDetailsBean bean;
    private TextView tv_sgnum;
    private TextView tv_jbnum;
    private TextView tv_workNum;

    /**
     * Editable work and overtime counts, seeded from the bean. They only change in steps of 0.5.
     */
    private double sg_num;
    private double jb_num;
    private EditText et_remark;

    @Override
    protected void initData() {
        bean= getIntent().getParcelableExtra("data");
        // Seeds the editable counts so that the first click changes the stored values, not zero.
        sg_num=bean.getWorkCount();
        jb_num=bean.getOverTimeCount();
    }

    @Override
    protected void initListener() {
        add_sg.setOnClickListener(this);
        add_jb.setOnClickListener(this);
        reduce_sg.setOnClickListener(this);
        reduce_jb.setOnClickListener(this);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_updaterecordwork);
        setBoldRightBarText("确定");
        showRightBar();
        setTitle("修改");
        add_sg=findViewById(R.id.add_sg);
        add_jb=findViewById(R.id.add_jb);
        reduce_sg=findViewById(R.id.reduce_sg);
        reduce_jb=findViewById(R.id.reduce_jb);
        tv_name=findViewById(R.id.name);
        tv_time=findViewById(R.id.time);
        tv_sgnum=findViewById(R.id.sg_num);
        tv_jbnum=findViewById(R.id.jb_num);
        tv_workNum=findViewById(R.id.worknum);
        et_remark=findViewById(R.id.remark);

        tv_name.setText(bean.getPersonName());
        tv_time.setText(bean.getUpdateTime());
        tv_sgnum.setText(Util.doubleTrans1(bean.getWorkCount()));
        tv_jbnum.setText(Util.doubleTrans1(bean.getOverTimeCount()));
        // Starts with the stored jigong count. After the first click, setCount replaces it with
        // work plus overtime.
        tv_workNum.setText(Util.doubleTrans1(bean.getJigongCount()));
        setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

    }

    public void save(){
       // Sends the current counts and remark, and the bean id picks the row to update.
       Map<String,Object> data=new HashMap<>();
        data.put("overTimeCount",jb_num);
        data.put("workCount",sg_num);
        data.put("updateReason",et_remark.getText().toString());
        data.put("id",bean.getId());
        showLoading();
        HttpRequest httpRequest=new HttpRequest.Builder("https://api.wage-app.example/hungmeng-wage/gzJigong/save")
                .addParam(data)
                .setMethod(Request.Method.POST)
                .addHeader(this)
                .build();
        httpClient.jsonStringRequest(HttpBaseResponseBean.class, httpRequest, new HttpListener<HttpBaseResponseBean>() {
            @Override
            public void onSuccess(HttpBaseResponseBean response) {
                dismissLoading();
                // Code 801 shows a duplicate-submission dialog and 500 shows the server message.
                // Codes other than 801, 200 and 500 only dismiss the loading indicator.
                if (response.getCode() == 801) {
                    showMessageDialog("提示", "重复提交！请稍后再试");
                } else if (response.getCode() == 200) {
                    showToastMsg("保存成功!");
                    // Tells subscribers to reload. WagesActivity refreshes its totals and
                    // WagesDetailsActivity closes itself.
                    EventBus.getDefault().post(new RefreshListEvent());
                    finish();
                }else  if (response.getCode() == 500) {
                    showMessageDialog("提示", response.getMsg());
                }

            }

            @Override
            public void onError(VolleyError error) {
                dismissLoading();
                showToastMsg(new HttpErrorParser(error).getErrorMsg());
            }
        }, "save");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_sg:
                // Steps are 0.5, so the count goes 0 → 0.5 → 1.0. These values are exact in
                // binary, which lets the == 0 checks below work.
                sg_num+=0.5;
                tv_sgnum.setText(Util.doubleTrans1(sg_num));
                setCount();
                break;
            case R.id.add_jb:
                jb_num+=0.5;
                tv_jbnum.setText(Util.doubleTrans1(jb_num));
                setCount();
                break;
            case R.id.reduce_sg:
                // Stops at zero, so the count never goes negative. For example, 0.5 reduces to
                // 0.0, and a further click returns without a change.
                if (sg_num==0){
                    return;
                }
                sg_num-=0.5;
                tv_sgnum.setText(Util.doubleTrans1(sg_num));
                setCount();
                break;
            case R.id.reduce_jb:
                if (jb_num==0){
                    return;
                }
                jb_num-=0.5;
                tv_jbnum.setText(Util.doubleTrans1(jb_num));
                setCount();
                break;
        }
    }

    public void setCount(){
        // Total shown is work plus overtime. For example, work 1.5 and overtime 0.5 display as the
        // formatted value of 2.0.
        double sum=sg_num+jb_num;
        tv_workNum.setText(Util.doubleTrans1(sum));
    }
    @Override
    protected boolean isShowToolBar() {
        return true;
    }
}
