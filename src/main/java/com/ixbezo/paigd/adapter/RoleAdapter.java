/*
 * Fills each role row with the role's name and loads the bean's app image with Glide, using the
 * address exactly as given with no base URL prepended.
 */
package com.ixbezo.paigd.adapter;

import android.content.Context;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.adapter.BaseListViewAdapter;
import com.ixbezo.paigd.base.adapter.BaseListViewViewHolder;
import com.ixbezo.paigd.login.bean.RolesBean;

import java.util.List;

public class RoleAdapter extends BaseListViewAdapter<RolesBean.DataBean> {
    public RoleAdapter(Context mContext, List<RolesBean.DataBean> mList) {
        super(mContext, mList);
    }

    @Override
    public void convert(BaseListViewViewHolder holder, RolesBean.DataBean bean, int position) {
        holder.setText(R.id.role_name, bean.getRoleName());
        holder.setImageUrlForGlide(R.id.role_head, bean.getAppImage());
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_role;
    }
}
