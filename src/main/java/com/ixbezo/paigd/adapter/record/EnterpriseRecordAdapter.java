/*
 * Binds enterprise records to list rows. convert copies the enterprise name, invite code, phone
 * number and remark into the row's text views. A tap on the editor view launches
 * CreateEnterpriseActivity and passes the full record under the "data" key for editing. The row
 * layout comes from getLayoutId, which ignores its argument.
 */
package com.ixbezo.paigd.adapter.record;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.activity.create.CreateEnterpriseActivity;
import com.ixbezo.paigd.base.adapter.BaseListViewAdapter;
import com.ixbezo.paigd.base.adapter.BaseListViewViewHolder;
import com.ixbezo.paigd.bean.EnterpriseRecordBean;

import java.util.List;

public class EnterpriseRecordAdapter extends BaseListViewAdapter<EnterpriseRecordBean.DataBean.RecordsBean> {


    public EnterpriseRecordAdapter(Context context, List<EnterpriseRecordBean.DataBean.RecordsBean> list) {
        super(context, list);
    }

    @Override
    public void convert(BaseListViewViewHolder holder, EnterpriseRecordBean.DataBean.RecordsBean item, int position) {
        holder.setText(R.id.title, item.getEnterpriseName());
        // Appending "" converts the invite code to text whatever its type, so the String form of
        // setText is used.
        holder.setText(R.id.code, item.getInviteCode() + "");
        holder.setText(R.id.phone, item.getPhoneNumber());
        holder.setText(R.id.jianjie, item.getRemark());

        // Each convert call installs a fresh listener that is bound to this item, replacing any
        // listener left on a reused view.
        holder.setOnClickListener(R.id.editor, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, CreateEnterpriseActivity.class).putExtra("data", item));
            }
        });
    }

    @Override
    public int getLayoutId(int layoutId) {
        return R.layout.item_createrecord_enterprise;
    }
}
