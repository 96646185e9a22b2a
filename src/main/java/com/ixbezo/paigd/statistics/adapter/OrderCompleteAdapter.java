/*
 * Lists order-status task records with their title, planned time range and taker name. When type
 * is 3, each row also shows a five-step status strip in which only the step matching the task
 * status is highlighted, and tapping the row opens DetailsActivity with the task's id and status.
 * For any other type the strip is left as the layout defines it and taps are ignored. The adapter
 * keeps the caller's list object, so binding and clicks always reflect its current contents.
 */
package com.ixbezo.paigd.statistics.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.adapter.BaseRecycleAdapter;
import com.ixbezo.paigd.base.adapter.BaseRecycleViewHolder;
import com.ixbezo.paigd.statistics.activity.DetailsActivity;
import com.ixbezo.paigd.statistics.bean.OrderStatusBean;

import java.util.List;

public class OrderCompleteAdapter extends BaseRecycleAdapter {
    /**
     * Held by reference; records the caller adds or removes later are what the count, binding and
     * clicks see.
     */
    private List<OrderStatusBean.DataBean.RecordsBean> list;
    private Context context;
    /**
     * Set once at construction; 3 is the only value that shows the status strip and enables row
     * clicks.
     */
    private int type;

    public OrderCompleteAdapter(List<OrderStatusBean.DataBean.RecordsBean> list, Context context, int type) {
        this.list = list;
        this.context = context;
        this.type = type;
    }


    @Override
    protected int getDataCount() {
        return list.size();
    }

    @Override
    protected BaseRecycleViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, so the RecyclerView attaches the row itself. Every child
        // view is looked up once here and captured by the holder, so rebinding avoids repeated
        // findViewById calls.
        View view = LayoutInflater.from(context).inflate(R.layout.item_complete, parent, false);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView time = (TextView) view.findViewById(R.id.time);
        TextView receiveName = (TextView) view.findViewById(R.id.receiveName);

        // o0 to o4 get the oval backgrounds and t0 to t4 the text colours in the status strip.
        RelativeLayout statuslayout = (RelativeLayout) view.findViewById(R.id.statuslayout);
        TextView o0 = (TextView) view.findViewById(R.id.o0);
        TextView o1 = (TextView) view.findViewById(R.id.o1);
        TextView o2 = (TextView) view.findViewById(R.id.o2);
        TextView o3 = (TextView) view.findViewById(R.id.o3);
        TextView o4 = (TextView) view.findViewById(R.id.o4);
        TextView t1 = (TextView) view.findViewById(R.id.t1);
        TextView t2 = (TextView) view.findViewById(R.id.t2);
        TextView t3 = (TextView) view.findViewById(R.id.t3);
        TextView t4 = (TextView) view.findViewById(R.id.t4);
        TextView t0 = (TextView) view.findViewById(R.id.t0);

        return new BaseRecycleViewHolder(view) {
            @Override
            public void onBindViewHolder(final int position) {
                // The record is read once for the text fields below; the switch reads the same
                // position again.
                OrderStatusBean.DataBean.RecordsBean recordsBean = list.get(position);
                title.setText(recordsBean.getTaskTitle());
                // Concatenation prints a missing time as "null", so both ends always appear around
                // the " - ".
                time.setText(recordsBean.getPlanStartTime() + " - " + recordsBean.getPlanEndTime());
                receiveName.setText("接单人：" + recordsBean.getUserName());
                // Other types never touch the strip, so it keeps the visibility the layout gives
                // it.
                if (type == 3) {
                    // Every step is reset to the plain oval and dark text before one is
                    // highlighted, because holders are reused. Without the reset, a holder that
                    // last showed status 0 and is now bound for status 2 would show two orange
                    // steps.
                    statuslayout.setVisibility(View.VISIBLE);
                    o0.setBackground(context.getResources().getDrawable(R.drawable.shape_oval));
                    t0.setTextColor(Color.parseColor("#333333"));
                    o1.setBackground(context.getResources().getDrawable(R.drawable.shape_oval));
                    t1.setTextColor(Color.parseColor("#333333"));
                    o2.setBackground(context.getResources().getDrawable(R.drawable.shape_oval));
                    t2.setTextColor(Color.parseColor("#333333"));
                    o3.setBackground(context.getResources().getDrawable(R.drawable.shape_oval));
                    t3.setTextColor(Color.parseColor("#333333"));
                    o4.setBackground(context.getResources().getDrawable(R.drawable.shape_oval));
                    t4.setTextColor(Color.parseColor("#333333"));
                    // At most one marker is highlighted. Statuses 0 to 4 select o0/t0 through
                    // o4/t4, and any other value leaves all five plain.
                    switch (list.get(position).getTaskStatus()) {
                        case 0:
                            o0.setBackground(context.getResources().getDrawable(R.drawable.shape_oval_activation));
                            t0.setTextColor(Color.parseColor("#EB711B"));
                            break;
                        case 1:
                            o1.setBackground(context.getResources().getDrawable(R.drawable.shape_oval_activation));
                            t1.setTextColor(Color.parseColor("#EB711B"));
                            break;
                        case 2:
                            o2.setBackground(context.getResources().getDrawable(R.drawable.shape_oval_activation));
                            t2.setTextColor(Color.parseColor("#EB711B"));
                            break;
                        case 3:
                            o3.setBackground(context.getResources().getDrawable(R.drawable.shape_oval_activation));
                            t3.setTextColor(Color.parseColor("#EB711B"));
                            break;
                        case 4:
                            o4.setBackground(context.getResources().getDrawable(R.drawable.shape_oval_activation));
                            t4.setTextColor(Color.parseColor("#EB711B"));
                            break;
                    }
                }
            }

            @Override
            public void onItemClick(View v, int position) {
                // Taps do nothing unless type is 3, the same condition that shows the strip.
                if (type == 3) {
                    // The id and status extras come from the tapped record, so DetailsActivity
                    // opens on that task in the state the row shows.
                    context.startActivity(new Intent(context, DetailsActivity.class)
                            .putExtra("id", list.get(position).getTaskId())
                            .putExtra("status", list.get(position).getTaskStatus()));
                }
            }
        };
    }
}
