/*
 * Lists monthly quantity totals per category and opens the item list for the tapped category. The
 * month is not part of the row data. The owner sets it through setDateString, and each click
 * forwards it along with the category code and name.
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
import com.ixbezo.paigd.wagesystem.activity.QuantityItemActivity;
import com.ixbezo.paigd.wagesystem.bean.MonthQuantityListBean;

import java.util.List;

public class MonthQuantityAdapter extends BaseRecycleAdapter {

    private List<MonthQuantityListBean.DataDTO.RecordsDTO> list;
    private Context context;
    /**
     * The month forwarded on click. It stays null until setDateString is called, and a click
     * before then sends a null extra.
     */
    private String dateString;

    public MonthQuantityAdapter(List<MonthQuantityListBean.DataDTO.RecordsDTO> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    protected int getDataCount() {
        return list.size();
    }

    @Override
    protected BaseRecycleViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_quantity, null);
        TextView type = view.findViewById(R.id.type);
        TextView quantities = view.findViewById(R.id.quantities);
        TextView itemizedamount = view.findViewById(R.id.itemizedamount);
        TextView participatein = view.findViewById(R.id.participatein);

        BaseRecycleViewHolder holder = new BaseRecycleViewHolder(view) {
            @Override
            public void onBindViewHolder(int position) {
                type.setText(list.get(position).getHsfxName());

                // Quantity, amount and record count all go through Util.doubleTrans1, so they
                // share one number format.
                quantities.setText(Util.doubleTrans1(list.get(position).getTotalQuantity()));
                itemizedamount.setText(Util.doubleTrans1(list.get(position).getTotalAmount()));
                participatein.setText(Util.doubleTrans1(list.get(position).getCountRecord()));
            }

            @Override
            public void onItemClick(View view, int position) {
                // code and title identify the category. The month is read at click time, so a
                // month set after binding is still the one sent.
                context.startActivity(new Intent(context, QuantityItemActivity.class)
                        .putExtra("code", list.get(position).getHsfxCode())
                        .putExtra("dateString", getDateString())
                        .putExtra("title", list.get(position).getHsfxName()));
            }
        };
        return holder;
    }

    /**
     * Can be called at any time, for example when the owner changes month. No rebind is needed,
     * because only clicks read this value.
     */
    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public String getDateString() {
        return dateString;
    }

}
