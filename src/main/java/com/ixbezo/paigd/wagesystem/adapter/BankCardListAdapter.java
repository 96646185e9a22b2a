/*
 * Lists people by name, phone and bank account from a list the owner passes in and keeps. The
 * adapter only reads it, so the owner changes it and notifies.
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
import com.ixbezo.paigd.wagesystem.bean.SharePersionBean;

import java.util.List;

public class BankCardListAdapter extends BaseRecycleAdapter {

    private List<SharePersionBean.DataDTO.RecordsDTO> list;
    private Context context;

    public BankCardListAdapter(List<SharePersionBean.DataDTO.RecordsDTO> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    protected int getDataCount() {
        return list.size();
    }

    @Override
    protected BaseRecycleViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bankcard, null);
        TextView name = view.findViewById(R.id.name);
        TextView phone = view.findViewById(R.id.phone);
        TextView bankAccount = view.findViewById(R.id.bankAccount);

        // Views are looked up once per holder and captured by the anonymous holder. Each bind only
        // sets the text for the given position.
        BaseRecycleViewHolder holder = new BaseRecycleViewHolder(view) {
            @Override
            public void onBindViewHolder(int position) {
                name.setText(list.get(position).getUserName());
                phone.setText(list.get(position).getTelephone());
                bankAccount.setText(list.get(position).getBankAccount());
            }

            // Rows take no click action and only display data.
            @Override
            public void onItemClick(View view, int position) {
            }
        };
        return holder;
    }
}
