/*
 * Fills a pull-to-refresh recycler with server records, 10 per request. initData creates the
 * adapter over globalList and loads page 1. initView hooks the recycler's gestures to getListData,
 * which posts the current page and merges the reply. A refresh resets page to 1 and replaces the
 * rows. A load-more raises page first and lowers it again if the server rejects the request or the
 * request fails.
 */
package com.ixbezo.paigd.activity.information;

import android.os.Bundle;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.adapter.InformationAdapter;
import com.ixbezo.paigd.base.BaseFragment;
import com.ixbezo.paigd.bean.InformationBean;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.view.PullRecycler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InformationFragment extends BaseFragment {

    private PullRecycler recycler;
    private InformationAdapter adapter;
    /**
     * Page requested next, shared by the refresh listener and the reply callbacks.
     */
    int page = 1;

    /**
     * Rows shown by the adapter; a refresh reply replaces them and a load-more reply appends to
     * them.
     */
    List<InformationBean.DataBean.RecordsBean> globalList = new ArrayList<>();

    public InformationFragment() {

    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.activity_bidcompanny;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // initView hands this adapter to the recycler, so this method must run before it.
        adapter = new InformationAdapter(globalList, getContext());
        getListData(PullRecycler.ACTION_PULL_TO_REFRESH);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        recycler = (PullRecycler) rootView.findViewById(R.id.rv);

        // 开启加载更多模式
        recycler.enableLoadMore(true);

        recycler.setAdapter(adapter);

        recycler.setOnRefreshListener(new PullRecycler.OnRecyclerRefreshListener() {
            @Override
            public void onRefresh(int type) {
                if (type == PullRecycler.ACTION_PULL_TO_REFRESH) {  // 下拉刷新
                    // Resets paging and re-enables load-more, which may have been disabled once
                    // every record had been fetched.
                    page = 1;
                    adapter.isNoMore(false);
                    recycler.enableLoadMore(true);
                    getListData(PullRecycler.ACTION_PULL_TO_REFRESH);

                } else if (type == PullRecycler.ACTION_LOAD_MORE_REFRESH) {  // 加载更多
                    // Incremented before the call because getListData reads the field when it
                    // builds its parameters.
                    page++;
                    getListData(PullRecycler.ACTION_LOAD_MORE_REFRESH);

                }

            }
        });
    }

    /**
     * recyclerview获取到数据
     *
     * @param type 1 刷新, 2 加载更多
     */
    public void getListData(int type) {

        Map<String, Object> params = new HashMap<>();
        params.put("limit", 10);  // 一页数据多少条
        params.put("page", page);  // 当前第几页
        HttpRequest jsonObject = new HttpRequest.Builder("https://api.server.example/hungmeng-project/labMessage/alist")
                .setMethod(Request.Method.POST)
                .addParam(params)
                .addHeader(getContext())
                .build();
        httpClient.jsonStringRequest(InformationBean.class, jsonObject,
                new HttpListener<InformationBean>() {
                    @Override
                    public void onSuccess(InformationBean response) {
                        // One callback serves both gestures, so both progress indicators are
                        // closed.
                        recycler.onLoadMoreCompleted();
                        recycler.onRefreshCompleted();
                        if (response.getCode() == 200) {
                            if (type == PullRecycler.ACTION_PULL_TO_REFRESH) {  // 下拉刷新
                                // The list is cleared only when the refresh reply succeeds, so the
                                // old rows stay on screen if the refresh fails.
                                globalList.clear();
                            }
                            globalList.addAll(response.getData().getRecords());
                            adapter.notifyDataSetChanged();

                            // 需要判断是否超过总记录页数
                            if (globalList.size() >= 5) {
                                adapter.onLoadMoreStateChanged(true);
                            }
                            // Paging ends when the rows held reach the server's total. For
                            // example, with a total of 15, page 1 gives 10 rows and page 2 gives
                            // 15, which switches load-more off.
                            if (globalList.size() >= response.getData().getTotal()) {
                                adapter.isNoMore(true);

                                recycler.enableLoadMore(false);

                            }
                        } else {
                            if (type == PullRecycler.ACTION_LOAD_MORE_REFRESH) {
                                // Rolls back the increment so that a retry requests the page that
                                // failed.
                                page--;
                            }
                            showToast(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        recycler.onRefreshCompleted();
                        recycler.onLoadMoreCompleted();
                        if (type == PullRecycler.ACTION_LOAD_MORE_REFRESH) {
                            page--;
                        }
                        showToast(new HttpErrorParser(error).getErrorMsg());
                    }
                },
                "getBidCompannyList");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
