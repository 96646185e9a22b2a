/*
 * Binds a list of participants to rows showing name, phone number and avatar, using the
 * item_persondetails layout.
 */
package com.ixbezo.paigd.adapter;

import android.content.Context;

import com.ixbezo.paigd.MyApplication;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.adapter.BaseListViewAdapter;
import com.ixbezo.paigd.base.adapter.BaseListViewViewHolder;
import com.ixbezo.paigd.bean.JoinPeopleListBean;

import java.util.List;

public class PersonDetailsAdpter extends BaseListViewAdapter<JoinPeopleListBean> {
    public PersonDetailsAdpter(Context context, List<JoinPeopleListBean> list) {
        super(context, list);
    }

    @Override
    public void convert(BaseListViewViewHolder holder, JoinPeopleListBean bean, int position) {
        holder.setText(R.id.name, bean.getUserName());
        holder.setText(R.id.phone, bean.getPhoneNumber());
        // The avatar path is appended to MyApplication.imageURL with no separator added.
        holder.setImageUrlForGlide(R.id.head, MyApplication.imageURL + bean.getAvatar());
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_persondetails;
    }
}
