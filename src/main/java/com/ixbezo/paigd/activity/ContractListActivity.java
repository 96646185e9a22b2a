/*
 * Lists contracts page by page in a pull-to-refresh recycler, with a search box that filters the
 * loaded items. The contractType extra picks which list endpoint getContractList calls and whether
 * items show a select button. globalList is owned here, passed to ContractAdapter, and changed in
 * place by each successful response before notifyDataSetChanged. page holds the zero-based page
 * number that the refresh listener resets or advances before each request and that a failed
 * load-more rolls back. A button opens RelationContractListActivity with the same contractType.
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

public class ContractListActivity extends AppCompatActivity {

    /**
     * Values of the contractType extra: APP_CONTRACT uses the appList endpoint, any other value
     * uses appContractList, and GD_CONTRACT also turns on the adapter's select button.
     */
    public static final int APP_CONTRACT = 0;
    public static final int GD_CONTRACT = 1;
    private Toolbar root;
    private PullRecycler recycler;
    private ContractAdapter adapter;
    private ImageView relationcontract;
    private EditText serachView;
    /**
     * Backing list shared with the adapter; only getContractList changes it, so the adapter must
     * be notified after every change.
     */
    List<ContractBean.DataBean.RecordsBean> globalList = new ArrayList<>();
    /**
     * Zero-based page index sent with each request; advanced on load more, reset to 0 on refresh,
     * and stepped back when a load-more request fails.
     */
    int page = 0;
    int contractType = APP_CONTRACT;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the screen opens, even though the layout contains
        // the search field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_contractlist);

        contractType = getIntent().getIntExtra("contractType",APP_CONTRACT);

        root = findViewById(R.id.root);
        // Offsets the toolbar downward by MyApplication.statusBarHeight.
        root.setPadding(0, MyApplication.statusBarHeight, 0, 0);


        setSupportActionBar(root);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow enabled above closes this screen.
        root.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recycler = (PullRecycler) findViewById(R.id.rv);
        relationcontract = (ImageView) findViewById(R.id.relationcontract);
        serachView = (EditText) findViewById(R.id.search_view);

        // 1 = refresh, 2 = load more
        getContractList(PullRecycler.ACTION_PULL_TO_REFRESH);
        recycler.enableLoadMore(true);

        adapter = new ContractAdapter(globalList,this);

        if(contractType==GD_CONTRACT){
            adapter.showSelectButton(true);
        }


        recycler.addItemDecoration(new SpacesItemDecoration(20));
        recycler.setAdapter(adapter);
        recycler.setOnRefreshListener(new PullRecycler.OnRecyclerRefreshListener() {
            @Override
            public void onRefresh(int status) {
                switch (status) {
                    case PullRecycler.ACTION_LOAD_MORE_REFRESH:
                        LalaLog.d("test","loadmore");
                        // The page is advanced before the request goes out; onError steps it back
                        // if the request fails.
                        page++;

                        getContractList(PullRecycler.ACTION_LOAD_MORE_REFRESH);
                        break;
                    case PullRecycler.ACTION_PULL_TO_REFRESH:

                        // A pull-to-refresh starts again from page 0 and undoes the end-of-list
                        // state set once an earlier load reached the server's total.
                        page = 0;
                        adapter.isNoMore(false);
                        recycler.enableLoadMore(true);

                        getContractList(PullRecycler.ACTION_PULL_TO_REFRESH);
                        break;
                }
            }
        });

        relationcontract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ContractListActivity.this,RelationContractListActivity.class).putExtra("contractType",contractType));
            }
        });

        serachView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Filtering runs only for an Enter key event; an editor action delivered without a
                // KeyEvent is not consumed and falls through to default handling.
                if(event != null && event.getKeyCode()==KeyEvent.KEYCODE_ENTER){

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
                // Typed text is not filtered live; only clearing the box re-runs the filter, with
                // an empty query, without waiting for Enter.
                if(s.toString().equals("")){
                    adapter.getFilter().filter(s);
                }
            }
        });
    }

    /**
     * Fetches one page of up to 20 contracts for the current page value. action decides what a
     * successful response does to globalList and tells onError whether to roll back page.
     */
    public void getContractList(int action) {
        Map<String,Object> params = new HashMap<>();
        params.put("limit", 20);
        params.put("page", page);
        params.put("viewType",0);

        HttpRequest request = new HttpRequest.Builder(
                contractType==APP_CONTRACT?"https://api.backend.example/hungmeng-project/labContract/appList":"https://api.backend.example/hungmeng-project/labContract/appContractList")
                .setMethod(Request.Method.POST).addParam(params).addHeader(this).build();

        HttpClient.getInstance(this).jsonStringRequest(ContractBean.class, request,new HttpListener<ContractBean>() {

            @Override
            public void onSuccess(ContractBean data) {
                // Both spinners are stopped whichever action started the request, so neither stays
                // visible after a response.
                recycler.onLoadMoreCompleted();
                recycler.onRefreshCompleted();

                if(data.getCode() == 200){
                    // Action 1 (refresh) replaces the list; action 2 (load more) appends to it.
                    if(action == PullRecycler.ACTION_PULL_TO_REFRESH){
                        // Clearing waits for a successful response, so a failed refresh leaves the
                        // old items on screen.
                        globalList.clear();
                    }
                    globalList.addAll(data.getData().getRecords());

                    adapter.notifyDataSetChanged();

                    if(globalList.size() >= 3)adapter.onLoadMoreStateChanged(true);

                    // Ends paging once the loaded count reaches the server's total. With a total
                    // of 45: refresh gives 20, load more 40, the next load more 45, and 45 >= 45
                    // disables further loading.
                    if(globalList.size() >= data.getData().getTotal()){
                        adapter.isNoMore(true);
                        recycler.enableLoadMore(false);
                    }
                }else{
                    Toast.makeText(ContractListActivity.this,data.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(VolleyError error) {
                recycler.onLoadMoreCompleted();
                recycler.onRefreshCompleted();
                // Only load more advanced page, so only it is rolled back; a failing request for
                // page 3 returns page to 2, and the next load more asks for 3 again.
                if(action == PullRecycler.ACTION_LOAD_MORE_REFRESH){
                    page--;
                }
                Toast.makeText(ContractListActivity.this,new HttpErrorParser(error).getErrorMsg(),Toast.LENGTH_SHORT).show();
            }
        },"getBiddingList");
    }
}
