/*
 * Paged message list with pull-to-refresh and load-more. getMessage requests 10 records for the
 * current page. A pull-to-refresh resets page to 1 and replaces the list, while load-more
 * increments page and appends. An empty page turns load-more off until the next pull-to-refresh,
 * and a failed load-more moves page back so the same page is retried.
 */
package com.ixbezo.paigd.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixbezo.paigd.MyApplication;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.adapter.Messagedapter;
import com.ixbezo.paigd.base.BaseFragment;
import com.ixbezo.paigd.bean.MessageBean;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.view.PullRecycler;
import com.ixbezo.paigd.view.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageFragment_Temp extends BaseFragment {

    private PullRecycler rv;
    private List<MessageBean.DataBean.RecordsBean> globalList = new ArrayList<>();
    private Messagedapter adapter;
    /**
     * The page index starts at 1. It is incremented before each load-more request and decremented
     * again if that request fails.
     */
    int page = 1;

    private LinearLayout root;

    @Override
    public void initData(Bundle savedInstanceState) {

        // The first load uses ACTION_NORMAL, so the results are appended to the still-empty list
        // rather than clearing it.
        getMessage(PullRecycler.ACTION_NORMAL);
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {

        root = rootView.findViewById(R.id.root);
        root.setPadding(0, MyApplication.statusBarHeight, 0, 0);
        rv = (PullRecycler) rootView.findViewById(R.id.lv_message);
        //开启自动加载功能（非必须）
        rv.enableLoadMore(true);
        adapter = new Messagedapter(globalList, getContext());
        rv.addItemDecoration(new SpacesItemDecoration(20));
        rv.setAdapter(adapter);
        rv.setOnRefreshListener(new PullRecycler.OnRecyclerRefreshListener() {
            @Override
            public void onRefresh(int action) {
                switch (action) {
                    case PullRecycler.ACTION_PULL_TO_REFRESH://下拉
                        page = 1;
                        // Clears a no-more state left by an earlier empty page, so loading can
                        // continue after the refresh.
                        adapter.isNoMore(false);
                        rv.enableLoadMore(true);
                        getMessage(PullRecycler.ACTION_PULL_TO_REFRESH);
                        break;
                    case PullRecycler.ACTION_LOAD_MORE_REFRESH://上拉
                        page++;
                        getMessage(PullRecycler.ACTION_LOAD_MORE_REFRESH);
                        break;
                }
            }
        });

    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.activity_gdmessage;
    }


    public void getMessage(final int action) {
        Map<String, Object> param = new HashMap<>();
        // 10 records per page. For example, 23 messages arrive as 10, 10 and 3, and a fourth
        // request returns 0, which ends paging.
        param.put("limit", 10);
        param.put("page", page);
        HttpRequest request = new HttpRequest.Builder("https://api.company.example/hungmeng-app/appMessage/list")
                .addParam(param).setMethod(Request.Method.GET)
                .addHeader(getContext()).build();
        httpClient.gsonRequest(MessageBean.class, request, new HttpListener<MessageBean>() {
            @Override
            public void onSuccess(MessageBean result) {
                // Both indicators are collapsed whatever the action, so neither header stays
                // visible.
                rv.onLoadMoreCompleted();
                //强制收起下拉刷新头部，收起上拉头部
                rv.onRefreshCompleted();
                // 下拉刷新时替换已有数据
                if (action == PullRecycler.ACTION_PULL_TO_REFRESH) {
                    globalList.clear();
                }
                globalList.addAll(result.getData().getRecords());
                adapter.notifyDataSetChanged();
                // Once the list holds 5 or more records in total, the adapter is told that more
                // can be loaded.
                if (globalList.size() >= 5) {
                    adapter.onLoadMoreStateChanged(true);
                }
                // Only an empty page stops paging. A short page, such as 3 records, still allows
                // one more request.
                if (result.getData().getRecords().size() == 0) {
                    adapter.isNoMore(true);
                    rv.enableLoadMore(false);
                }

            }

            @Override
            public void onError(VolleyError e) {
                // Both are completed so a failed load-more does not block the next one; the
                // message is parsed from the Volley error for the toast.
                rv.onLoadMoreCompleted();
                rv.onRefreshCompleted();
                if (action == PullRecycler.ACTION_LOAD_MORE_REFRESH) {
                    // Only load-more has advanced page, so only that action rolls it back. For
                    // example, a failed page 3 resets to 2, and the next pull up asks for 3 again.
                    page--;
                }
                showToast(new HttpErrorParser(e).getErrorMsg());
            }
        }, "getMessage");
    }

}
