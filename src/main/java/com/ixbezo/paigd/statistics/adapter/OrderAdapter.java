/*
 * Shows order statistics with one row per period, each row giving the total count, the finished
 * count and the excellent rate. type selects the row label: 0 names months, 1 names quarters, and
 * any other value shows the record's own year. Tapping a row opens StatusListActivity in its ORDER
 * mode with the period, type, project id and dataFlag. projectId and dataFlag are not set by the
 * constructor and are read only at click time, so their setters must be called before a tap, or 0
 * and null are sent.
 */
package com.ixbezo.paigd.statistics.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.adapter.BaseRecycleAdapter;
import com.ixbezo.paigd.base.adapter.BaseRecycleViewHolder;
import com.ixbezo.paigd.statistics.activity.statuslistactivity.StatusListActivity;
import com.ixbezo.paigd.statistics.bean.OrderBean;

import java.util.List;

public class OrderAdapter extends BaseRecycleAdapter {
    private Context context;
    private List<OrderBean.DataBean> list;
    /**
     * Decides both the label each row shows and what the dateParam extra holds on a click.
     */
    private int type;
    /**
     * Stays 0 until setProjectId is called; it is read at click time, so a later change applies
     * from the next tap on.
     */
    private int projectId;
    /**
     * Sent under the extra key "year"; null until setDataFlag is called.
     */
    private String dataFlag;




    public OrderAdapter(Context context, List<OrderBean.DataBean> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    @Override
    protected int getDataCount() {
        return list.size();
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public String getDataFlag() {
        return dataFlag;
    }

    public void setDataFlag(String dataFlag) {
        this.dataFlag = dataFlag;
    }


    @Override
    protected BaseRecycleViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_order, parent, false);
        TextView title = (TextView) view.findViewById(R.id.title_order);
        TextView paigong = (TextView) view.findViewById(R.id.paigong);
        TextView complete = (TextView) view.findViewById(R.id.complete);
        TextView youliang = (TextView) view.findViewById(R.id.youliang);
        return new BaseRecycleViewHolder(view) {
            @Override
            public void onBindViewHolder(final int position) {
                // Month and quarter labels come from the row position, not the record, so the list
                // must start at the first period. Example: type 1 at position 2 gives "第三季度".
                if (type == 0) {
                    title.setText(getMonthText(position) + "月");
                } else if (type == 1) {
                    title.setText("第" + getMonthText(position) + "季度");
                } else {
                    // Year rows take their label from the record itself, so their order does not
                    // matter for the label.
                    title.setText(list.get(position).getYear() + "年");
                }
                // The counts are appended to "" to turn them into text; the rate is passed to
                // setText unchanged.
                paigong.setText(list.get(position).getTotalCount()+"");
                youliang.setText(list.get(position).getExcellentRate());
                complete.setText(list.get(position).getFinishCount()+"");
            }

            @Override
            public void onItemClick(View v, int position) {
                // Rebuilds the same label as the row title, so the next screen receives exactly
                // the text the user tapped.
                String name = null;
                if (type == 0) {
                    name = getMonthText(position) + "月";
                } else if (type == 1) {
                    name = "第" + getMonthText(position) + "季度";
                } else {
                    name = list.get(position).getYear() + "年";
                }

                context.startActivity(new Intent(context, StatusListActivity.class)
                        .putExtra("form", StatusListActivity.ORDER)
                        .putExtra("dateParam", type == 0 || type == 1 ? (position + 1) :list.get(position).getYear())
                        .putExtra("flag", type)
                        .putExtra("projectId", projectId)
                        .putExtra("year", dataFlag)
                        .putExtra("name", name));
            }
        };
    }

    /**
     * Maps indexes 0 to 11 to the Chinese numerals for one through twelve; any other index returns
     * an empty string, so a thirteenth month row would be labelled just "月". Quarter labels use
     * only the first four entries.
     */
    public String getMonthText(int i) {
        String month = "";
        switch (i) {
            case 0:
                month = "一";
                break;
            case 1:
                month = "二";
                break;
            case 2:
                month = "三";
                break;
            case 3:
                month = "四";
                break;
            case 4:
                month = "五";
                break;
            case 5:
                month = "六";
                break;
            case 6:
                month = "七";
                break;
            case 7:
                month = "八";
                break;
            case 8:
                month = "九";
                break;
            case 9:
                month = "十";
                break;
            case 10:
                month = "十一";
                break;
            case 11:
                month = "十二";
                break;
        }
        return month;
    }
}
