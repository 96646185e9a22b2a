/*
 * Shows application records in a list view. The base adapter inflates the layout named by
 * getLayoutId for each row, then calls convert with that row's record. convert fills in the invite
 * code, the inviter name, the applicant name and a status label built from the numeric status.
 */
package com.ixbezo.paigd.adapter.record;

import android.content.Context;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.adapter.BaseListViewAdapter;
import com.ixbezo.paigd.base.adapter.BaseListViewViewHolder;
import com.ixbezo.paigd.bean.ApplyRecordBean;

import java.util.List;

public class ApplyRecordAdapter extends BaseListViewAdapter<ApplyRecordBean.DataBean.RecordsBean> {


    public ApplyRecordAdapter(Context context, List<ApplyRecordBean.DataBean.RecordsBean> list) {
        super(context, list);
    }

    @Override
    public void convert(BaseListViewViewHolder holder, ApplyRecordBean.DataBean.RecordsBean item, int position) {
        int status = item.getStatus();
        // Concatenating with an empty string turns the invite code into a String before it is set,
        // so a null code would show as "null".
        holder.setText(R.id.code, item.getInviteCode() + "");
        holder.setText(R.id.name, item.getInviteName());
        // The status is mapped to a label in order: 0 is pending review, 1 is approved, 2 is
        // rejected and 3 is blacklisted. Any other value, such as 7, shows the unknown label.
        holder.setText(R.id.applystatus, status == 0 ? "待审核" : status == 1 ? "审核通过" : status == 2 ? "审核不通过" : status == 3 ? "黑名单" : "未知");
        holder.setText(R.id.applydx, item.getApplyUserName());

    }

    @Override
    public int getLayoutId(int layoutId) {
        return R.layout.item_applyrecorde;
    }
}
