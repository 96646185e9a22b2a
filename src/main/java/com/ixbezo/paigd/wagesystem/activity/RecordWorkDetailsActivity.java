/*
 * Shows one worker's day record, received as the parcelable "bean" extra, with its work, overtime
 * and total counts, its remark and any update reason. The toolbar's right button opens the
 * attendance screen, and the update button opens the edit screen with the same bean. Delete asks
 * for confirmation, then sends the record id. A successful delete posts RefreshListEvent so
 * subscribed screens reload. This screen also closes itself on any RefreshListEvent, whichever
 * screen posts it.
 */
package com.ixbezo.paigd.wagesystem.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;
import com.ixbezo.paigd.event.RefreshListEvent;
import com.ixbezo.paigd.event.WorkDateEvent;
import com.ixbezo.paigd.okhttp.HttpClient;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.DialogUtil;
import com.ixbezo.paigd.utils.Util;
import com.ixbezo.paigd.wagesystem.bean.JigongDetalisListBean;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordWorkDetailsActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_update;
    private TextView tv_week;
    private TextView tv_sg,tv_jb;
    private TextView tv_time;
    private TextView tv_jigong;
    private TextView tv_remark;
    /**
     * Record being shown; it is read in initData, and onActivityCreate needs it non-null because
     * it reads it straight away.
     */
    private JigongDetalisListBean.DataDTO.RecordWorkDetailsBean bean;
    private LinearLayout reason;
    private String dateString;
    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    protected void initData() {
        bean= getIntent().getParcelableExtra("bean");
        dateString = getIntent().getStringExtra("date");
    }

    @Override
    protected void initListener() {
        tv_update.setOnClickListener(this);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recordworkdetails);
        // The title is the worker name from the record, so bean must already be loaded at this
        // point.
        setTitle(bean.getPersonName());
        setBoldRightBarText("考勤");
        showRightBar();
        tv_update=findViewById(R.id.update);
        tv_week=findViewById(R.id.week);
        tv_sg=findViewById(R.id.sg_num);
        tv_jb=findViewById(R.id.jb_num);
        tv_time=findViewById(R.id.time);
        tv_jigong=findViewById(R.id.jigong_count);
        tv_remark=findViewById(R.id.remark);
        reason=findViewById(R.id.reason_lv);
        // The reason row is made visible only for a non-empty update reason; otherwise it keeps
        // its visibility from the layout.
        if (!TextUtils.isEmpty(bean.getUpdateReason())) {
            reason.setVisibility(View.VISIBLE);
            TextView textView=findViewById(R.id.reason);
            textView.setText(bean.getUpdateReason());
        }
        // dateString comes from the "date" extra (the search) or else from the sticky WorkDateEvent.
        tv_time.setText(dateString);
        tv_week.setText(bean.getWeek());
        tv_sg.setText(Util.doubleTrans1(bean.getWorkCount())+"个工");
        tv_jb.setText(Util.doubleTrans1(bean.getOverTimeCount())+"个工");
        tv_jigong.setText(Util.doubleTrans1(bean.getJigongCount())+"个工");
        tv_remark.setText(bean.getRemark());
        setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(RecordWorkDetailsActivity.this,AttendanceRecordActivity.class).putExtra("bean",bean));
            }
        });
        findViewById(R.id.delete).setOnClickListener(v->{
            DialogUtil.showAskDialog(RecordWorkDetailsActivity.this, "提示", "确定要删除吗?", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                            // Runs only from the dialog's confirm button.
                            delete();
                }
            });
        });
    }

    public void delete(){
        Map<String,Object> map=new HashMap<>();
        // Only the record id is sent, as a GET parameter to the status-update endpoint.
        map.put("id",bean.getId());
        HttpRequest request=new HttpRequest.Builder("https://api.wagehub.example/hungmeng-wage/gzJigong/updateStatusById")
                .setMethod(Request.Method.GET)
                .addParam(map)
                .addHeader(this)
                .build();
        HttpClient.getInstance(this).gsonRequest(HttpBaseResponseBean.class, request, new HttpListener<HttpBaseResponseBean>() {

            @Override
            public void onSuccess(HttpBaseResponseBean httpBaseResponseBean) {
                if(httpBaseResponseBean.getCode()==200){
                    showToastMsg("删除成功");
                    // Posting before finish lets subscribers such as
                    // RecordWorkActivity.refreshData and QuantityItemActivity.refresh reload their
                    // data.
                    EventBus.getDefault().post(new RefreshListEvent());
                    finish();
                }else{
                    // A non-200 code keeps the screen open and shows the server's message.
                    Toast.makeText(RecordWorkDetailsActivity.this,httpBaseResponseBean.getMsg(),Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                Toast.makeText(RecordWorkDetailsActivity.this,new HttpErrorParser(volleyError).getErrorMsg(),Toast.LENGTH_SHORT).show();

            }
        },"delete");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.update) {
            startActivity(new Intent(this, UpdateRecordWorkActivity.class).putExtra("data",bean));
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshListEvent event) {
        // Any RefreshListEvent closes this screen rather than reloading it, since bean is only
        // ever read from the intent.
        finish();
    }
    /**
     * Sticky, so a date posted before this screen subscribed is still delivered. A "date" extra
     * takes precedence.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void getDate(WorkDateEvent event) {
        if (!getIntent().hasExtra("date")) dateString=event.getDate();
    }
}
