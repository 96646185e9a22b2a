/*
 * Shows the face-record attendance entries for one work-record detail passed in as "bean". Its
 * work date is used as the label. A single request loads up to 100 records matched by the detail's
 * create time, project and person. Pull-to-refresh and load-more are turned off, so that one
 * response is the entire list.
 */
package com.ixbezo.paigd.wagesystem.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.jaeger.library.StatusBarUtil;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.view.PullRecycler;
import com.ixbezo.paigd.wagesystem.adapter.AttendanceRecordListAdapter;
import com.ixbezo.paigd.wagesystem.bean.AttendanceRecordBean;
import com.ixbezo.paigd.wagesystem.bean.JigongDetalisListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttendanceRecordActivity extends BaseActivity {
    private PullRecycler recycler;
    private AttendanceRecordListAdapter adapter;

    private List<AttendanceRecordBean.DataDTO.RecordsDTO> list = new ArrayList<>();
    private JigongDetalisListBean.DataDTO.RecordWorkDetailsBean bean;

    private TextView lab;
    @Override
    protected void initData() {
        // getData is started right after bean is read, because the request is built from bean's
        // fields.
        bean = getIntent().getParcelableExtra("bean");
        getData();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_attendancerecord);
        StatusBarUtil.setColorNoTranslucent(this, 0xff6187ff);
        StatusBarUtil.setDarkMode(this);
        setTitle("考勤记录");
        setToolbarIcon(R.mipmap.back_white);
        setTitleTextColor(Color.WHITE);
        setToolbarBackGroundColor(0xff6187ff);
        recycler = (PullRecycler) findViewById(R.id.rv);
        recycler.enableLoadMore(false);
        recycler.enablePullToRefresh(false);
        adapter = new AttendanceRecordListAdapter(this, list);
        recycler.setAdapter(adapter);
        lab = (TextView) findViewById(R.id.lab);
        // Uses the bean read in initData, so initData must have run before this line.
        lab.setText(bean.getWorkDate());
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }


    /**
     * Asks for page 1 with a limit of 100. Any records past the hundredth are not shown, since
     * load-more is disabled.
     */
    public void getData(){
        Map<String, Object> map = new HashMap<>();
        map.put("page",1);
        map.put("limit",100);
        // The detail's createTime is sent as recordTime, projectId as workSiteId and personId as
        // workerId.
        map.put("recordTime",bean.getCreateTime());
        map.put("workSiteId",bean.getProjectId());
        map.put("workerId",bean.getPersonId());
        HttpRequest request = new HttpRequest.Builder("https://api.wage-host.example/hungmeng-sluice/faceRecord/pageSwipeListApp")
                .addParam(map)
                .setMethod(Request.Method.POST)
                .addHeader(this)
                .build();
        httpClient.jsonStringRequest(AttendanceRecordBean.class, request, new HttpListener<AttendanceRecordBean>() {
            @Override
            public void onSuccess(AttendanceRecordBean response) {
                if (response.getCode()==200){
                    // Records are appended without clearing the list first; getData is called once
                    // per screen, from initData.
                    list.addAll(response.getData().getRecords());
                    adapter.notifyDataSetChanged();
                }else {
                    showMessageDialog("提示",response.getMsg());
                }

            }

            @Override
            public void onError(VolleyError error) {
                dismissLoading();
                showToastMsg(new HttpErrorParser(error).getErrorMsg());
            }
        }, "getData");

    }

}
