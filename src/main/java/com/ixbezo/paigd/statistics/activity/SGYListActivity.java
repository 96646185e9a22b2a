/*
 * Shows a paged, searchable list of records for one project, fetched ten at a time from a POST
 * endpoint. The project id comes from the launching intent's "projectId" extra and is sent with
 * every request, along with the current userName filter and page number. Pull-to-refresh,
 * load-more and pressing Enter in the search box all call getData. getData either replaces or
 * appends to globalList, the list the adapter displays, and switches load-more off once the list
 * reaches the server's total.
 */
package com.ixbezo.paigd.statistics.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.jaeger.library.StatusBarUtil;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.statistics.adapter.SGYAdapter;
import com.ixbezo.paigd.statistics.bean.SGYBean;
import com.ixbezo.paigd.utils.FullStyleUtils;
import com.ixbezo.paigd.view.PullRecycler;
import com.ixbezo.paigd.view.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SGYListActivity extends BaseActivity {

    private SGYAdapter adapter;
    private PullRecycler recycler;
    private EditText searchView;
    private String userName = "";
    /**
     * Backing list that the adapter was built around; it is changed in place and then notified, so
     * it must stay the same instance.
     */
    private List<SGYBean.DataBean.RecordsBean> globalList = new ArrayList<>();
    /**
     * 1-based number of the last requested page; it moves before each request and is stepped back
     * if a load-more request fails.
     */
    int page = 1;

    private int projectId;

    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    @Override
    protected void initData() {

        // A missing extra gives 0, which is still sent as projectId.
        projectId = getIntent().getIntExtra("projectId",0);
        getData(PullRecycler.ACTION_PULL_TO_REFRESH);

        adapter = new SGYAdapter(globalList, this,projectId);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sgylist);
        FullStyleUtils.setLightStatusBar(this, false);
        StatusBarUtil.setColorNoTranslucent(this, Color.parseColor("#3B4C7B"));
        setSupportActionBar((Toolbar) findViewById(R.id.root));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        searchView = findViewById(R.id.searchView);
        recycler = findViewById(R.id.rv);
        recycler.enableLoadMore(true);
        recycler.addItemDecoration(new SpacesItemDecoration(15));

        // The adapter set here is the one built in initData around globalList.
        recycler.setAdapter(adapter);
        recycler.setOnRefreshListener(new PullRecycler.OnRecyclerRefreshListener() {
            @Override
            public void onRefresh(int action) {
                switch (action) {
                    // pull to refresh
                    case PullRecycler.ACTION_PULL_TO_REFRESH:
                        // Pull-to-refresh also drops the typed filter, so a refresh reloads the
                        // unfiltered first page even while the search box still shows text.
                        userName = "";
                        page = 1;
                        adapter.isNoMore(false);
                        recycler.enableLoadMore(true);
                        getData(PullRecycler.ACTION_PULL_TO_REFRESH);
                        break;
                    // load more
                    case PullRecycler.ACTION_LOAD_MORE_REFRESH:
                        // The page is advanced before the request so getData sends the next page;
                        // the failure paths undo this.
                        page += 1;
                        getData(PullRecycler.ACTION_LOAD_MORE_REFRESH);
                        break;
                }
            }
        });
        searchView.setOnKeyListener((view, i, keyEvent) -> {
            // Only the key-down half of Enter starts a search, so one press sends one request;
            // returning false leaves the event to the view's own handling.
            if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                userName = searchView.getText().toString();
                page = 1;
                adapter.isNoMore(false);
                recycler.enableLoadMore(true);
                getData(PullRecycler.ACTION_PULL_TO_REFRESH);
            }
            return false;
        });
    }

    @Override
    protected void initListener() {

    }

    public void getData(int action) {
        Map<String, Object> param = new HashMap<>();

        param.put("userName", userName);
        param.put("projectId",projectId);
        param.put("limit", 10);
        param.put("page", page);


        HttpRequest request = new HttpRequest.Builder("https://api.company.example/hungmeng-worktask/taskReport/getSGYList")
                .setMethod(Request.Method.POST)
                .addParam(param)
                .addHeader(this)
                .build();
        httpClient.jsonStringRequest(SGYBean.class, request, new HttpListener<SGYBean>() {
            @Override
            public void onSuccess(SGYBean response) {
                // Both loading indicators are ended first so the spinner stops whether or not the
                // reply is usable.
                recycler.onLoadMoreCompleted();
                //刷新完成
                recycler.onRefreshCompleted();
                if (response.getCode() == 200) {
                    //执行更新UI
                    if (response.getData() != null) {
                        // A refresh replaces the list and a load-more appends: a second page of 10
                        // records grows a list of 10 to 20.
                        if (action == PullRecycler.ACTION_PULL_TO_REFRESH) {
                            globalList.clear();
                        }
                        globalList.addAll(response.getData().getRecords());
                        adapter.notifyDataSetChanged();
                        if (globalList.size() >= 3) {
                            adapter.onLoadMoreStateChanged(true);
                        }
                        // End-of-data check: with a total of 23 and pages of 10, the list holds
                        // 10, 20, then 23, and load-more stays off until a refresh or search turns
                        // it back on.
                        if (globalList.size() >= response.getData().getTotal()) {
                            adapter.isNoMore(true);
                            recycler.enableLoadMore(false);
                        }
                    }

                } else {
                    // Rolling back means the next load-more retries the same page: a failed page 3
                    // leaves page at 2, and the next attempt asks for 3 again.
                    if (action == PullRecycler.ACTION_LOAD_MORE_REFRESH) {
                        page -= 1;
                    }
                    showToastMsg(response.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                recycler.onLoadMoreCompleted();
                recycler.onRefreshCompleted();
                if (action == PullRecycler.ACTION_LOAD_MORE_REFRESH) {
                    page -= 1;
                }
                showToastMsg(new HttpErrorParser(error).getErrorMsg());
            }
        }, "getData");
    }

}
