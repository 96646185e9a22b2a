/*
 * Shows a paged list of records fetched from the server in a pull-to-refresh recycler. initData
 * builds the adapter over globalList and requests page 1. initView attaches the adapter to the
 * recycler and routes the refresh and load-more gestures to getListData. The shared page field is
 * bumped before a load-more request and stepped back if that request fails. A refresh resets page
 * to 1 and replaces the list once the reply arrives, and onResume repeats that refresh path.
 */
package com.ixbezo.paigd.activity.information;

import android.os.Bundle;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.adapter.ActionAdapter;
import com.ixbezo.paigd.base.BaseFragment;
import com.ixbezo.paigd.bean.ActionBean;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.LalaLog;
import com.ixbezo.paigd.view.PullRecycler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActionFragment extends BaseFragment {

    private PullRecycler recycler;
    private ActionAdapter adapter;
    /**
     * Page number sent with the next request, starting at 1.
     */
    int page = 1;

    /**
     * Backing list handed to the adapter; replies replace it or append to it, and the adapter is
     * then told that the data changed.
     */
    List<ActionBean.DataBean.RecordsBean> globalList = new ArrayList<>();

    public ActionFragment() {

    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.activity_bidcompanny;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The adapter is created here, and initView passes it to the recycler, so initView relies
        // on this method having run first.
        adapter = new ActionAdapter(globalList, getContext());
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
                    // Restarts paging and turns load-more back on, since an earlier reply may have
                    // switched it off after reaching the total.
                    page = 1;
                    adapter.isNoMore(false);
                    recycler.enableLoadMore(true);
                    getListData(PullRecycler.ACTION_PULL_TO_REFRESH);

                } else if (type == PullRecycler.ACTION_LOAD_MORE_REFRESH) {  // 加载更多
                    // Advanced before the request so that getListData sends the new number.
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
        HttpRequest jsonObject = new HttpRequest.Builder("https://api.server.example/hungmeng-project/lab/list")
                .setMethod(Request.Method.POST)
                .addParam(params)
                .addHeader(getContext())
                .build();
        httpClient.jsonStringRequest(ActionBean.class, jsonObject,
                new HttpListener<ActionBean>() {
                    @Override
                    public void onSuccess(ActionBean response) {
                        // Both indicators are stopped because one callback serves both refresh
                        // replies and load-more replies.
                        recycler.onLoadMoreCompleted();
                        recycler.onRefreshCompleted();
                        if (response.getCode() == 200) {
                            if (type == PullRecycler.ACTION_PULL_TO_REFRESH) {  // 下拉刷新
                                // The list is cleared only after a refresh succeeds, so a failed
                                // refresh leaves the old rows on screen.
                                globalList.clear();
                            }
                            globalList.addAll(response.getData().getRecords());
                            adapter.notifyDataSetChanged();

                            // 需要判断是否超过总记录页数
                            if (globalList.size() >= 5) {
                                adapter.onLoadMoreStateChanged(true);
                            }
                            // Stops paging once the rows held reach the server's total. With a
                            // total of 23 and pages of 10, the list grows to 10, 20 and then 23
                            // rows, and the third reply disables load-more.
                            if (globalList.size() >= response.getData().getTotal()) {
                                adapter.isNoMore(true);

                                recycler.enableLoadMore(false);

                            }
                        } else {
                            if (type == PullRecycler.ACTION_LOAD_MORE_REFRESH) {
                                // Undoes the listener's increment so that the next load-more asks
                                // for the same page again.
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
    public void onResume() {
        super.onResume();
        LalaLog.d("action_resume");
        // Takes the refresh path on every resume, so the list is cleared and refilled from page 1.
        page = 1;
        // Applies the same resets as the pull-to-refresh branch, so the paging state matches the
        // list that is about to be cleared.
        adapter.isNoMore(false);
        recycler.enableLoadMore(true);
        getListData(PullRecycler.ACTION_PULL_TO_REFRESH);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
