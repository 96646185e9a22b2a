/*
 * Lists the user's projects and hands them to SwitchProjectAdapter together with the id of the
 * unit the logged-in user belongs to. initData reads the title extra and picks that id from the
 * stored user info according to the user type. onActivityCreate sets the title, turns off the
 * paging gestures and sends one GET request for up to 100 records.
 */
package com.ixbezo.paigd.activity;

import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.adapter.SwitchProjectAdapter;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.bean.ProjectsBean;
import com.ixbezo.paigd.login.bean.UserInfoBean;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.PreferenceManager;
import com.ixbezo.paigd.view.PullRecycler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SwitchProjectActivity extends BaseActivity {

    private PullRecycler recycler;
    private String title;
    private String pId;

    @Override
    protected void initData() {
        title = getIntent().getStringExtra("title");

        // The user info is read back from preferences under the key "userInfo".
        UserInfoBean.DataBean infor = PreferenceManager.getInstance(this).getObject("userInfo", UserInfoBean.DataBean.class,"");
        // 按用户类型取当前所属的 Id
        int i = infor.getUserType();
        // Types 1 to 4 map to the enterprise, project, team and company id. Team id is already a
        // string, while the others go through String.valueOf. Any other type leaves pId null.
        switch (i) {
            case 1:
                pId=String.valueOf(infor.getEnterpriseId());
                break;
            case 2:
                pId=String.valueOf(infor.getProjectId());
                break;
            case 3:
                pId=infor.getTeamId();
                break;
            case 4:
                pId=String.valueOf(infor.getCompanyId());
                break;
        }
    }

    @Override
    protected void initListener() {


    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_switchproject);
        setTitle(title);

        recycler= (PullRecycler) findViewById(R.id.rv);
        // Both gestures are off because the single request for page 1, limit 100, is all that is
        // ever loaded.
        recycler.enableLoadMore(false);
        recycler.enablePullToRefresh(false);

        getProjectsInfo();
    }

    public void getProjectsInfo(){
        Map<String, Object> params = new HashMap<>();
        params.put("limit",100);
        params.put("page",1);
        HttpRequest request = new HttpRequest.Builder("https://api.backend.example/hungmeng-authority/getHomeListPage")
                .setMethod(Request.Method.GET)
                .addParam(params)
                .addHeader(this)
                .build();
        httpClient.gsonRequest(ProjectsBean.class, request, new HttpListener<ProjectsBean>() {
            @Override
            public void onSuccess(ProjectsBean response) {
                // A non-200 code returns without setting an adapter, so the list stays empty.
                // Errors are ignored in the same way.
                if (response.getCode()!=200)return;
                List<ProjectsBean.DataBean.RecordsBean> records = response.getData().getRecords();
                // A new adapter is built for each response, and pId lets it tell which project is
                // the current one.
                SwitchProjectAdapter adapter = new SwitchProjectAdapter(records,SwitchProjectActivity.this,SwitchProjectActivity.this,pId);
                recycler.setAdapter(adapter);
            }

            @Override
            public void onError(VolleyError error) {

            }
        },"getAllProjectInfo--->");

    }

}
