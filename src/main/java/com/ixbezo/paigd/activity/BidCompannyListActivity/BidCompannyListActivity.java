/*
 * Hosts two BidCompannyFragment pages in a tabbed ViewPager for the project and invite id passed
 * in the launching Intent. The first page uses status 0 and the second uses status 1. initData
 * reads the extras, and onActivityCreate builds the fragments, attaches the pager adapter and
 * styles the tab labels. A tab listener then swaps the label text appearance between selected and
 * unselected styles. initFragment uses the values initData reads, so initData must run before it.
 */
package com.ixbezo.paigd.activity.BidCompannyListActivity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.adapter.FragmentPagerAdapter;
import com.ixbezo.paigd.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class BidCompannyListActivity extends BaseActivity {
    int projectId;
    int id;
    private ViewPager vp;
    private TabLayout tabLayout;
    private FragmentPagerAdapter adapter;
    private List<Fragment> fragmentList;
    /**
     * The order matches fragmentList: index 0 shows the status 0 fragment and index 1 the status 1
     * fragment.
     */
    String[] mTitles = {"竞标公司", "预中标公司"};
    @Override
    protected void initData() {
        projectId = getIntent().getIntExtra("pjId",0);
        id =  getIntent().getIntExtra("id",0);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onActivityCreate(Bundle bundle) {
        setContentView(R.layout.activity_mybid);
        setTitle("竞标公司");
        vp = (ViewPager) findViewById(R.id.vp);
        tabLayout = (TabLayout) findViewById(R.id.tab);
        // initFragment links the tabs to the pager before the adapter exists. The tabs are filled
        // in when setAdapter follows, because the linked TabLayout listens for adapter changes on
        // the pager.
        initFragment();
        //对ViewPager设置adapter，管理fragment
        adapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragmentList, mTitles);
        vp.setAdapter(adapter);
        // This walks the TabLayout's own child views to reach the first tab's label. The casts
        // depend on that internal child order.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        LinearLayout tabStrip = (LinearLayout) linearLayout.getChildAt(0);
        TextView tabView = (TextView) tabStrip.getChildAt(1);
        // The one-argument setTextAppearance exists only from API 23. On older devices the first
        // tab keeps its default style until it is reselected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tabView.setTextAppearance(R.style.TabLayoutTextSelected);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) {
                    // The custom view is created on first use. The layout must contain a TextView
                    // with id android.R.id.text1, or the cast below fails.
                    tab.setCustomView(R.layout.tab_text_layout);
                }
                View textView = tab.getCustomView();
                TextView textview = (TextView) textView.findViewById(android.R.id.text1);
                textview.setTextAppearance(BidCompannyListActivity.this, R.style.TabLayoutTextSelected);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.tab_text_layout);
                }
                View textView = tab.getCustomView();
                TextView textview = (TextView) textView.findViewById(android.R.id.text1);
                textview.setTextAppearance(BidCompannyListActivity.this, R.style.TabLayoutTextUnSelected);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
    private void initFragment(){
        Bundle bundle = new Bundle();
        // One bundle instance is set as the arguments of both fragments, so both read the same id.
        bundle.putInt("id",id);
        fragmentList = new ArrayList<>();
        BidCompannyFragment  jingbiaoFragment =  new BidCompannyFragment(projectId,0);
        jingbiaoFragment.setArguments(bundle);
        BidCompannyFragment   yuBiaoFragment = new BidCompannyFragment(projectId,1);
        yuBiaoFragment.setArguments(bundle);
        fragmentList.add(jingbiaoFragment);
        fragmentList.add(yuBiaoFragment);
        tabLayout.setupWithViewPager(vp);
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }
}
