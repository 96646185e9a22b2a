/*
 * Lists per-person quantity entries with their amount, quantity and total, and opens a detail
 * screen for the tapped entry. The list is the owner's instance and is read by position on both
 * bind and click, so the owner changes it in place and notifies.
 */
package com.ixbezo.paigd.wagesystem.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.adapter.BaseRecycleAdapter;
import com.ixbezo.paigd.base.adapter.BaseRecycleViewHolder;
import com.ixbezo.paigd.utils.Util;
import com.ixbezo.paigd.wagesystem.activity.MonthQuantityDetailsActivity;
import com.ixbezo.paigd.wagesystem.bean.QuantityItemBean;

import java.util.List;

public class ItemQuantityItemAdapter extends BaseRecycleAdapter {

    private List<QuantityItemBean.DataDTO.RecordsDTO> list;
    private Context context;

    public ItemQuantityItemAdapter(List<QuantityItemBean.DataDTO.RecordsDTO> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    protected int getDataCount() {
        return list.size();
    }

    @Override
    protected BaseRecycleViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_quantityitem, null);
        TextView itemAmount = view.findViewById(R.id.itemAmount);
        TextView quantities = view.findViewById(R.id.quantities);
        TextView amount_count = view.findViewById(R.id.amount_count);
        TextView name = view.findViewById(R.id.name);

        BaseRecycleViewHolder holder = new BaseRecycleViewHolder(view) {
            @Override
            public void onBindViewHolder(int position) {
                name.setText(list.get(position).getPersonName());
                // All three numbers go through Util.doubleTrans1, so they share one display
                // format.
                itemAmount.setText(Util.doubleTrans1(list.get(position).getAmount()));
                quantities.setText(Util.doubleTrans1(list.get(position).getQuantity()));
                amount_count.setText(Util.doubleTrans1(list.get(position).getTotalAmount()));
            }

            @Override
            public void onItemClick(View view, int position) {
                // The tapped row's auditId and id are the only data handed over. The detail screen
                // gets no names or amounts from here.
                context.startActivity(new Intent(context, MonthQuantityDetailsActivity.class)
                        .putExtra("auditId", list.get(position).getAuditId())
                        .putExtra("id", list.get(position).getId()));
            }
        };
        return holder;
    }
}
