/*
 * Searches by name among the workers recorded for one date, sending a query on each edit of the
 * search box. initData takes the date from the "date" extra. Each non-empty text change calls
 * getListData with the current text. A successful reply replaces the list shared with the adapter,
 * but only if that text is still what the box shows. Cancel closes the screen.
 */
package com.ixbezo.paigd.wagesystem.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.wagesystem.adapter.NetWorkSearchAdapter;
import com.ixbezo.paigd.wagesystem.bean.JigongDetalisListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetWorkSearchActivity extends BaseActivity {

    private NetWorkSearchAdapter adapter;
    /**
     * Shared with the adapter. Results are swapped in place with clear and addAll.
     */
    private List<JigongDetalisListBean.DataDTO.RecordWorkDetailsBean> list = new ArrayList<>();
    private RecyclerView recyclerView;
    private String dateStr; //要搜索的时间
    private EditText et_search;

    @Override
    protected void initData() {
        dateStr = getIntent().getStringExtra("date");
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_networksearch);
        recyclerView = findViewById(R.id.rv);
        et_search = findViewById(R.id.search);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NetWorkSearchAdapter(list, this);
        recyclerView.setAdapter(adapter);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the box sends nothing, so the previous results stay on screen.
                if (TextUtils.isEmpty(s.toString())) {
                    return;
                }
                // Every text change sends its own request. The list shows only the response
                // whose search text matches the current text in the box.
                getListData(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetWorkSearchActivity.this.finish();
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected boolean isShowToolBar() {
        return false;
    }


    /**
     * Posts the date, the typed name, and page 1 with a limit of 100, through the httpClient
     * inherited from BaseActivity.
     */
    public void getListData(String search) {
        Map<String, Object> addParams = new HashMap<>();
        addParams.put("dateStr", dateStr);
        addParams.put("page", 1);
        addParams.put("limit", 100);
        addParams.put("personName", search);
        HttpRequest request = new HttpRequest.Builder("https://api.backend.example/hungmeng-wage/gzJigong/getCurrentWorkerList").addParam(addParams).setMethod(Request.Method.POST).addHeader(this).build();
        httpClient.jsonStringRequest(JigongDetalisListBean.class, request, new HttpListener<JigongDetalisListBean>() {
            @Override
            public void onSuccess(JigongDetalisListBean response) {
                // A late reply for older text is dropped by the equals check, for example a reply
                // for "ab" arriving after the box reads "abc". A non-200 code is also dropped,
                // with no toast.
                if (response.getCode() == 200 && search.equals(et_search.getText().toString())) {
                    list.clear();
                    list.addAll(response.getData().getRecords());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(VolleyError error) {
                showToastMsg(new HttpErrorParser(error).getErrorMsg());
            }
        }, "getListData");
    }
}
