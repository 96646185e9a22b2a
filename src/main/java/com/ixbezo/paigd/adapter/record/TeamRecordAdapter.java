/*
 * Populates team records in a list view. Each row shows the group name, invite code, leader phone
 * and remark. The editor view starts CreateTeamActivity with the row's record in the "data" extra,
 * so the team can be edited. getLayoutId supplies one fixed row layout regardless of its argument.
 */
package com.ixbezo.paigd.adapter.record;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.activity.create.CreateTeamActivity;
import com.ixbezo.paigd.base.adapter.BaseListViewAdapter;
import com.ixbezo.paigd.base.adapter.BaseListViewViewHolder;
import com.ixbezo.paigd.bean.TeamRecordBean;

import java.util.List;

public class TeamRecordAdapter extends BaseListViewAdapter<TeamRecordBean.DataBean.RecordsBean> {


    public TeamRecordAdapter(Context context, List<TeamRecordBean.DataBean.RecordsBean> list) {
        super(context, list);
    }

    @Override
    public void convert(BaseListViewViewHolder holder, TeamRecordBean.DataBean.RecordsBean item, int position) {
        holder.setText(R.id.title, item.getGroupName());
        holder.setText(R.id.code, item.getInviteCode() + "");
        holder.setText(R.id.phone, item.getLeaderPhone());
        holder.setText(R.id.jianjie, item.getRemark());

        // The item captured here is the record for this position, so edits always target the row
        // that was tapped.
        holder.setOnClickListener(R.id.editor, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, CreateTeamActivity.class).putExtra("data", item));
            }
        });
    }

    @Override
    public int getLayoutId(int layoutId) {
        return R.layout.item_createrecord_team;
    }
}
