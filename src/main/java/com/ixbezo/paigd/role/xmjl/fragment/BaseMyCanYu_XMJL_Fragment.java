/*
 * Shows a paged list of task records and keeps it in step with the server. Each request posts
 * limit 10, the current page and taskStatus set from tag. A pull-down resets to page 1 and
 * replaces the list, load-more moves to the next page and appends, and a RefreshListEvent posted
 * on EventBus starts a reload. The fragment and its adapter share globalList, so every change to
 * the list is followed by notifyDataSetChanged. The response callbacks touch recycler and adapter,
 * so initView must have set both before any response arrives.
 */
package com.ixbezo.paigd.role.xmjl.fragment;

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
import com.ixbezo.paigd.role.xmjl.adapter.MyCanYu_XMJL_Adapter;
import com.ixbezo.paigd.utils.LalaLog;
import com.ixbezo.paigd.view.PullRecycler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseMyCanYu_XMJL_Fragment extends BaseFragment {

    private MyCanYu_XMJL_Adapter adapter;
    private PullRecycler recycler;

    /**
     * One-based page index sent to the server; it is raised before a load-more request and lowered
     * again if that request fails.
     */
    int page = 1;
    /**
     * The adapter holds this same list object, so filling or clearing it here is what changes the
     * rows on screen.
     */
    List<TasksBean.DataBean.RecordsBean> globalList = new ArrayList<>();
    /**
     * Holds the last response whose code was 200.
     */
    private TasksBean bean;
    /**
     * Sent as taskStatus; stays -1 unless a constructor, setTag or saved state gives it a value.
     */
    int tag = -1;

    /**
     * Android recreates fragments through this constructor, so initData reads tag back from the
     * saved Bundle.
     */
    public BaseMyCanYu_XMJL_Fragment(){
    }

    public BaseMyCanYu_XMJL_Fragment(int tag){
        this.tag = tag;
    }

    /**
     * Saves tag so that a fragment rebuilt through the no-argument constructor asks for the same
     * taskStatus.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tag", tag);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // If the key is missing, getInt returns the current tag and the value stays the same.
        if (savedInstanceState != null) tag = savedInstanceState.getInt("tag", tag);
        // ACTION_NORMAL neither clears the list nor rolls back page, so the first page is appended
        // to whatever globalList already holds.
        getCanyuListData(PullRecycler.ACTION_NORMAL);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        // Matched by unregister in onDestroy; without it refreshList would never receive events.
        EventBus.getDefault().register(this);
        recycler = rootView.findViewById(R.id.rv);
        recycler.enableLoadMore(true);

        adapter = new MyCanYu_XMJL_Adapter(globalList,getContext());
        recycler.setAdapter(adapter);
        recycler.setOnRefreshListener(new PullRecycler.OnRecyclerRefreshListener() {
            @Override
            public void onRefresh(int refreshType) {
                switch (refreshType){

                    // pull down refresh
                    case PullRecycler.ACTION_PULL_TO_REFRESH:
                        // Reset before the call because getCanyuListData reads page when it builds
                        // the parameters.
                        page = 1;
                        adapter.isNoMore(false);
                        recycler.enableLoadMore(true);
                        getCanyuListData(PullRecycler.ACTION_PULL_TO_REFRESH);
                        break;

                    // load more
                    case PullRecycler.ACTION_LOAD_MORE_REFRESH:
                        // Advanced first so that the request asks for the next page, for example 2
                        // becomes 3.
                        page++;
                        getCanyuListData(PullRecycler.ACTION_LOAD_MORE_REFRESH);
                        LalaLog.d("loadMore");
                        break;
                }
            }
        });
    }

    /**
     * Builds the POST body from page and tag, for example page 2 and tag 1 give limit 10, page 2,
     * taskStatus 1; action only decides, once the reply arrives, whether the list is replaced and
     * whether page is rolled back.
     */
    public void getCanyuListData(int action){
        Map<String,Object> param = new HashMap<>();
        param.put("limit",10);
        param.put("page",page);
        param.put("taskStatus",tag);

        HttpRequest request = new HttpRequest
                .Builder("https://api.company.example/hungmeng-worktask/gdTask/selectCyTaskPage")
                .setMethod(Request.Method.POST)
                .addParam(param)
                .addHeader(getContext())
                .build();
        httpClient.jsonStringRequest(TasksBean.class, request, new HttpListener<TasksBean>() {
            @Override
            public void onSuccess(TasksBean loginBean) {
                // Both indicators are stopped whichever one started the request.
                recycler.onLoadMoreCompleted();
                recycler.onRefreshCompleted();
                if (loginBean.getCode() == 200) {
                    bean = loginBean;

                    // Only a pull-down replaces the list; the first load and load-more both
                    // append.
                    if (action == PullRecycler.ACTION_PULL_TO_REFRESH){
                        globalList.clear();
                    }
                    globalList.addAll(loginBean.getData().getRecords());
                    adapter.notifyDataSetChanged();
                    // The load-more footer is switched on only once there are at least three rows.
                    if (globalList.size() >= 3)
                        adapter.onLoadMoreStateChanged(true);

                    // The end is found only from an empty page, so after a short last page of 4
                    // rows one more load-more still runs and returns nothing.
                    if (loginBean.getData().getRecords().size() == 0) {
                        adapter.isNoMore(true);
                        recycler.enableLoadMore(false);
                    }
                }else {
                    showToast(loginBean.getMsg());
                }
            }

            @Override
            public void onError(VolleyError ex) {
                recycler.onLoadMoreCompleted();
                recycler.onRefreshCompleted();
                // Undoes the earlier page++ so the next load-more asks for the same page again; a
                // reply with a code other than 200 keeps the raised page.
                if (action == PullRecycler.ACTION_LOAD_MORE_REFRESH) page--;
                showToast(new HttpErrorParser(ex).getErrorMsg());
            }
        }, "getFenPeiInfo");
    }

    /**
     * Delivered on the main thread because the handler touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshList(RefreshListEvent event){

        recycler.setRefreshing();
        // Lets another screen force a reload by posting RefreshListEvent.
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

    /**
     * Changes taskStatus only for later requests; it does not reload the list.
     */
    public void setTag(int tag){
        this.tag = tag;
    }
}
