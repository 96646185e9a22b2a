/*
 * Feeds a fixed list of fragments to a ViewPager through FragmentStatePagerAdapter, one page per
 * list entry, with tab titles taken from the titles array by the same position. setTitlesLeft and
 * setTitlesRight each build a new two-entry array that replaces one title, then call
 * notifyDataSetChanged so the tabs refresh.
 */
package com.ixbezo.paigd.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class FragmentPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> flist;
    private String[] titles;

    public FragmentPagerAdapter(FragmentManager childFragmentManager, List<Fragment> list, String[] titles) {
        super(childFragmentManager);
        flist = list;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return flist.size();
    }

    @Override
    public Fragment getItem(int position) {
        return flist.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    public void setTitlesLeft(String title){
        // Only the first two titles are kept. For example, {"A","B"} with setTitlesLeft("C")
        // becomes {"C","B"}, and a shorter array throws on titles[1].
        titles=new String[]{title,titles[1]};
        notifyDataSetChanged();

    }
    public void setTitlesRight(String title){
        titles=new String[]{titles[0],title};
        notifyDataSetChanged();

    }
}
