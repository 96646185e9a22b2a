/*
 * Lists labour contracts in a pull-to-refresh, load-more recycler with a local text filter. The
 * intent's contractType picks which of two endpoints getContractList posts to, and whether rows
 * show a select button. A refresh resets page to 0 and replaces globalList, while a load-more
 * raises page and appends to it. The adapter renders the shared globalList, and page is stepped
 * back when a load-more request fails.
 */
package com.ixbezo.paigd.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixbezo.paigd.MyApplication;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.adapter.ContractAdapter;
import com.ixbezo.paigd.bean.ContractBean;
import com.ixbezo.paigd.okhttp.HttpClient;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.LalaLog;
import com.ixbezo.paigd.view.PullRecycler;
import com.ixbezo.paigd.view.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：施工合同关联列表
 */
public class RelationContractListActivity extends AppCompatActivity {
    private Toolbar root;
    private ImageView relationcontract;
    private EditText serachView;
    private ContractAdapter adapter;
    private PullRecycler recycler;
    /**
     * Backing list shared with the adapter; it is changed only in the request callback, which then
     * calls notifyDataSetChanged.
     */
    List<ContractBean.DataBean.RecordsBean> globalList = new ArrayList<>();
    /**
     * Zero-based page index sent as "page"; it counts how many pages of 20 rows have been
     * requested.
     */
    int page = 0;
    int contractType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_contractlist);
        // A missing extra falls back to APP_CONTRACT, which also selects the appList endpoint in
        // getContractList.
        contractType = getIntent().getIntExtra("contractType", ContractListActivity.APP_CONTRACT);
        root = findViewById(R.id.root);
        // Pushes the toolbar below the status bar by the height stored in MyApplication.
        root.setPadding(0, MyApplication.statusBarHeight, 0, 0);
        setSupportActionBar(root);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        root.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("关联合同查看");
        recycler = findViewById(R.id.rv);
        relationcontract = findViewById(R.id.relationcontract);
        relationcontract.setVisibility(View.GONE);
        serachView = findViewById(R.id.search_view);
        getContractList(PullRecycler.ACTION_PULL_TO_REFRESH);
        recycler.enableLoadMore(true);
        adapter = new ContractAdapter(globalList, this);
        // Only GD_CONTRACT rows get a select button; other types keep the adapter's default.
        if (contractType == ContractListActivity.GD_CONTRACT) {
            adapter.showSelectButton(true);
        }
        recycler.addItemDecoration(new SpacesItemDecoration(20));
        recycler.setAdapter(adapter);
        recycler.setOnRefreshListener(new PullRecycler.OnRecyclerRefreshListener() {
            @Override
            public void onRefresh(int type) {
                switch (type) {
                    case PullRecycler.ACTION_PULL_TO_REFRESH:
                        // Resets paging and re-enables load-more, since an earlier complete load
                        // may have turned it off.
                        page = 0;
                        adapter.isNoMore(false);
                        recycler.enableLoadMore(true);
                        getContractList(PullRecycler.ACTION_PULL_TO_REFRESH);
                        break;
                    case PullRecycler.ACTION_LOAD_MORE_REFRESH:
                        LalaLog.d("test", "loadmore");
                        // Advances the page before the request; onError undoes this, so the same
                        // page is asked for again next time.
                        page++;
                        getContractList(PullRecycler.ACTION_LOAD_MORE_REFRESH);
                        break;
                }
            }
        });
        serachView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A null event comes from a soft-keyboard action such as the search key, and a
                // hardware Enter also triggers this. Filtering runs over the rows already loaded
                // and sends no new request.
                if (event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    adapter.getFilter().filter(serachView.getText().toString());
                    return true;
                }
                return false;
            }
        });
        serachView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box restores the unfiltered rows at once, without waiting for the
                // editor action; any other edit waits for it.
                if (s.toString().equals("")) {
                    adapter.getFilter().filter(s);
                }
            }
        });
    }

    public void getContractList(int action) {
        Map<String, Object> params = new HashMap<>();
        // Page size is 20, and page starts at 0.
        params.put("limit", 20);
        params.put("page", page);
        params.put("viewType", 1);
        HttpRequest request = new HttpRequest.Builder(contractType == ContractListActivity.APP_CONTRACT ? "https://api.service.example/hungmeng-project/labContract/appList"
                : "https://api.service.example/hungmeng-project/labContract/appContractList")
                .setMethod(Request.Method.POST)
                .addParam(params)
                .addHeader(RelationContractListActivity.this)
                .build();
        HttpClient.getInstance(RelationContractListActivity.this)
                .jsonStringRequest(ContractBean.class, request, new HttpListener<ContractBean>() {
                    @Override
                    public void onSuccess(ContractBean response) {
                        // Both indicators are stopped whatever the outcome, since either action
                        // may be in progress.
                        recycler.onLoadMoreCompleted();
                        recycler.onRefreshCompleted();
                        if (response.getCode() == 200) {
                            // A refresh replaces the list; a load-more appends to it.
                            if (action == PullRecycler.ACTION_PULL_TO_REFRESH) {
                                globalList.clear();
                            }
                            globalList.addAll(response.getData().getRecords());
                            adapter.notifyDataSetChanged();
                            if (globalList.size() >= 3) {
                                adapter.onLoadMoreStateChanged(true);
                            }
                            // Stops paging once every record is loaded. With a total of 45, pages
                            // 0, 1 and 2 give 20, 40 and 45 rows, and the third response turns
                            // load-more off.
                            if (globalList.size() >= response.getData().getTotal()) {
                                adapter.isNoMore(true);
                                recycler.enableLoadMore(false);
                            }
                        } else {
                            Toast.makeText(RelationContractListActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        recycler.onLoadMoreCompleted();
                        recycler.onRefreshCompleted();
                        // Rolls back the increment made in onRefresh so the failed page is
                        // requested again; a failed refresh leaves page at 0.
                        if (action == PullRecycler.ACTION_LOAD_MORE_REFRESH) {
                            page--;
                        }
                        Toast.makeText(RelationContractListActivity.this, new HttpErrorParser(error).getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }
                }, "getBiddingList");

    }

}
