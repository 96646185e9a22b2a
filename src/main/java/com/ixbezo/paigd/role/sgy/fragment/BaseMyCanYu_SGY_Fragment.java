/*
 * Fragment that shows a paged list of task records for one task status. Records are fetched by
 * POST ten per page and displayed through MyCanYu_SGY_Adapter. initView registers with EventBus,
 * sets up the pull recycler and hands the adapter the same globalList that the request callbacks
 * fill. initData restores the status and loads the first page. Pull-to-refresh goes back to page 1
 * and replaces the list, load-more advances the page and appends, and a RefreshListEvent starts a
 * refresh from elsewhere.
 */
package com.ixbezo.paigd.role.sgy.fragment;

import android.os.Bundle;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseFragment;
import com.ixbezo.paigd.bean.TasksBean;
import com.ixbezo.paigd.event.RefreshListEvent;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.role.sgy.adapter.MyCanYu_SGY_Adapter;
import com.ixbezo.paigd.view.PullRecycler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseMyCanYu_SGY_Fragment extends BaseFragment {

    private PullRecycler recycler;

    private MyCanYu_SGY_Adapter adapter;
    /**
     * One-based page number sent to the server; it is changed before each request and stepped back
     * when a load-more request fails.
     */
    int page = 1;
    /**
     * The same instance the adapter reads, so it is changed in place and never reassigned.
     */
    List<TasksBean.DataBean.RecordsBean> globalList = new ArrayList<>();

    /**
     * Sent as taskStatus; it stays -1 until the constructor, setTag or saved state sets it.
     */
    int tag = -1;

    public BaseMyCanYu_SGY_Fragment() {
    }

    public BaseMyCanYu_SGY_Fragment(int tag) {
        this.tag = tag;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved because a fragment the system recreates goes through the no-argument constructor
        // and would otherwise lose its status.
        outState.putInt("tag", tag);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Restores the status before the first request so a recreated fragment queries the same
        // list.
        if (savedInstanceState != null) tag = savedInstanceState.getInt("tag", tag);
        getCanyuListData(PullRecycler.ACTION_NORMAL);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Paired with unregister in onDestroy, so RefreshListEvent reaches this fragment only
        // while it exists.
        EventBus.getDefault().register(this);

        recycler = view.findViewById(R.id.rv);
        recycler.enableLoadMore(true);


        adapter = new MyCanYu_SGY_Adapter(globalList, getContext(), getFragmentManager());
        recycler.setAdapter(adapter);

        recycler.setOnRefreshListener(new PullRecycler.OnRecyclerRefreshListener() {

            @Override
            public void onRefresh(int action) {
                switch (action) {
                    case PullRecycler.ACTION_PULL_TO_REFRESH:
                        page = 1;
                        // Clears the no-more state and turns load-more back on, since an empty
                        // page may have switched both off.
                        adapter.isNoMore(false);
                        recycler.enableLoadMore(true);
                        getCanyuListData(PullRecycler.ACTION_PULL_TO_REFRESH);

                        break;
                    case PullRecycler.ACTION_LOAD_MORE_REFRESH:
                        // Advanced before the request; onError steps it back so the next load-more
                        // asks for the same page again.
                        page++;
                        getCanyuListData(PullRecycler.ACTION_LOAD_MORE_REFRESH);
                        break;
                }
            }
        });

    }

    public void getCanyuListData(final int action) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("limit", 10);
        params.put("page", page);
        params.put("taskStatus", tag);
        HttpRequest request = new HttpRequest.Builder("https://api.worktask.example/hungmeng-worktask/gdTask/selectCyTaskPage")
                .setMethod(Request.Method.POST)
                .addParam(params)
                .addHeader(getContext())
                .build();

        httpClient.jsonStringRequest(TasksBean.class, request, new HttpListener<TasksBean>() {
            @Override
            public void onSuccess(TasksBean data) {
                // Both indicators are stopped whatever the action or response code.
                recycler.onLoadMoreCompleted();
                recycler.onRefreshCompleted();
                if (data.getCode() == 200) {
                    if (action == PullRecycler.ACTION_PULL_TO_REFRESH) {
                        // Only a pull refresh replaces the list; the first load and load-more
                        // append to it.
                        globalList.clear();
                    }
                    globalList.addAll(data.getData().getRecords());
                    adapter.notifyDataSetChanged();

                    // The adapter's load-more state is switched on once at least three records are
                    // shown.
                    if (globalList.size() >= 3) {
                        adapter.onLoadMoreStateChanged(true);

                    }
                    // An empty page marks the end and disables load-more until the next pull
                    // refresh.
                    if (data.getData().getRecords().size() == 0) {
                        adapter.isNoMore(true);
                        recycler.enableLoadMore(false);
                    }
                } else {
                    // A non-200 code leaves the list unchanged and shows the server's message.
                    showToast(data.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                HttpErrorParser parser = new HttpErrorParser(error);
                showToast(parser.getErrorMsg());
                recycler.onLoadMoreCompleted();
                recycler.onRefreshCompleted();
                if (action == PullRecycler.ACTION_LOAD_MORE_REFRESH) {
                    page--;
                }

            }
        }, "getFenPeiInfo");

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshList(RefreshListEvent event) {
        // Runs on the main thread because it touches views; it shows the refreshing state and asks
        // the recycler to refresh.
        recycler.setRefreshing();
        recycler.onRefresh();
    }


    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_pullrv;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    public void setTag(int tag) {
        this.tag = tag;
    }
}
