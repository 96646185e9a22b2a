/*
 * Shows three status tabs in a ViewPager, each backed by a BaseMyFenpei_SGY_Fragment built with a
 * status from 2 to 4. A sticky ShowFragmentEvent records the requested status in type, and the end
 * of onActivityCreate turns that into the initial tab. The event is removed in onDestroy so it is
 * not reused.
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
import com.ixbezo.paigd.role.sgy.fragment.BaseMyFenpei_SGY_Fragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFenpei_SGY_Activity extends BaseActivity implements View.OnClickListener {


    private ViewPager vp;
    private TabLayout tabLayout;
    private List<Fragment> fragmentList;
    /**
     * 0 means no requested tab. Otherwise it holds a status from the sticky event.
     */
    private int type = 0;
    private String [] titles={"未完成","已完成","已验收"};
    @Override
    protected boolean isShowToolBar() {
        return true;
    }


    @Override
    protected void initData() {

        fragmentList=new ArrayList<>();
        // Statuses start at 2 here, so page index = status − 2, matching the three titles in
        // order.
        for (int i=2;i<5;i++){
            fragmentList.add(new BaseMyFenpei_SGY_Fragment(i));
        }

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {


        setContentView(R.layout.activity_tabandviewpager);

        setToolbarBackGroundColor(getResources().getColor(R.color.backGroundColor));
        setTitle("我分配的");
        tabLayout = findViewById(R.id.tab);
        vp = findViewById(R.id.vp);
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager(),fragmentList,titles);
        vp.setAdapter(adapter);
        tabLayout.setupWithViewPager(vp);
        // A limit of 3 keeps all three fragments alive across tab switches.
        vp.setOffscreenPageLimit(3);


        // Checked only once, so the event must already have been delivered by now to select a tab.
        if (type != 0)
            showFragment(type);

    }



    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void showFragment(ShowFragmentEvent showFragmentEvent){
        // Only stores the status. The page switch happens in onActivityCreate, once vp exists.
        type=showFragmentEvent.getType();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Maps status 2→page 0, 3→page 1 and 4→page 2 without animation. Any other value leaves the
     * pager where it is.
     */
    public void showFragment(int type){
        switch (type){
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
    protected void onDestroy() {
        super.onDestroy();
        // Removing the sticky event stops a later opening of either tab screen from jumping to
        // this type.
        EventBus.getDefault().removeStickyEvent(ShowFragmentEvent.class);
    }

}
