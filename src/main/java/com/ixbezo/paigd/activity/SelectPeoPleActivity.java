/*
 * Picks people for a task. It shows a searchable list and, when the toolbar's 确定 button is
 * pressed, returns the adapter's list as a parcelable extra. The list comes from the caller's
 * "list" extra, or, when that extra is absent, from a single POST for up to 100 team leaders or
 * employees. Typing filters the adapter on each keystroke.
 */
package com.ixbezo.paigd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.adapter.PeopleAdapter;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.login.bean.ReceiverBean;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.LalaLog;
import com.ixbezo.paigd.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：选择人员
 */
public class SelectPeoPleActivity extends BaseActivity {
    private PeopleAdapter adapter;
    private MyListView listView;
    private EditText searchView;
    /**
     * The adapter is built on whatever list refers to when onActivityCreate runs. initData may
     * swap in the intent's list, while the network path appends to the existing one.
     */
    private List<ReceiverBean.DataBean.RecordsBean> list = new ArrayList<>();

    @Override
    protected void initData() {
        // Whether the extra is present decides the source: a passed list, even an empty one, skips
        // the request.
        ArrayList<ReceiverBean.DataBean.RecordsBean> parcelableArrayListExtra = getIntent().getParcelableArrayListExtra("list");
        if(parcelableArrayListExtra==null){
            getJiedanrenForNetWort();
        }else{
            // Replaces the field rather than copying into it, so the adapter sees this data only
            // if it is created after this line.
            list = getIntent().getParcelableArrayListExtra("list");
        }
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_selectpeople);
        setTitle("添加人员");
        showRightBar();
        setRightBarText("确定");

        searchView = (EditText) findViewById(R.id.search_view);
        listView = (MyListView) findViewById(R.id.peopleListView);
        adapter = new PeopleAdapter(this, list);
        listView.setAdapter(adapter);
        setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Returns adapter.getmLists(). The cast needs that to be an ArrayList of
                // Parcelable records; otherwise it throws ClassCastException.
                intent.putParcelableArrayListExtra("beanList", (ArrayList<? extends Parcelable>) adapter.getmLists());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LalaLog.d("zh", s.toString());
                // Filtering is local to the loaded records and sends no new request.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void getJiedanrenForNetWort() {
        Map<String,Object> params = new HashMap<>();
        // One request for page 1 with a limit of 100, so records beyond the first 100 are not
        // fetched.
        params.put("page",1);
        params.put("limit",100);
        HttpRequest request = new HttpRequest.Builder("https://api.service.example/hungmeng-worktask/gdTask/getTeamLeaderOrEmployee")
                .addHeader(SelectPeoPleActivity.this)
                .addParam(params)
                .setMethod(Request.Method.POST)
                .build();
        httpClient.jsonStringRequest(ReceiverBean.class, request, new HttpListener<ReceiverBean>() {
            @Override
            public void onSuccess(ReceiverBean response) {
                // Non-200 codes are dropped without a message; transport errors show a toast and
                // leave the list as it is.
                if (response.getCode() == 200) {
                    list.addAll(response.getData().getRecords());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(VolleyError error) {
                showToastMsg(new HttpErrorParser(error).getErrorMsg());
            }
        }, "getJieDanRen");
    }


    @Override
    protected void initListener() {
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }
}
