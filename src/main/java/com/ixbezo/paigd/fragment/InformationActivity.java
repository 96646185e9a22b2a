/*
 * Shows two tabs, 资讯 and 活动, backed by InformationFragment and ActionFragment in a ViewPager. The
 * tab titles come from mTitles through the pager adapter. A selection listener gives each tab a
 * custom text view and swaps its text appearance between the selected and unselected styles.
 */
package com.ixbezo.paigd.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixbezo.paigd.MyApplication;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.activity.information.ActionFragment;
import com.ixbezo.paigd.activity.information.InformationFragment;
import com.ixbezo.paigd.adapter.FragmentPagerAdapter;
import com.ixbezo.paigd.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

//我的资讯
public class InformationActivity extends BaseFragment {


    private TabLayout tabLayout;
    private ViewPager vp;
    String[] mTitles = new String[]{"资讯", "活动"};
    private List<Fragment> fragmentList;
    private FragmentPagerAdapter adapter;

    private void initFragment() {
        fragmentList = new ArrayList<>();
        fragmentList.add(new InformationFragment());
        fragmentList.add(new ActionFragment());
        // The tabs are linked to the pager here, but the adapter is only attached afterwards in
        // initView.
        tabLayout.setupWithViewPager(vp);

    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        TextView root = (TextView) rootView.findViewById(R.id.root);
        root.setPadding(0, MyApplication.statusBarHeight, 0, 0);
        vp = rootView.findViewById(R.id.vp);
        tabLayout = rootView.findViewById(R.id.tab);
        initFragment();
        adapter = new FragmentPagerAdapter(getChildFragmentManager(), fragmentList, mTitles);
        vp.setAdapter(adapter);

        // Reaches into TabLayout's child views: the strip, then the first tab, then its text at
        // index 1. This styles the first tab as selected before any selection callback has fired,
        // and only on API 23 or higher, where setTextAppearance(int) exists.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        LinearLayout tabLayoutChild = (LinearLayout) linearLayout.getChildAt(0);
        TextView tv_selected = (TextView) tabLayoutChild.getChildAt(1);
        if (Build.VERSION.SDK_INT >= 23) {
            tv_selected.setTextAppearance(R.style.TabLayoutTextSelected);
        }


        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView textView;
                // A tab gets its custom layout the first time it changes state, and its text is
                // looked up by android.R.id.text1.
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.tab_text_layout);
                }
                textView = (TextView) tab.getCustomView().findViewById(android.R.id.text1);
                // Uses the Context overload, which also works below API 23.
                textView.setTextAppearance(getContext(), R.style.TabLayoutTextSelected);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView;
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.tab_text_layout);
                }
                textView = (TextView) tab.getCustomView().findViewById(android.R.id.text1);
                textView.setTextAppearance(getContext(), R.style.TabLayoutTextUnSelected);
            }

            // Reselecting a tab changes nothing.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.activity_information;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }
}
