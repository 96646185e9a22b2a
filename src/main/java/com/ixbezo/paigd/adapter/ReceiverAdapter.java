/*
 * Shows receivers with name, phone number and avatar, and filters them by typed text. The filter
 * keeps its own copy of the full list, taken the first time it runs. It keeps entries whose phone
 * number or user name starts with the lowercased query, or whose phone number has a
 * space-separated word that starts with it. Work goes through Android's Filter, so
 * performFiltering runs off the UI thread and publishResults hands the matched rows to the base
 * adapter.
 */
package com.ixbezo.paigd.adapter;

import android.content.Context;
import android.widget.Filter;
import android.widget.Filterable;

import com.ixbezo.paigd.MyApplication;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.adapter.BaseListViewAdapter;
import com.ixbezo.paigd.base.adapter.BaseListViewViewHolder;
import com.ixbezo.paigd.login.bean.ReceiverBean;
import com.ixbezo.paigd.utils.LalaLog;

import java.util.ArrayList;
import java.util.List;

public class ReceiverAdapter extends BaseListViewAdapter<ReceiverBean.DataBean.RecordsBean> implements Filterable {
    /**
     * Guards the copies taken from mOriginalValues inside performFiltering.
     */
    private final Object mLock = new Object();
    private MyFilter mFilter;
    /**
     * Snapshot of the unfiltered data. It is made from list on the first filter call and never
     * reassigned, so every later query searches the full set rather than the previous result.
     */
    private ArrayList<ReceiverBean.DataBean.RecordsBean> mOriginalValues;
    /**
     * Rows currently shown. This starts as the constructor's list and is replaced by each filter
     * result in publishResults.
     */
    private List<ReceiverBean.DataBean.RecordsBean> list;

    public ReceiverAdapter(Context mContext, List<ReceiverBean.DataBean.RecordsBean> mList) {
        super(mContext, mList);
        list = mList;
    }

    @Override
    public void convert(BaseListViewViewHolder holder, ReceiverBean.DataBean.RecordsBean bean, int position) {
        holder.setText(R.id.name, bean.getUserName());
        holder.setText(R.id.data, bean.getPhoneNumber());
        // The avatar field is appended to MyApplication.imageURL to form the address that Glide
        // loads.
        holder.setImageUrlForGlide(R.id.head, MyApplication.imageURL + bean.getAvatar());
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new MyFilter();
        }
        return mFilter;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_jiedanren;
    }

    private class MyFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            if (mOriginalValues == null) {
                mOriginalValues = new ArrayList<>(list);
            }
            // A null or empty query returns a copy of the whole snapshot, which restores every
            // row.
            if (prefix == null || prefix.length() == 0) {
                ArrayList<ReceiverBean.DataBean.RecordsBean> list;
                synchronized (mLock) {
                    list = new ArrayList<>(mOriginalValues);
                }
                results.values = list;
                results.count = list.size();
            } else {
                String prefixString = prefix.toString().toLowerCase();

                ArrayList<ReceiverBean.DataBean.RecordsBean> values;
                synchronized (mLock) {
                    values = new ArrayList<>(mOriginalValues);
                }
                final int count = values.size();
                final ArrayList<ReceiverBean.DataBean.RecordsBean> newValues = new ArrayList<>();

                for (int i = 0; i < count; i++) {
                    final ReceiverBean.DataBean.RecordsBean value = values.get(i);
                    String valueText = value.getPhoneNumber().toLowerCase();
                    String userName = value.getUserName().toLowerCase();

                    // Both sides are lowercased first. For example, the query "ad" matches the
                    // user name "Admin", and "138" matches a phone number starting with 138.
                    if (valueText.startsWith(prefixString) || userName.startsWith(prefixString)) {
                        newValues.add(value);
                    } else {
                        // Only the phone number is split into words; the user name is tested only
                        // at its start.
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
        protected void publishResults(CharSequence prefix, FilterResults results) {
            list = (List<ReceiverBean.DataBean.RecordsBean>) results.values;
            LalaLog.d("zh", list.toString());
            setmLists(list);
        }
    }
}
