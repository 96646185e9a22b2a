/*
 * Lists bid projects in the same row layout that project switching uses. The check mark shows for
 * subscribed entries and is GONE otherwise. A tap does no work here beyond posting a JingBiaoEvent
 * with the row's id, so subscribers to that event do the handling.
 */
package com.ixbezo.paigd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.adapter.BaseRecycleAdapter;
import com.ixbezo.paigd.base.adapter.BaseRecycleViewHolder;
import com.ixbezo.paigd.bean.BidBean;
import com.ixbezo.paigd.event.JingBiaoEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class YuDingProjectAdapter extends BaseRecycleAdapter {
    private List<BidBean.DataBean.RecordsBean> list;
    private Context context;

    public YuDingProjectAdapter(List<BidBean.DataBean.RecordsBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    protected int getDataCount() {
        return list.size();
    }

    @Override
    protected BaseRecycleViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_switchproject, parent, false);
        TextView title = view.findViewById(R.id.title);
        ImageView gou = view.findViewById(R.id.gou);
        return new BaseRecycleViewHolder(view) {
            @Override
            public void onBindViewHolder(int position) {
                // GONE, unlike INVISIBLE, gives up the mark's space, so rows that are not
                // subscribed lay out the title without it.
                gou.setVisibility(list.get(position).isSubscribe() ? View.VISIBLE : View.GONE);
                title.setText(list.get(position).getInviteName());
            }

            @Override
            public void onItemClick(View v, int p) {
                // The id is read from the current list at p, the position passed to the click.
                EventBus.getDefault().post(new JingBiaoEvent(list.get(p).getId()));
            }
        };
    }
}
