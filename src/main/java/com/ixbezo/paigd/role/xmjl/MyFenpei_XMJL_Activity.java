/*
 * Shows four task lists in swipeable tabs, one BaseMyFenpei_XMJL_Fragment per tab built with
 * arguments 1 to 4 in tab order. initData fills fragmentList before onActivityCreate wires it to
 * the pager and TabLayout. A sticky ShowFragmentEvent delivered before onActivityCreate stores a
 * type that selects the starting tab. onDestroy drops that sticky event so it does not steer a
 * later launch.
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
import com.ixbezo.paigd.role.xmjl.fragment.BaseMyFenpei_XMJL_Fragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFenpei_XMJL_Activity extends BaseActivity implements View.OnClickListener {

    private ViewPager vp;
    private TabLayout tabLayout;
    /**
     * Title i labels the fragment built with argument i + 1, so the arrays must keep the same
     * length and order.
     */
    private String[] titles = new String[]{"待分配", "已分配", "已完成", "已验收"};
    private List<Fragment> fragmentList;
    int type = 0;

    @Override
    protected void initData() {
        fragmentList = new ArrayList<>();
        // Arguments 1 to 4 line up with pages 0 to 3. This matches showFragment(int), where type 2
        // opens page 1.
        for (int i = 1; i < 5; i++) {
            fragmentList.add(new BaseMyFenpei_XMJL_Fragment(i));
        }
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tabandviewpager);
        setToolbarBackGroundColor(getResources().getColor(R.color.backGroundColor));
        setTitle("我分配的");

        vp = findViewById(R.id.vp);
        tabLayout = findViewById(R.id.tab);
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragmentList, titles);
        vp.setAdapter(fragmentPagerAdapter);
        tabLayout.setupWithViewPager(vp);
        // Four pages with a limit of 4 keep every fragment in memory instead of rebuilding them on
        // swipe.
        vp.setOffscreenPageLimit(4);
        if (type != 0) {
            // Stays on page 0 when type is 0. A type delivered after this line is stored but does
            // not move the pager.
            showFragment(type);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void showFragment(ShowFragmentEvent event) {
        type = event.getType();
    }

    public void showFragment(int type)
    {
        // Type 2 opens page 1, 3 opens page 2 and 4 opens page 3. Type 1 and any other value leave
        // the pager where it is, which is page 0 on a fresh start.
        switch (type)
        {
            case 2:
                vp.setCurrentItem(1,false);
                break;
            case 3:
                vp.setCurrentItem(2,false);
                break;
            case 4:
                vp.setCurrentItem(3,false);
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
        // Without this, the sticky event stays with the bus and the next subscriber would receive
        // the same type again.
        EventBus.getDefault().removeStickyEvent(ShowFragmentEvent.class);
    }
}
