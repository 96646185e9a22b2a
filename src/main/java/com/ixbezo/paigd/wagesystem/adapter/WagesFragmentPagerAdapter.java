package com.ixbezo.paigd.wagesystem.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ixbezo.paigd.adapter.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the wage details, one fragment per wage type, without titles.
 */
public class WagesFragmentPagerAdapter extends FragmentPagerAdapter {

    public WagesFragmentPagerAdapter(FragmentManager fragmentManager, List<Fragment> list) {
        super(fragmentManager, list, new String[list.size()]);
    }
}
