/*
 * Shows one kind of record list, chosen by the "type" extra: initData maps the string to an index
 * and calls the matching loader. Each of the four loaders posts page 1 with a limit of 100 to its
 * own list endpoint. On success it builds a record-specific adapter for the single ListView and
 * hides emptyView when any record came back. The callbacks write to listView and emptyView, which
 * onActivityCreate binds, so those views must be set before a response is delivered. Failures show
 * a toast and leave the list as it was.
 */
package com.ixbezo.paigd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.adapter.record.CompanyRecordAdapter;
import com.ixbezo.paigd.adapter.record.EnterpriseRecordAdapter;
import com.ixbezo.paigd.adapter.record.ProjectRecordAdapter;
import com.ixbezo.paigd.adapter.record.TeamRecordAdapter;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.bean.CompanyRecordBean;
import com.ixbezo.paigd.bean.EnterpriseRecordBean;
import com.ixbezo.paigd.bean.ProjectRecordBean;
import com.ixbezo.paigd.bean.TeamRecordBean;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;

import java.util.HashMap;
import java.util.Map;

public class CreateRecordActivity extends BaseActivity {

    private ListView listView;
    private RelativeLayout emptyView;

    @Override
    protected void initData() {
        // Maps the type string to an index. An unknown value leaves recordKind at -1, so no request
        // is sent and the list stays empty.
        String type = getIntent().getStringExtra("type");
        int recordKind=-1;
        switch (type) {
            case "project":
                recordKind = 0;
                break;
            case "team":
                recordKind = 1;
                break;
            case "enterprise":
                recordKind = 2;
                break;
            case "company":
                recordKind = 3;
                break;
        }

        // Second step dispatches on the index; -1 matches no case.
        switch (recordKind) {
            case 0:
                getListByProject();
                break;
            case 1:
                getListByTeam();
                break;
            case 2:
                getListByEnterprise();
                break;
            case 3:
                getListByCompany();
                break;
        }

    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_createrecords);
        setTitle("创建记录");
        listView = findViewById(R.id.lv);
        emptyView = findViewById(R.id.emptyView);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    /**
     * Loads project records. Only the first 100 are requested and no later page is ever asked for,
     * so records beyond that are not listed.
     */
    public void getListByProject() {
        Map<String, Object> params = new HashMap<>();
        params.put("page", 1);
        params.put("limit", 100);
        HttpRequest request = new HttpRequest.Builder("https://api.backend.example/hungmeng-project/proInfo/list").setMethod(Request.Method.POST).addParam(params).addHeader(this).build();
        // Uses the httpClient inherited from BaseActivity; the response body is mapped onto
        // ProjectRecordBean before onSuccess sees it.
        httpClient.jsonStringRequest(ProjectRecordBean.class, request, new HttpListener<ProjectRecordBean>() {
            @Override
            public void onSuccess(ProjectRecordBean data) {
                if (data.getCode() == 200) {
                    // emptyView is only ever hidden here; with zero records it keeps the
                    // visibility the layout gives it.
                    if(data.getData().getRecords().size()>=1){
                        emptyView.setVisibility(View.GONE);
                    }
                    // A fresh adapter is built from the returned records and replaces whatever
                    // adapter the ListView held.
                    ProjectRecordAdapter adapter = new ProjectRecordAdapter(CreateRecordActivity.this, data.getData().getRecords());
                    listView.setAdapter(adapter);
                } else {
                    // A non-200 code shows the server's message and leaves the list untouched.
                    showToastMsg(data.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Any request failure shows the same fixed retry message; the Volley error itself
                // is not inspected.
                showToastMsg("加载失败，请稍后重试");
            }
        }, "getList");
    }

    /**
     * Same flow as getListByProject, against the team list endpoint and rendering rows with
     * TeamRecordAdapter.
     */
    public void getListByTeam() {
        Map<String, Object> params = new HashMap<>();
        params.put("page", 1);
        params.put("limit", 100);
        HttpRequest request = new HttpRequest.Builder("https://api.backend.example/hungmeng-project/proTeam/list").setMethod(Request.Method.POST).addParam(params).addHeader(this).build();
        httpClient.jsonStringRequest(TeamRecordBean.class, request, new HttpListener<TeamRecordBean>() {
            @Override
            public void onSuccess(TeamRecordBean data) {
                if (data.getCode() == 200) {
                    if(data.getData().getRecords().size()>=1){
                        emptyView.setVisibility(View.GONE);
                    }
                    TeamRecordAdapter adapter = new TeamRecordAdapter(CreateRecordActivity.this, data.getData().getRecords());
                    listView.setAdapter(adapter);
                } else {
                    showToastMsg(data.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                showToastMsg("加载失败，请稍后重试");
            }
        }, "getList");
    }

    /**
     * Same flow, but the endpoint sits under the authority service path rather than the project
     * one, and rows use EnterpriseRecordAdapter.
     */
    public void getListByEnterprise() {
        Map<String, Object> params = new HashMap<>();
        params.put("page", 1);
        params.put("limit", 100);
        HttpRequest request = new HttpRequest.Builder("https://api.backend.example/hungmeng-authority/sysEnterprise/list").setMethod(Request.Method.POST).addParam(params).addHeader(this).build();
        httpClient.jsonStringRequest(EnterpriseRecordBean.class, request, new HttpListener<EnterpriseRecordBean>() {
            @Override
            public void onSuccess(EnterpriseRecordBean data) {
                if (data.getCode() == 200) {
                    if(data.getData().getRecords().size()>=1){
                        emptyView.setVisibility(View.GONE);
                    }
                    EnterpriseRecordAdapter adapter = new EnterpriseRecordAdapter(CreateRecordActivity.this, data.getData().getRecords());
                    listView.setAdapter(adapter);
                } else {
                    showToastMsg(data.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                showToastMsg("加载失败，请稍后重试");
            }
        }, "getList");
    }

    /**
     * Company variant of the same flow, also under the authority service path, rendering rows with
     * CompanyRecordAdapter.
     */
    public void getListByCompany() {
        Map<String, Object> params = new HashMap<>();
        params.put("page", 1);
        params.put("limit", 100);
        HttpRequest request = new HttpRequest.Builder("https://api.backend.example/hungmeng-authority/sysCompany/list").setMethod(Request.Method.POST).addParam(params).addHeader(this).build();
        httpClient.jsonStringRequest(CompanyRecordBean.class, request, new HttpListener<CompanyRecordBean>() {
            @Override
            public void onSuccess(CompanyRecordBean data) {
                if (data.getCode() == 200) {
                    if(data.getData().getRecords().size()>=1){
                        emptyView.setVisibility(View.GONE);
                    }
                    CompanyRecordAdapter adapter = new CompanyRecordAdapter(CreateRecordActivity.this, data.getData().getRecords());
                    listView.setAdapter(adapter);
                } else {
                    showToastMsg(data.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                showToastMsg("加载失败，请稍后重试");
            }
        }, "getList");
    }
}
