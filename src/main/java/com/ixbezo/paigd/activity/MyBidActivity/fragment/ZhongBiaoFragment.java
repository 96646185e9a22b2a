/*
 * Shows the current company's bid records with statuses "1,2" in a pull-to-refresh list, ten per
 * page, spaced by an item decoration of 20. initData creates the adapter over globalList and loads
 * page 0. initView attaches it and routes pull-down to a reset at page 0 and load-more to the next
 * page. getListData posts the company id, status filter and page, then either updates globalList
 * and the paging state or rolls back the page and shows a toast.
 */
package com.ixbezo.paigd.activity.MyBidActivity.fragment;

import android.os.Bundle;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.adapter.BidAdapter;
import com.ixbezo.paigd.base.BaseFragment;
import com.ixbezo.paigd.bean.BidBean;
import com.ixbezo.paigd.login.bean.UserInfoBean;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.PreferenceManager;
import com.ixbezo.paigd.view.PullRecycler;
import com.ixbezo.paigd.view.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZhongBiaoFragment extends BaseFragment {

    private PullRecycler recycler;
    private BidAdapter adapter;
    /**
     * Page index for the request; reset to 0 on refresh, incremented on load-more and decremented
     * again if that load-more fails.
     */
    int page = 0;

    /**
     * Given to BidAdapter and never reassigned, only cleared or extended, then
     * notifyDataSetChanged is called.
     */
    List<BidBean.DataBean.RecordsBean> globalList = new ArrayList<>();
    @Override
    public void initData(Bundle savedInstanceState) {
        // Built here so that initView can set it on the recycler; initView depends on this having
        // run first.
        adapter =new BidAdapter(getContext(),globalList);
        getListData(PullRecycler.ACTION_PULL_TO_REFRESH);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        recycler = rootView.findViewById(R.id.rv);
        recycler.enableLoadMore(true);

        recycler.setAdapter(adapter);
        recycler.addItemDecoration(new SpacesItemDecoration(20));
        recycler.setOnRefreshListener(new PullRecycler.OnRecyclerRefreshListener() {
            @Override
            public void onRefresh(int state) {
                switch (state) {
                    case PullRecycler.ACTION_PULL_TO_REFRESH:
                        // Clears the no-more footer and re-enables load-more, which a previous
                        // fetch may have turned off on reaching the total.
                        adapter.isNoMore(false);
                        recycler.enableLoadMore(true);
                        page = 0;
                        getListData(PullRecycler.ACTION_PULL_TO_REFRESH);
                        break;
                    case PullRecycler.ACTION_LOAD_MORE_REFRESH:
                        // Incremented before the call; the error paths in getListData reverse it
                        // so a retry requests the same page.
                        page++;
                        getListData(PullRecycler.ACTION_LOAD_MORE_REFRESH);
                        break;
                }
            }
        });
    }

    /**
     * action 1 clears globalList before adding the records; other values keep what is loaded.
     */
    public void getListData(final int action){
        Map<String,Object> params = new HashMap<>();
        params.put("limit",10);
        params.put("page",page);
        // Status filter for this list, compared with "0,3" in JinBiaoFragment; the rest of the
        // request is the same.
        params.put("statuss","1,2");
        params.put("cpyId", PreferenceManager.getInstance(getContext()).getObject("userInfo", UserInfoBean.DataBean.class,"").getCompanyId());

        HttpRequest request = new HttpRequest.Builder("https://api.bidservice.example/hungmeng-project/labCompBill/list")
                .setMethod(Request.Method.POST)
                .addParam(params)
                .addHeader(getContext())
                .build();

        httpClient.jsonStringRequest(BidBean.class, request, new HttpListener<BidBean>() {
            @Override
            public void onSuccess(BidBean response) {
                // Stopping both indicators on every response keeps the recycler from staying in a
                // loading state, whichever action started the request.
                recycler.onLoadMoreCompleted();
                recycler.onRefreshCompleted();
                if (response.getCode() == 200){
                    if (action==PullRecycler.ACTION_PULL_TO_REFRESH){
                        // A refresh clears the loaded rows so page 0 replaces them instead of
                        // being appended.
                        globalList.clear();
                    }
                    globalList.addAll(response.getData().getRecords());
                    adapter.notifyDataSetChanged();
                    // Once at least 5 rows are loaded, the adapter is told load-more applies; with
                    // fewer than 5 this call is skipped.
                    if (globalList.size() >= 5) {
                        adapter.onLoadMoreStateChanged(true);
                    }
                    // Example: total 12 gives 10 rows after page 0 (10 < 12, paging stays on),
                    // then 12 after page 1 (12 >= 12), so load-more is disabled and the end footer
                    // is shown.
                    if (globalList.size()>= response.getData().getTotal()){
                        adapter.isNoMore(true);
                        recycler.enableLoadMore(false);
                    }
                }else {
                    // Only a failed load-more steps the page back, because only a load-more
                    // advanced it.
                    if (action == PullRecycler.ACTION_LOAD_MORE_REFRESH) {
                        page--;
                    }
                    showToast(response.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                recycler.onRefreshCompleted();
                recycler.onLoadMoreCompleted();
                // Same page rollback as in onSuccess's error branch, for transport failures.
                if (action == PullRecycler.ACTION_LOAD_MORE_REFRESH) {
                    page--;
                }
                showToast(new HttpErrorParser(error).getErrorMsg());
            }
        },"getJinbiaoList");
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_pullrv;
    }

}
