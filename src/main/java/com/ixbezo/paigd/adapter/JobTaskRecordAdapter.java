/*
 * Renders job task records as a vertical timeline, one row per record, with the connector lines
 * trimmed at both ends and a date plus one combined status line per row.
 */
package com.ixbezo.paigd.adapter;

import android.content.Context;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.adapter.BaseListViewAdapter;
import com.ixbezo.paigd.base.adapter.BaseListViewViewHolder;
import com.ixbezo.paigd.bean.JobTaskRecordBean;

import java.util.List;

public class JobTaskRecordAdapter extends BaseListViewAdapter<JobTaskRecordBean.DataBean> {
    private List<JobTaskRecordBean.DataBean> list;

    public JobTaskRecordAdapter(Context context, List<JobTaskRecordBean.DataBean> list) {
        super(context, list);
        this.list = list;
    }

    @Override
    public void convert(BaseListViewViewHolder holder, JobTaskRecordBean.DataBean bean, int position) {
        // Row 0 hides the connectors above it, and row size-1 hides the one below it. With three
        // records, only rows 1 and 2 show a top line, and only rows 0 and 1 show a bottom line.
        holder.setVisible(R.id.topline, position != 0);
        holder.setVisible(R.id.h_line, position != 0);
        holder.setVisible(R.id.bottomline, position != list.size() - 1);
        // Keeps the first ten characters of createTime; a shorter or null value makes this call
        // throw.
        holder.setText(R.id.time, bean.getCreateTime().substring(0, 10));
        holder.setText(R.id.content, bean.getFlowName() + bean.getFlowUserName() + bean.getFlowStatus());
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_jobtaskrecord;
    }
}
