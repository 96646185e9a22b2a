/*
 * Shows a list of people who can receive a task and returns the chosen one to the screen that
 * opened it. initData requests up to 100 receivers with a POST, and the stored role picks which
 * endpoint is used. The callback fills the same list object the adapter was built with. Typing in
 * the search box feeds the adapter's filter. Tapping a row sets that row's user name and id as the
 * result and closes the screen.
 */
package com.ixbezo.paigd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.adapter.ReceiverAdapter;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.login.bean.ReceiverBean;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.LalaLog;
import com.ixbezo.paigd.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectReceiverActivity  extends BaseActivity {

    private ListView listView;
    /**
     * Sent as the page parameter; nothing here changes it, so every request asks for page 1.
     */
    private int page =1;

    private ReceiverAdapter adapter;
    /**
     * The adapter is given this same instance, so records added here appear after
     * notifyDataSetChanged without building a new adapter.
     */
    private List<ReceiverBean.DataBean.RecordsBean> list = new ArrayList<>();
    private EditText searchView;

    @Override
    protected void initData() {

        getReceiverForNetWort();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_jiedanren);

        listView = findViewById(R.id.listview_jdr);
        searchView = findViewById(R.id.search_view);

        adapter = new ReceiverAdapter(this, list);
        listView.setAdapter(adapter);




        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The row is looked up through the adapter's getmLists() at the tapped position,
                // not through the field list. The keys "jiedanren" and "receiveId" are what the
                // caller reads from the result.
                intent.putExtra("jiedanren", adapter.getmLists().get(position).getUserName());
                intent.putExtra("receiveId", adapter.getmLists().get(position).getId());

                setResult(RESULT_OK, intent);
                finish();
            }
        });




        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LalaLog.d("zh", s.toString());
               // Every change passes the whole current text to the adapter's filter, so deleting
               // characters widens the list again.
               adapter.getFilter().filter(s);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * 获取接单人，项目经理（XMJL001）与其他角色使用不同接口
     */
    public void getReceiverForNetWort() {
        // If no role is stored, the empty default falls through to the team-leader-or-employee
        // endpoint.
        String role = PreferenceManager.getInstance(this).getString("role", "");

        Map<String ,Object> map = new HashMap<>();
        map.put("page",page);
        // A single page of at most 100 receivers is fetched, and no later page is ever requested.
        map.put("limit",100);



        // Only the exact string "XMJL001" selects getReceiver. Any other role, empty included,
        // selects getTeamLeaderOrEmployee.
        HttpRequest request = new HttpRequest.Builder(role.equals("XMJL001")?"https://api.backend.example/hungmeng-worktask/gdTask/getReceiver"
                :"https://api.backend.example/hungmeng-worktask/gdTask/getTeamLeaderOrEmployee")
                .addHeader(this)
                .addParam(map)
                .setMethod(Request.Method.POST)
                .build();
        httpClient.jsonStringRequest(ReceiverBean.class, request, new HttpListener<ReceiverBean>() {
            @Override
            public void onSuccess(ReceiverBean response) {
                if (response.getCode()==200){
                     // Records are appended, not replaced, so a second call adds them again. A
                     // non-200 code leaves the list as it was, with no message. An error leaves it
                     // as it was and shows a short message.
                     list.addAll(response.getData().getRecords());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(VolleyError error) {
                showToastMsg(new HttpErrorParser(error).getErrorMsg());
            }
        },"getJieDanRen");

    }

}
