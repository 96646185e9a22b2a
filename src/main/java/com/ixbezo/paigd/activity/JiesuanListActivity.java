/*
 * Lists settlement bills in a pull-to-refresh recycler with paging. onCreate sets up the toolbar,
 * adapter and listeners and fetches the first page. getSettlementList posts page and limit and
 * merges each reply into globalList, which the adapter displays. The page counter is shared state:
 * refresh resets it to 1, load-more raises it before the request, and a failed load-more rolls it
 * back. Typing in the search box runs the adapter's filter instead of sending a new request.
 */
package com.ixbezo.paigd.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.ixbezo.paigd.adapter.JiesuanAdapter;
import com.ixbezo.paigd.bean.JiesuanBean;
import com.ixbezo.paigd.okhttp.HttpClient;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.view.PullRecycler;
import com.ixbezo.paigd.view.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JiesuanListActivity extends AppCompatActivity {

    private Toolbar root;
    private PullRecycler recycler;
    private JiesuanAdapter adapter;
    private EditText serachView;
    /**
     * Backing list handed to the adapter. It is changed in place, so the adapter always sees the
     * same instance.
     */
    List<JiesuanBean.DataBean.RecordsBean> globalList=new ArrayList<>();

    /**
     * Number of the last requested page, starting at 1.
     */
    int page=1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed on entry even though the search box can take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_biddinglist_test);
        root=findViewById(R.id.root);

        // Top padding equal to the status bar height places the toolbar below the status bar.
        root.setPadding(0,MyApplication.statusBarHeight,0,0);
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
        serachView=findViewById(R.id.search_view);
        TextView textView=findViewById(R.id.tv_title);
        textView.setText("工程结算单");
        // The initial load uses the refresh action, so globalList is cleared before the first
        // records are added.
        getSettlementList(PullRecycler.ACTION_PULL_TO_REFRESH);
        recycler.enableLoadMore(true);
        adapter=new JiesuanAdapter(globalList,this);

        recycler.addItemDecoration(new SpacesItemDecoration(20));
        recycler.setAdapter(adapter);
        recycler.setOnRefreshListener(new PullRecycler.OnRecyclerRefreshListener() {
            @Override public void onRefresh(int refreshType) {
                // 1: pull-down refresh, 2: load more
                switch (refreshType) {
                    case PullRecycler.ACTION_PULL_TO_REFRESH:
                        // Refresh restarts from page 1 and reopens load-more, which an earlier
                        // last page may have switched off.
                        page=1;
                        adapter.isNoMore(false);
                        recycler.enableLoadMore(true);
                        getSettlementList(PullRecycler.ACTION_PULL_TO_REFRESH);
                        break;
                    case PullRecycler.ACTION_LOAD_MORE_REFRESH:
                        // Raised before the request so getSettlementList sends the next page. A
                        // failed reply steps it back.
                        page++;
                        getSettlementList(PullRecycler.ACTION_LOAD_MORE_REFRESH);
                        break;
                }
            }
        });

        serachView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke hands the current text to the adapter's filter. No request goes
                // to the server.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Requests 20 records of the current page. The callbacks capture action to decide whether to
     * replace or append the list, and whether a failure must undo the page increment.
     */
    public void getSettlementList(int action){
        Map<String,Object> params=new HashMap<String,Object>();
        params.put("limit",20);
        params.put("page",page);

        HttpRequest request=new HttpRequest.Builder("https://api.service.example/hungmeng-project/labTallyupBill/appList")
                .setMethod(Request.Method.POST)
                .addParam(params)
                .addHeader(this)
                .build();
        HttpClient.getInstance(this).jsonStringRequest(JiesuanBean.class, request, new HttpListener<JiesuanBean>() {
            @Override
            public void onSuccess(JiesuanBean jiesuanBean) {
                // Both the load-more and refresh indicators are stopped on every reply, whichever
                // action started the request.
                recycler.onLoadMoreCompleted();
                recycler.onRefreshCompleted();
                if (jiesuanBean.getCode()==200){
                    if (action==PullRecycler.ACTION_PULL_TO_REFRESH){
                        globalList.clear();
                    }

                    globalList.addAll(jiesuanBean.getData().getRecords());
                    adapter.notifyDataSetChanged();

                    // Once at least 3 rows are loaded, the adapter is told that load-more is
                    // available. With fewer rows its state is left unchanged.
                    if (globalList.size()>=3){
                        adapter.onLoadMoreStateChanged(true);
                    }

                    // Paging ends when the loaded count reaches the server's total. For example,
                    // with total 45 and limit 20, page 1 gives 20 rows, page 2 gives 40 and page 3
                    // gives 45, which turns load-more off and shows the no-more state.
                    if (globalList.size()>=jiesuanBean.getData().getTotal()){
                        adapter.isNoMore(true);
                        recycler.enableLoadMore(false);
                    }

                }else {
                    // Only a load-more moved the page forward, so only a load-more steps it back.
                    // A failed refresh stays on page 1.
                    if (action==PullRecycler.ACTION_LOAD_MORE_REFRESH){
                        page--;
                    }
                    Toast.makeText(JiesuanListActivity.this,jiesuanBean.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(VolleyError error) {
                recycler.onLoadMoreCompleted();
                recycler.onRefreshCompleted();
                // Same rollback as for a business failure, so the next load-more asks for the same
                // page again.
                if (action==PullRecycler.ACTION_LOAD_MORE_REFRESH){
                    page--;
                }
                HttpErrorParser errorParser=new HttpErrorParser(error);
                Toast.makeText(JiesuanListActivity.this,errorParser.getErrorMsg(),Toast.LENGTH_SHORT).show();
            }
        },"getBiddingList");
    }
}
