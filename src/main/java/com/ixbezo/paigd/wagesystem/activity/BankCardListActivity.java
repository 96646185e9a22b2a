/*
 * Lists the people attached to one work item, whose id arrives as the "workId" intent extra, and
 * lets the user add another through AddPersonInfoActivity. The list is fetched again with a POST
 * on every onResume. Results are copied into the same list object the adapter was built with, so
 * that list is cleared and refilled in place and never replaced.
 */
package com.ixbezo.paigd.wagesystem.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.view.PullRecycler;
import com.ixbezo.paigd.wagesystem.adapter.BankCardListAdapter;
import com.ixbezo.paigd.wagesystem.bean.SharePersionBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BankCardListActivity extends BaseActivity {

    /**
     * Shared by reference with the adapter. Replacing the object instead of mutating it would
     * leave the adapter showing the old list.
     */
    private List<SharePersionBean.DataDTO.RecordsDTO> list;
    private String workId;
    private PullRecycler recycler;
    private BankCardListAdapter adapter;
    private ImageView add;

    @Override
    protected void initData() {
        workId = getIntent().getStringExtra("workId");
        list = new ArrayList<>();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bankcardlist);
        add=(ImageView) findViewById(R.id.add);
        recycler=(PullRecycler)findViewById(R.id.rv);
        // Paging and pull-to-refresh are both off, so the single request in getPersonDataList is
        // the only way rows arrive.
        recycler.enableLoadMore(false);
        recycler.enablePullToRefresh(false);
        adapter = new BankCardListAdapter(list, this);
        recycler.setAdapter(adapter);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same workId is forwarded so the new person is added to this work item.
                // Returning here triggers onResume, which reloads the list.
                startActivity(new Intent(BankCardListActivity.this, AddPersonInfoActivity.class).putExtra("workId",workId));
            }
        });
    }

    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    public void getPersonDataList() {
        Map<String, Object> map = new HashMap<>();
        // A single page of up to 100 records is requested, so any records past the hundredth are
        // never shown.
        map.put("limit", 100);
        map.put("page", 1);
        map.put("workId", workId);
        HttpRequest request = new HttpRequest.Builder("https://api.wage.example/hungmeng-wage/gzPersonnel/list").addParam(map).setMethod(Request.Method.POST).addHeader(this).build();
        httpClient.jsonStringRequest(SharePersionBean.class, request, new HttpListener<SharePersionBean>() {
            @Override
            public void onSuccess(SharePersionBean response) {
                // Only code 200 replaces the rows. Any other code shows the server message and
                // leaves the current rows untouched.
                if (response.getCode() == 200) {
                    list.clear();
                    list.addAll(response.getData().getRecords());
                    adapter.notifyDataSetChanged();
                } else {
                    showToastMsg(response.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                showToastMsg(new HttpErrorParser(error).getErrorMsg());
            }
        },"getPersonDataList");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 102 with RESULT_OK, the rows are emptied and shown empty at once, then
        // reloaded from the server.
        if (requestCode == 102 && resultCode == RESULT_OK){
            list.clear();
            adapter.notifyDataSetChanged();
            getPersonDataList();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return to this screen, so additions made elsewhere
        // appear without a manual refresh.
        getPersonDataList();
    }
}
