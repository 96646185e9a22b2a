/*
 * Loads a paged list of records from the getBzzOrderListByTaskStatus endpoint and shows it in a
 * PullRecycler, filtered by task status, project, publisher, receiver and a search title.
 * Pull-to-refresh and search both reset to page one and replace the list, while load-more asks for
 * the next page and appends it. The shared page counter is rolled back when a load-more request
 * ends in onError. Each successful response posts its total as a tab title event to the hosting
 * activity. Filter values come from the constructor, are written to the saved state bundle, and
 * are read back in initData when the fragment is recreated through the empty constructor.
 */
package com.ixbezo.paigd.statistics.activity.statuslistactivity.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseFragment;
import com.ixbezo.paigd.event.SearchName;
import com.ixbezo.paigd.event.SetTitlesEvent;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.statistics.adapter.BzzCompleteAdapter;
import com.ixbezo.paigd.statistics.bean.BzzOrderStatusBean;
import com.ixbezo.paigd.view.PullRecycler;
import com.ixbezo.paigd.view.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class CompleteFragmentFormBZZ extends BaseFragment {
    private PullRecycler rv;
    private BzzCompleteAdapter adapter;
    /**
     * One-based page number sent with each request. It is raised before a load-more request and
     * reset to 1 on refresh or search.
     */
    int page = 1;
    /**
     * Backing list shared with the adapter. It is changed in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private List<BzzOrderStatusBean.DataBean.RecordsBean> globalList = new ArrayList<>();
    /**
     * Sent as taskStatus. A value of 3 makes responses update the first tab's title, and any other
     * value updates the second.
     */
    private int type;
    /**
     * Search text sent as taskTitle. It stays empty until a SearchName event arrives, then is kept
     * for later pages and refreshes.
     */
    String taskTitle = "";
    int dateParam;
    int flag;
    String year;
    int receiveId;
    int publishId;
    int projectId;
    /**
     * Used when the framework recreates the fragment. Its fields then come only from the bundle
     * read in initData.
     */
    public CompleteFragmentFormBZZ() {
    }

    public CompleteFragmentFormBZZ(int type, int publishId, int receiveId, int projectId) {
        this.type = type;
        this.publishId = publishId;
        this.receiveId = receiveId;
        this.projectId = projectId;
    }

    /***
     *
     * @param dateParam  日期参数
     * @param flag  条件参数
     * @param year  年份
     */
    public CompleteFragmentFormBZZ(int type, int projectId, int dateParam, int flag, String year) {
        this.type = type;
        this.projectId = projectId;
        this.dateParam = dateParam;
        this.flag = flag;
        this.year = year;
    }

    /**
     * Saves every filter field so initData can restore them after recreation, where the empty
     * constructor leaves them at their defaults.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", type);
        outState.putInt("publishId", publishId);
        outState.putInt("receiveId", receiveId);
        outState.putInt("projectId", projectId);
        outState.putInt("dateParam", dateParam);
        outState.putInt("flag", flag);
        outState.putString("year", year);
    }


    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_pullrv;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // A null bundle means a fresh instance whose fields were already set by a constructor.
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("type");
            publishId = savedInstanceState.getInt("publishId");
            receiveId = savedInstanceState.getInt("receiveId");
            projectId = savedInstanceState.getInt("projectId");
            dateParam = savedInstanceState.getInt("dateParam");
            flag = savedInstanceState.getInt("flag");
            year = savedInstanceState.getString("year");
        }
        // Registration here is paired with unregister in onDestroy, so search events reach this
        // fragment between those two calls.
        EventBus.getDefault().register(this);
        // Created before the first request so the response can notify it. The same list object is
        // kept in globalList.
        adapter = new BzzCompleteAdapter(globalList, getContext(), type);
        getListData(PullRecycler.ACTION_PULL_TO_REFRESH);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        rv = view.findViewById(R.id.rv);
        rv.enableLoadMore(true);
        rv.setBackgroundColor(Color.parseColor("#F7F8FA"));
        rv.addItemDecoration(new SpacesItemDecoration(20));
        rv.setAdapter(adapter);
        rv.setOnRefreshListener(new PullRecycler.OnRecyclerRefreshListener() {
            @Override
            public void onRefresh(int action) {

                switch (action) {
                    // load more
                    case PullRecycler.ACTION_LOAD_MORE_REFRESH:
                        // Raised before the request so the request carries the next page. onError
                        // undoes this if the request fails.
                        page++;
                        getListData(PullRecycler.ACTION_LOAD_MORE_REFRESH);
                        break;
                    // pull to refresh
                    case PullRecycler.ACTION_PULL_TO_REFRESH:
                        // Clears any earlier end-of-list state, since a refresh may find more rows
                        // than the old total.
                        adapter.isNoMore(false);
                        rv.enableLoadMore(true);
                        page = 1;
                        getListData(PullRecycler.ACTION_PULL_TO_REFRESH);
                        break;
                }
            }
        });
    }
    /**
     * Builds a POST with all filters and a page size of 10, then handles the reply in a listener.
     * The behavior argument decides whether the reply replaces the list (pull to refresh) or is
     * appended to it (load more).
     */
    public void getListData(int behavior) {
        Map<String, Object> params = new HashMap<>();
        //设置需要提交的参数
        params.put("receiveId",receiveId);
        params.put("projectId", projectId);
        params.put("publishId", publishId);
        params.put("taskStatus", type);
        params.put("taskTitle", taskTitle);
        params.put("limit", 10);
        params.put("page", page);

        HttpRequest request = new HttpRequest.Builder("https://api.server.example/hungmeng-worktask/taskReport/getBzzOrderListByTaskStatus")
                .setMethod(Request.Method.POST)
                .addParam(params)
                .addHeader(getContext())
                .build();
        httpClient.jsonStringRequest(BzzOrderStatusBean.class, request, new HttpListener<BzzOrderStatusBean>() {


            @Override
            public void onSuccess(BzzOrderStatusBean response) {
                // The title event goes out before the result code is checked, so the tab count
                // follows each response.
                if (type==3){
                    SetTitlesEvent.Left event = new SetTitlesEvent.Left();
                    event.setLeftTitle("已完成（"+response.getData().getTotal()+"）");
                    EventBus.getDefault().post(event);
                }else {
                    SetTitlesEvent.Right event = new SetTitlesEvent.Right();
                    event.setRightTitle("未完成（"+response.getData().getTotal()+"）");
                    EventBus.getDefault().post(event);
                }
                // Stops both indicators, so nothing here has to branch on behavior.
                rv.onLoadMoreCompleted();
                rv.onRefreshCompleted();
                if (response.getCode() == 200&&response.getData().getRecords()!=null) {

                    if (behavior == PullRecycler.ACTION_PULL_TO_REFRESH) {
                        globalList.clear();
                    }
                    globalList.addAll(response.getData().getRecords());
                    adapter.notifyDataSetChanged();
                    // The threshold of 5 is below one full page of 10, so a first page with five
                    // or more rows already meets it.
                    if (globalList.size()>=5){
                        adapter.onLoadMoreStateChanged(true);
                    }
                    // Ends paging once all rows are loaded. With a total of 23 and a limit of 10,
                    // the list size runs 10, 20, then 23, and the third page disables load more.
                    if (globalList.size()>=response.getData().getTotal()){
                        adapter.isNoMore(true);
                        rv.enableLoadMore(false);
                    }
                } else {
                    showToast(response.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                rv.onRefreshCompleted();
                rv.onLoadMoreCompleted();
                // Undoes the page++ from the load-more listener so the next attempt asks for the
                // same page again. A failed refresh leaves page at 1.
                if (behavior == PullRecycler.ACTION_LOAD_MORE_REFRESH) {
                    page--;
                }
                HttpErrorParser httpErrorParser = new HttpErrorParser(error);
                showToast(httpErrorParser.getErrorMsg());
            }

        }, "GET_BZZ_ORDERLIST");

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDataForSearch(SearchName event) {
        // Each registered list fragment receives the same event, so both tabs filter by the same
        // title. The reset below mirrors the pull-to-refresh branch.
        taskTitle = event.getName();
        adapter.isNoMore(false);
        rv.enableLoadMore(true);
        page = 1;
        getListData(PullRecycler.ACTION_PULL_TO_REFRESH);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
