/*
 * Lists workers to pick from, with name, phone and head image, and a checkbox on each row that is
 * hidden in SINGLE mode. Selection is stored on the worker beans themselves. Filtered lists hold
 * the same bean objects, so a selection survives filtering. The Filter from getFilter matches the
 * query against phone and name on a background thread. It then passes the result to setmLists and
 * also replaces the list field that convert reads checked state from.
 */
package com.ixbezo.paigd.wagesystem.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.adapter.BaseListViewAdapter;
import com.ixbezo.paigd.base.adapter.BaseListViewViewHolder;
import com.ixbezo.paigd.wagesystem.bean.WorkManBeanList;

import java.util.ArrayList;
import java.util.List;

public class WorkManSelectAdapter extends BaseListViewAdapter<WorkManBeanList.DataDTO.WorkManBean> implements Filterable {

    /**
     * Mode, passed to the base adapter and also kept here; only SINGLE changes how rows are drawn.
     */
    private int type;
    public static final int SINGLE = 2;
    public static final int DUO = 1;
    private List<WorkManBeanList.DataDTO.WorkManBean> list;
    private final Object mLock = new Object();
    /**
     * Snapshot of all workers, copied from list the first time a filter runs and never refreshed.
     * Later searches, and the empty query, all work from that first list.
     */
    private ArrayList<WorkManBeanList.DataDTO.WorkManBean> mOriginalValues;
    private MyFilter mFilter;


    public WorkManSelectAdapter(Context context, List<WorkManBeanList.DataDTO.WorkManBean> list, int type) {
        super(context, list, type);
        this.type = type;
        this.list = list;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_peoplelist;
    }


    @Override
    public void convert(BaseListViewViewHolder holder, WorkManBeanList.DataDTO.WorkManBean workManBean,final int i) {
        if (null == workManBean) {
            return;
        }
        // In SINGLE mode the checkbox is hidden; in any other mode its visibility is left
        // untouched.
        if (SINGLE == type) {
            holder.setVisible(R.id.checkbox, false);
        }
        // Checked state comes from the list field at index i. publishResults keeps that field
        // equal to the list it passes to setmLists.
        holder.setChecked(R.id.checkbox, list.get(i).isSelect());

        holder.setOnClickListener(R.id.checkbox, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs after the click has toggled the box, so the bean takes the box's new state.
                workManBean.setSelect(holder.getChecked(R.id.checkbox));
            }
        });

        holder.setText(R.id.name, workManBean.getWorkerName());
        holder.setText(R.id.other, workManBean.getCellPhone());
        holder.setImageUrlForGlide(R.id.head, workManBean.getHeadImage());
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
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (mOriginalValues == null) {
                mOriginalValues = new ArrayList(list);
            }
            // A null or empty query returns a fresh copy of the snapshot, which brings back every
            // worker.
            if (constraint == null || constraint.length() == 0) {
                ArrayList<WorkManBeanList.DataDTO.WorkManBean> list;
                synchronized (mLock) {
                    list = new ArrayList<>(mOriginalValues);
                }
                results.values = list;
                results.count = list.size();
            } else {
                // A non-empty query is lowercased. A worker is kept if the phone or name contains
                // it, or else if any space-separated word of the phone starts with it. For
                // example, "138" keeps a worker whose phone is "13800001111".
                String prefixString = constraint.toString().toLowerCase();
                ArrayList<WorkManBeanList.DataDTO.WorkManBean> values;
                synchronized (mLock) {
                    values = new ArrayList(mOriginalValues);
                }
                final int count = values.size();
                final ArrayList newValues = new ArrayList();
                for (int i = 0; i < count; i++) {
                    final WorkManBeanList.DataDTO.WorkManBean value = values.get(i);
                    final String valueText = value.getCellPhone().toLowerCase();
                    final String valueText2 = value.getWorkerName().toLowerCase();
                    // First match against the whole, non-splitted value
                    if (valueText.contains(prefixString) || valueText2.contains(prefixString)) {
                        newValues.add(value);
                    } else {
                        final String[] words = valueText.split(" ");
                        final int wordCount = words.length;
                        // Start at index 0, in case valueText starts with space(s)
                        for (int k = 0; k < wordCount; k++) {
                            if (words[k].startsWith(prefixString)) {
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
            // Runs on the main thread and replaces list, so convert reads selection from the
            // filtered rows.
            list = (List<WorkManBeanList.DataDTO.WorkManBean>) results.values;
            setmLists(list);
        }
    }
}
