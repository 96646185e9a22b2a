/*
 * Fragment that lists task records for one status, fetched by POST in pages of ten and displayed
 * through MyFenpeiAdapter_SGY. The adapter and the request callbacks share globalList: callbacks
 * change it in place and then notify the adapter. Pull-to-refresh resets to the first page and
 * replaces the list, while load-more increments the page and appends. A failed load-more rolls the
 * page back. A RefreshListEvent posted elsewhere triggers a refresh while the fragment is
 * registered, between initView and onDestroy.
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
import com.ixbezo.paigd.role.sgy.adapter.MyFenpeiAdapter_SGY;
import com.ixbezo.paigd.utils.LalaLog;
import com.ixbezo.paigd.view.PullRecycler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseMyFenpei_SGY_Fragment extends BaseFragment {

    private PullRecycler recycler;
    private MyFenpeiAdapter_SGY adapter;
    /**
     * One-based page counter shared by refresh, load-more and the request callbacks.
     */
    int page = 1;
    /**
     * Passed to the adapter by reference; it must be mutated, not replaced, for the adapter to see
     * new records.
     */
    List<TasksBean.DataBean.RecordsBean> globalList = new ArrayList<>();
    /**
     * Sent as taskStatus; -1 unless set through the constructor, setTag or restored state.
     */
    int tag = -1;

    public BaseMyFenpei_SGY_Fragment() {
    }

    public BaseMyFenpei_SGY_Fragment(int tag) {
        this.tag = tag;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The system recreates fragments through the no-argument constructor, so the status has to
        // survive here.
        outState.putInt("tag", tag);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Restores the saved status before the first request so a recreated fragment loads the
        // same list.
        if (savedInstanceState != null) tag = savedInstanceState.getInt("tag", tag);
        getFenpeiListDate(PullRecycler.ACTION_NORMAL);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);

        recycler = view.findViewById(R.id.rv);
        recycler.enableLoadMore(true);


        adapter = new MyFenpeiAdapter_SGY(globalList, getContext());
        recycler.setAdapter(adapter);

        recycler.setOnRefreshListener(new PullRecycler.OnRecyclerRefreshListener() {

            @Override
            public void onRefresh(int action) {
                switch (action) {
                    case PullRecycler.ACTION_PULL_TO_REFRESH:
                        page = 1;
                        // Undoes the end-of-list state an empty page may have set, so load-more
                        // works again after refresh.
                        adapter.isNoMore(false);
                        recycler.enableLoadMore(true);
                        getFenpeiListDate(PullRecycler.ACTION_PULL_TO_REFRESH);

                        break;
                    case PullRecycler.ACTION_LOAD_MORE_REFRESH:
                        // Incremented before the request; onError decrements it again so a failed
                        // page is retried rather than skipped.
                        page++;
                        getFenpeiListDate(PullRecycler.ACTION_LOAD_MORE_REFRESH);
                        LalaLog.d("loadMore");
                        break;
                }
            }
        });

    }

    public void getFenpeiListDate(final int action) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("limit", 10);
        params.put("page", page);
        params.put("taskStatus", tag);

        HttpRequest request = new HttpRequest.Builder("https://api.worktask.example/hungmeng-worktask/gdTask/selectPubTaskPage")
                .setMethod(Request.Method.POST)
                .addParam(params)
                .addHeader(getContext())
                .build();

        httpClient.jsonStringRequest(TasksBean.class, request, new HttpListener<TasksBean>() {
            @Override
            public void onSuccess(TasksBean data) {
                // Both indicators are stopped first, for every action and response code.
                recycler.onLoadMoreCompleted();
                recycler.onRefreshCompleted();
                if (data.getCode() == 200) {
                    if (action == PullRecycler.ACTION_PULL_TO_REFRESH) {
                        // Only a pull refresh clears the list; the initial load and load-more
                        // append to it.
                        globalList.clear();
                    }
                    globalList.addAll(data.getData().getRecords());
                    adapter.notifyDataSetChanged();

                    // With three or more records shown, the adapter's load-more state is switched
                    // on.
                    if (globalList.size() >= 3) {
                        adapter.onLoadMoreStateChanged(true);

                    }
                    // A page with no records means the end was reached, so load-more stays off
                    // until the next pull refresh.
                    if (data.getData().getRecords().size() == 0) {
                        adapter.isNoMore(true);
                        recycler.enableLoadMore(false);
                    }
                } else {
                    // Any code other than 200 shows the server's message and leaves the list as it
                    // was.
                    showToast(data.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                HttpErrorParser parser = new HttpErrorParser(error);
                showToast(parser.getErrorMsg());
                recycler.onLoadMoreCompleted();
                recycler.onRefreshCompleted();
                // Only load-more rolls the page back; a failed refresh leaves the page at 1.
                if (action == PullRecycler.ACTION_LOAD_MORE_REFRESH) {
                    page--;
                }

            }
        }, "getFenPeiInfo");

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshList(RefreshListEvent event) {
        LalaLog.d("刷新刷新");
        // Called on the main thread since it changes views; it shows the refreshing state and asks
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
        // Balances the register call in initView so events stop reaching the destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
