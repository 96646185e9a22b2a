/*
 * Lists the workers of the logged-in user's team and filters them as the user types. onCreate
 * registers with EventBus, wires the views and calls getListData. getListData reads the team id
 * from the saved user info and appends the returned workers to the list shared with the adapter.
 * Typing runs the adapter's filter over that data, and a RefreshListEvent clears and reloads it.
 * onDestroy unregisters from EventBus.
 */
package com.ixbezo.paigd.wagesystem.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.jaeger.library.StatusBarUtil;
import com.ixbezo.paigd.MyApplication;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.event.RefreshListEvent;
import com.ixbezo.paigd.login.bean.UserInfoBean;
import com.ixbezo.paigd.okhttp.HttpClient;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.PreferenceManager;
import com.ixbezo.paigd.view.PullRecycler;
import com.ixbezo.paigd.wagesystem.adapter.WorkerInfoAdapter;
import com.ixbezo.paigd.wagesystem.bean.WorkListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyWorkerActivity extends AppCompatActivity {

    /**
     * Created at declaration so the adapter made in onCreate holds this same object. Reloads clear
     * and refill it in place.
     */
    private List<WorkListBean.DataDTO.RecordsDTO> list=new ArrayList<>();
    private WorkerInfoAdapter adapter;
    private EditText searchView;
    private ImageView add;
    private LinearLayout topView;
    private PullRecycler recycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, so a RefreshListEvent posted while this screen is alive reaches
        // finishEvent. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_myworker);

        topView = findViewById(R.id.topView);
        // Pushes the top bar down by the status bar height, because the translucent mode set next
        // lets the page draw under the status bar.
        topView.setPadding(0, MyApplication.statusBarHeight,0,0);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);

        add = findViewById(R.id.add);
        searchView = findViewById(R.id.search);
        recycler = findViewById(R.id.rv);
        // All rows come from one request, so paging and pull-to-refresh are off.
        recycler.enableLoadMore(false);
        recycler.enablePullToRefresh(false);
        adapter=new WorkerInfoAdapter(list,this);
        recycler.setAdapter(adapter);
        getListData();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the identity form with no extras; a worker added there appears after a
                // RefreshListEvent triggers a reload.
                startActivity(new Intent(MyWorkerActivity.this,WorkerIdentityInfoActivity.class));
            }
        });
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //关键字过滤方法
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void getListData(){
        // getTeamId is called on the result directly, so user info must already be saved under
        // "userInfo" before this screen loads.
        UserInfoBean.DataBean userInfo = PreferenceManager.getInstance(this).getObject("userInfo", UserInfoBean.DataBean.class,"");
        String teamId = userInfo.getTeamId();
        Map<String, Object> addParams = new HashMap<>();
        addParams.put("teamId",teamId);
        // Only page 1 with a limit of 100 is requested, and no later page is ever fetched.
        addParams.put("page",1);
        addParams.put("limit",100);
        HttpRequest request = new HttpRequest.Builder("https://api.backend.example/hungmeng-project/proWorker/list").addParam(addParams).setMethod(Request.Method.POST).addHeader(this).build();
        HttpClient.getInstance(this).jsonStringRequest(WorkListBean.class, request, new HttpListener<WorkListBean>() {
            @Override
            public void onSuccess(WorkListBean response) {
                if(response.getCode()==200){
                    // Appends to the list, so every reload must clear it first, as finishEvent
                    // does. The current search is applied again, so the rows show through it.
                    list.addAll(response.getData().getRecords());
                    adapter.getFilter().filter(searchView.getText());
                }else {
                    showToastMsg(response.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                showToastMsg((new HttpErrorParser(error).getErrorMsg()));
            }
        }, "getData");
    }

    private void showToastMsg(String msg) {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishEvent(RefreshListEvent event) {
        list.clear();
        getListData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // EventBus holds on to registered subscribers, so without this the closed activity would
        // keep receiving finishEvent calls.
        EventBus.getDefault().unregister(this);
    }
}
