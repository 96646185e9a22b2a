/*
 * Binds a list of attendance records, owned by the caller, to rows showing the record time and a
 * direction label. getDataCount reads the list size directly, so the owner must notify after
 * changing the list.
 */
package com.ixbezo.paigd.wagesystem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.adapter.BaseRecycleAdapter;
import com.ixbezo.paigd.base.adapter.BaseRecycleViewHolder;
import com.ixbezo.paigd.wagesystem.bean.AttendanceRecordBean;

import java.util.List;

public class AttendanceRecordListAdapter extends BaseRecycleAdapter {

    private List<AttendanceRecordBean.DataDTO.RecordsDTO> list;
    private Context context;

    public AttendanceRecordListAdapter(Context context, List<AttendanceRecordBean.DataDTO.RecordsDTO> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    protected int getDataCount() {
        return list.size();
    }

    @Override
    protected BaseRecycleViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_attendancerecord, null);
        TextView time = view.findViewById(R.id.time);
        TextView type = view.findViewById(R.id.type);

        BaseRecycleViewHolder holder = new BaseRecycleViewHolder(view) {
            @Override
            public void onBindViewHolder(int position) {
                time.setText(list.get(position).getRecordTime());
                // inOut 0 shows 出 in grey (0xff999999). Any other value, for example 1, shows 进 in
                // blue (0xff3761e7). Both text and colour are set on every bind, so a recycled row
                // never keeps its old colour.
                type.setText(list.get(position).getInOut() == 0 ? "出" : "进");
                type.setTextColor(list.get(position).getInOut() == 0 ? 0xff999999 : 0xff3761e7);
            }

            // Rows are display only, and a click does nothing.
            @Override
            public void onItemClick(View view, int position) {
            }
        };
        return holder;
    }
}
