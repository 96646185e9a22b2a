/*
 * Shows one dispatch record passed in through the intent, together with the workers looked up for
 * it. initData reads the parcelable bean extra, creates DispatchPeopleAdapter over golabList and
 * starts getPeoepleList. onActivityCreate then binds the record's fields to TextViews and attaches
 * that adapter to the list, so it depends on initData having run first. getPeoepleList sends a GET
 * with the record's company, project and team ids and hands the returned workers to the adapter.
 */
package com.ixbezo.paigd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.adapter.DispatchPeopleAdapter;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.bean.DispatchBean;
import com.ixbezo.paigd.bean.DispatchPeopleBean;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 派遣单详情
 */
public class DispatchDetailsActivity extends BaseActivity {

    private MyListView listView;
    private DispatchPeopleAdapter adapter;
    private TextView title;
    private TextView date;
    private TextView compannyName;
    private TextView workType;
    private TextView workerName;
    private TextView phone;
    private TextView projectName;
    private TextView status;
    private DispatchBean.DataBean.RecordsBean bean;
    /**
     * Backing list given to DispatchPeopleAdapter in initData. Rows arrive through adapter.addAll,
     * not by changing this list directly.
     */
    private List<DispatchPeopleBean.DataBean> golabList = new ArrayList<>();

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    protected void initData() {
        // The extra under key bean must be present, because onActivityCreate and getPeoepleList
        // both call methods on it without a null check.
        bean = getIntent().getParcelableExtra("bean");
        adapter = new DispatchPeopleAdapter(this, golabList);
        getPeoepleList();
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dispatchdetails);
        setTitle("派遣单详情");
        listView = findViewById(R.id.lv);
        // adapter is created in initData, so that method has to run before this one for the list
        // to receive a non-null adapter.
        listView.setAdapter(adapter);
        title = findViewById(R.id.title);
        date = findViewById(R.id.date);
        compannyName = findViewById(R.id.companyname);
        workType = findViewById(R.id.workname);
        workerName = findViewById(R.id.people);
        phone = findViewById(R.id.phone);
        projectName = findViewById(R.id.projectname);
        status = findViewById(R.id.status);
        title.setText(bean.getDispatchName());
        date.setText(bean.getDispatchDate());
        compannyName.setText(bean.getCorpName());
        workType.setText(bean.getGroupName());
        workerName.setText(bean.getUserName());
        phone.setText(bean.getPhoneNumber());
        projectName.setText(bean.getProjectName());

        /**
         * 派遣单状态：2 为已接收，其余为未接收
         */
        status.setText(bean.getStatus() == 2 ? "已接收" : "未接收");
    }

    @Override
    protected void initListener() {
    }

    //getDispatchWorker       根据班组 项目 查询工人
    //查询人员
    public void getPeoepleList() {
        Map<String, Object> map = new HashMap<>();
        // All three query values come from the dispatch record, so the workers returned are the
        // ones matching its company, project and team.
        map.put("particCpyId", bean.getParticCpyId());
        map.put("projectId", bean.getProjectId());
        map.put("teamId", bean.getTeamId());
        final HttpRequest request = new HttpRequest.Builder("https://api.service.example/hungmeng-project/labDispatchBill/getDispatchWorker")
                .setMethod(Request.Method.GET)
                .addParam(map)
                .addHeader(this)
                .build();
        httpClient.gsonRequest(DispatchPeopleBean.class, request, new HttpListener<DispatchPeopleBean>() {
            @Override
            public void onSuccess(DispatchPeopleBean response) {
                if (response.getCode() == 200) {
                    // addAll appends, so a second call to getPeoepleList would add workers after
                    // the ones already shown.
                    adapter.addAll(response.getData());
                    // When the server returns no workers, the view with id lab is hidden so it
                    // does not appear with an empty list.
                    if (adapter.getCount() == 0) {
                        findViewById(R.id.lab).setVisibility(View.GONE);
                    }
                } else {
                    // A non-200 reply only shows the server's message and leaves the list
                    // unchanged, as a network error does below.
                    showToastMsg(response.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                showToastMsg(new HttpErrorParser(error).getErrorMsg());
            }
        }, "getPeoepleList");
    }
}
