/*
 * Binds bid records into rows with a name, the content, a status badge and a time line. The badge
 * text and colours are chosen from compStatus on each bind.
 */
package com.ixbezo.paigd.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.adapter.BaseRecycleAdapter;
import com.ixbezo.paigd.base.adapter.BaseRecycleViewHolder;
import com.ixbezo.paigd.bean.BidBean;

import java.util.List;

public class BidAdapter extends BaseRecycleAdapter {

    private Context context;
    /**
     * Held by reference. The item count and every bind read this list directly.
     */
    private List<BidBean.DataBean.RecordsBean> beans;

    public BidAdapter(Context context, List<BidBean.DataBean.RecordsBean> beans) {
        this.context =context;
        this.beans=beans;
    }

    @Override
    protected int getDataCount() {
        return beans.size();
    }

    @Override
    protected BaseRecycleViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bid,parent,false);
        TextView title =view.findViewById(R.id.title);
        TextView content =view.findViewById(R.id.content);
        TextView status =view.findViewById(R.id.status);
        TextView time =view.findViewById(R.id.time);
        return new BaseRecycleViewHolder(view) {
            @Override
            public void onBindViewHolder(int position) {
                title.setText(beans.get(position).getInviteName());
                content.setText(beans.get(position).getInviteContent());

                int compStatus = beans.get(position).getCompStatus();
                // 1 shows 预中标, 2 shows 已中标, 3 shows 未中标, and any other value shows 竞标.
                status.setText(compStatus==1?"预中标":compStatus==2?"已中标":compStatus==3?"未中标":"竞标");
                // Statuses 1 and 2 have their own badge colours; all other values the plain badge.
                if (compStatus==1){
                    // Every branch sets both colours, so a reused row never keeps the colours of
                    // its previous record.
                    status.setBackgroundColor(Color.parseColor("#D7F0FF"));
                    status.setTextColor(Color.parseColor("#1F9AEA"));
                }else if (compStatus == 2){
                    status.setBackgroundColor(Color.parseColor("#FFE8E8"));
                    status.setTextColor(Color.parseColor("#EB5758"));
                }else {
                    // Status 3 (未中标) also lands here, so it shares the orange badge with 竞标.
                    status.setBackgroundColor(Color.parseColor("#FFF1E8"));
                    status.setTextColor(Color.parseColor("#F08A3C"));
                }

                // Prefers the start–end date and falls back to the start time when it is empty or
                // null. A start time "S" and an address "A" give "S | A".
                String s = TextUtils.isEmpty(beans.get(position).getStartEndDate())?beans.get(position).getStartTime():beans.get(position).getStartEndDate();
                time.setText(s+" | "+beans.get(position).getPrjAddr());
            }

            @Override
            public void onItemClick(View v, int position) {

            }
        };
    }
}
