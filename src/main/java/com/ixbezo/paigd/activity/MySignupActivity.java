/*
 * Lists the user's activity sign-ups in pages of 20, with pull-to-refresh and load-more. page is
 * shared state: a refresh resets it to 1, a load-more increments it before the request, and a
 * failed load-more decrements it so the same page is requested again. Each successful reply either
 * replaces the list (refresh) or extends it (load-more). The adapter draws from that same list.
 * Load-more is switched off once the list reaches the server's total.
 */
package com.ixbezo.paigd.activity;

import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.adapter.ActionAdapter;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.bean.ActionBean;
import com.ixbezo.paigd.login.bean.UserInfoBean;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.LalaLog;
import com.ixbezo.paigd.utils.PreferenceManager;
import com.ixbezo.paigd.view.PullRecycler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MySignupActivity extends BaseActivity{
    /**
     * 1-based page number sent with each request.
     */
    int page = 1;
    private ActionAdapter adapter;
    private PullRecycler recycler ;
    int userId;
    /**
     * Backing list shared with the adapter. Only a successful refresh clears it.
     */
    List<ActionBean.DataBean.RecordsBean> globalList = new ArrayList<>();
    @Override
    protected void initData() {
        userId = PreferenceManager.getInstance(this).getObject("userInfo",UserInfoBean.DataBean.class,"").getId();
        // The adapter is built before the first request, and onActivityCreate attaches it to the
        // recycler.
        adapter = new ActionAdapter(globalList,this);
        getData(PullRecycler.ACTION_PULL_TO_REFRESH);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_pullrv);
        setTitle("我的报名");
        recycler = findViewById(R.id.rv);
        recycler.enableLoadMore(true);
        recycler.setAdapter(adapter);

        recycler.setOnRefreshListener(new PullRecycler.OnRecyclerRefreshListener() {
            @Override
            public void onRefresh(int action) {
                switch (action){
                    case PullRecycler.ACTION_PULL_TO_REFRESH:
                        page=1;
                        // Clears the no-more flag and turns load-more back on, because an earlier
                        // run may have switched both off at the end of the data.
                        adapter.isNoMore(false);

                        recycler.enableLoadMore(true);
                        getData(PullRecycler.ACTION_PULL_TO_REFRESH);

                        break;

                    case PullRecycler.ACTION_LOAD_MORE_REFRESH:
                        LalaLog.d("test", "loadmore");
                        page++;
                        getData(PullRecycler.ACTION_LOAD_MORE_REFRESH);

                        break;
                }
            }
        });
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    protected void initListener() {

    }

    public void getData(int action){
        //获取我的报名列表
        Map<String, Object> params = new HashMap<>();
        // Page size. The page counter and the total check below both assume 20 records per
        // request.
        params.put("limit", 20);
        params.put("page", page);
        params.put("userId", userId);
        HttpRequest request = new HttpRequest.Builder("https://api.company.example/hungmeng-project/labActivityEntrant/myEntrantlist")
                .setMethod(Request.Method.POST)
                .addParam(params)
                .addHeader(MySignupActivity.this)
                .build();
        httpClient.jsonStringRequest(ActionBean.class, request, new HttpListener<ActionBean>() {
            @Override
            public void onSuccess(ActionBean bean) {
                // Both indicators are stopped whatever the action, so neither stays on after a
                // reply.
                recycler.onLoadMoreCompleted();
                recycler.onRefreshCompleted();
                if(bean.getCode()==200){
                    if (action==PullRecycler.ACTION_PULL_TO_REFRESH){
                        globalList.clear();//重载清空
                    }

                    globalList.addAll(bean.getData().getRecords());
                    adapter.notifyDataSetChanged();
                    // The threshold of 3 applies to the whole accumulated list, not to this page
                    // alone.
                    if(globalList.size()>=3){//数据不少于3条时开启加载更多
                        adapter.onLoadMoreStateChanged(true);//可以继续加载
                    }

                    // Example with a total of 45: the pages bring the list to 20, 40, then 45
                    // items, and at 45 >= 45 no-more is set and load-more is disabled. A total of
                    // 0 triggers this on the first reply.
                    if(globalList.size()>=bean.getData().getTotal()){//数据已经加载完成
                        adapter.isNoMore(true);
                        recycler.enableLoadMore(false);

                    }
                }else{
                    // Undoes the increment from the load-more branch so the next load-more asks
                    // for the same page.
                    if (action==PullRecycler.ACTION_LOAD_MORE_REFRESH) page--;
                    showToastMsg(bean.getMsg());
                }

            }

            @Override
            public void onError(VolleyError error) {
                recycler.onRefreshCompleted();
                recycler.onLoadMoreCompleted();
                if (action==PullRecycler.ACTION_LOAD_MORE_REFRESH) page--;
                showToastMsg(new HttpErrorParser(error).getErrorMsg());
            }
        }, "getData");

    }
}
