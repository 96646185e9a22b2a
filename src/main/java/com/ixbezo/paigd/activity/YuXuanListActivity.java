/*
 * Shows a paged list of BidBean records for the id passed in the launching Intent, using a
 * pull-to-refresh recycler. initData builds the adapter over globalList and starts the first load,
 * and onActivityCreate attaches that adapter and the refresh listener. Pulls and load-mores both
 * go through getListData, which posts the paging parameters and merges the reply into globalList.
 * A load-more whose reply is not code 200, or that fails, steps the page index back.
 */
package com.ixbezo.paigd.activity;

import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.adapter.BidAdapter;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.bean.BidBean;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.view.PullRecycler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  查看预选
 * */
public class YuXuanListActivity extends BaseActivity {
    private PullRecycler recycler;
   private BidAdapter adapter;
   /**
    * Zero-based page index. Load-more raises it before the request, and a failed or rejected
    * load-more lowers it again.
    */
   int page =0;
   List<BidBean.DataBean.RecordsBean> globalList =  new ArrayList<>();
    int id;
    @Override
    protected void initData() {
        id = getIntent().getIntExtra("id",0);
        adapter = new BidAdapter(this,globalList);
        // The first load starts here, before onActivityCreate has set up the recycler. The reply
        // callbacks use the recycler, so it must exist by the time they run.
        getListData(PullRecycler.ACTION_PULL_TO_REFRESH);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onActivityCreate(Bundle bundle) {
        setContentView(R.layout.activity_yuxuanlist);
         setTitle("查看预选");
        recycler = (PullRecycler)   findViewById(R.id.rv);
        recycler.enableLoadMore(true);
        recycler.setAdapter(adapter);
        recycler.setOnRefreshListener(new PullRecycler.OnRecyclerRefreshListener() {
            @Override
            public void onRefresh(int status) {
                // 1: pull to refresh, 2: load more
                switch (status){
                    case PullRecycler.ACTION_PULL_TO_REFRESH:
                        // A fresh pull clears the no-more footer and re-enables load-more, which
                        // may have been switched off once the total was reached.
                        adapter.isNoMore(false);
                        recycler.enableLoadMore(true);
                        page = 0;
                        getListData(PullRecycler.ACTION_PULL_TO_REFRESH);
                        break;
                    case PullRecycler.ACTION_LOAD_MORE_REFRESH:
                        page++;
                        getListData(PullRecycler.ACTION_LOAD_MORE_REFRESH);
                        break;
                }
            }
        });
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }


    public void getListData(final int action) {
        Map<String,Object>  map = new HashMap<>();
        // Asks for 10 records per page, so page 0 is the first 10 and page 1 the next 10.
        map.put("limit",10);
        map.put("page",page);
        map.put("id",id);
        HttpRequest request = new HttpRequest.Builder("https://api.app.example/hungmeng-project/labWanted/appWantedReservationList").setMethod(Request.Method.POST).addParam(map).addHeader(this).build();
        httpClient.jsonStringRequest(BidBean.class, request, new HttpListener<BidBean>() {
            @Override
            public void onSuccess(BidBean response) {
                recycler.onLoadMoreCompleted();
                recycler.onRefreshCompleted();
                if (response.getCode() == 200){
                    // A refresh replaces the list; a load-more appends to it.
                    if(action == PullRecycler.ACTION_PULL_TO_REFRESH){
                        globalList.clear();
                    }
                    globalList.addAll(response.getData().getRecords());
                    adapter.notifyDataSetChanged();
                    // The load-more footer state is only turned on once at least 5 rows are
                    // present.
                    if(globalList.size() >= 5){
                        adapter.onLoadMoreStateChanged(true);
                    }
                    // Example: with total 14, page 0 brings 10 rows and page 1 brings 4. At 14 >=
                    // 14, load-more is turned off and the no-more footer is shown.
                    if(globalList.size() >= response.getData().getTotal()){
                        adapter.isNoMore(true);
                        recycler.enableLoadMore(false);
                    }
                }else{
                    // A non-200 reply on a load-more undoes the page++, so the next attempt asks
                    // for the same page.
                    if(action == PullRecycler.ACTION_LOAD_MORE_REFRESH){
                        page--;
                    }
                    showToastMsg(response.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                 recycler.onRefreshCompleted();
                 recycler.onLoadMoreCompleted();
                 // A failed request on a load-more undoes the page++ as well, keeping page in line
                 // with what is actually shown.
                 if(action == PullRecycler.ACTION_LOAD_MORE_REFRESH){
                     page--;
                 }
                 showToastMsg(new HttpErrorParser(error).getErrorMsg());
            }
        },"getJinbiaoList");
    }



}
