/*
 * Binds province entries into list rows and highlights one row chosen by index. The selected row
 * shows its tag view, a white background and a bold name. Every other row hides the tag, uses a
 * grey background and a normal name.
 */
package com.ixbezo.paigd.adapter;

import android.content.Context;
import android.view.View;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.adapter.BaseListViewAdapter;
import com.ixbezo.paigd.base.adapter.BaseListViewViewHolder;
import com.ixbezo.paigd.bean.CityBean;

import java.util.List;

public class ProvinceAdapter extends BaseListViewAdapter<CityBean.DataBean>{
    /**
     * Index of the highlighted row. It starts at 0, so the first province is selected until
     * setSelectItem is called. setSelectItem only stores the value and does not redraw the list.
     */
    int selectItem = 0;
    public ProvinceAdapter(Context mContext, List<CityBean.DataBean> mList) {
        super(mContext, mList);
    }

    @Override
    public void convert(BaseListViewViewHolder holder, CityBean.DataBean bean, int position) {
        // Each branch sets the tag, the background and the bold state, so a reused row view cannot
        // keep the styling of another position.
        if(selectItem == position){
            holder.setVisible(R.id.tag,View.VISIBLE);
            holder.setBackgroundColor(R.id.content,"#ffffff");
            holder.setTextBold(R.id.cityName,true);
        }else{
            holder.setVisible(R.id.tag,View.INVISIBLE);
            holder.setBackgroundColor(R.id.content,"#F7F8FA");
            holder.setTextBold(R.id.cityName,false);
        }
        holder.setText(R.id.cityName,bean.getLabel());
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_province;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    public int getSelectItem() {
        return selectItem;
    }
}
