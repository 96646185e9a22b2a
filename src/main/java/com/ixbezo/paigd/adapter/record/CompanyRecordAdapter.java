/*
 * Lists the user's created company records. For each row, convert writes the company name, invite
 * code, phone and remark into the row layout. It also makes the row's editor view open
 * CreateCompanyActivity with that row's record as the "data" extra, so the company can be edited.
 * mContext, passed in through the constructor, both starts the activity and builds the Intent.
 */
package com.ixbezo.paigd.adapter.record;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.activity.create.CreateCompanyActivity;
import com.ixbezo.paigd.base.adapter.BaseListViewAdapter;
import com.ixbezo.paigd.base.adapter.BaseListViewViewHolder;
import com.ixbezo.paigd.bean.CompanyRecordBean;

import java.util.List;

public class CompanyRecordAdapter extends BaseListViewAdapter<CompanyRecordBean.DataBean.RecordsBean> {


    public CompanyRecordAdapter(Context context, List<CompanyRecordBean.DataBean.RecordsBean> list) {
        super(context, list);
    }

    @Override
    public void convert(BaseListViewViewHolder holder, CompanyRecordBean.DataBean.RecordsBean item, int position) {
        holder.setText(R.id.title, item.getCorpName());
        holder.setText(R.id.code, item.getInviteCode() + "");
        holder.setText(R.id.phone, item.getPhone());
        holder.setText(R.id.jianjie, item.getRemark());

        // The anonymous listener captures this row's item. A tap therefore always passes the
        // record that was bound here, even after the view is recycled and rebound to another
        // record, because rebinding installs a new listener.
        holder.setOnClickListener(R.id.editor, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole record object is sent as an Intent extra, so its bean type must be
                // Serializable or Parcelable for this putExtra overload to apply.
                mContext.startActivity(new Intent(mContext, CreateCompanyActivity.class).putExtra("data", item));
            }
        });
    }

    @Override
    public int getLayoutId(int layoutId) {
        return R.layout.item_createrecord_company;
    }
}
