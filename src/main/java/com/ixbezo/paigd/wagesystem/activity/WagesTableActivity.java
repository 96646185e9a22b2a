/*
 * Shows the per-team salary rows of one wage table, chosen by the type, month, id and tsStatus
 * extras of the starting Intent. initData reads those extras first. onActivityCreate uses them for
 * the title, header labels and adapter, then triggers the first load. getListData sends all four
 * to the server and refills the shared list in place. A RefreshListEvent delivered on the main
 * thread repeats the load.
 */
package com.ixbezo.paigd.wagesystem.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.jaeger.library.StatusBarUtil;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.event.RefreshListEvent;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.view.PullRecycler;
import com.ixbezo.paigd.wagesystem.adapter.WagesTableAdapter;
import com.ixbezo.paigd.wagesystem.bean.GrantWagesBean;
import com.ixbezo.paigd.wagesystem.bean.WageTableBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WagesTableActivity extends BaseActivity {

    /**
     * Values of the type extra, which is also sent as wageType. They pick the title and are passed
     * on to the adapter.
     */
    public static final int BASIC = 0;
    public static final int TIME = 1;
    public static final int METERING = 2;

    private TextView title;
    private PullRecycler recycler;
    private int type;
    private WagesTableAdapter adapter;
    private List<GrantWagesBean.DataDTO> list;

    private String dateString;
    private int id;
    private int tsStatus;

    @Override
    protected void initData() {
        type = getIntent().getIntExtra("type", BASIC);
        // type falls back to BASIC when absent, but the date has no fallback. The caller must pass
        // a date of at least four characters, because the year and month labels take substrings of
        // it and throw on null.
        dateString = getIntent().getStringExtra("date");
        id = getIntent().getIntExtra("id", 0);
        tsStatus = getIntent().getIntExtra("tsStatus", 0);

        list = new ArrayList<>();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_meteringwagestable);

        StatusBarUtil.setColorNoTranslucent(this, Color.parseColor("#204FF4"));
        StatusBarUtil.setDarkMode(this);

        title = findViewById(R.id.title);
        // Type 0 gets the basic-wage title and 1 the timed-wage title. Any other value, such as 2
        // or an unexpected 5, falls through to the metering title.
        title.setText(type == BASIC ? "基本工资表" : (type == TIME ? "计时工资表" : "计量工资表"));
        recycler = findViewById(R.id.rv);
        TextView year = findViewById(R.id.year);
        TextView month = findViewById(R.id.month);
        TextView contents = findViewById(R.id.contents);
        TextView amount = findViewById(R.id.amount);
        year.setText(dateString.substring(0, 4));
        month.setText(dateString.substring(dateString.length() - 2) + "月");
        // content and amount are shown exactly as the caller passed them, with no formatting here.
        contents.setText(getIntent().getStringExtra("content"));
        amount.setText(getIntent().getStringExtra("amount"));

        recycler.enableLoadMore(false);
        recycler.enablePullToRefresh(false);

        adapter = new WagesTableAdapter(list, this, type, dateString);
        recycler.setAdapter(adapter);

        // Unlike the review screen, this screen loads once here rather than in onResume.
        getListData();

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    public void getListData() {
        Map<String, Object> params = new HashMap<>();
        // Only the first page of at most 100 rows is requested, and load-more is disabled, so this
        // screen shows no rows beyond the hundredth.
        params.put("limit", 100);
        params.put("page", 1);
        params.put("id", id);
        params.put("sendDate", dateString);
        params.put("wageType", type);
        params.put("tsStatus", tsStatus);

        HttpRequest httpRequest = new HttpRequest.Builder("https://api.wages.example/hungmeng-wage/gzSalary/getTeamSalaryInfo")
                .addParam(params)
                .setMethod(Request.Method.POST)
                .addHeader(this)
                .build();

        httpClient.jsonStringRequest(WageTableBean.class, httpRequest, new HttpListener<WageTableBean>() {
            @Override
            public void onSuccess(WageTableBean result) {
                if (result.getCode() == 200) {
                    // This replaces the list with the rows of the latest response, so several
                    // pending requests never leave the same rows twice.
                    list.clear();
                    // The rows come from the saExtList inside data, not from data itself.
                    list.addAll(result.getData().getSaExtList());
                    adapter.notifyDataSetChanged();
                } else {
                    showToastMsg(result.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                showToastMsg(new HttpErrorParser(error).getErrorMsg());
            }
        }, "getData");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshListEvent event) {
        // The list is cleared before reloading; onSuccess then fills it with the response.
        list.clear();
        // Notifying right after the clear empties the screen at once, so stale rows are not shown
        // while the request runs.
        adapter.notifyDataSetChanged();
        getListData();
    }
}
