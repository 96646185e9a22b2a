/*
 * Shows a paged list of bid company records for one project, filtered by a status value and an
 * invite id, inside a pull-to-refresh recycler. initData takes projectId and status from a bundle
 * when one is given, reads id from the arguments, builds the adapter over globalList and starts
 * the first load. initView attaches that adapter, so it relies on initData having run first. A
 * pull, a load-more, or a RefreshListEvent from EventBus all go through getListData, which posts
 * the paging parameters and merges the reply into globalList.
 */
package com.ixbezo.paigd.activity.BidCompannyListActivity;

import android.os.Bundle;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.adapter.BidCompannyAdapter;
import com.ixbezo.paigd.base.BaseFragment;
import com.ixbezo.paigd.bean.BidCompannyBean;
import com.ixbezo.paigd.event.RefreshListEvent;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.view.PullRecycler;
import com.ixbezo.paigd.view.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BidCompannyFragment extends BaseFragment {
    private PullRecycler recycler;
    int projectId;
    int id;
    /**
     * Zero-based page index sent to the server. Load-more raises it before the request, and a
     * failed load-more lowers it again.
     */
    int page = 0;
    int status;
    /**
     * Handed to the adapter at construction. This class changes it in place and then calls
     * notifyDataSetChanged so the rows follow.
     */
    List<BidCompannyBean.DataBean.RecordsBean> globalList = new ArrayList<>();

    /**
     * Used when the framework recreates the fragment. In that case projectId and status start at 0
     * until initData reads them from the bundle.
     */
    public BidCompannyFragment(){
    }

    /**
     * projectId and status come through this constructor and are kept across recreation. The
     * "id" value comes from the arguments bundle instead.
     */
    public BidCompannyFragment(int pid,int s){
        projectId = pid;
        status =s;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only projectId and status are written here. The id value travels in the arguments
        // bundle, which the framework keeps on its own.
        super.onSaveInstanceState(outState);
        outState.putInt("projectId", projectId);
        outState.putInt("status", status);
    }
    private BidCompannyAdapter adapter;
    @Override
    public void initData(Bundle bundle) {
         // When a bundle is given, its values override the constructor ones. The keys must match
         // those written in onSaveInstanceState.
         if (bundle != null) {
             projectId = bundle.getInt("projectId");
             status = bundle.getInt("status");
         }
         // Paired with the unregister in onDestroy.
         EventBus.getDefault().register(this);
         // The fragment must be created with an arguments bundle; if getArguments returns null,
         // this line throws.
         id =  getArguments().getInt("id");
        // The status filter is fixed into the adapter here, so it must already be restored by this
        // point.
        adapter = new BidCompannyAdapter(getContext(), getFragmentManager(),globalList,status);
         getListData(PullRecycler.ACTION_PULL_TO_REFRESH);
    }

    @Override
    public void initView(View view, Bundle bundle) {
        recycler = (PullRecycler) view.findViewById(R.id.rv);
        recycler.enableLoadMore(true);
        recycler.addItemDecoration(new SpacesItemDecoration(20));
        recycler.setAdapter(adapter);
        recycler.setOnRefreshListener(new PullRecycler.OnRecyclerRefreshListener() {
            @Override
            public void onRefresh(int status) {
                // 1: pull to refresh, 2: load more
                switch (status){
                    case PullRecycler.ACTION_PULL_TO_REFRESH:
                        // A fresh pull clears the no-more footer and re-enables load-more, which
                        // may have been switched off once the total was reached.
                        adapter.isNoMore(false);
                        recycler.enableLoadMore(true);
                        page = 0;
                        getListData(PullRecycler.ACTION_PULL_TO_REFRESH);
                        break;
                    case PullRecycler.ACTION_LOAD_MORE_REFRESH:
                        page++;
                        getListData(PullRecycler.ACTION_LOAD_MORE_REFRESH);
                        break;
                }
            }
        });
    }
    public void getListData(final int action) {
        Map<String,Object> map = new HashMap<>();
        map.put("limit",10);
        // With limit 10, page 0 asks for the first batch of 10 and page 1 for the next.
        map.put("page",page);
        map.put("prjIds",projectId);
        map.put("status",status);
        map.put("inviteId",id);
        HttpRequest request = new HttpRequest.Builder("https://api.app.example/hungmeng-project/labCompBill/getPrjCompBilllist").setMethod(Request.Method.POST).addParam(map).addHeader(getContext()).build();
        httpClient.jsonStringRequest(BidCompannyBean.class, request, new HttpListener<BidCompannyBean>() {
            @Override
            public void onSuccess(BidCompannyBean response) {
                // Both completion calls run whatever the action was, so whichever spinner is
                // active stops.
                recycler.onLoadMoreCompleted();
                recycler.onRefreshCompleted();
                if (response.getCode() == 200) {
                    // A refresh replaces the list; a load-more appends to it.
                    if (action == PullRecycler.ACTION_PULL_TO_REFRESH) {
                        globalList.clear();
                    }
                    globalList.addAll(response.getData().getRecords());
                    adapter.notifyDataSetChanged();
                    // The load-more footer state is only turned on once at least 5 rows are
                    // present.
                    if (globalList.size() >= 5) {
                        adapter.onLoadMoreStateChanged(true);
                    }
                    // Example: with total 23, pages 0, 1 and 2 bring the size to 10, 20 and 23. At
                    // 23 >= 23, load-more is disabled and the no-more footer is shown.
                    if (globalList.size() >= response.getData().getTotal()) {
                        adapter.isNoMore(true);
                        recycler.enableLoadMore(false);
                    }
                } else {
                    showToast(response.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                recycler.onRefreshCompleted();
                recycler.onLoadMoreCompleted();
                // This undoes the page++ from the load-more handler, so the next attempt asks for
                // the same page again.
                if (action == PullRecycler.ACTION_LOAD_MORE_REFRESH) {
                    page--;
                }
                showToast(new HttpErrorParser(error).getErrorMsg());
            }
        },"getBidCompannyList");
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.activity_bidcompanny;
    }

    /**
     * Runs on the main thread because it touches the adapter and the recycler. It repeats the
     * pull-to-refresh reset from page 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshListEvent event){
        adapter.isNoMore(false);
        recycler.enableLoadMore(true);
        page = 0;
        getListData(PullRecycler.ACTION_PULL_TO_REFRESH);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
