/*
 * Shows one row per wage record in a wage table, with name, amount and two or three value columns
 * chosen by the screen type given at construction. Rows are built in onCreateNormalViewHolder and
 * filled by the holder's onBindViewHolder, and both read the shared list by position. Each row's
 * divide button opens WageCardDivideActivity with the record's id, wage type, amount, person and
 * the table date. Tapping the row opens a details screen, again chosen by the type.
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
import com.ixbezo.paigd.wagesystem.activity.BasicWagesDetailsActivity;
import com.ixbezo.paigd.wagesystem.activity.MeteringWagesDetailsActivity;
import com.ixbezo.paigd.wagesystem.activity.WageCardDivideActivity;
import com.ixbezo.paigd.wagesystem.activity.WagesTableActivity;
import com.ixbezo.paigd.wagesystem.bean.GrantWagesBean;

import java.util.List;

public class WagesTableAdapter
    extends BaseRecycleAdapter {

    /**
     * Screen type, compared with the BASIC, METERING and TIME constants of WagesTableActivity. It
     * is fixed for the adapter's life, so every row takes the same branch both when binding and
     * when clicked.
     */
    private int type;
    private Context context;
    private List<GrantWagesBean.DataDTO> list;
    /**
     * Table date, passed unchanged to the divide screen as the "cfgzDate" extra.
     */
    private String dateString;

    public WagesTableAdapter(List<GrantWagesBean.DataDTO> list,
                             Context context,
                             int type,
                             String dateString) {
        this.list = list;
        this.context = context;
        this.type = type;
        this.dateString = dateString;
    }

    @Override
    protected int getDataCount() {
        return list.size();
    }

    @Override
    protected BaseRecycleViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        // Each view is looked up once per holder here and captured by the anonymous holder, so
        // binding only has to set text and listeners.
        View view= LayoutInflater.from(context).inflate(R.layout.item_meteringwagestable, null);

        TextView divide = view.findViewById(R.id.divide);
        TextView lab1 = view.findViewById(R.id.lab1);
        TextView lab2 = view.findViewById(R.id.lab2);
        TextView lab3 = view.findViewById(R.id.lab3);
        TextView name = view.findViewById(R.id.name);
        TextView grantAmount = view.findViewById(R.id.grantAmount);
        TextView t1 = view.findViewById(R.id.t1);
        TextView t2 = view.findViewById(R.id.t2);
        TextView t3 = view.findViewById(R.id.t3);

        return new BaseRecycleViewHolder(view) {
            @Override
            public void onBindViewHolder(final int position) {
                name.setText(list.get(position).getPersonName());
                grantAmount.setText(Util.doubleTrans1(list.get(position).getAmount()));

                // BASIC rows show the work count and the unit price in the first two value
                // columns.
                if (type == WagesTableActivity.BASIC) {
                    lab1.setText("记工");
                    lab2.setText("单价");

                    t1.setText(Util.doubleTrans1(list.get(position).getWorkCount()));
                    t2.setText(Util.doubleTrans1(list.get(position).getPrice()));

                } else if (type == WagesTableActivity.METERING) {

                    // METERING rows show the audited amount and the basic salary in the same two
                    // columns.
                    lab1.setText("计量工资");
                    lab2.setText("基本工资");

                    t1.setText(Util.doubleTrans1(list.get(position).getAuditAmount()));
                    t2.setText(Util.doubleTrans1(list.get(position).getBasicSalary()));
                } else {

                    // Any other type keeps the BASIC columns and also shows the third column with
                    // the basic salary. The type never changes, so recycled rows never need this
                    // visibility reset.
                    lab3.setVisibility(View.VISIBLE);
                    t3.setVisibility(View.VISIBLE);
                    t3.setText(Util.doubleTrans1(list.get(position).getBasicSalary()));

                    lab1.setText("记工");
                    lab2.setText("单价");

                    t1.setText(Util.doubleTrans1(list.get(position).getWorkCount()));
                    t2.setText(Util.doubleTrans1(list.get(position).getPrice()));
                }


                // The listener is replaced on every bind, so the position it captures always
                // matches the row now shown.
                divide.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // The record's amount is sent as totalAmount, and its person id as workId.
                        Intent divideintent = new Intent(context, WageCardDivideActivity.class)
                                .putExtra("salaryExtId", list.get(position).getId())
                                .putExtra("type", list.get(position).getWageType())
                                .putExtra("cfgzDate", dateString)
                                .putExtra("totalAmount", list.get(position).getAmount())
                                .putExtra("workId", list.get(position).getPersonId())
                                .putExtra("name", list.get(position).getPersonName());
                        context.startActivity(divideintent);
                    }
                });
            }

            @Override
            public void onItemClick(View view, int position) {
                // BASIC and TIME records open the basic details screen with the record's wage
                // type. Every other type opens the metering details screen with only the id. Both
                // screens get showDelete set to true.
                if (type == WagesTableActivity.BASIC || type == WagesTableActivity.TIME) {
                    context.startActivity(new Intent(context, BasicWagesDetailsActivity.class)
                            .putExtra("showDelete", true)
                            .putExtra("id", list.get(position).getId()).putExtra("type", list.get(position).getWageType()));
                } else {
                    context.startActivity(new Intent(context, MeteringWagesDetailsActivity.class)
                            .putExtra("showDelete", true)
                            .putExtra("id", list.get(position).getId()));
                }
            }
        };
    }
}
