/*
 * Shows the user's work-order messages in a pull-to-refresh list that loads more on demand, ten
 * records per page. initData fetches the first page, and onActivityCreate wires the list, adapter
 * and refresh listener. Every fetch goes through getMessage, whose callback mutates the shared
 * globalList and adjusts the page counter and the load-more state.
 */
package com.ixbezo.paigd.activity;

import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.adapter.Messagedapter;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.bean.MessageBean;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.view.PullRecycler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GdMessageAtivity extends BaseActivity {
    private PullRecycler rv;
    private Messagedapter adapter;
    /**
     * The same list instance is handed to the adapter, so adding or clearing entries here followed
     * by notifyDataSetChanged is what updates the screen.
     */
    private List<MessageBean.DataBean.RecordsBean> globalList = new ArrayList<>();
    /**
     * The 1-based page that the next request asks for; pull-to-refresh resets it and load-more
     * advances it.
     */
    int page = 1;

    @Override
    protected void initData() {
        // ACTION_NORMAL does not clear globalList, so the first page is simply appended to the
        // empty list.
        getMessage(PullRecycler.ACTION_NORMAL);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_gdmessage);
        setTitle("工单消息");

        rv = findViewById(R.id.lv_message);
        rv.enableLoadMore(true);
        adapter = new Messagedapter(globalList,this);
        rv.setAdapter(adapter);

        rv.setOnRefreshListener(new PullRecycler.OnRecyclerRefreshListener() {
            @Override
            public void onRefresh(int action) {
                // 1: pull to refresh, 2: load more
                switch (action) {
                    case PullRecycler.ACTION_PULL_TO_REFRESH:
                        // Restarting at page 1 and re-enabling load-more undoes any "no more"
                        // state reached on an earlier scroll.
                        page = 1;
                        adapter.isNoMore(false);
                        rv.enableLoadMore(true);
                        getMessage(PullRecycler.ACTION_PULL_TO_REFRESH);
                        break;

                    case PullRecycler.ACTION_LOAD_MORE_REFRESH:
                        // The page is advanced before the request; onError steps it back if the
                        // request fails.
                        page++;
                        getMessage(PullRecycler.ACTION_LOAD_MORE_REFRESH);
                        break;
                }
            }
        });
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    public void getMessage(final int action) {
        Map<String, Object> params = new HashMap<>();
        params.put("limit", 10);
        params.put("page", page);
        String url = "https://api.service.example/hungmeng-app/appMessage/list";
        HttpRequest request = new HttpRequest.Builder(url)
                .addParam(params)
                .setMethod(Request.Method.GET)
                .addHeader(this)
                .build();
        httpClient.gsonRequest(MessageBean.class, request, new HttpListener<MessageBean>() {
            @Override
            public void onSuccess(MessageBean response) {
                // Both indicators are stopped whatever the action was, so neither spinner is left
                // running.
                rv.onLoadMoreCompleted();
                rv.onRefreshCompleted();
                // Only a pull-to-refresh replaces the list; normal and load-more results are
                // appended.
                if (action == PullRecycler.ACTION_PULL_TO_REFRESH) globalList.clear();
                globalList.addAll(response.getData().getRecords());
                adapter.notifyDataSetChanged();
                // Once the list holds at least 5 entries, the adapter is told that load-more is
                // active.
                if (globalList.size() >= 5) adapter.onLoadMoreStateChanged(true);

                // Paging ends only on an empty page. A short page of 3 records keeps load-more on,
                // the next request returns 0 records, and only then is load-more disabled.
                if (response.getData().getRecords().size() == 0) {
                    adapter.isNoMore(true);
                    rv.enableLoadMore(false);
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                rv.onLoadMoreCompleted();
                rv.onRefreshCompleted();
                // Undoing the increment makes the next load-more ask for the same page again;
                // after page 3 fails, page drops back to 2 and the retry requests 3.
                if (action == PullRecycler.ACTION_LOAD_MORE_REFRESH) page--;
                showToastMsg(new HttpErrorParser(volleyError).getErrorMsg());
            }
        }, "getMessage");
    }

}
