package com.ixbezo.paigd.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.activity.JiesuanDetailsActivity;
import com.ixbezo.paigd.base.adapter.BaseRecycleAdapter;
import com.ixbezo.paigd.base.adapter.BaseRecycleViewHolder;
import com.ixbezo.paigd.bean.JiesuanBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Explain:结算单列表
 */
public class JiesuanAdapter extends BaseRecycleAdapter implements Filterable {
    /**
     * The filter swaps this field for the filtered copy, and an empty query back to source.
     */
    private List<JiesuanBean.DataBean.RecordsBean> list;
    /** The screen's own list, which its refresh and paging fill. */
    private List<JiesuanBean.DataBean.RecordsBean> source;
    private Context context;

    public JiesuanAdapter(List<JiesuanBean.DataBean.RecordsBean> list, Context context) {
        this.list = list;
        this.source = list;
        this.context = context;
    }

    @Override
    protected int getDataCount() {
        return list.size();
    }
    private MyFilter mFilter;
    /**
     * Snapshot of the unfiltered list, taken anew from source at each getFilter call.
     */
    private ArrayList<JiesuanBean.DataBean.RecordsBean> mOriginalValues;
    /**
     * Guards copying of the snapshot, since performFiltering runs on a worker thread.
     */
    private final Object mLock = new Object();
    @Override
    protected BaseRecycleViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        // Records the list size when a holder is created. publishResults refreshes it from the
        // screen's list before comparing the filtered size against it.
        oldSize=list.size();
        View view = LayoutInflater.from(context).inflate(R.layout.item_jiesuan, parent, false);
        TextView time = view.findViewById(R.id.time);
        TextView status = view.findViewById(R.id.status);
        Drawable statusBackground = status.getBackground();
        ColorStateList statusTextColors = status.getTextColors();
        TextView title = view.findViewById(R.id.title);
        TextView money1 = view.findViewById(R.id.money);
        TextView money2 = view.findViewById(R.id.money2);
        TextView money3 = view.findViewById(R.id.money3);
        TextView companyName = view.findViewById(R.id.companyname);

        return new BaseRecycleViewHolder(view) {
            @Override
            public void onBindViewHolder(int position) {
                JiesuanBean.DataBean.RecordsBean data = list.get(position);
                time.setText(data.getCreateDate());
                // Only status 3 counts as settled. Every other value shows the unsettled label.
                if (data.getStatus() == 3) {
                    status.setText("已结算");
                    status.setBackground(new ColorDrawable(Color.parseColor("#E8F2FF")));
                    status.setTextColor(Color.parseColor("#445FB4"));
                } else {
                    status.setText("未结算");
                    status.setBackground(statusBackground);
                    status.setTextColor(statusTextColors);
                }
                title.setText(data.getContractName());
                // Amounts are concatenated as the getters return them, with no number formatting.
                money1.setText("合同金额：" + data.getContractAmount());
                money2.setText("申请结算金额：" + data.getApplyAmount());
                money3.setText("实际结算金额：" + data.getAmount());
                companyName.setText(data.getCompanyName());
            }

            @Override
            public void onItemClick(View v, int position) {
                context.startActivity(new Intent(context, JiesuanDetailsActivity.class).putExtra("id", list.get(position).getId()));
            }
        };
    }
    int oldSize;
    @Override
    public Filter getFilter() {
        // One filter is created lazily and reused for every query.
        if (mFilter == null) {
            mFilter = new MyFilter();
        }
        // The callers filter right after this, on the main thread that fills the screen's list.
        synchronized (mLock) {
            mOriginalValues = new ArrayList<>(source);
        }
        return mFilter;
    }
    private class MyFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // The snapshot is taken from the screen's list in getFilter, so reloaded records are
            // searched too.
            // A null or empty query returns a fresh copy of the full snapshot.
            if (prefix == null || prefix.length() == 0) {
                ArrayList<JiesuanBean.DataBean.RecordsBean> list;
                synchronized (mLock) {
                    list = new ArrayList<>(mOriginalValues);
                }
                results.values = list;
                results.count = list.size();
            } else {
                // Both sides are lowercased with the default locale, so matching ignores case. For
                // example, query "Ab" matches contract name "Road ABC" because "road abc" contains
                // "ab".
                String prefixString = prefix.toString().toLowerCase();

                ArrayList<JiesuanBean.DataBean.RecordsBean> values;
                synchronized (mLock) {
                    values = new ArrayList<>(mOriginalValues);
                }

                final int count = values.size();
                final ArrayList<JiesuanBean.DataBean.RecordsBean> newValues = new ArrayList<>();

                for (int i = 0; i < count; i++) {
                    final JiesuanBean.DataBean.RecordsBean value = values.get(i);
                    // A null contract name is treated as empty and never matches.
                    final String valueText = value.getContractName() == null ? "" : value.getContractName().toLowerCase();

                    // First match against the whole, non-splitted value
                    if (valueText.indexOf(prefixString) == -1) {
                        final String[] words = valueText.split(" ");

                        // Otherwise match the start of any single word
                        for (String word : words) {
                            if (word.startsWith(prefixString)) {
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
            // Runs on the main thread. From here on, count, bind and click positions all refer to
            // the filtered list.
            // An empty query points the adapter back at the screen's list, so later reloads of it
            // show.
            oldSize=source.size();
            list = constraint == null || constraint.length() == 0 ? source : (List<JiesuanBean.DataBean.RecordsBean>) results.values;
            final int newSize=list.size();
            notifyDataSetChanged();

           // Passes true when the filtered size equals oldSize. For example, with 10 records, a
           // query keeping all 10 passes true and one keeping 4 passes false.
           onLoadMoreStateChanged(oldSize==newSize);
        }
    }
}
