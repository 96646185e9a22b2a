/*
 * Shows the paged to-do job list, requested with jobFlag 1, and lets the user hand a job over to
 * someone else. initData builds the adapter over globalList and starts the first load. initView
 * wires pull-to-refresh and load-more to getDataforNetWork, which appends pages to globalList or
 * replaces its rows. A ZhuanPaiEvent stores the job id and opens SelectJobUserActivity, and its
 * result feeds sendZhuanPai, which posts the hand-over, reloads the list and broadcasts
 * RefreshListEvent. The page counter, globalList and id are shared across these callbacks.
 */
package com.ixbezo.paigd.activity.Jobtaskactivity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.activity.SelectJobUserActivity;
import com.ixbezo.paigd.adapter.JobTaskAdapter;
import com.ixbezo.paigd.base.BaseFragment;
import com.ixbezo.paigd.bean.JobTaskBean;
import com.ixbezo.paigd.event.RefreshListEvent;
import com.ixbezo.paigd.event.ZhuanPaiEvent;
import com.ixbezo.paigd.login.bean.CodeBean;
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

/**
 * @describe:作业任务:待办列表
 */

public class DaibanFragment extends BaseFragment {
    private PullRecycler recycler;
    /**
     * Next page number to request, starting at 1. Load-more increments it before the request and
     * onError decrements it again, so a failed load-more re-requests the same page.
     */
    int page = 1;
    private JobTaskAdapter adapter;
    /**
     * Backing list handed to the adapter by reference. It is only changed in place and never
     * replaced, so the adapter keeps seeing the current rows.
     */
    private List<JobTaskBean.DataBean.RecordsBean> globalList = new ArrayList<>();
    /**
     * Job id captured from the last ZhuanPaiEvent and sent by sendZhuanPai once the user picks a
     * receiver.
     */
    private int id;

    @Override
    public void initData(Bundle savedInstanceState) {
        adapter = new JobTaskAdapter(globalList, getContext(), 1);
        getDataforNetWork(PullRecycler.ACTION_NORMAL);
        // This registration is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        recycler = (PullRecycler) view.findViewById(R.id.rrvv);
        recycler.enableLoadMore(true);
        // This uses the adapter built in initData, so initData must run before initView.
        recycler.setAdapter(adapter);
        recycler.setOnRefreshListener(new PullRecycler.OnRecyclerRefreshListener() {
            @Override
            public void onRefresh(int oper) {
                // 1 = refresh, 2 = load more
                switch (oper) {
                    case PullRecycler.ACTION_PULL_TO_REFRESH:
                        // Pull-to-refresh restarts at page 1 and clears the no-more state left by
                        // an empty page, so load-more works again.
                        page = 1;
                        adapter.isNoMore(false);
                        recycler.enableLoadMore(true);
                        getDataforNetWork(PullRecycler.ACTION_PULL_TO_REFRESH);
                        break;
                    case PullRecycler.ACTION_LOAD_MORE_REFRESH:
                        // Example: with page 2 loaded, load-more asks for page 3; if that request
                        // fails, onError sets page back to 2.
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
        map.put("jobFlag", 1);
        HttpRequest request = new HttpRequest.Builder("https://api.worktask.example/hungmeng-worktask/gdJob/selectAlllist")
                .setMethod(Request.Method.POST)
                .addParam(map)
                .addHeader(getContext())
                .build();
        httpClient.jsonStringRequest(JobTaskBean.class, request, new HttpListener<JobTaskBean>() {
            @Override
            public void onSuccess(JobTaskBean response) {
                // Both spinners are stopped whichever action started the request.
                recycler.onLoadMoreCompleted();
                recycler.onRefreshCompleted();
                if (response.getCode() == 200) {
                    if (action == PullRecycler.ACTION_PULL_TO_REFRESH) {
                        // Old rows are dropped only when the new first page arrives, so the list
                        // stays visible while refreshing. The initial ACTION_NORMAL load appends
                        // to the empty list.
                        globalList.clear();
                    }
                    globalList.addAll(response.getData().getRecords());
                    adapter.notifyDataSetChanged();
                    // onLoadMoreStateChanged(true) is only called once at least three rows are
                    // shown.
                    if (globalList.size() >= 3) {
                        adapter.onLoadMoreStateChanged(true);
                    }
                    // An empty page means the server has no more rows, so load-more stays off
                    // until the next pull-to-refresh or RefreshListEvent.
                    if (response.getData().getRecords().size() == 0) {
                        adapter.isNoMore(true);
                        recycler.enableLoadMore(false);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (action == PullRecycler.ACTION_LOAD_MORE_REFRESH) {
                    // Undo the page++ from load-more so the failed page is asked for again next
                    // time.
                    page--;
                }
                recycler.onLoadMoreCompleted();
                recycler.onRefreshCompleted();
                HttpErrorParser errorParser = new HttpErrorParser(error);
                showToast(errorParser.getErrorMsg());
            }
        }, "getDataforNetWork");
    }

    public void sendZhuanPai(final int mingxiId) {
        Map<String, Object> map = new HashMap<>();
        // id comes from the last ZhuanPaiEvent, and transferId is the receiver chosen in
        // SelectJobUserActivity.
        map.put("id", id);
        map.put("transferId", mingxiId);
        HttpRequest request = new HttpRequest.Builder("https://api.worktask.example/hungmeng-worktask/gdJob/saveFlow")
                .setMethod(Request.Method.POST)
                .addParam(map)
                .addHeader(getContext())
                .build();
        httpClient.jsonStringRequest(CodeBean.class, request, new HttpListener<CodeBean>() {
            @Override
            public void onSuccess(CodeBean response) {
                if (response.getCode() == 200) {
                    showToast("已转派成功");
                    page = 1;
                    // Page 1 is reloaded here. The post then reaches every registered
                    // RefreshListEvent subscriber, including this fragment's reFreshList and
                    // JinshouFragment's.
                    getDataforNetWork(PullRecycler.ACTION_PULL_TO_REFRESH);
                    EventBus.getDefault().post(new RefreshListEvent());
                } else {
                    showToast(response.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                HttpErrorParser errorParser = new HttpErrorParser(error);
                showToast(errorParser.getErrorMsg());
            }
        }, "zhuanpai");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void zhuanPai(ZhuanPaiEvent event) {
        // The job id is stored before the picker opens, because onActivityResult only receives the
        // chosen receiver.
        this.id = event.getId();
        Intent intent = new Intent(getContext(), SelectJobUserActivity.class);
        // Request code 101 is matched in onActivityResult.
        startActivityForResult(intent, 101);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reFreshList(RefreshListEvent event) {
        LalaLog.d("test", "event---> refresh");
        // Same reset as pull-to-refresh: first page, load-more re-enabled, and the list replaced
        // when the response arrives.
        page = 1;
        adapter.isNoMore(false);
        recycler.enableLoadMore(true);
        getDataforNetWork(PullRecycler.ACTION_PULL_TO_REFRESH);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // The picker must return "receiveId" as a decimal integer string, because
            // Integer.parseInt throws on anything else.
            sendZhuanPai(Integer.parseInt(data.getStringExtra("receiveId")));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
