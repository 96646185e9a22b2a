/*
 * Shows a searchable, paged list of records for the projectId and sgyId passed in the launching
 * Intent. getData posts the name filter, both ids, limit 10 and page, and either replaces or
 * extends globalList, which the adapter shares. A pull-down clears the name filter and reloads
 * from page 1, pressing Enter in the search box reloads from page 1 with the typed name, and
 * load-more raises page and rolls it back on any failure. Paging stops once the list holds as many
 * rows as the total the server reports.
 */
package com.ixbezo.paigd.statistics.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.jaeger.library.StatusBarUtil;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.statistics.adapter.BZZAdapter;
import com.ixbezo.paigd.statistics.bean.BZZBean;
import com.ixbezo.paigd.utils.FullStyleUtils;
import com.ixbezo.paigd.view.PullRecycler;
import com.ixbezo.paigd.view.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BZZListActivity extends BaseActivity {

    private PullRecycler recycler;
    private BZZAdapter adapter;

    private TextView title;
    private EditText searchView;
    /**
     * Sent as userName; set from the search box on Enter and cleared on pull-down.
     */
    private String userName = "";
    private int projectId;
    private int sgyId;
    /**
     * Shared with the adapter, so changing it and then calling notifyDataSetChanged updates the
     * rows.
     */
    private List<BZZBean.DataBean.RecordsBean> globalList = new ArrayList<>();

    int page = 1 ;

    @Override
    protected void initData() {
        // getIntExtra gives 0 when the Intent carries no value.
        projectId = getIntent().getIntExtra("projectId",0);
        sgyId = getIntent().getIntExtra("sgyId",0);
        // The request is only sent here; its callback runs later and needs recycler and adapter to
        // be set by then.
        getData(PullRecycler.ACTION_PULL_TO_REFRESH);
        // onActivityCreate passes this adapter to the recycler, so this must run first or the
        // recycler gets null.
        adapter = new BZZAdapter(globalList, this,projectId);
    }

    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sgylist);
        FullStyleUtils.setLightStatusBar(this,false);
        title = findViewById(R.id.title_m);
        title.setText("班组长列表");
        StatusBarUtil.setColorNoTranslucent(this, Color.parseColor("#3B4C7B"));
        setSupportActionBar((Toolbar) findViewById(R.id.root));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        searchView = findViewById(R.id.searchView);
        recycler = findViewById(R.id.rv);
        recycler.enableLoadMore(true);

        recycler.addItemDecoration(new SpacesItemDecoration(15));
        recycler.setAdapter(adapter);
        recycler.setOnRefreshListener(new PullRecycler.OnRecyclerRefreshListener() {
            @Override
            public void onRefresh(int refreshType) {
                switch (refreshType) {
                    // pull down refresh
                    case PullRecycler.ACTION_PULL_TO_REFRESH:
                        // Drops the name filter from the request, although the search box keeps
                        // its text.
                        userName = "";
                        page = 1;
                        adapter.isNoMore(false);
                        recycler.enableLoadMore(true);
                        getData(PullRecycler.ACTION_PULL_TO_REFRESH);
                        break;

                    // load more
                    case PullRecycler.ACTION_LOAD_MORE_REFRESH:
                        page++;
                        getData(PullRecycler.ACTION_LOAD_MORE_REFRESH);
                        break;
                }
            }
        });
        searchView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Checking ACTION_DOWN means one Enter press sends one request instead of one for
                // the press and one for the release.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    userName = searchView.getText().toString();
                    page = 1;
                    adapter.isNoMore(false);
                    recycler.enableLoadMore(true);
                    // Uses the pull-down action so that the search result replaces the list
                    // instead of being appended.
                    getData(PullRecycler.ACTION_PULL_TO_REFRESH);
                }
                // Returning false lets the EditText still handle the key itself.
                return false;
            }
        });
    }

    @Override
    protected void initListener() {

    }

    /**
     * Builds the body from the fields, for example userName "a", projectId 5, sgyId 7, page 2 give
     * those values plus limit 10; action decides whether the reply replaces or extends the list.
     */
    public void getData(int action){
        Map<String,Object> param = new HashMap<>();
        param.put("userName",userName);
        param.put("projectId",projectId);
        param.put("sgyId",sgyId);
        param.put("limit",10);
        param.put("page",page);

        HttpRequest request = new HttpRequest
                .Builder("https://api.company.example/hungmeng-worktask/taskReport/getBZZList")
                .setMethod(Request.Method.POST)
                .addParam(param)
                .addHeader(this)
                .build();
        httpClient.jsonStringRequest(BZZBean.class, request, new HttpListener<BZZBean>() {
            @Override
            public void onSuccess(BZZBean loginBean) {
                // Both indicators stop whichever action started the call.
                recycler.onLoadMoreCompleted();
                recycler.onRefreshCompleted();
                if (loginBean.getCode() == 200) {
                    // With null data the list is left unchanged, but the indicators have already
                    // stopped.
                    if (loginBean.getData() != null) {
                        if (action == PullRecycler.ACTION_PULL_TO_REFRESH){
                            globalList.clear();
                        }
                        globalList.addAll(loginBean.getData().getRecords());
                        adapter.notifyDataSetChanged();

                        // The load-more footer is shown only once three or more rows are listed.
                        if (globalList.size() >= 3)
                            adapter.onLoadMoreStateChanged(true);

                        // The end is found from the server's total: with total 23 and 10 per page,
                        // the list reaches 23 after page 3 and load-more is turned off.
                        if (globalList.size() >= loginBean.getData().getTotal()) {
                            adapter.isNoMore(true);
                            recycler.enableLoadMore(false);
                        }
                    }
                }else {
                    // Unlike the success path, an error code here also undoes page++, so the next
                    // load-more retries the same page.
                    if (action == PullRecycler.ACTION_LOAD_MORE_REFRESH) {
                        page--;
                    }
                    showToastMsg(loginBean.getMsg());
                }
            }

            @Override
            public void onError(VolleyError ex) {
                recycler.onLoadMoreCompleted();
                recycler.onRefreshCompleted();
                // Rolls back the page++ so a failed load-more can be retried with the same page.
                if (action == PullRecycler.ACTION_LOAD_MORE_REFRESH) {
                    page--;
                }
                showToastMsg(new HttpErrorParser(ex).getErrorMsg());
            }
        }, "getData");

    }
}
