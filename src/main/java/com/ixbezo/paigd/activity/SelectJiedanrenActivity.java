/*
 * Lets the user pick one receiver from a list fetched from the server and hands the choice back to
 * the calling screen. On start it requests one page of up to 100 receivers, choosing the endpoint
 * by the stored role, and appends the records to the list the adapter shows. Typing in the search
 * box runs the adapter's filter. Tapping a row returns that row's user name and id with RESULT_OK
 * and closes the screen.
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

import com.android.volley.VolleyError;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.adapter.JiedanrenAdapter;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.login.bean.JiedanrenBean;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.LalaLog;
import com.ixbezo.paigd.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectJiedanrenActivity extends BaseActivity {
    private ListView listView;
    private JiedanrenAdapter adapter;
    private int page = 1;
    private android.widget.EditText searchView;
    @Override
    protected void initData() {
        getJiedanrenForNetWort();
    }



    @Override
    protected void initListener() {

    }

    /**
     * Shared with the adapter built in onActivityCreate, so fetched records reach the screen by
     * being appended here and followed by notifyDataSetChanged.
     */
    private List<JiedanrenBean.DataBean.RecordsBean> list = new ArrayList();

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_jiedanren);
        listView = (ListView)findViewById(R.id.listview_jdr);
        searchView = (EditText) findViewById(R.id.search_view);
        adapter = new JiedanrenAdapter(this,list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads from the adapter's own list, the one the clicked position indexes, and
                // passes back the name under "jiedanren" and the id under "receiveId".
                Intent intent = new Intent();
                intent.putExtra("jiedanren", adapter.getmLists().get(i).getUserName());
                intent.putExtra("receiveId", adapter.getmLists().get(i).getId());
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                LalaLog.d("zh",charSequence.toString());
                // Each change refilters with the whole current text, so clearing the box hands the
                // filter an empty sequence.
                adapter.getFilter().filter(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    /**
     * Both branches send the same page and limit, and page is only set at declaration, so this
     * loads the first 100 records.
     */
    public void getJiedanrenForNetWort(){
       String role =  PreferenceManager.getInstance(this).getString("role","");
       HttpRequest request;
       Map<String,Object> param = new HashMap<>();
        param.put("page",page);
        param.put("limit",100);

        // Only the exact role "XMJL001" uses the first endpoint; any other value, including the
        // empty default when no role is stored, uses the second.
        if (role.equals("XMJL001")){
           request = new HttpRequest.Builder("https://api.company.example/hungmeng-worktask/gdTask/getReceiver")
            .addHeader(this)
            .addParam(param)
            .setMethod(1)
            .build();
       }else {
            request =  new HttpRequest.Builder("https://api.company.example/hungmeng-worktask/gdTask/getTeamLeaderOrEmployee")
                   .addHeader(this)
                   .addParam(param)
                   .setMethod(1)
                   .build();
        }
        httpClient.jsonStringRequest(JiedanrenBean.class,request, new HttpListener<JiedanrenBean>() {
            @Override
            public void onSuccess(JiedanrenBean jiedanrenBean) {
                // Records are appended only on code 200; any other code and any network error
                // leave the list unchanged without telling the user.
                if (jiedanrenBean.getCode()==200){
                    list.addAll(jiedanrenBean.getData().getRecords());
                    adapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        },"getJieDanRen");

    }

}
