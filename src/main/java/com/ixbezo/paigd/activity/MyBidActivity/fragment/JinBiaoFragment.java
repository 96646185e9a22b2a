/*
 * Shows the current company's bid records with statuses "0,3" in a pull-to-refresh list, loaded
 * ten per page by POST. initData builds the adapter over globalList and requests page 0. initView
 * hands that adapter to the recycler and maps pull-down to a reload from page 0 and load-more to
 * the next page. getListData's callbacks stop both spinners, then either merge the records into
 * globalList or undo the page step and show a toast.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JinBiaoFragment extends BaseFragment {

    private PullRecycler recycler;
    private BidAdapter adapter;
    /**
     * Zero-based page index sent with every request; pull-to-refresh resets it to 0, load-more
     * raises it before the request, and a failed load-more lowers it again.
     */
    int page = 0;

    /**
     * Passed to BidAdapter and only changed in place, with clear and addAll followed by
     * notifyDataSetChanged.
     */
    List<BidBean.DataBean.RecordsBean> globalList = new ArrayList<>();

    @Override
    public void initData(Bundle savedInstanceState) {
        // The adapter is created here, so initData must run before initView, which hands it to the
        // recycler.
        adapter = new BidAdapter(getContext(), globalList);
        getListData(PullRecycler.ACTION_PULL_TO_REFRESH);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        recycler = rootView.findViewById(R.id.rv);
        recycler.enableLoadMore(true);

        recycler.setAdapter(adapter);
        recycler.setOnRefreshListener(new PullRecycler.OnRecyclerRefreshListener() {
            @Override
            public void onRefresh(int state) {
                switch (state) {
                    case PullRecycler.ACTION_PULL_TO_REFRESH:
                        // This undoes the no-more state and the disabled load-more set when a
                        // previous fetch reached the total, so paging can start again from page 0.
                        adapter.isNoMore(false);
                        recycler.enableLoadMore(true);
                        page = 0;
                        getListData(PullRecycler.ACTION_PULL_TO_REFRESH);
                        break;
                    case PullRecycler.ACTION_LOAD_MORE_REFRESH:
                        // The page moves forward before the request; if the request fails, the
                        // callbacks move it back so the same page is asked for next time.
                        page++;
                        getListData(PullRecycler.ACTION_LOAD_MORE_REFRESH);
                        break;
                }
            }
        });

    }

    /**
     * action 1 replaces the list with the response; any other value appends to it.
     */
    public void getListData(final int action) {
        Map<String, Object> params = new HashMap<>();
        params.put("limit", 10);
        params.put("page", page);
        params.put("statuss", "0,3");
        // The company id comes from the user info object stored under "userInfo".
        params.put("cpyId", PreferenceManager.getInstance(getContext()).getObject("userInfo", UserInfoBean.DataBean.class, "").getCompanyId());

        HttpRequest request = new HttpRequest.Builder("https://api.bidservice.example/hungmeng-project/labCompBill/list")
                .setMethod(Request.Method.POST)
                .addParam(params)
                .addHeader(getContext())
                .build();

        httpClient.jsonStringRequest(BidBean.class, request, new HttpListener<BidBean>() {
            @Override
            public void onSuccess(BidBean response) {
                // Both completion calls are made whatever the action, so whichever spinner started
                // this request stops.
                recycler.onLoadMoreCompleted();
                recycler.onRefreshCompleted();
                if (response.getCode() == 200) {
                    // Only a pull-to-refresh replaces the list; a load-more appends the page to
                    // what is already shown.
                    if (action == PullRecycler.ACTION_PULL_TO_REFRESH) {
                        globalList.clear();
                    }
                    globalList.addAll(response.getData().getRecords());
                    adapter.notifyDataSetChanged();
                    if (globalList.size() >= 5) {
                        adapter.onLoadMoreStateChanged(true);
                    }
                    // With total 23: pages 0 and 1 give 20 rows, and page 2 brings it to 23 >= 23,
                    // so the no-more footer is shown and load-more is turned off.
                    if (globalList.size() >= response.getData().getTotal()) {
                        adapter.isNoMore(true);
                        recycler.enableLoadMore(false);
                    }
                } else {
                    // A failed load-more gives its page number back; for a refresh, page is
                    // already 0.
                    if (action != PullRecycler.ACTION_PULL_TO_REFRESH) {
                        page--;
                    }
                    showToast(response.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                recycler.onRefreshCompleted();
                recycler.onLoadMoreCompleted();
                if (action != PullRecycler.ACTION_PULL_TO_REFRESH) {
                    page--;
                }
                showToast(new HttpErrorParser(error).getErrorMsg());
            }
        }, "getJinbiaoList");
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_pullrv;
    }

}
