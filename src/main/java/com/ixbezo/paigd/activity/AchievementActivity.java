/*
 * Displays the getLabWantedExcellents entries of the DaipinBean record passed in the data extra,
 * as a vertical RecyclerView list through AchievementAdapter.
 */
package com.ixbezo.paigd.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.adapter.AchievementAdapter;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.bean.DaipinBean;

import java.util.ArrayList;
import java.util.List;

public class AchievementActivity extends BaseActivity {
    private RecyclerView recycler;
    private AchievementAdapter adapter;
    /**
     * Filled once in initData from the parcelled record; the adapter is given this list.
     */
    private List<DaipinBean.DataBean.RecordsBean.LabWantedExcellentsBean> golabList = new ArrayList<>();
    private DaipinBean.DataBean.RecordsBean bean;
    int page = 1;

    @Override
    protected void initData() {
        bean = getIntent().getParcelableExtra("data");
        golabList.addAll(bean.getLabWantedExcellents());
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ry);
        setTitle("优秀业绩");
        recycler = findViewById(R.id.rv);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // The empty placeholder is hidden only when at least one entry exists; otherwise it stays
        // as the layout defines it.
        if (golabList.size() >= 1) {
            findViewById(R.id.empty).setVisibility(View.GONE);
        }
        adapter = new AchievementAdapter(golabList, this);
        recycler.setAdapter(adapter);


    }

    @Override
    protected void initListener() {

    }


    @Override
    protected boolean isShowToolBar() {
        return true;
    }
}
