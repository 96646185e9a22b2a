/*
 * Shows monthly quantity records, one row each, with item name, quantity, unit, price and amount,
 * the three numbers formatted by Util.doubleTrans1. Each row can also hold a nested four-column
 * image grid. The grid's images come from the record's comma-separated report image string, each
 * part prefixed with MyApplication.imageURL. Views are looked up once when a holder is created and
 * refilled on every bind. Row clicks do nothing.
 */
package com.ixbezo.paigd.wagesystem.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbezo.paigd.MyApplication;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.adapter.PhotoShowAdapter;
import com.ixbezo.paigd.base.adapter.BaseRecycleAdapter;
import com.ixbezo.paigd.base.adapter.BaseRecycleViewHolder;
import com.ixbezo.paigd.utils.Util;
import com.ixbezo.paigd.wagesystem.bean.QuantityDetailsBean;

import java.util.ArrayList;
import java.util.List;

//月工程量明细
public class MonthQuantityDetailsAdapter extends BaseRecycleAdapter {

    /**
     * Kept as passed, not copied, so its current size is the row count reported by getDataCount.
     */
    private List<QuantityDetailsBean.DataDTO.RecordsDTO> list;
    private Context context;

    public MonthQuantityDetailsAdapter(List<QuantityDetailsBean.DataDTO.RecordsDTO> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    protected int getDataCount() {
        return list.size();
    }

    @Override
    protected BaseRecycleViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {

        // These lookups happen once per holder; the bind below only sets text and the grid
        // adapter, so a recycled row reuses the same views.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_quantitydetails, null);
        TextView item = inflate.findViewById(R.id.item);
        TextView quantities = inflate.findViewById(R.id.quantities);
        TextView unit = inflate.findViewById(R.id.unit);
        TextView price = inflate.findViewById(R.id.price);
        TextView amount = inflate.findViewById(R.id.amount);
        RecyclerView rv = inflate.findViewById(R.id.rv);
        return new BaseRecycleViewHolder(inflate) {
            @Override
            public void onBindViewHolder(int position) {
                QuantityDetailsBean.DataDTO.RecordsDTO recordsDTO = list.get(position);
                item.setText(list.get(position).getHsfxName());
                // Quantity, price and amount are each turned into a double before formatting, so
                // they must be non-null for the row to bind.
                quantities.setText(Util.doubleTrans1(list.get(position).getQuantity().doubleValue()));
                unit.setText(list.get(position).getJldwName());
                price.setText(Util.doubleTrans1(list.get(position).getPrice().doubleValue()));
                amount.setText(Util.doubleTrans1(list.get(position).getAmount().doubleValue()));
                if (!TextUtils.isEmpty(recordsDTO.getReportImages())) {
                    // For example "a.jpg,b.jpg" gives two URLs, imageURL + "a.jpg" and imageURL +
                    // "b.jpg", shown in that order.
                    String[] strings = recordsDTO.getReportImages().split(",");
                    List<String> strings1 = new ArrayList<>();
                    for (int i = 0, length = strings.length; i < length; i++) {
                        String s = strings[i];
                        strings1.add(MyApplication.imageURL + s);
                    }
                    PhotoShowAdapter adapter = new PhotoShowAdapter(context, strings1);
                    // The grid has four columns and refuses vertical scrolling, so it lays out at
                    // full height inside the outer list instead of scrolling on its own.
                    rv.setLayoutManager(new GridLayoutManager(context, 4) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    });
                    rv.setAdapter(adapter);
                } else {
                    // Holders are reused, so clearing the adapter keeps a record without images
                    // from showing the photos bound for an earlier record.
                    rv.setAdapter(null);
                }
            }

            @Override
            public void onItemClick(View view, int pos) {

            }
        };
    }
}
