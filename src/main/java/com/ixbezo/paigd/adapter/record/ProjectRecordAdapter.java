/*
 * Renders project records as list rows. convert sets the project name, invite code, contact phone,
 * status and brief, and wires the editor view to start CreateProjectActivity with the row's record
 * as the "data" extra. The layout id is fixed, so every row shares one layout.
 */
package com.ixbezo.paigd.adapter.record;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.activity.create.CreateProjectActivity;
import com.ixbezo.paigd.base.adapter.BaseListViewAdapter;
import com.ixbezo.paigd.base.adapter.BaseListViewViewHolder;
import com.ixbezo.paigd.bean.ProjectRecordBean;

import java.util.List;

public class ProjectRecordAdapter extends BaseListViewAdapter<ProjectRecordBean.DataBean.RecordsBean> {


    public ProjectRecordAdapter(Context context, List<ProjectRecordBean.DataBean.RecordsBean> list) {
        super(context, list);
    }

    @Override
    public void convert(BaseListViewViewHolder holder, ProjectRecordBean.DataBean.RecordsBean item, int position) {
        holder.setText(R.id.title, item.getProjectName());
        holder.setText(R.id.code, item.getInviteCode() + "");
        holder.setText(R.id.phone, item.getProjectPhone());
        // The project status is written exactly as the bean returns it. Unlike the numeric status
        // of application records, it is not mapped to a label here.
        holder.setText(R.id.status, item.getPrjStatus());
        holder.setText(R.id.jianjie, item.getProjectBrief());

        // Tapping edit hands the whole record to CreateProjectActivity, which reads it from the
        // "data" extra.
        holder.setOnClickListener(R.id.editor, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, CreateProjectActivity.class).putExtra("data", item));
            }
        });
    }

    @Override
    public int getLayoutId(int layoutId) {
        return R.layout.item_createrecord_project;
    }
}
