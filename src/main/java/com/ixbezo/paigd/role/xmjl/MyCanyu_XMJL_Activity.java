/*
 * Shows three task lists in swipeable tabs under a toolbar, with one BaseMyCanYu_XMJL_Fragment per
 * tab built with arguments 2, 3 and 4 in tab order. initData must fill fragmentList before
 * onActivityCreate hands it and the titles to the pager adapter. A sticky ShowFragmentEvent only
 * records its type, and onActivityCreate uses that stored type to open the matching tab. onDestroy
 * clears the sticky event so a later launch starts on the first tab unless a new event is posted.
 */
package com.ixbezo.paigd.role.xmjl;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.adapter.FragmentPagerAdapter;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.event.ShowFragmentEvent;
import com.ixbezo.paigd.role.xmjl.fragment.BaseMyCanYu_XMJL_Fragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCanyu_XMJL_Activity extends BaseActivity implements View.OnClickListener {

    private ViewPager vp;
    private TabLayout tabLayout;
    /**
     * Tab labels by index: title i labels the fragment built with argument i + 2, so the two
     * arrays must stay the same length and order.
     */
    private String[] titles = new String[]{"未完成", "已完成", "已验收"};
    private List<Fragment> fragmentList;
    /**
     * 0 means no tab was requested; it changes only when a ShowFragmentEvent is delivered.
     */
    private int type = 0;

    @Override
    protected void initData() {
        fragmentList = new ArrayList<>();
        // Arguments 2 to 4 are the same values showFragment(int) maps to pages 0 to 2.
        for (int i = 2; i < 5; i++) {
            fragmentList.add(new BaseMyCanYu_XMJL_Fragment(i));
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
        // With three pages, a limit of 3 keeps every fragment alive while the user swipes between
        // tabs.
        vp.setOffscreenPageLimit(3);
        // Only an event delivered before this point moves the pager; one delivered later just
        // overwrites type.
        if (type != 0) {
            showFragment(type);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void showFragment(ShowFragmentEvent showFragmentEvent) {
        type = showFragmentEvent.getType();
    }

    public void showFragment(int type)
    {
        // Types 2, 3 and 4 select pages 0, 1 and 2; any other value leaves the pager on its
        // current page.
        switch (type)
        {
            case 2:
                vp.setCurrentItem(0,false);
                break;
            case 3:
                vp.setCurrentItem(1,false);
                break;
            case 4:
                vp.setCurrentItem(2,false);
                break;
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().removeStickyEvent(ShowFragmentEvent.class);
    }
}
