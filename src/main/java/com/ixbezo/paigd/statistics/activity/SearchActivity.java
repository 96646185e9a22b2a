/*
 * Searches projects by name and keeps a comma-joined history of past queries in preferences.
 * initData loads that history into historyDatas, which a wrapping history list shows while the
 * search box has focus. Pressing Enter or receiving a StringEvent sets projectName, hides the
 * history panel and calls getProjectListData for page 1. Results go into globalList behind the
 * project adapter, using the same refresh, load-more and page rollback scheme as the other list
 * screens, and the results list is shown again whenever a request returns.
 */
package com.ixbezo.paigd.statistics.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.jaeger.library.StatusBarUtil;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.event.StringEvent;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.statistics.adapter.HistoryAdapter;
import com.ixbezo.paigd.statistics.adapter.ProjectAdapter;
import com.ixbezo.paigd.statistics.bean.ProjectListBean;
import com.ixbezo.paigd.utils.FullStyleUtils;
import com.ixbezo.paigd.utils.PreferenceManager;
import com.ixbezo.paigd.view.PullRecycler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends BaseActivity {

    private HistoryAdapter adapter;
    private ProjectAdapter prjAdapter;
    private RecyclerView historyRecyclerView;
    /**
     * History entries in display order; HistoryAdapter holds this same list, so it is cleared and
     * appended in place and is never replaced.
     */
    private List<String> historyDatas;
    /**
     * Reads and writes the stored history string; inside onActivityCreate this name is hidden by a
     * local layout manager.
     */
    private PreferenceManager manager;
    private EditText searchView;
    private PullRecycler recycler;
    private List<ProjectListBean.DataBean.RecordsBean> globalList = new ArrayList<>();
    int page = 1;
    /**
     * Current query sent as projectName; it is empty until the first search.
     */
    String projectName = "";

    private ImageView deleteHistory;

    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    @Override
    protected void initData() {

        manager = PreferenceManager.getInstance(this);
        String data = manager.getString("searchHistoryData", "");
        historyDatas = new ArrayList<>();
        // With no saved history the list stays empty but non-null, so the adapter built later
        // still gets a list.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // Each name is stored followed by a comma, as in "a,b,"; split drops the trailing empty
        // piece, giving [a, b].
        String[] strings = data.split(",");
        for (int i = 0; i < strings.length; i++) {
            historyDatas.add(strings[i]);
        }
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_statistics_search);
        FullStyleUtils.setLightStatusBar(this, false);
        StatusBarUtil.setColorNoTranslucent(this, Color.parseColor("#3B4C7B"));
        historyRecyclerView = findViewById(R.id.history_rv);
        recycler = findViewById(R.id.rv);
        searchView = findViewById(R.id.searchView);
        deleteHistory = findViewById(R.id.deleteHistory);
        setSupportActionBar((Toolbar) findViewById(R.id.root));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        adapter = new HistoryAdapter(historyDatas,this);
        prjAdapter = new ProjectAdapter(globalList,this);
        recycler.setAdapter(prjAdapter);

        // This local name hides the PreferenceManager field, which is why the listeners below
        // reach preferences through SearchActivity.this.manager.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(this);
        // Wrapping rows let history entries flow left to right and break onto new lines.
        manager.setFlexWrap(FlexWrap.WRAP);
        // 方向（横向）
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setAlignItems(AlignItems.STRETCH);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        recycler.enableLoadMore(true);
        historyRecyclerView.setLayoutManager(manager);
        recycler.setOnRefreshListener(new PullRecycler.OnRecyclerRefreshListener() {
            @Override
            public void onRefresh(int action) {
                switch (action){
                    // pull to refresh
                    case PullRecycler.ACTION_PULL_TO_REFRESH:
                        // A refresh keeps the current projectName and reloads page 1 of the same
                        // query.
                        page = 1;
                        prjAdapter.isNoMore(false);
                        recycler.enableLoadMore(true);
                        getProjectListData(PullRecycler.ACTION_PULL_TO_REFRESH);
                        break;
                    // load more
                    case PullRecycler.ACTION_LOAD_MORE_REFRESH:
                        page+=1;
                        getProjectListData(PullRecycler.ACTION_LOAD_MORE_REFRESH);
                        break;
                }
            }
        });
        historyRecyclerView.setAdapter(adapter);
        deleteHistory = findViewById(R.id.deleteHistory);
        deleteHistory.setOnClickListener(v -> {
            // The in-memory list and the stored string are cleared together; the next saved query
            // then starts a fresh "name," string.
            historyDatas.clear();
            adapter.notifyDataSetChanged();
            SearchActivity.this.manager.putString("searchHistoryData", "");
        });

        searchView.setOnFocusChangeListener((view,isHasFocus)->{
            // Only gaining focus acts, swapping the results for the history panel; losing focus
            // leaves both views as they are.
            if (isHasFocus){
                findViewById(R.id.history_view).setVisibility(View.VISIBLE);
                recycler.setVisibility(View.GONE);
            }
        });

        searchView.setOnKeyListener((v,i, keyEvent)->{
            // 回车键 && 按下事件
            // 每次按键都会触发两次 Key 回调（一次按下、一次抬起），所以限制一下
            if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() ==
                    KeyEvent.ACTION_DOWN ) {
                //执行查询并隐藏软键盘
                findViewById(R.id.history_view).setVisibility(View.GONE);
                hiddenKeyBord(v);

                projectName = searchView.getText().toString();
                // No check for empty or repeated text is made, so one name can appear several
                // times; a query containing a comma comes back as several entries when the string
                // is split on the next load.
                historyDatas.add(projectName);
                SearchActivity.this.manager.putString("searchHistoryData", SearchActivity.this.manager.getString("searchHistoryData", "")+projectName+(","));
                page = 1;
                prjAdapter.isNoMore(false);
                recycler.enableLoadMore(true);
                getProjectListData(PullRecycler.ACTION_PULL_TO_REFRESH);
            }
            return false;
        });

        findViewById(R.id.cancel).setOnClickListener(v->finish());


    }

    @Override
    protected void initListener() {

    }

    public void getProjectListData(int flag) {
        // Clearing focus means the next tap on the box regains it, and the focus listener then
        // brings the history panel back.
        if(searchView.isFocusable()){
            searchView.clearFocus();
        }
        Map<String, Object> param = new HashMap<>();

        param.put("projectName", projectName);
        param.put("limit", 10);
        param.put("page", page);

        HttpRequest request = new HttpRequest.Builder("https://api.company.example/hungmeng-worktask/taskReport/selectProjectList")
                .setMethod(Request.Method.POST)
                .addParam(param)
                .addHeader(this)
                .build();
        httpClient.jsonStringRequest(ProjectListBean.class, request, new HttpListener<ProjectListBean>() {
            @Override
            public void onSuccess(ProjectListBean response) {
                // Refreshing the history adapter here shows entries appended by the Enter handler,
                // and the results list, hidden when the box gained focus, is made visible again.
                adapter.notifyDataSetChanged();
                recycler.setVisibility(View.VISIBLE);
                recycler.onLoadMoreCompleted();
                //刷新完成
                recycler.onRefreshCompleted();
                if (response.getCode() == 200) {
                    //执行更新UI
                    if (response.getData() != null) {
                        if (flag == PullRecycler.ACTION_PULL_TO_REFRESH) {
                            globalList.clear();
                        }
                        globalList.addAll(response.getData().getRecords());
                        prjAdapter.notifyDataSetChanged();
                        if (globalList.size() >= 3) {
                            prjAdapter.onLoadMoreStateChanged(true);
                        }
                        // With a total of 23 and pages of 10, the third reply brings the list to
                        // 23 and switches load-more off.
                        if (globalList.size() >= response.getData().getTotal()) {
                            prjAdapter.isNoMore(true);
                            recycler.enableLoadMore(false);
                        }
                    }

                } else {
                    // A failed load-more steps the page back, so the next attempt asks for the
                    // same page again.
                    if (flag == PullRecycler.ACTION_LOAD_MORE_REFRESH) {
                        page -= 1;
                    }
                    showToastMsg(response.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                adapter.notifyDataSetChanged();
                recycler.setVisibility(View.VISIBLE);
                recycler.onLoadMoreCompleted();
                recycler.onRefreshCompleted();
                if (flag == PullRecycler.ACTION_LOAD_MORE_REFRESH) {
                    page -= 1;
                }
                showToastMsg(new HttpErrorParser(error).getErrorMsg());
            }
        }, "project");
    }

    /**
     * Runs on the main thread for each StringEvent and uses its name as the query without adding
     * it to the history, then reloads page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void searchHistory(StringEvent stringEvent){
        findViewById(R.id.history_view).setVisibility(View.GONE);
        projectName = stringEvent.getName();
        page = 1;
        prjAdapter.isNoMore(false);
        recycler.enableLoadMore(true);
        getProjectListData(PullRecycler.ACTION_PULL_TO_REFRESH);

    }


    /**
     * 如果用户已经触摸屏幕,软键盘处于激活状态,那么你可以强制的隐藏掉它.
     * 如果用户没有处于激活状态,那么这个方法会没有影响。
     */
    public void hiddenKeyBord(View view){
        // The token used below comes from the view passed in, which the Enter handler supplies as
        // the search box itself.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm.isActive()){
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }


}
