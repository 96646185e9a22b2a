/*
 * Lets the user pick one job user from a searchable list and returns the choice to the caller.
 * initData fetches every user with a single GET and appends them to list, which the adapter was
 * built on. Typing filters through the adapter. Tapping a row sets RESULT_OK with the name and id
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

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.adapter.JobUserListAdapter;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.bean.JobUserBean;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.LalaLog;

import java.util.ArrayList;
import java.util.List;

public class SelectJobUserActivity extends BaseActivity {
    private JobUserListAdapter adapter;
    private ListView listView;
    private EditText searchView;
    /**
     * Shared with the adapter; it only grows, through addAll in the request callback.
     */
    private List<JobUserBean.DataBean> list = new ArrayList<>();

    @Override
    protected void initData() {
        getJobListForNetWort();
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_jiedanren);
        listView = (ListView) findViewById(R.id.listview_jdr);
        searchView = (EditText) findViewById(R.id.search_view);
        adapter = new JobUserListAdapter(this, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Looks the row up by the clicked position in adapter.getmLists(), not in list.
                // The caller gets both extras as strings: the name under "jiedanren", and the
                // numeric id converted by String.valueOf under "receiveId".
                intent.putExtra("jiedanren", adapter.getmLists().get(position).getUserName());
                intent.putExtra("receiveId", String.valueOf(adapter.getmLists().get(position).getId()));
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
                // Filters on every keystroke, down to the empty string, so deleting the text
                // refilters at once.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void getJobListForNetWort() {
        // Sends no parameters: every user comes back in one response, with no paging.
        HttpRequest request = new HttpRequest.Builder("https://api.service.example/hungmeng-worktask/gdJob/getAllUserInfo")
                .addHeader(SelectJobUserActivity.this)
                .setMethod(Request.Method.GET)
                .build();
        httpClient.gsonRequest(JobUserBean.class, request, new HttpListener<JobUserBean>() {
            @Override
            public void onSuccess(JobUserBean response) {
                // Any code other than 200 leaves the list unchanged; errors show a message and
                // leave it unchanged as well.
                if (response.getCode() == 200) {
                    list.addAll(response.getData());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Shows the parsed error text; the list keeps whatever it held.
                showToastMsg(new HttpErrorParser(error).getErrorMsg());
            }
        }, "getJobListForNetWort");
    }


    @Override
    protected void initListener() {
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }
}
