/*
 * Lists one row per record, each with a name, three counts and a wrap of tag labels built from the
 * record's name list, and opens BZZListActivity on tap. The projectId given at construction is not
 * shown in the rows; it is only forwarded together with the tapped record's user id. Views are
 * found once per created holder, and every bind rewrites them and rebuilds the tag views from
 * scratch.
 */
package com.ixbezo.paigd.statistics.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.adapter.BaseRecycleAdapter;
import com.ixbezo.paigd.base.adapter.BaseRecycleViewHolder;
import com.ixbezo.paigd.statistics.activity.BZZListActivity;
import com.ixbezo.paigd.statistics.bean.SGYBean;

import java.util.ArrayList;
import java.util.List;

public class SGYAdapter extends BaseRecycleAdapter {
    private List<SGYBean.DataBean.RecordsBean> list;
    private Context context;
    /**
     * Same value for every row; sent along as the projectId extra on each click.
     */
    private int projectId;

    public SGYAdapter(List<SGYBean.DataBean.RecordsBean> list, Context context, int projectId) {
        this.list = list;
        this.context = context;
        this.projectId = projectId;
    }


    @Override
    protected int getDataCount() {
        return list.size();
    }

    @Override
    protected BaseRecycleViewHolder onCreateNormalViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sgylist, viewGroup, false);
        FlexboxLayout flexboxLayout = view.findViewById(R.id.flexBox);
        TextView name = view.findViewById(R.id.name);
        TextView jiedanCount = view.findViewById(R.id.jiedanCount);
        TextView paidanCount = view.findViewById(R.id.paidanCount);
        TextView yanshouCount = view.findViewById(R.id.yanshouCount);
        return new BaseRecycleViewHolder(view) {
            @Override
            public void onBindViewHolder(int position) {
                name.setText(list.get(position).getUserName());
                // The counts are ints, turned into text by concatenating an empty string.
                jiedanCount.setText(list.get(position).getTaskCount() + "");
                paidanCount.setText(list.get(position).getTasksum() + "");
                yanshouCount.setText(list.get(position).getSygCountApproved() + "");
                // Clear tags left over from a recycled row
                flexboxLayout.removeAllViews();
                // With no name list the row stays without tags, because the views were already
                // cleared above.
                if (list.get(position).getBzzUserNameList() == null) {
                    return;
                }
                // The names are copied into a new list before the loop, so the loop reads from the
                // copy rather than the record's own list.
                List<String> sign = new ArrayList<>();
                sign.addAll(list.get(position).getBzzUserNameList());
                for (int i = 0; i < sign.size(); i++) {
                    TextView textView = new TextView(context);
                    textView.setTextColor(context.getResources().getColor(R.color.color9));
                    // This overload takes scaled pixels; the padding and margins below are raw
                    // pixels.
                    textView.setTextSize(11);
                    textView.setPadding(18, 5, 18, 5);
                    textView.setBackground(context.getResources().getDrawable(R.drawable.shape_sgylist_team_background));
                    textView.setText(sign.get(i));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Six pixels on every side keep neighbouring tags apart when the flexbox wraps
                    // them onto new lines.
                    params.setMargins(6, 6, 6, 6);
                    textView.setLayoutParams(params);

                    flexboxLayout.addView(textView);
                }
            }

            @Override
            public void onItemClick(View v, int position) {
                // The tapped record's user id goes out as sgyId together with the adapter-wide
                // projectId.
                context.startActivity(new Intent(context, BZZListActivity.class)
                        .putExtra("sgyId", list.get(position).getUserId())
                        .putExtra("projectId", projectId));
            }
        };
    }
}
