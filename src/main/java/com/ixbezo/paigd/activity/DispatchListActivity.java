/*
 * Lists dispatch records page by page, twenty per request, with pull-to-refresh, load-more and a
 * text filter. onCreate loads the stored user info into dataBean and requests page 1. It then
 * routes the PullRecycler's refresh and load-more callbacks through getDispatchList, which reads
 * the shared page field. Requests are scoped by company for user type 4 and by the user's project
 * otherwise. Replies fill globalList, the list DispatchAdapter was built on, and a failed
 * load-more steps page back so the same page is requested next time.
 */
package com.ixbezo.paigd.activity;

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
import com.ixbezo.paigd.adapter.DispatchAdapter;
import com.ixbezo.paigd.bean.DispatchBean;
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

//派遣单
public class DispatchListActivity extends AppCompatActivity {

    private PullRecycler recycler;
    private Toolbar root;
    private EditText serachView;
    private DispatchAdapter adapter;
    /**
     * Same instance DispatchAdapter holds. Callbacks mutate it in place and then call
     * notifyDataSetChanged, which is why it must never be reassigned.
     */
    List<DispatchBean.DataBean.RecordsBean> globalList = new ArrayList<>();
    /**
     * Set from dataBean in onCreate. userType chooses between the companyId and projectId request
     * parameters.
     */
    int userType;
    int compannyId;
    /**
     * Page number sent with each request, starting at 1. getDispatchList reads this field, so
     * callers must set it before calling.
     */
    int page = 1;
    /**
     * Kept as a field because getDispatchList reads the project id from it for users who are not
     * type 4.
     */
    UserInfoBean.DataBean dataBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);// 进入页面时隐藏软键盘
        setContentView(R.layout.activity_biddinglist_test);
        root = findViewById(R.id.root);
        // Top padding equal to MyApplication.statusBarHeight places the toolbar content below the
        // status bar.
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
        recycler = findViewById(R.id.rv);
        serachView = findViewById(R.id.search_view);
        TextView title = findViewById(R.id.tv_title);
        title.setText("派遣单查看");

        // Loaded from preferences under userInfo and used right away for userType and compannyId,
        // so this screen expects the user info to have been saved earlier.
        dataBean = PreferenceManager.getInstance(this).getObject("userInfo", UserInfoBean.DataBean.class, "");


        userType = dataBean.getUserType();
        compannyId = dataBean.getCompanyId();

        // First load runs as a refresh with page at 1, so a code-200 reply replaces globalList
        // rather than appending to it.
        getDispatchList(PullRecycler.ACTION_PULL_TO_REFRESH);
        recycler.enableLoadMore(true);
        adapter = new DispatchAdapter(globalList, this);
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(20);
        recycler.addItemDecoration(spacesItemDecoration);
        recycler.setAdapter(adapter);
        recycler.setOnRefreshListener(new PullRecycler.OnRecyclerRefreshListener() {
            @Override
            public void onRefresh(int action) {
                switch (action) {
                    //下拉刷新
                    case PullRecycler.ACTION_PULL_TO_REFRESH:
                        // Before refetching, load-more is re-enabled and the adapter's no-more
                        // state is cleared, undoing what reaching the total did. Old rows stay
                        // visible until a successful reply clears them.
                        page = 1;
                        adapter.isNoMore(false);
                        recycler.enableLoadMore(true);
                        getDispatchList(PullRecycler.ACTION_PULL_TO_REFRESH);
                        break;
                    //加载更多
                    case PullRecycler.ACTION_LOAD_MORE_REFRESH:
                        LalaLog.d("test", "loadmore");
                        // The increment happens before getDispatchList reads page. The callbacks
                        // decrement it again if the request fails.
                        page++;
                        getDispatchList(PullRecycler.ACTION_LOAD_MORE_REFRESH);
                        break;
                }
            }
        });
        serachView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only an Enter key event applies the filter, and the event is consumed. Editor
                // actions with a null event return false.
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
                // An emptied box immediately re-runs the filter with the empty text. Any other
                // text is applied only when Enter is pressed.
                if (s.toString().equals("")) {
                    adapter.getFilter().filter(s);
                }
            }
        });
    }

    /**
     * Sends the current page and a scope parameter by POST. action selects replace-or-append on
     * success and whether page is rolled back on failure.
     */
    public void getDispatchList(final int action) {
        Map<String, Object> map = new HashMap();
        map.put("limit", 20);
        map.put("page", page);
        // User type 4 is filtered by its company, and every other type by the project id from the
        // stored user info. No status parameter is sent.
        if (userType == 4) {
            map.put("companyId", compannyId);
        } else {
            map.put("projectId", dataBean.getProjectId());
        }
        final HttpRequest request = new HttpRequest.Builder("https://api.service.example/hungmeng-project/labDispatchBill/appList")
                .setMethod(Request.Method.POST)
                .addParam(map)
                .addHeader(this)
                .build();
        HttpClient.getInstance(this).jsonStringRequest(DispatchBean.class, request, new HttpListener<DispatchBean>() {
            @Override
            public void onSuccess(DispatchBean response) {
                // Stops both the refresh and load-more indicators regardless of which one started
                // this request.
                recycler.onLoadMoreCompleted();
                recycler.onRefreshCompleted();
                if (response.getCode() == 200) {
                    // Refresh discards the old rows first, and load-more keeps them and appends
                    // the new page.
                    if (action == PullRecycler.ACTION_PULL_TO_REFRESH) {
                        globalList.clear();
                    }
                    globalList.addAll(response.getData().getRecords());
                    adapter.notifyDataSetChanged();
                    // The adapter's load-more state is switched on only once at least three rows
                    // are loaded.
                    if (globalList.size() >= 3) {
                        adapter.onLoadMoreStateChanged(true);
                    }
                    // Paging ends when the loaded count reaches the total. With a total of 20, the
                    // first page already returns 20 rows, 20 >= 20 holds, and load-more is turned
                    // off after one request. A total of 0 ends paging on the first reply.
                    if (globalList.size() >= response.getData().getTotal()) {
                        adapter.isNoMore(true);
                        recycler.enableLoadMore(false);
                    }
                } else {
                    // On a non-200 load-more reply, page goes back by one. For example, 4 returns
                    // to 3, so the next load-more asks for page 4 again.
                    if (action == PullRecycler.ACTION_LOAD_MORE_REFRESH) {
                        page--;
                    }
                    Toast.makeText(DispatchListActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(VolleyError error) {
                recycler.onLoadMoreCompleted();
                recycler.onRefreshCompleted();
                // The same rollback applies on a network error, so the page that failed is
                // requested again on the next load-more.
                if (action == PullRecycler.ACTION_LOAD_MORE_REFRESH) {
                    page--;
                }
                String errorMsg = new HttpErrorParser(error).getErrorMsg();
                Toast.makeText(DispatchListActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        }, "getBiddingList");

    }
}
