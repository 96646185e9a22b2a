package com.ixbezo.paigd.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.activity.DispatchDetailsActivity;
import com.ixbezo.paigd.base.adapter.BaseRecycleAdapter;
import com.ixbezo.paigd.base.adapter.BaseRecycleViewHolder;
import com.ixbezo.paigd.bean.DispatchBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over dispatch records, filterable by corp name. The filter replaces list, so positions
 * index the filtered list.
 */
public class DispatchAdapter extends BaseRecycleAdapter implements Filterable {
    private List<DispatchBean.DataBean.RecordsBean> list;
    /** The screen's own list, which its refresh and paging fill. */
    private List<DispatchBean.DataBean.RecordsBean> source;
    private Context context;
    int oldSize;

    public DispatchAdapter(List<DispatchBean.DataBean.RecordsBean> list, Context context) {
        this.list = list;
        this.source = list;
        this.context = context;
    }


    @Override
    protected int getDataCount() {
        return list.size();
    }

    @Override
    protected BaseRecycleViewHolder onCreateNormalViewHolder(ViewGroup viewGroup, int i) {
        // The size is kept for publishResults, which reports to onLoadMoreStateChanged whether
        // filtering kept the same count.
        oldSize = list.size();
        View view = LayoutInflater.from(context).inflate(R.layout.item_dispatch, viewGroup, false);
        TextView time = view.findViewById(R.id.time);
        TextView status = view.findViewById(R.id.status);
        TextView compannyName = view.findViewById(R.id.compannyname);
        TextView workType = view.findViewById(R.id.worktype);
        TextView projectName = view.findViewById(R.id.projectname);

        return new BaseRecycleViewHolder(view) {
            @Override
            public void onItemClick(View view, int clickPos) {
                // The record goes into the Intent as a Parcelable extra under "bean"; the cast
                // throws if the type does not implement Parcelable.
                context.startActivity(new Intent(context, DispatchDetailsActivity.class).putExtra("bean", (Parcelable) list.get(clickPos)));
            }

            @Override
            public void onBindViewHolder(int position) {
                time.setText(list.get(position).getDispatchDate());
                compannyName.setText(list.get(position).getCorpName());
                workType.setText(list.get(position).getGroupName());
                projectName.setText(list.get(position).getProjectName());
                // Status 2 is 已接收, any other 未接收.
                if (list.get(position).getStatus() == 2) {
                    status.setText("已接收");
                    status.setBackgroundColor(Color.parseColor("#E8F2FF"));
                    status.setTextColor(Color.parseColor("#445FB4"));
                } else {
                    status.setText("未接收");
                    status.setBackgroundColor(Color.parseColor("#FFF1E8"));
                    status.setTextColor(Color.parseColor("#F08A3C"));
                }

            }
        };
    }

    //    模糊查询必须设置的搜索
    private final Object mLock = new Object();
    private ArrayList<DispatchBean.DataBean.RecordsBean> mOriginalValues;
    private MyFilter mFilter;

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new MyFilter();
        }
        // The callers filter right after this, on the main thread that fills the screen's list.
        synchronized (mLock) {
            mOriginalValues = new ArrayList<>(source);
        }
        return mFilter;
    }


    /**
     * getFilter snapshots the screen's list into mOriginalValues; each run filters that snapshot.
     */
    private class MyFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            // The snapshot is taken from the screen's list in getFilter, so reloaded records are
            // searched too.

            // A null or empty query returns a copy of all records.
            if (prefix == null || prefix.length() == 0) {
                ArrayList<DispatchBean.DataBean.RecordsBean> list;
                synchronized (mLock) {
                    list = new ArrayList<>(mOriginalValues);
                }
                results.values = list;
                results.count = list.size();


            } else {
                // Case-insensitive: query and corp name are both lowercased.
                String prefixString = prefix.toString().toLowerCase();
                ArrayList<DispatchBean.DataBean.RecordsBean> values;
                synchronized (mLock) {
                    values = new ArrayList<>(mOriginalValues);
                }
                final int count = values.size();
                final ArrayList<DispatchBean.DataBean.RecordsBean> newValues = new ArrayList<>();

                for (int i = 0; i < count; i++) {
                    final DispatchBean.DataBean.RecordsBean value = values.get(i);
                    final String valueText = value.getCorpName() == null ? "" : value.getCorpName().toLowerCase();

                    // A substring match anywhere in the corp name keeps the record; a null corp
                    // name is treated as empty and never matches.
                    if (valueText.indexOf(prefixString) == -1) {
                        final String[] words = valueText.split(" ");
                        final int wordCount = words.length;

                        // Start at index 0, in case valueText starts with space(s)
                        for (int k = 0; k < wordCount; k++) {
                            if (words[k].startsWith(prefixString)) {
                                newValues.add(value);
                                break;
                            }
                        }
                    } else {
                        newValues.add(value);
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Called on the UI thread; performFiltering always stores an ArrayList, so the cast
            // holds.
            // An empty query points the adapter back at the screen's list, so later reloads of it
            // show.
            oldSize = source.size();
            list = constraint == null || constraint.length() == 0 ? source : (List<DispatchBean.DataBean.RecordsBean>) results.values;
            final int newSize = list.size();
            notifyDataSetChanged();
            onLoadMoreStateChanged(oldSize == newSize);
        }
    }
}
