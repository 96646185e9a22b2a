/*
 * Lists notification records, each as a title plus a line built from source and date, and opens
 * the detail screen for the tapped record by its id. Bind and click both read the record from the
 * given list by position.
 */
package com.ixbezo.paigd.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.activity.ActionActivity;
import com.ixbezo.paigd.base.adapter.BaseRecycleAdapter;
import com.ixbezo.paigd.base.adapter.BaseRecycleViewHolder;
import com.ixbezo.paigd.bean.InformationBean;

import java.util.List;

/**
 * Explain:信息通知
 */
public class InformationAdapter extends BaseRecycleAdapter {

    private List<InformationBean.DataBean.RecordsBean> list;
    private Context context;

    public InformationAdapter(List<InformationBean.DataBean.RecordsBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    protected int getDataCount() {
        return list.size();
    }

    @Override
    protected BaseRecycleViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_information, parent, false);

        TextView title = view.findViewById(R.id.title);
        TextView status = view.findViewById(R.id.status);
        TextView content = view.findViewById(R.id.content);

        return new BaseRecycleViewHolder(view) {
            @Override
            public void onBindViewHolder(int position) {
                title.setText(list.get(position).getMessageName());
                // TextUtils.isEmpty covers both null and empty. With no source name the line is
                // just the publish date; otherwise source and date are joined by a middle dot, so
                // source A and date D give "A·D".
                content.setText(TextUtils.isEmpty(list.get(position).getSourceName()) ? list.get(position).getPublishDate() : list.get(position).getSourceName() + "·" + list.get(position).getPublishDate());
                // The status label is hidden on every row of this list.
                status.setVisibility(View.GONE);
            }

            @Override
            public void onItemClick(View v, int position) {
                // The detail screen gets the record id and a type of 0 as extras.
                context.startActivity(new Intent(context, ActionActivity.class).putExtra("id", list.get(position).getId()).putExtra("type", 0));
            }
        };
    }
}
