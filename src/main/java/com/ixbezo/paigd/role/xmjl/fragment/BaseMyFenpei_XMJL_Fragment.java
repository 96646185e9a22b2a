/*
 * Shows a paged list of task records from the selectPubTaskPage endpoint, filtered by taskStatus
 * taken from tag. Pull-down resets to page 1 and replaces the list, load-more raises page and
 * appends, and a failed load-more lowers page again. A RefreshListEvent on EventBus starts a
 * reload, and tag is kept across recreation through the saved Bundle. The fragment and the adapter
 * share globalList, so each change is followed by notifyDataSetChanged, and the callbacks rely on
 * initView having set recycler and adapter.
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
import com.ixbezo.paigd.role.xmjl.adapter.MyFenpei_XMJL_Adapter;
import com.ixbezo.paigd.utils.LalaLog;
import com.ixbezo.paigd.view.PullRecycler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseMyFenpei_XMJL_Fragment extends BaseFragment {

    private MyFenpei_XMJL_Adapter adapter;
    private PullRecycler recycler;

    /**
     * One-based page number read by getFenpeiListDate each time it builds a request.
     */
    int page = 1;
    /**
     * Same list object that the adapter holds; changing it and then notifying is what updates the
     * rows.
     */
    List<TasksBean.DataBean.RecordsBean> globalList = new ArrayList<>();
    private TasksBean bean;
    /**
     * Sent to the server as taskStatus; -1 until a constructor, setTag or saved state sets it.
     */
    int tag = -1;

    /**
     * Used when Android recreates the fragment; tag then comes from the saved Bundle in initData.
     */
    public BaseMyFenpei_XMJL_Fragment(){
    }

    public BaseMyFenpei_XMJL_Fragment(int tag){
        this.tag = tag;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets a recreated fragment ask for the same taskStatus as before.
        outState.putInt("tag", tag);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // getInt falls back to the current tag when the key is absent.
        if (savedInstanceState != null) tag = savedInstanceState.getInt("tag", tag);
        // The first load uses ACTION_NORMAL, so page 1 is appended without clearing the list.
        getFenpeiListDate(PullRecycler.ACTION_NORMAL);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        // The check stops a second register call if initView runs again on the same instance,
        // because EventBus throws when an object is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        recycler = rootView.findViewById(R.id.rv);
        recycler.enableLoadMore(true);

        adapter = new MyFenpei_XMJL_Adapter(globalList,getContext());
        recycler.setAdapter(adapter);
        recycler.setOnRefreshListener(new PullRecycler.OnRecyclerRefreshListener() {
            @Override
            public void onRefresh(int refreshType) {
                switch (refreshType){

                    // pull down refresh
                    case PullRecycler.ACTION_PULL_TO_REFRESH:
                        // Set before the call because page is read when the parameters are built.
                        page = 1;
                        adapter.isNoMore(false);
                        recycler.enableLoadMore(true);
                        getFenpeiListDate(PullRecycler.ACTION_PULL_TO_REFRESH);
                        break;

                    // load more
                    case PullRecycler.ACTION_LOAD_MORE_REFRESH:
                        // For example page 1 becomes 2 before the request; onError lowers it again
                        // if the call fails.
                        page++;
                        getFenpeiListDate(PullRecycler.ACTION_LOAD_MORE_REFRESH);
                        LalaLog.d("loadMore");
                        break;
                }
            }
        });
    }

    /**
     * Posts limit 10, page and taskStatus; for example page 1 and tag 0 give limit 10, page 1,
     * taskStatus 0, and action decides whether the reply replaces or extends globalList.
     */
    public void getFenpeiListDate(int action){
        Map<String,Object> param = new HashMap<>();
        param.put("limit",10);
        param.put("page",page);
        param.put("taskStatus",tag);

        HttpRequest request = new HttpRequest
                .Builder("https://api.company.example/hungmeng-worktask/gdTask/selectPubTaskPage")
                .setMethod(Request.Method.POST)
                .addParam(param)
                .addHeader(getContext())
                .build();
        httpClient.jsonStringRequest(TasksBean.class, request, new HttpListener<TasksBean>() {
            @Override
            public void onSuccess(TasksBean loginBean) {
                // Stops both indicators, because the same callback serves pull-down and load-more.
                recycler.onLoadMoreCompleted();
                recycler.onRefreshCompleted();
                if (loginBean.getCode() == 200) {
                    bean = loginBean;

                    // Only a pull-down clears old rows; the first load and load-more append.
                    if (action == PullRecycler.ACTION_PULL_TO_REFRESH){
                        globalList.clear();
                    }
                    globalList.addAll(loginBean.getData().getRecords());
                    adapter.notifyDataSetChanged();
                    // The load-more footer is switched on once the list reaches three rows.
                    if (globalList.size() >= 3)
                        adapter.onLoadMoreStateChanged(true);

                    // An empty page is the only end signal, so paging stops one request after the
                    // last non-empty page.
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
                // Rolls back the page++ so the same page is requested again next time; a reply
                // with a code other than 200 does not roll it back.
                if (action == PullRecycler.ACTION_LOAD_MORE_REFRESH) page--;
                showToast(new HttpErrorParser(ex).getErrorMsg());
            }
        }, "getFenPeiInfo");
    }

    /**
     * Runs on the main thread because it drives the recycler's views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshList(RefreshListEvent event){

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

    /**
     * Takes effect at the next request and does not trigger a reload.
     */
    public void setTag(int tag){
        this.tag = tag;
    }
}
