/*
 * Shows the paged job list requested with jobFlag 0, with pull-to-refresh and load-more driving
 * getDataforNetWork. Pages are appended to globalList or replace its rows, and the adapter reads
 * that list directly. The list also reloads from page 1 whenever a RefreshListEvent is posted,
 * such as after DaibanFragment hands a job over. It registers for events in initView and
 * unregisters in onDestroy.
 */
package com.ixbezo.paigd.activity.Jobtaskactivity.fragment;

import android.os.Bundle;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.adapter.JobTaskAdapter;
import com.ixbezo.paigd.base.BaseFragment;
import com.ixbezo.paigd.bean.JobTaskBean;
import com.ixbezo.paigd.event.RefreshListEvent;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.LalaLog;
import com.ixbezo.paigd.view.PullRecycler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JinshouFragment extends BaseFragment {
    private PullRecycler recycler;
    /**
     * Page to request next. Load-more increments it first, and a failed load-more, from a network
     * error or a non-200 code, decrements it back.
     */
    int page = 1;
    private JobTaskAdapter adapter;
    private List<JobTaskBean.DataBean.RecordsBean> globalList = new ArrayList<>();

    @Override
    public void initData(Bundle savedInstanceState) {
        // The adapter must exist before initView passes it to the recycler.
        adapter = new JobTaskAdapter(globalList, getContext(), 0);
        getDataforNetWork(PullRecycler.ACTION_NORMAL);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        recycler = (PullRecycler) view.findViewById(R.id.rrvv);
        recycler.enableLoadMore(true);
        recycler.setAdapter(adapter);
        recycler.setOnRefreshListener(new PullRecycler.OnRecyclerRefreshListener() {
            @Override
            public void onRefresh(int oper) {
                // 1 = refresh, 2 = load more
                switch (oper) {
                    case PullRecycler.ACTION_PULL_TO_REFRESH:
                        // Restart from page 1 and undo the no-more state left by an earlier empty
                        // page.
                        page = 1;
                        adapter.isNoMore(false);
                        recycler.enableLoadMore(true);
                        getDataforNetWork(PullRecycler.ACTION_PULL_TO_REFRESH);
                        break;
                    case PullRecycler.ACTION_LOAD_MORE_REFRESH:
                        // Example: after page 2, load-more requests page 3, and a failure brings
                        // page back to 2.
                        page++;
                        getDataforNetWork(PullRecycler.ACTION_LOAD_MORE_REFRESH);
                        LalaLog.d("loadMore");
                        break;
                }
            }
        });
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_jobtasklist;
    }

    public void getDataforNetWork(final int action) {
        Map<String, Object> map = new HashMap<>();
        map.put("limit", 10);
        map.put("page", page);
        map.put("jobFlag", 0);
        HttpRequest request = new HttpRequest.Builder("https://api.worktask.example/hungmeng-worktask/gdJob/selectAlllist")
                .setMethod(Request.Method.POST)
                .addParam(map)
                .addHeader(getContext())
                .build();
        httpClient.jsonStringRequest(JobTaskBean.class, request, new HttpListener<JobTaskBean>() {
            @Override
            public void onSuccess(JobTaskBean response) {
                recycler.onLoadMoreCompleted();
                recycler.onRefreshCompleted();
                if (response.getCode() == 200) {
                    if (action == PullRecycler.ACTION_PULL_TO_REFRESH) {
                        // Only pull-to-refresh replaces the rows, and only once the response
                        // arrives. The initial ACTION_NORMAL load appends to the empty list.
                        globalList.clear();
                    }
                    globalList.addAll(response.getData().getRecords());
                    adapter.notifyDataSetChanged();
                    // onLoadMoreStateChanged(true) is only called when at least three rows are
                    // present.
                    if (globalList.size() >= 3) {
                        adapter.onLoadMoreStateChanged(true);
                    }
                    // An empty page switches load-more off until the next refresh.
                    if (response.getData().getRecords().size() == 0) {
                        adapter.isNoMore(true);
                        recycler.enableLoadMore(false);
                    }
                } else if (action == PullRecycler.ACTION_LOAD_MORE_REFRESH) {
                    // The server answered with a code other than 200, so the page++ is undone and
                    // the same page is tried again.
                    page--;
                }
            }

            @Override
            public void onError(VolleyError error) {
                recycler.onLoadMoreCompleted();
                recycler.onRefreshCompleted();
                HttpErrorParser errorParser = new HttpErrorParser(error);
                showToast(errorParser.getErrorMsg());
                // The same page rollback for transport failures.
                if (action == PullRecycler.ACTION_LOAD_MORE_REFRESH) {
                    page--;
                }
            }
        }, "getDataforNetWork");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reFreshList(RefreshListEvent event) {
        LalaLog.d("test", "event---> refresh");
        // Same reset as pull-to-refresh, triggered by an event posted from outside this fragment.
        page = 1;
        adapter.isNoMore(false);
        recycler.enableLoadMore(true);
        getDataforNetWork(PullRecycler.ACTION_PULL_TO_REFRESH);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
