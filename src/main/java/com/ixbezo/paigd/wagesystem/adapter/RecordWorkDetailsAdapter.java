/*
 * Lists work records, each row showing a person's name and formatted work count, and lets them be
 * filtered by name. getFilter copies source into mOriginalValues under mLock before handing back
 * the single filter. The filter's performFiltering then copies that snapshot and keeps the
 * matching records. publishResults points list at the result on the UI thread and redraws. Tapping
 * a row opens RecordWorkDetailsActivity with that record.
 */
package com.ixbezo.paigd.wagesystem.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.adapter.BaseRecycleAdapter;
import com.ixbezo.paigd.base.adapter.BaseRecycleViewHolder;
import com.ixbezo.paigd.utils.Util;
import com.ixbezo.paigd.wagesystem.activity.RecordWorkDetailsActivity;
import com.ixbezo.paigd.wagesystem.bean.JigongDetalisListBean;

import java.util.ArrayList;
import java.util.List;

public class RecordWorkDetailsAdapter extends BaseRecycleAdapter implements Filterable {
    /**
     * Snapshot of the full list, taken anew from source at each getFilter call.
     */
    private ArrayList<JigongDetalisListBean.DataDTO.RecordWorkDetailsBean> mOriginalValues;
    /**
     * The rows currently displayed: the same object as source at first, and a new filtered
     * ArrayList after any non-empty query.
     */
    private List<JigongDetalisListBean.DataDTO.RecordWorkDetailsBean> list;
    /**
     * The constructor's list, never reassigned, so changes the caller makes to it reach both the
     * next snapshot and the empty-query view.
     */
    private List<JigongDetalisListBean.DataDTO.RecordWorkDetailsBean> source;
    private Context context;
    /**
     * Guards mOriginalValues between getFilter on the main thread and performFiltering on the
     * filter's worker thread.
     */
    private final Object mLock = new Object();
    /**
     * Created on the first getFilter call and reused after that.
     */
    private MyFilter mFilter;

    public RecordWorkDetailsAdapter(Context context, List<JigongDetalisListBean.DataDTO.RecordWorkDetailsBean> list) {
        this.context = context;
        this.list = list;
        this.source = list;
    }

    @Override
    protected int getDataCount() {
        return list.size();
    }

    @Override
    protected BaseRecycleViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_recordworkdetails, null);
        TextView name = inflate.findViewById(R.id.name);
        TextView content = inflate.findViewById(R.id.content);

        return new BaseRecycleViewHolder(inflate) {
            @Override
            public void onBindViewHolder(int position) {
                name.setText(list.get(position).getPersonName());
                // The count is formatted by Util.doubleTrans1 with "个工" appended.
                content.setText(Util.doubleTrans1(list.get(position).getJigongCount().doubleValue()) + "个工");
            }

            @Override
            public void onItemClick(View view, int pos) {

                // Only the record is passed, as "bean"; unlike the search list, no "date" extra is
                // added.
                context.startActivity(new Intent(context, RecordWorkDetailsActivity.class).putExtra("bean", list.get(pos)));
            }
        };
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null)
            mFilter = new MyFilter();
        // The callers filter right after this, on the main thread that fills the activity's list.
        synchronized (mLock) {
            // A fresh copy is made on every call, so each filter run searches the list as it
            // stands at that moment.
            mOriginalValues = new ArrayList(source);
        }

        return mFilter;
    }

    /**
     FILTER CLASS
     */
    private class MyFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constriant) {
            FilterResults results = new FilterResults();

            // The snapshot is taken from the activity's list in getFilter, so reloaded records are
            // searched too.

            if (constriant == null || constriant.length() == 0) {

                synchronized (mLock) {
                    // An empty query yields a copy of the whole snapshot, though publishResults
                    // shows source in that case anyway.
                    ArrayList<JigongDetalisListBean.DataDTO.RecordWorkDetailsBean> dataBases = new ArrayList(mOriginalValues);
                    results.values = dataBases;
                    results.count = dataBases.size();
                }
                return results;

            } else {
                // Both the query and every name are lowercased, so matching ignores case.
                String prefixString = constriant.toString().toLowerCase();

                ArrayList<JigongDetalisListBean.DataDTO.RecordWorkDetailsBean> newValues;

                synchronized (mLock) {
                    newValues = new ArrayList(mOriginalValues);
                }

                int count = newValues.size();
                ArrayList<JigongDetalisListBean.DataDTO.RecordWorkDetailsBean> newValuesList = new ArrayList<>();

                for (int i = 0; i < count; i++) {
                    JigongDetalisListBean.DataDTO.RecordWorkDetailsBean item = newValues.get(i);
                    String itemNameLowerCase = item.getPersonName().toLowerCase();

                    // For example, the name "Li Ming" with the query "ming" becomes "li ming",
                    // which contains "ming", so the record is kept.
                    if (itemNameLowerCase.contains(prefixString))
                        newValuesList.add(item);
                    else {
                        final String[] words = itemNameLowerCase.split(" ");
                        for (String word : words) {
                            if (word.startsWith(prefixString)) {
                                newValuesList.add(item);
                                break;
                            }
                        }
                    }
                }
                // Matches keep the snapshot's order.
                results.values = newValuesList;
                results.count = newValuesList.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constriant, FilterResults results) {
            // Runs on the UI thread. An empty query points list back at the list passed to the
            // constructor, so later reloads of it show.
            list = constriant == null || constriant.length() == 0 ? source : (List) results.values;
            notifyDataSetChanged();
        }
    }
}
