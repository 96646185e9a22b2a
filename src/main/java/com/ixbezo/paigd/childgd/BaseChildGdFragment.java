/*
 * Shows one paged list of child tasks for a parent task, filtered by the status in tag. A sticky
 * PrentIdEvent supplies parentId, and getChildTaskListData posts limit, page, parent and status to
 * the server. The records it gets back go into globalList, which the adapter shares and displays.
 * Pull to refresh resets page to 1, load more raises it, and a RefreshListEvent starts a refresh
 * from outside.
 */
package com.ixbezo.paigd.childgd;

import android.os.Bundle;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseFragment;
import com.ixbezo.paigd.bean.TasksBean;
import com.ixbezo.paigd.event.PrentIdEvent;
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

public class BaseChildGdFragment extends BaseFragment {
    /**
     * One-based page sent with each request; a failed load more steps it back.
     */
    int page = 1;
    private PullRecycler recycler;
    List<TasksBean.DataBean.RecordsBean> globalList = new ArrayList<>();
    private TasksBean bean;
    private ChildGdAdapter adapter;
    /**
     * ChildGdActivity sets this to 1 to 4. The default -1 is not 1, so it would be sent as
     * taskStatus.
     */
    int tag = -1;

    public BaseChildGdFragment() {
    }

    public BaseChildGdFragment(int tag) {
        this.tag = tag;
    }

    /**
     * The framework rebuilds fragments through the empty constructor, which would leave tag at -1,
     * so tag is saved here and read back in initData.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tag", tag);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) tag = savedInstanceState.getInt("tag", tag);
        // Registering before the first request matters: a sticky PrentIdEvent that was already
        // posted arrives during register, so parentId is set when the request map is built.
        EventBus.getDefault().register(this);
        getChildTaskListData(PullRecycler.ACTION_NORMAL);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {

        recycler = view.findViewById(R.id.rv);
        recycler.enableLoadMore(true);
        adapter = new ChildGdAdapter(globalList, getContext());
        recycler.setAdapter(adapter);
        recycler.setOnRefreshListener(new PullRecycler.OnRecyclerRefreshListener() {
            @Override
            public void onRefresh(int state) {

                // 1: pull to refresh, 2: load more
                switch (state) {
                    case PullRecycler.ACTION_PULL_TO_REFRESH:
                        // A refresh starts over at page 1 and turns load more back on after an
                        // empty page had turned it off.
                        page = 1;
                        adapter.isNoMore(false);
                        recycler.enableLoadMore(true);
                        getChildTaskListData(PullRecycler.ACTION_PULL_TO_REFRESH);
                        break;

                    case PullRecycler.ACTION_LOAD_MORE_REFRESH:
                        page++;
                        getChildTaskListData(PullRecycler.ACTION_LOAD_MORE_REFRESH);
                        LalaLog.d("loadMore");
                        break;
                }
            }
        });
    }

    public void getChildTaskListData(final int action) {
        Map<String, Object> map = new HashMap<>();
        map.put("limit", 10);
        map.put("page", page);
        map.put("parentTaskId", parentId);
        // Tag 1 is the unfiltered tab, so it sends no taskStatus; tags 2, 3 and 4 ask for that
        // status.
        if (tag != 1) {
            map.put("taskStatus", tag);
        }
        HttpRequest httpRequest = new HttpRequest.Builder("https://api.worktask.example/hungmeng-worktask/gdTask/selectChildTaskPage")
                .setMethod(Request.Method.POST)
                .addParam(map)
                .addHeader(getContext())
                .build();
        httpClient.jsonStringRequest(TasksBean.class, httpRequest, new HttpListener<TasksBean>() {
            @Override
            public void onSuccess(TasksBean bean) {
                recycler.onLoadMoreCompleted();
                recycler.onRefreshCompleted();
                BaseChildGdFragment.this.bean = bean;

                // Only a pull to refresh replaces the list; the first load and load more both
                // append to it.
                if (action == PullRecycler.ACTION_PULL_TO_REFRESH) {
                    globalList.clear();
                }

                globalList.addAll(BaseChildGdFragment.this.bean.getData().getRecords());
                adapter.notifyDataSetChanged();

                // The adapter's load-more state is switched on only once the list holds three or
                // more items.
                if (globalList.size() >= 3) {
                    adapter.onLoadMoreStateChanged(true);
                }

                // An empty page marks the end: the adapter is told there is no more, and load more
                // stays off until the next refresh.
                if (bean.getData().getRecords().size() == 0) {
                    adapter.isNoMore(true);
                    recycler.enableLoadMore(false);
                }
            }

            @Override
            public void onError(VolleyError error) {
                recycler.onLoadMoreCompleted();
                recycler.onRefreshCompleted();
                // Stepping page back means the next load-more attempt asks for the same page
                // again.
                if (action == PullRecycler.ACTION_LOAD_MORE_REFRESH) {
                    page--;
                }
                showToast(new HttpErrorParser(error).getErrorMsg());
            }
        }, "getFenPeiInfo");
    }


    int parentId;

    /**
     * Because it is sticky, the last parent id posted before this fragment registered still
     * reaches it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void getParentId(PrentIdEvent prentIdEvent) {
        parentId = prentIdEvent.getParentId();
    }


    /**
     * Any poster of RefreshListEvent can reload this list; the reload goes through the recycler's
     * own refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshList(RefreshListEvent event) {
        recycler.setRefreshing();
        recycler.onRefresh();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_pullrv;
    }
}
