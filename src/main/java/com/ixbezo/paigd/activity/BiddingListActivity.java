/*
 * Lists bid invitations in a pull-to-refresh recycler that pages through the server twenty records
 * at a time, with a search box that filters the loaded rows through the adapter's filter. onCreate
 * builds the toolbar, reads the stored user type, starts the first fetch and wires the refresh,
 * load-more and search listeners. getBiddingList performs each fetch and merges the result into
 * globalList, the list the adapter was built on. The page field is shared between the refresh
 * listener, which moves it, and the fetch callbacks, which read it or roll it back. Users whose
 * stored type is 4 also get a button that opens MyBidActivity.
 */
package com.ixbezo.paigd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixbezo.paigd.MyApplication;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.activity.MyBidActivity.MyBidActivity;
import com.ixbezo.paigd.adapter.BiddingAdapter;
import com.ixbezo.paigd.bean.BidBean;
import com.ixbezo.paigd.login.bean.UserInfoBean;
import com.ixbezo.paigd.okhttp.HttpClient;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.LalaLog;
import com.ixbezo.paigd.utils.PreferenceManager;
import com.ixbezo.paigd.view.PullRecycler;
import com.ixbezo.paigd.view.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BiddingListActivity extends AppCompatActivity {
    private PullRecycler recycler;
    private EditText serachView;
    private BiddingAdapter adapter;
    /**
     * Backing list shared with the adapter; it is only cleared or appended to in place and the
     * adapter notified, never replaced, so the adapter keeps seeing the same list.
     */
    List<BidBean.DataBean.RecordsBean> globalList = new ArrayList<>();
    /**
     * Zero-based page index sent with each request; reset to 0 on refresh, incremented on load
     * more and decremented again when a load-more request fails.
     */
    int page = 0;
    int userType;
    private Toolbar root;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_biddinglist_test);
        root = findViewById(R.id.root);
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
        // Read before the first fetch because getBiddingList picks its endpoint from it and the
        // adapter receives it.
        userType = PreferenceManager.getInstance(this).getObject("userInfo", UserInfoBean.DataBean.class, "").getUserType();

        recycler = findViewById(R.id.rv);
        serachView = findViewById(R.id.search_view);
        // Starts the first page as a refresh, so a successful response replaces rather than
        // appends.
        getBiddingList(PullRecycler.ACTION_PULL_TO_REFRESH);
        recycler.enableLoadMore(true);

        adapter = new BiddingAdapter(globalList, this, getSupportFragmentManager(), userType);
        recycler.addItemDecoration(new SpacesItemDecoration(20));
        recycler.setAdapter(adapter);
        recycler.setOnRefreshListener(new PullRecycler.OnRecyclerRefreshListener() {
            @Override
            public void onRefresh(int actionType) {
                // 1: pull to refresh, 2: load more
                switch (actionType) {
                    case PullRecycler.ACTION_PULL_TO_REFRESH:
                        // A refresh restarts from page 0 and re-enables loading more, undoing the
                        // stop set when an earlier response reached the total.
                        page = 0;
                        adapter.isNoMore(false);
                        recycler.enableLoadMore(true);

                        getBiddingList(PullRecycler.ACTION_PULL_TO_REFRESH);

                        break;
                    case PullRecycler.ACTION_LOAD_MORE_REFRESH:
                        LalaLog.d("test", "loadmore");
                        // The page is advanced before the request so the fetch asks for the next
                        // page; onError steps it back if the request fails.
                        page++;
                        getBiddingList(PullRecycler.ACTION_LOAD_MORE_REFRESH);
                        break;
                }
            }
        });
        serachView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only an event carrying the Enter key triggers filtering; editor actions
                // delivered with a null event return false and are left to the default handling.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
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

                // Clearing the box re-runs the filter with an empty query right away, while
                // non-empty text waits for Enter.
                if (s.toString().equals("")) {
                    adapter.getFilter().filter(s);
                }

            }
        });
        if(userType==4){
            findViewById(R.id.mybid).setVisibility(View.VISIBLE);
            findViewById(R.id.mybid).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(BiddingListActivity.this, MyBidActivity.class));
                }
            });
        }


    }

    /**
     * action is 1 to replace the list and 2 to append to it. userType 2 is sent to a different
     * list endpoint than all other types.
     */
    public void getBiddingList(int action) {

        Map<String, Object> params = new HashMap<>();
        params.put("limit", 20);
        params.put("page", page);
        params.put("status", 1);
        HttpRequest request = new HttpRequest.
                        Builder(userType == 2 ? "https://api.backend.example/hungmeng-project/labCompInvite/list" : "https://api.backend.example/hungmeng-project/labCompBill/complist").
                        setMethod(Request.Method.POST).addParam(params).
                        addHeader(this).

                build();
        HttpClient.getInstance(this).jsonStringRequest(BidBean.class, request, new HttpListener<BidBean>() {
            @Override
            public void onSuccess(BidBean response) {
                recycler.onLoadMoreCompleted();
                recycler.onRefreshCompleted();
                if (response.getCode() == 200) {
                    if (action == PullRecycler.ACTION_PULL_TO_REFRESH) {
                        globalList.clear();
                    }
                    globalList.addAll(response.getData().getRecords());
                    adapter.notifyDataSetChanged();
                    if (globalList.size() >= 3) {
                        adapter.onLoadMoreStateChanged(true);
                    }
                    // Stops paging once the loaded count reaches the server's total; e.g. with a
                    // total of 45 and 20 per page, pages 0, 1 and 2 give 20, 40 and 45 rows, and
                    // the third response turns load more off.
                    if (globalList.size() >= response.getData().getTotal()) {
                        adapter.isNoMore(true);
                        recycler.enableLoadMore(false);
                    }
                } else {
                    Toast.makeText(BiddingListActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(VolleyError error) {
                if (action == PullRecycler.ACTION_LOAD_MORE_REFRESH) {
                    // Rolls back the increment made before a failed load-more, so the next attempt
                    // requests the same page again.
                    page--;
                }
                recycler.onLoadMoreCompleted();
                recycler.onRefreshCompleted();
                Toast.makeText(BiddingListActivity.this, new HttpErrorParser(error).getErrorMsg(), Toast.LENGTH_SHORT).show();

            }
        }, "getBiddingList");

    }
}
