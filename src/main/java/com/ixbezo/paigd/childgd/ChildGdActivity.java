/*
 * Hosts the child task screen: a tab strip over a pager, with one BaseChildGdFragment per entry in
 * mTitles. Fragment i gets tag i + 1, so the four tabs carry tags 1 to 4. The first tab lists
 * every child task, and the other three filter by status 2, 3 and 4.
 */
package com.ixbezo.paigd.childgd;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.adapter.FragmentPagerAdapter;
import com.ixbezo.paigd.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 子工单界面
 *
 */
public class ChildGdActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager vp;
    private List<Fragment> fragmentList;
    private FragmentPagerAdapter adapter;

    String[] mTitles = new String[] {"全部", "未完成", "已完成", "已验收"};

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tabandviewpager);

        setToolbarBackGroundColor(getResources().getColor(R.color.backGroundColor));
        setTitle("子工单");

        vp = findViewById(R.id.vp);
        tabLayout = findViewById(R.id.tab);

        initFragment();

        // A limit of four covers the other three pages, so every tab stays alive with its loaded
        // list while the user switches.
        vp.setOffscreenPageLimit(4);//预加载界面
        adapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragmentList, mTitles);
        vp.setAdapter(adapter);
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    public void initFragment() {
        fragmentList = new ArrayList<>();
        for (int i = 0; i < mTitles.length; i++) {
            fragmentList.add(new BaseChildGdFragment(i + 1));
        }

        tabLayout.setupWithViewPager(vp);//将TabLayout和ViewPager 关联起来
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {

    }



}
