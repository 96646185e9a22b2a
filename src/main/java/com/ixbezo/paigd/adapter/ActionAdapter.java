/*
 * Binds action records into rows of the information layout and opens ActionActivity with the
 * record's id when a row is tapped.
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
import com.ixbezo.paigd.bean.ActionBean;

import java.util.List;

public class ActionAdapter extends BaseRecycleAdapter {
    private List<ActionBean.DataBean.RecordsBean> list;
    private Context context;

    public ActionAdapter(List<ActionBean.DataBean.RecordsBean> list, Context context) {
        this.list = list;
        this.context=context;
    }

    @Override
    protected int getDataCount() {
        return list.size();
    }

    @Override
    protected BaseRecycleViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        // Reuses the information row layout. Its status view is hidden on every bind, so this list
        // never shows it.
        View view =LayoutInflater.from(context).inflate(R.layout.item_information,parent,false);
        TextView title =view.findViewById(R.id.title);
        TextView status =view.findViewById(R.id.status);
        TextView content =view.findViewById(R.id.content);


        return new BaseRecycleViewHolder(view) {
            @Override
            public void onBindViewHolder(int position) {
                title.setText(list.get(position).getCourseName());
                // With a source "X" and a start date "S", this shows "X·S". With an empty or null
                // source, it shows only "S".
                content.setText(TextUtils.isEmpty(list.get(position).getSourceName())?list.get(position).getStartDate():list.get(position).getSourceName()+"·" +list.get(position).getStartDate());
                status.setVisibility(View.GONE);
            }

            @Override
            public void onItemClick(View v, int position) {
                // The type extra is always 1 here, and the id comes from the tapped record.
                context.startActivity(new Intent(context, ActionActivity.class).putExtra("id",list.get(position).getId()).putExtra("type",1));
            }
        };
    }

}
