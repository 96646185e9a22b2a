/*
 * Puts two fragment pages in a ViewPager under the shared toolbar and ties a TabLayout to it.
 * onActivityCreate builds the fragment list, hands it together with mTitles to the pager adapter,
 * sets that adapter on the pager, and then lets the tabs follow the pager.
 */
package com.ixbezo.paigd.activity.MyBidActivity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.activity.MyBidActivity.fragment.JinBiaoFragment;
import com.ixbezo.paigd.activity.MyBidActivity.fragment.ZhongBiaoFragment;
import com.ixbezo.paigd.adapter.FragmentPagerAdapter;
import com.ixbezo.paigd.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的竞标: the company's bids in two tabs, still bidding and won.
 */
public class MyBidActivity extends BaseActivity {
    private ViewPager vp;
    private TabLayout tabLayout;
    private FragmentPagerAdapter adapter;
    private List<Fragment> fragmentList;
    /**
     * Passed beside fragmentList to the adapter and kept in the same order, 竞标 then 中标, so adding
     * a page means adding a title here at the same index.
     */
    String[] mTitles = {"竞标", "中标"};

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onActivityCreate(Bundle bundle) {
        setContentView(R.layout.activity_mybid);
        setTitle("我的竞标");
        vp = (ViewPager) findViewById(R.id.vp);
        tabLayout = (TabLayout) findViewById(R.id.tab);
        fragmentList = new ArrayList<>();
        fragmentList.add(new JinBiaoFragment());
        fragmentList.add(new ZhongBiaoFragment());
        adapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragmentList, mTitles);
        vp.setAdapter(adapter);
        // Comes after setAdapter because the tabs are created from the adapter the pager holds at
        // the time of this call.
        tabLayout.setupWithViewPager(vp);
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }
}
