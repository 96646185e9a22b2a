package com.ixbezo.paigd.wagesystem.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of the wage details, one fragment per wage type, without titles.
 */
public class WagesFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> flist;

    public WagesFragmentPagerAdapter(FragmentManager fragmentManager, List<Fragment> list) {
        super(fragmentManager);
        flist = list;
    }

    @Override
    public int getCount() {
        return flist.size();
    }

    @Override
    public Fragment getItem(int position) {
        return flist.get(position);
    }
}
