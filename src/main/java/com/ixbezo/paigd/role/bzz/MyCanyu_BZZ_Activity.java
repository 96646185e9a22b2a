/*
 * Shows a team leader's tasks in three pager tabs, one BaseMyCanYu_BZZ_Fragment for each status
 * from 2 to 4. It can open on the tab that matches a status passed in a sticky ShowFragmentEvent.
 * The sticky subscriber only stores that status in type. onActivityCreate applies it once the
 * pager is set up, and onDestroy removes the sticky event.
 */
package com.ixbezo.paigd.role.bzz;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.adapter.FragmentPagerAdapter;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.event.ShowFragmentEvent;
import com.ixbezo.paigd.role.bzz.fragment.BaseMyCanYu_BZZ_Fragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Team leader's tasks, three tabs for task statuses 2 to 4.
 */
public class MyCanyu_BZZ_Activity extends BaseActivity {

    private ViewPager vp;
    private TabLayout tabLayout;
    /**
     * Listed in tab order, matching statuses 2, 3 and 4.
     */
    private String[] titles = new String[]{"未完成", "已完成", "已验收"};
    private List<Fragment> fragmentList;
    private int type = 0;

    @Override
    protected void initData() {
        // Must be filled before onActivityCreate builds the pager adapter from it.
        fragmentList = new ArrayList<>();
        // Tab index is status - 2.
        for (int i = 2; i < 5; i++) {
            fragmentList.add(new BaseMyCanYu_BZZ_Fragment(i));
        }
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tabandviewpager);
        setToolbarBackGroundColor(getResources().getColor(R.color.backGroundColor));
        setTitle("我参与的");

        vp = findViewById(R.id.vp);
        tabLayout = findViewById(R.id.tab);
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragmentList, titles);
        vp.setAdapter(fragmentPagerAdapter);
        tabLayout.setupWithViewPager(vp);
        // A limit of 3 keeps all three fragments alive, so switching tabs does not recreate their
        // lists.
        vp.setOffscreenPageLimit(3);
        // 0 means no ShowFragmentEvent was stored, so the first tab stays selected.
        if (type != 0) {
            showFragment(type);
        }
    }

    /**
     * Sticky: the home screen posts it just after starting this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void showFragment(ShowFragmentEvent showFragmentEvent) {
        // Only records the status, and onActivityCreate applies it. An event delivered after that
        // point does not switch tabs.
        type = showFragmentEvent.getType();
    }

    public void showFragment(int type) {
        // Maps a status to a tab index (status − 2) and moves there without animation. Any other
        // value leaves the current tab selected.
        switch (type) {
            case 2:
                vp.setCurrentItem(0, false);
                break;
            case 3:
                vp.setCurrentItem(1, false);
                break;
            case 4:
                vp.setCurrentItem(2, false);
                break;
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the sticky event stops a later start of this screen from reusing an old status.
        EventBus.getDefault().removeStickyEvent(ShowFragmentEvent.class);
    }
}
