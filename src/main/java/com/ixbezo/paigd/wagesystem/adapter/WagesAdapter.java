/*
 * Lists wage grant records, and the fixed type passed to the constructor decides which two labels
 * and values each row shows. Basic and time types show work count and unit price, and time also
 * shows basic salary in an extra row. The metering type shows the audited amount and basic salary.
 * Taps open a details screen only after setHasDetails(true). Metering goes to its own screen with
 * the id; every other type goes to the basic details screen with the type and id.
 */
package com.ixbezo.paigd.wagesystem.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.adapter.BaseRecycleAdapter;
import com.ixbezo.paigd.base.adapter.BaseRecycleViewHolder;
import com.ixbezo.paigd.utils.Util;
import com.ixbezo.paigd.wagesystem.activity.BasicWagesDetailsActivity;
import com.ixbezo.paigd.wagesystem.activity.MeteringWagesDetailsActivity;
import com.ixbezo.paigd.wagesystem.bean.GrantWagesBean;
import com.ixbezo.paigd.wagesystem.fragment.WagesFragment;

import java.util.List;

public class WagesAdapter extends BaseRecycleAdapter {

    private Context context;
    /**
     * Compared against the WagesFragment type constants; set once in the constructor.
     */
    private int type;
    private List<GrantWagesBean.DataDTO> list;
    /**
     * False by default, so row taps do nothing until setHasDetails(true) is called.
     */
    private boolean hasDetails;

    public WagesAdapter(List<GrantWagesBean.DataDTO> list, Context context, int type) {
        this.list = list;
        this.context = context;
        this.type = type;
    }

    /**
     * Read at tap time, not at bind time, so a change takes effect without rebinding.
     */
    public void setHasDetails(boolean hasDetails) {
        this.hasDetails = hasDetails;
    }

    @Override
    protected int getDataCount() {
        return list.size();
    }

    @Override
    protected BaseRecycleViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_wages, null);
        LinearLayout l3;
        // l1 and l2 are labels for the values t1 and t2; t3 sits inside the l3 row.
        TextView l1, t1, l2, t2, t3, tv_name, amount_count;
        l3 = view.findViewById(R.id.l3);
        l1 = view.findViewById(R.id.labs1);
        t1 = view.findViewById(R.id.t1);
        l2 = view.findViewById(R.id.labs2);
        t2 = view.findViewById(R.id.t2);
        t3 = view.findViewById(R.id.t3);
        tv_name = view.findViewById(R.id.name);
        amount_count = view.findViewById(R.id.amount_count);

        return new BaseRecycleViewHolder(view) {

            @Override
            public void onBindViewHolder(int position) {
                GrantWagesBean.DataDTO bean = list.get(position);
                tv_name.setText(bean.getPersonName());
                // "记工" is the work count and "单价" is the unit price; the total always comes from
                // getAmount.
                if (type == WagesFragment.TYPE_BASIC) {
                    l1.setText("记工");
                    l2.setText("单价");
                    t1.setText(Util.doubleTrans1(bean.getWorkCount()));
                    t2.setText(Util.doubleTrans1(bean.getPrice()));
                    amount_count.setText(Util.doubleTrans1(bean.getAmount()));
                } else if (type == WagesFragment.TYPE_METERING) {
                    l1.setText("计量工资");
                    l2.setText("基本工资");
                    t1.setText(Util.doubleTrans1(bean.getAuditAmount()));
                    t2.setText(Util.doubleTrans1(bean.getBasicSalary()));
                    amount_count.setText(Util.doubleTrans1(bean.getAmount()));
                } else if (type == WagesFragment.TYPE_TIME) {
                    l3.setVisibility(View.VISIBLE);
                    l1.setText("记工");
                    l2.setText("单价");
                    t1.setText(Util.doubleTrans1(bean.getWorkCount()));
                    t2.setText(Util.doubleTrans1(bean.getPrice()));
                    t3.setText(Util.doubleTrans1(bean.getBasicSalary()));
                    amount_count.setText(Util.doubleTrans1(bean.getAmount()));
                }
            }

            @Override
            public void onItemClick(View view, int position) {
                if (hasDetails) {
                    if (type == WagesFragment.TYPE_METERING) {
                        context.startActivity(new Intent(context, MeteringWagesDetailsActivity.class)
                                .putExtra("id", list.get(position).getId()));
                    } else {
                        context.startActivity(new Intent(context, BasicWagesDetailsActivity.class)
                                .putExtra("type", type)
                                .putExtra("id", list.get(position).getId()));
                    }
                }
            }
        };
    }
}
