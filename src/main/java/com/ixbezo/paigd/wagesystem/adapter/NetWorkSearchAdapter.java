/*
 * Lists search results of work records, each row showing the person's name, the formatted work
 * count followed by "个工", and the update time. Tapping a row opens RecordWorkDetailsActivity. The
 * tapped record goes along as the "bean" extra and its update time as "date".
 */
package com.ixbezo.paigd.wagesystem.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.adapter.BaseRecycleAdapter;
import com.ixbezo.paigd.base.adapter.BaseRecycleViewHolder;
import com.ixbezo.paigd.utils.Util;
import com.ixbezo.paigd.wagesystem.activity.RecordWorkDetailsActivity;
import com.ixbezo.paigd.wagesystem.bean.JigongDetalisListBean;

import java.util.List;

//记工明细搜索页面展示
public class NetWorkSearchAdapter extends BaseRecycleAdapter {

    private List<JigongDetalisListBean.DataDTO.RecordWorkDetailsBean> list;
    private Context context;

    public NetWorkSearchAdapter(List<JigongDetalisListBean.DataDTO.RecordWorkDetailsBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    protected int getDataCount() {
        return list.size();
    }

    @Override
    protected BaseRecycleViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        // Views are found once per holder and refilled on each bind from the record at that
        // position.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_networksearch, null);
        TextView name = inflate.findViewById(R.id.name);
        TextView content = inflate.findViewById(R.id.content);
        TextView lab = inflate.findViewById(R.id.lab);

        return new BaseRecycleViewHolder(inflate) {
            @Override
            public void onBindViewHolder(int position) {
                name.setText(list.get(position).getPersonName());
                // The count is turned into a double, formatted by Util.doubleTrans1, and the unit
                // suffix is appended as plain text.
                lab.setText(Util.doubleTrans1(list.get(position).getJigongCount().doubleValue()) + "个工");

                content.setText(list.get(position).getUpdateTime());
            }

            @Override
            public void onItemClick(View view, int pos) {
                // The record is put in the Intent directly, so its type must be Serializable or
                // Parcelable for putExtra to accept it.
                context.startActivity(new Intent(context, RecordWorkDetailsActivity.class).putExtra("bean", list.get(pos)).putExtra("date",list.get(pos).getUpdateTime()));
            }
        };
    }
}
