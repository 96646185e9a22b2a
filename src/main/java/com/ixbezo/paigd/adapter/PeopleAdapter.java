/*
 * Shows selectable people (name, phone, avatar, checkbox) and filters them by prefix. Each row's
 * checkbox reads and writes the isChcked flag on the bean itself, so the selection lives in the
 * data objects, and getData hands the current list back for reading choices. The first filter run
 * snapshots the list into mOriginalValues. Because ArrayList copies hold the same bean references,
 * boxes checked while the list is filtered stay checked when the full list returns.
 */
package com.ixbezo.paigd.adapter;

import android.content.Context;
import android.view.View;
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

public class PeopleAdapter extends BaseListViewAdapter<ReceiverBean.DataBean.RecordsBean> implements Filterable {

    /**
     * Reassigned by publishResults, so convert's position lookups and getData follow the last
     * filter result.
     */
    private List<ReceiverBean.DataBean.RecordsBean> list;

    private final Object mLock = new Object();
    private ArrayList<ReceiverBean.DataBean.RecordsBean> mOriginalValues;
    private MyFilter mFilter;


    public PeopleAdapter(Context context, List<ReceiverBean.DataBean.RecordsBean> list) {
        super(context, list);
        this.list = list;

    }

    @Override
    public void convert(BaseListViewViewHolder holder, ReceiverBean.DataBean.RecordsBean recordsBean, int position) {
        holder.setText(R.id.name, recordsBean.getUserName());
        holder.setText(R.id.other, recordsBean.getPhoneNumber());
        holder.setImageUrlForGlide(R.id.head, MyApplication.imageURL + recordsBean.getAvatar());
        // Restores the check from the bean on every bind, since ListView rows are reused and would
        // otherwise keep an earlier row's state.
        holder.setChecked(R.id.checkbox, list.get(position).isChcked());
        holder.setOnClickListener(R.id.checkbox, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the box's state into the bean after each tap, so the next bind and
                // getData see the choice.
                recordsBean.setChcked(holder.getChecked(R.id.checkbox));
            }
        });
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_peoplelist;
    }

    public List<ReceiverBean.DataBean.RecordsBean> getData() {
        // Returns the live list rather than a copy; after a filter it holds only the matching
        // people.
        return list;
    }


    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new MyFilter();
        }
        return mFilter;
    }

    private class MyFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            // The snapshot comes from whatever list holds at the first filter call, and every
            // later filter works from it.
            if (mOriginalValues == null) {
                mOriginalValues = new ArrayList<>(list);  //一定得是新的ArrayList,否则源数据一直在变
            }
            if (prefix == null || prefix.length() == 0) {
                ArrayList<ReceiverBean.DataBean.RecordsBean> list;
                synchronized (mLock) {
                    list = new ArrayList<>(mOriginalValues);
                }
                results.values = list;
                results.count = list.size();
            } else {
                // The prefix and both fields are lowercased, so "ZH" and "zh" match the same
                // people.
                String prefixString = prefix.toString().toLowerCase();
                ArrayList<ReceiverBean.DataBean.RecordsBean> values;
                synchronized (mLock) {
                    values = new ArrayList<>(mOriginalValues);
                }
                final int count = values.size();
                final ArrayList<ReceiverBean.DataBean.RecordsBean> newValues = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    final ReceiverBean.DataBean.RecordsBean value = values.get(i);
                    final String valueText = value.getPhoneNumber().toLowerCase();
                    final String name = value.getUserName().toLowerCase();
                    // First match against the whole, non-splitted value
                    if (valueText.startsWith(prefixString) || name.startsWith(prefixString)) {
                        newValues.add(value);
                    } else {
                        // This fallback only splits the phone text on spaces, e.g. prefix "66"
                        // matches "0571 6612"; break keeps one entry per person.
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

            // After this assignment, getData and convert use the filtered list, while
            // mOriginalValues still holds everyone.
            list = (List<ReceiverBean.DataBean.RecordsBean>) results.values;
            LalaLog.d("zh",list.toString());
            setmLists(list);
        }


    }

}
