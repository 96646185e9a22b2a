/*
 * Binds each dispatched-person record into one item_dispatchpeople row through
 * BaseListViewAdapter, which calls convert with the bean for each row, filling name, ID card,
 * phone, avatar and a status label.
 */
package com.ixbezo.paigd.adapter;

import android.content.Context;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.adapter.BaseListViewAdapter;
import com.ixbezo.paigd.base.adapter.BaseListViewViewHolder;
import com.ixbezo.paigd.bean.DispatchPeopleBean;

import java.util.List;

public class DispatchPeopleAdapter extends BaseListViewAdapter<DispatchPeopleBean.DataBean> {
    private List<DispatchPeopleBean.DataBean> list;

    public DispatchPeopleAdapter(Context mContext, List<DispatchPeopleBean.DataBean> list) {
        super(mContext, list);

        this.list = list;
    }

    @Override
    public int getLayoutId(int pos) {
        return R.layout.item_dispatchpeople;
    }

    @Override
    public void convert(BaseListViewViewHolder holder, DispatchPeopleBean.DataBean bean, int layoutId) {
        holder.setText(R.id.name,bean.getWorkerName());
        holder.setText(R.id.idcard,bean.getIdCardNumber());
        holder.setText(R.id.phone,bean.getCellPhone());
        // The avatar is loaded from the record's image URL through the holder's Glide helper.
        holder.setImageUrlForGlide(R.id.head,bean.getHeadImage());
        // Only status 2 gets the "已接收" label with its text and background colours; a reused row
        // of another status is cleared.
        if (bean.getStatus() == 2) {
            holder.setText(R.id.status,"已接收");
            holder.setTextColor(R.id.status,"#445FB4");
            holder.setBackgroundColor(R.id.status,"#E8F2FF");
        } else {
            holder.setText(R.id.status,"");
            holder.setBackgroundColor(R.id.status,"#00000000");
        }


    }
}
