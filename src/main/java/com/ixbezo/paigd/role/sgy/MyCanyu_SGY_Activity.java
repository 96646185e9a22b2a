/*
 * Shows four status tabs in a ViewPager, each backed by a BaseMyCanYu_SGY_Fragment built with a
 * status from 1 to 4. A sticky ShowFragmentEvent stores a requested status in type.
 * onActivityCreate reads that field once after the pager is set up and switches to the matching
 * tab. The sticky event is removed in onDestroy so it does not select a tab the next time.
 */
package com.ixbezo.paigd.role.sgy;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.adapter.FragmentPagerAdapter;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.event.ShowFragmentEvent;
import com.ixbezo.paigd.role.sgy.fragment.BaseMyCanYu_SGY_Fragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCanyu_SGY_Activity extends BaseActivity implements View.OnClickListener {

    private ViewPager vp;
    private TabLayout tabLayout;
    private List<Fragment> fragmentList;
    private String [] titles={"待分配","已分配","已完成","已验收"};

    @Override
    protected boolean isShowToolBar() {
        return true;
    }


    @Override
    protected void initData() {
        fragmentList=new ArrayList<>();
        // Builds statuses 1 to 4 in the same order as the four titles, so page index = status − 1.
        for (int i=1;i<5;i++){
            fragmentList.add(new BaseMyCanYu_SGY_Fragment(i));
        }

    }

    @Override
    protected void initListener() {

    }

    /**
     * 0 means no tab was requested, and the pager stays on its first page.
     */
    int type=0;


    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tabandviewpager);
        setToolbarBackGroundColor(getResources().getColor(R.color.backGroundColor));
        setTitle("我参与的");

        vp = (ViewPager) findViewById(R.id.vp);
        tabLayout = (TabLayout) findViewById(R.id.tab);

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager(),fragmentList,titles);
        vp.setAdapter(adapter);
        tabLayout.setupWithViewPager(vp);
        // A limit of 4 keeps every page's fragment alive, so switching tabs does not discard a
        // loaded list.
        vp.setOffscreenPageLimit(4);

        // Only takes effect if the sticky event was delivered before this point, since type is
        // checked only here.
        if (type!=0)
            showFragment(type);
    }


    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void showFragment(ShowFragmentEvent showFragmentEvent){
        // Stores the status instead of switching pages directly, because the pager may not exist
        // yet when the event arrives.
        type=showFragmentEvent.getType();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Maps status 2, 3 and 4 to pages 1, 2 and 3 without animation. Status 1 and any other value
     * leave the current page unchanged.
     */
    public void showFragment(int type){
        switch (type){
            case 2:
                vp.setCurrentItem(1, false);
                break;
            case 3:
                vp.setCurrentItem(2, false);
                break;
            case 4:
                vp.setCurrentItem(3, false);
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the sticky event so a later instance does not receive the stale type.
        EventBus.getDefault().removeStickyEvent(ShowFragmentEvent.class);
    }
}
