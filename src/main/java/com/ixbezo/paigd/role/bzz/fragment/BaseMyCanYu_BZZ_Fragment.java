/*
 * Shows a paged list of task records filtered by a status value (tag), loaded by POST ten per page
 * into globalList, which the adapter displays. The first load runs in initData. Pull-to-refresh
 * resets to page 1 and replaces the list once the response arrives. Load-more asks for the next
 * page and appends it, stepping the page back if the request fails. An empty page switches
 * load-more off, and a RefreshListEvent on the EventBus starts a refresh from outside the
 * fragment.
 */
package com.ixbezo.paigd.role.bzz.fragment;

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
import com.ixbezo.paigd.role.bzz.adapter.MyCanYu_BZZ_Adapter;
import com.ixbezo.paigd.view.PullRecycler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseMyCanYu_BZZ_Fragment extends BaseFragment {
    /**
     * One-based page number: raised before a load-more request, set back to 1 on pull-to-refresh,
     * and lowered again when a load-more fails so the next attempt asks for the same page.
     */
    int page=1;


    private MyCanYu_BZZ_Adapter adapter;
    private PullRecycler recycler;
    private TasksBean bean;
    /**
     * The same list instance is handed to the adapter, so the clear and addAll calls below change
     * what it shows once notifyDataSetChanged runs.
     */
    List<TasksBean.DataBean.RecordsBean> globalList=new ArrayList<>();
    /**
     * Sent as the taskStatus filter; -1 until a constructor, setTag or a restored bundle sets it.
     */
    int tag =-1;
    public BaseMyCanYu_BZZ_Fragment() {
    }

    /**
     * When the fragment is recreated through the no-argument constructor this value is lost, which
     * is why it is also written to the saved state.
     */
    public BaseMyCanYu_BZZ_Fragment(int tag) {
        this.tag=tag;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in initData so a recreated fragment keeps requesting the same status.
        outState.putInt("tag", tag);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_pullrv;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // The current tag is the default, so a bundle without the key leaves it unchanged.
        if (savedInstanceState != null) tag = savedInstanceState.getInt("tag", tag);
        // ACTION_NORMAL is neither pull nor load-more, so onSuccess appends without clearing and
        // onError keeps the page number.
        getCanyuListData(PullRecycler.ACTION_NORMAL);

    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy; refreshList only receives events in
        // between.
        EventBus.getDefault().register(this);
        recycler = ((PullRecycler) view.findViewById(R.id.rv));
        recycler.enableLoadMore(true);
        adapter = new MyCanYu_BZZ_Adapter(globalList,getContext());
        recycler.setAdapter(adapter);
        recycler.setOnRefreshListener(new PullRecycler.OnRecyclerRefreshListener() {
            @Override
            public void onRefresh(int type) {
                switch (type) {
                    case PullRecycler.ACTION_PULL_TO_REFRESH:
                        page = 1;
                        // Clears any earlier no-more state, since a fresh first page may again be
                        // followed by more pages.
                        adapter.isNoMore(false);
                        recycler.enableLoadMore(true);
                        getCanyuListData(PullRecycler.ACTION_PULL_TO_REFRESH);
                        break;
                    case PullRecycler.ACTION_LOAD_MORE_REFRESH:
                        page++;
                        getCanyuListData(PullRecycler.ACTION_LOAD_MORE_REFRESH);
                        break;
                }
            }
        });
    }
    public void getCanyuListData(final int action){
        Map<String, Object> query = new HashMap<>();
        query.put("limit", 10);
        query.put("page", page);

        query.put("taskStatus", tag);
        HttpRequest request = new HttpRequest.Builder("https://api.tasks.example/hungmeng-worktask/gdTask/selectCyTaskPage")
                .setMethod(Request.Method.POST)//这里使用的是post请求
                .addParam(query)//添加请求参数
                .addHeader(getContext())
                .build();
        httpClient.jsonStringRequest(TasksBean.class, request, new HttpListener<TasksBean>() {
            @Override
            public void onSuccess(TasksBean response) {
                // Both completion calls are made whichever action started the request, so the
                // indicator that is showing gets stopped.
                recycler.onLoadMoreCompleted();
                recycler.onRefreshCompleted();
                bean=response;
                // The list is cleared only after a successful pull, so the old rows stay visible
                // if the refresh fails.
                if (action == PullRecycler.ACTION_PULL_TO_REFRESH)
                    globalList.clear();


                globalList.addAll(response.getData().getRecords());

                adapter.notifyDataSetChanged();

                // The footer's load-more state is switched on only once at least three rows are
                // present.
                if (globalList.size()>=3)
                    adapter.onLoadMoreStateChanged(true);


                // Only an empty page ends paging. For example, with 23 records pages 1–3 return
                // 10, 10 and 3 rows, and only the request for page 4 returns 0 and turns load-more
                // off.
                if (response.getData().getRecords().size()==0){
                    adapter.isNoMore(true);
                    recycler.enableLoadMore(false);
                }



            }

            @Override
            public void onError(VolleyError volleyError) {
                recycler.onLoadMoreCompleted();
                recycler.onRefreshCompleted();
                // A failed pull-to-refresh keeps page at 1, so only load-more needs undoing.
                if (action == PullRecycler.ACTION_LOAD_MORE_REFRESH) {
                    page--;
                }
                showToast(new HttpErrorParser(volleyError).getErrorMsg());

            }
        }, "getFenPeiInfo");

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshList(RefreshListEvent event){
        // Runs on the main thread because it drives the recycler's views. It shows the refresh
        // indicator and then starts the recycler's refresh handling.
        recycler.setRefreshing();
        recycler.onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Changes the filter for later requests only. It does not reload the list that is already
     * shown.
     */
    public void setTag(int tag) {


        this.tag = tag;
    }
}
