/*
 * Shows a read-only list of wage split records, each with the person's name, the amount formatted
 * by Util.doubleTrans1, a telephone number and a bank account, and ignores row taps.
 */
package com.ixbezo.paigd.wagesystem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.adapter.BaseRecycleAdapter;
import com.ixbezo.paigd.base.adapter.BaseRecycleViewHolder;
import com.ixbezo.paigd.utils.Util;
import com.ixbezo.paigd.wagesystem.bean.WageDivideBean;

import java.util.List;

public class WageCardDivideAdapter extends BaseRecycleAdapter {

    private Context context;
    /**
     * The caller's list, held by reference; its size is the row count.
     */
    private List<WageDivideBean.DataDTO.RecordsDTO> list;

    public WageCardDivideAdapter(List<WageDivideBean.DataDTO.RecordsDTO> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    protected int getDataCount() {
        return list.size();
    }

    @Override
    protected BaseRecycleViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's layout_* attributes do not apply.
        View view = LayoutInflater.from(context).inflate(R.layout.item_bankcardinfo, null);
        TextView name = view.findViewById(R.id.name);
        TextView amount = view.findViewById(R.id.amount);
        TextView phone = view.findViewById(R.id.phone);
        TextView bankcount = view.findViewById(R.id.bankcount);

        return new BaseRecycleViewHolder(view) {
            @Override
            public void onBindViewHolder(int position) {
                name.setText(list.get(position).getHfPersonName());
                // The amount goes through the same decimal formatter as the other wage lists, with
                // no currency suffix.
                amount.setText(Util.doubleTrans1(list.get(position).getAmount()));
                phone.setText(list.get(position).getTelephone());
                bankcount.setText(list.get(position).getBankAccount());
            }

            // Left empty, so tapping a row does nothing.
            @Override
            public void onItemClick(View view, int position) {

            }
        };
    }
}
