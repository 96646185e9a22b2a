/*
 * Shows one row per record (user name, phone number, score, sgyCount, ywc and wwc) in a
 * RecyclerView list built on BaseRecycleAdapter. The phone icon on each row opens the dialer with
 * that record's number. Tapping the row opens StatusListActivity in its BZZ mode, passing the
 * project id together with the record's publish id, receive id and user name. Row count, binding
 * and both click handlers all read the same list object the caller passed in, at the moment they
 * run.
 */
package com.ixbezo.paigd.statistics.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.adapter.BaseRecycleAdapter;
import com.ixbezo.paigd.base.adapter.BaseRecycleViewHolder;
import com.ixbezo.paigd.statistics.activity.statuslistactivity.StatusListActivity;
import com.ixbezo.paigd.statistics.bean.BZZBean;

import java.util.List;

public class BZZAdapter extends BaseRecycleAdapter {
    /**
     * Stored by reference, not copied, so anything the caller adds or removes later is what
     * getDataCount and the handlers see.
     */
    private List<BZZBean.DataBean.RecordsBean> list;
    private Context context;
    /**
     * Fixed at construction and sent unchanged with every row click, whichever row is tapped.
     */
    private int projectId;


    public BZZAdapter(List<BZZBean.DataBean.RecordsBean> list, Context context, int projectId) {
        this.list = list;
        this.context = context;
        this.projectId = projectId;
    }


    @Override
    protected int getDataCount() {
        return list.size();
    }

    @Override
    protected BaseRecycleViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        // The views are looked up once per holder rather than on every bind; the anonymous holder
        // captures them, so a rebind only sets text. Passing false for attachToRoot leaves
        // attaching the row to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_bzzlist, parent, false);
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView phone = (TextView) view.findViewById(R.id.phoneNumber);
        TextView score = (TextView) view.findViewById(R.id.score);
        TextView sgyCount = (TextView) view.findViewById(R.id.sgyCount);
        TextView ywc = (TextView) view.findViewById(R.id.ywc);
        TextView wwc = (TextView) view.findViewById(R.id.wwc);
        ImageView callPhone = (ImageView) view.findViewById(R.id.call);
        return new BaseRecycleViewHolder(view) {
            @Override
            public void onBindViewHolder(final int position) {
                name.setText(list.get(position).getUserName());
                phone.setText(list.get(position).getPhoneNumber());
                // Appending "" turns these values into strings; if they are ints, setText(int)
                // would instead treat them as string resource ids.
                score.setText(list.get(position).getScore() + "");
                sgyCount.setText(list.get(position).getSgyCount() + "");
                ywc.setText(list.get(position).getYwc());
                wwc.setText(list.get(position).getWwc());
                // A fresh listener is set on every bind, replacing the one left from the holder's
                // previous position, so the dial always uses the record now shown.
                callPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still places the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + list.get(position).getPhoneNumber());
                        intent.setData(data);
                        context.startActivity(intent);
                    }
                });
            }


            @Override
            public void onItemClick(View v, int position) {
                // position is the tapped row's index into list; "form" tells StatusListActivity
                // which mode to use, and the other extras come from the record and the adapter's
                // projectId.
                context.startActivity(new Intent(context, StatusListActivity.class).putExtra("form", StatusListActivity.BZZ)
                        .putExtra("projectId", projectId)
                        .putExtra("publishId", list.get(position).getPublishId())
                        .putExtra("receiveId", list.get(position).getReceiveId())
                        .putExtra("name", list.get(position).getUserName()));
            }
        };
    }
}
