/*
 * Shows a paged list of quantity item records for one month and one code, with three totals above
 * the list. The month and code arrive as intent extras, and getListData posts them with the
 * current page. Its response fills globalList, which the adapter draws. Pull-to-refresh, picking a
 * new month and a RefreshListEvent all reset page to 1 and fetch again, while load-more raises
 * page first. The response handler clears the list only for refresh requests and turns load-more
 * off once the server's total is reached.
 */
package com.ixbezo.paigd.wagesystem.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.jaeger.library.StatusBarUtil;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.event.RefreshListEvent;
import com.ixbezo.paigd.okhttp.HttpClient;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.Util;
import com.ixbezo.paigd.view.PullRecycler;
import com.ixbezo.paigd.wagesystem.adapter.ItemQuantityItemAdapter;
import com.ixbezo.paigd.wagesystem.bean.QuantityItemBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuantityItemActivity extends BaseActivity {
    /**
     * Month in yyyy-MM form, sent as cycleDateStr and replaced whenever a month is picked.
     */
    String dateString;
    String code;
    private TextView tv_year;
    private TextView tv_month;
    private TextView tv_totalQuantity;
    private TextView tv_totalAmount;
    private TextView tv_sumTotal;
    private RelativeLayout rv_time;
    private PullRecycler recycler;
    /**
     * Backing list handed to the adapter by reference, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<QuantityItemBean.DataDTO.RecordsDTO> globalList=new ArrayList<>();
    private ItemQuantityItemAdapter adapter;
    /**
     * Page number sent with each request, starting at 1; it is raised before a load-more request
     * and lowered again if that request fails.
     */
    int page=1;
    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    @Override
    protected void initData() {
        dateString=getIntent().getStringExtra("dateString");
        code=getIntent().getStringExtra("code");
        getListData(PullRecycler.ACTION_PULL_TO_REFRESH);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_quantityitem);
        StatusBarUtil.setColorNoTranslucent(this, Color.parseColor("#204FF4"));
        StatusBarUtil.setDarkMode(this);
        TextView textView=findViewById(R.id.title);
        textView.setText(getIntent().getStringExtra("title"));
        rv_time=findViewById(R.id.rv_time);
        tv_sumTotal=findViewById(R.id.sumTotal);
        tv_totalQuantity=findViewById(R.id.totalQuantity);
        tv_totalAmount=findViewById(R.id.totalAmount);
        tv_year=findViewById(R.id.year);
        tv_month=findViewById(R.id.month);

        // Needs dateString already set from the intent and at least seven characters long, since
        // characters 0-3 are read as the year and 5-6 as the month; a missing extra throws here.
        tv_year.setText(dateString.substring(0,4));
        tv_month.setText(dateString.substring(5,7)+"月");

        recycler=findViewById(R.id.rvv);
        recycler.enableLoadMore(true);
        adapter = new ItemQuantityItemAdapter(globalList,this);
        recycler.setAdapter(adapter);
        recycler.setOnRefreshListener(new PullRecycler.OnRecyclerRefreshListener() {
            @Override
            public void onRefresh(int refreshType) {
                // 1: pull down to refresh, 2: load more
                switch (refreshType) {
                    case PullRecycler.ACTION_PULL_TO_REFRESH:
                        // The no-more flag is reset and load-more re-enabled here because an
                        // earlier response may have switched both off when the list reached the
                        // server total.
                        page = 1;
                        adapter.isNoMore(false);
                        recycler.enableLoadMore(true);
                        getListData(PullRecycler.ACTION_PULL_TO_REFRESH);
                        break;
                    case PullRecycler.ACTION_LOAD_MORE_REFRESH:
                        // page is raised before the call, and onError lowers it again, so a failed
                        // page is requested again on the next load-more.
                        page++;
                        getListData(PullRecycler.ACTION_LOAD_MORE_REFRESH);
                        break;
                }
            }
        });
        rv_time.setOnClickListener(v->{
            pickTime();
        });
        findViewById(R.id.back).setOnClickListener(v->{
            finish();
        });
    }
    /**
     * type only decides whether the existing rows are dropped before the new ones are appended;
     * the page sent is whatever page holds at call time.
     */
    public void getListData(int type){
        Map<String,Object> map=new HashMap<>();
        map.put("limit",10);
        map.put("page",page);
        map.put("cycleDateStr",dateString);
        map.put("hsfxCode",code);
        HttpRequest request=new HttpRequest.Builder("https://api.wagehub.example/hungmeng-wage/gzHeliangItem/selectHeLiangItemPage")
                .setMethod(Request.Method.POST)
                .addParam(map)
                .addHeader(this)
                .build();
        HttpClient.getInstance(this).jsonStringRequest(QuantityItemBean.class, request, new HttpListener<QuantityItemBean>() {
            @Override
            public void onSuccess(QuantityItemBean quantityItemBean) {
                // Both completion calls run on every response, whichever gesture started it, so
                // neither spinner is left showing.
                recycler.onLoadMoreCompleted();
                recycler.onRefreshCompleted();
                if(quantityItemBean.getCode()==200){
                    tv_sumTotal.setText(Util.doubleTrans1(quantityItemBean.getData().getSumTotal()));
                    tv_totalAmount.setText(Util.doubleTrans1(quantityItemBean.getData().getTotalAmount()));
                    tv_totalQuantity.setText(Util.doubleTrans1(quantityItemBean.getData().getTotalQuantity()));
                    // A refresh replaces the rows, while a load-more appends the new records after
                    // the existing ones.
                    if(type==PullRecycler.ACTION_PULL_TO_REFRESH){
                        globalList.clear();
                    }
                    globalList.addAll(quantityItemBean.getData().getRecords());
                    adapter.notifyDataSetChanged();
                    // Called only once at least three rows are loaded; with fewer rows the
                    // adapter's load-more state is left as it was.
                    if (globalList.size() >= 3) {
                        adapter.onLoadMoreStateChanged(true);
                    }
                    // Stops paging when the loaded count reaches the server total: with limit 10
                    // and a total of 23, the third page brings the list to 23 and load-more is
                    // disabled.
                    if (globalList.size() >= quantityItemBean.getData().getTotal()) {
                        adapter.isNoMore(true);
                        recycler.enableLoadMore(false);
                    }
                }else{
                    Toast.makeText(QuantityItemActivity.this,quantityItemBean.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                recycler.onLoadMoreCompleted();
                recycler.onRefreshCompleted();
                // Only load-more undoes its page increment, because a refresh had already set page
                // to 1.
                if(type==PullRecycler.ACTION_LOAD_MORE_REFRESH){
                    page--;
                }
                Toast.makeText(QuantityItemActivity.this,new HttpErrorParser(volleyError).getErrorMsg(),Toast.LENGTH_SHORT).show();
            }
        },"getListData");
    }
    public void pickTime(){
        TimePickerView pvTime = new TimePickerBuilder(QuantityItemActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The picker shows only the year and month columns (the setType flags), so this
                // string keeps the yyyy-MM form that the labels were first read from.
                dateString = Util.getStringDateShort(date,"yyyy-MM");
                tv_year.setText(Util.getStringDateShort(date,"yyyy"));
                tv_month.setText(Util.getStringDateShort(date,"MM")+"月");
                page = 1;
                adapter.isNoMore(false);
                recycler.enableLoadMore(true);
                getListData(PullRecycler.ACTION_PULL_TO_REFRESH);
            }
        })
                .setLabel("年","月","日","时","分","秒")
                .setType(new boolean[]{true,true,false, false,false,false})
                .build();
        pvTime.show();
    }
    /**
     * Any RefreshListEvent, such as the one RecordWorkDetailsActivity.delete posts, reloads the
     * list from page 1 on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshListEvent event) {
        page = 1;
        adapter.isNoMore(false);
        recycler.enableLoadMore(true);
        getListData(PullRecycler.ACTION_PULL_TO_REFRESH);
    }
}
