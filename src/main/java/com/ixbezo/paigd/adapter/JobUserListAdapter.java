/*
 * Shows job users (name, phone, avatar) in a list and filters them by a typed prefix. The first
 * filter run copies the list held at that moment into mOriginalValues. Each later run filters a
 * copy of that snapshot on the Filter's worker thread. publishResults then hands the matches to
 * the base adapter through setmLists, replacing mLists. An empty or null prefix restores the whole
 * snapshot.
 */
package com.ixbezo.paigd.adapter;

import android.content.Context;
import android.widget.Filter;
import android.widget.Filterable;

import com.ixbezo.paigd.MyApplication;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.adapter.BaseListViewAdapter;
import com.ixbezo.paigd.base.adapter.BaseListViewViewHolder;
import com.ixbezo.paigd.bean.JobUserBean;
import com.ixbezo.paigd.utils.LalaLog;

import java.util.ArrayList;
import java.util.List;

public class JobUserListAdapter extends BaseListViewAdapter<JobUserBean.DataBean> implements Filterable {

    private List<JobUserBean.DataBean> mLists;

    /**
     * Guards the copies taken from mOriginalValues inside performFiltering.
     */
    private final Object mLock = new Object();

    /**
     * Snapshot of the unfiltered users; it is set once, on the first filter call, from whatever
     * mLists holds then.
     */
    private ArrayList<JobUserBean.DataBean> mOriginalValues;

    private MyFilter mFilter;

    public JobUserListAdapter(Context context, List<JobUserBean.DataBean> list) {
        super(context, list);
        this.mLists = list;
    }

    @Override
    public void convert(BaseListViewViewHolder holder, JobUserBean.DataBean bean, int position) {
        holder.setText(R.id.name, bean.getUserName());
        holder.setText(R.id.data, bean.getPhoneNumber());
        // The avatar URL is the app-wide image base URL with the user's avatar path appended
        // directly.
        holder.setImageUrlForGlide(R.id.head, MyApplication.imageURL + bean.getAvatar());
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_jiedanren;
    }


    @Override
    public Filter getFilter() {
        // One filter instance is created on first request and reused for every later one.
        if (mFilter == null) {
            mFilter = new MyFilter();
        }
        return mFilter;
    }

    private class MyFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            if (mOriginalValues == null) {
                mOriginalValues = new ArrayList<>(mLists);  //一定得是新的ArrayList,否则源数据一直在变
            }
            if (prefix == null || prefix.length() == 0) {
                ArrayList<JobUserBean.DataBean> list;
                synchronized (mLock) {
                    list = new ArrayList<>(mOriginalValues);
                }
                results.values = list;
                results.count = list.size();
            } else {
                // Matching ignores case because both the prefix and the fields are lowercased, so
                // "LI" matches a user named "Lily".
                String prefixString = prefix.toString().toLowerCase();
                ArrayList<JobUserBean.DataBean> values;
                synchronized (mLock) {
                    values = new ArrayList<>(mOriginalValues);
                }
                final int count = values.size();
                final ArrayList<JobUserBean.DataBean> newValues = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    final JobUserBean.DataBean value = values.get(i);
                    final String valueText = value.getPhoneNumber().toLowerCase();
                    final String name = value.getUserName().toLowerCase();
                    // First match against the whole, non-splitted value
                    if (valueText.startsWith(prefixString) || name.startsWith(prefixString)) {
                        newValues.add(value);
                    } else {
                        // When neither whole field starts with the prefix, the phone text is split
                        // on spaces and each piece is tried, so "88" matches "010 8888". The name
                        // is not split, and break adds a user at most once.
                        final String[] words = valueText.split(" ");
                        for (String word : words) {
                            if (word.startsWith(prefixString)) {
                                newValues.add(value);
                                break;
                            }
                        }
                    }

                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The filtered list replaces mLists; a prefix with no matches yields an empty list,
            // not the original one.
            mLists = (List<JobUserBean.DataBean>) results.values;
            LalaLog.d("zh", mLists.toString());
            setmLists(mLists);
        }


    }
}
