/*
 * Lists the child entries of a CityBean through the ListView base adapter, drawing the row at
 * selectItem in bold and every other row in normal weight.
 */
package com.ixbezo.paigd.adapter;

import android.content.Context;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.adapter.BaseListViewAdapter;
import com.ixbezo.paigd.base.adapter.BaseListViewViewHolder;
import com.ixbezo.paigd.bean.CityBean;

import java.util.List;

public class CityAdapter extends BaseListViewAdapter<CityBean.DataBean.ChildrenBean> {



    /**
     * Index of the bold row. It starts at 0, so the first entry begins selected.
     */
    int selectItem=0;
    public CityAdapter(Context context, List<CityBean.DataBean.ChildrenBean> listData) {
        super(context, listData);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_city;
    }

    @Override
    public void convert(BaseListViewViewHolder holder, CityBean.DataBean.ChildrenBean cityBean, int position) {
        // Weight is set both ways on each convert, so a reused row view does not keep bold from
        // another position.
        if(selectItem==position){
            holder.setTextBold(R.id.cityName,true);
        }else{
            holder.setTextBold(R.id.cityName,false);
        }
        holder.setText(R.id.cityName,cityBean.getLabel());

    }

    public int getSelectItem() {
        return selectItem;
    }

    /**
     * Only stores the index; row weights change when the list is next redrawn.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }
}
