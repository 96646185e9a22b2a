/*
 * Shows each metered wage item with its name, quantity, unit, price and amount, plus an inner grid
 * of report photos. Every bind rebuilds the inner grid from the item's comma-separated image
 * names, or clears it, so a recycled row always shows its current item's photos.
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
import com.ixbezo.paigd.wagesystem.bean.WageDetailsBean;

import java.util.ArrayList;
import java.util.List;

public class MeteringWagesAdapter extends BaseRecycleAdapter {

    private List<WageDetailsBean.DataDTO.ItemListDTO> list;
    private Context context;

    public MeteringWagesAdapter(List<WageDetailsBean.DataDTO.ItemListDTO> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    protected int getDataCount() {
        return list.size();
    }

    @Override
    protected BaseRecycleViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_meteringwages, null);
        TextView tv_quantities = view.findViewById(R.id.quantities);
        TextView tv_unit = view.findViewById(R.id.unit);
        TextView tv_price = view.findViewById(R.id.price);
        TextView tv_amount = view.findViewById(R.id.amount);
        TextView tv_title = view.findViewById(R.id.title);
        // The inner RecyclerView that holds the photos. It belongs to this row and is reset on
        // every bind.
        RecyclerView rv = view.findViewById(R.id.rv);

        BaseRecycleViewHolder holder = new BaseRecycleViewHolder(view) {
            @Override
            public void onBindViewHolder(int position) {
                WageDetailsBean.DataDTO.ItemListDTO dataDTO = list.get(position);
                tv_title.setText(dataDTO.getHsfxName());
                tv_quantities.setText(Util.doubleTrans1(dataDTO.getQuantity()));
                tv_unit.setText(dataDTO.getJldwName());
                tv_price.setText(Util.doubleTrans1(dataDTO.getPrice()));
                tv_amount.setText(Util.doubleTrans1(dataDTO.getAmount()));

                // 详情图片
                if (!TextUtils.isEmpty(dataDTO.getReportImages())) {
                    // Each name is prefixed with MyApplication.imageURL. For example,
                    // 'a.jpg,b.jpg' gives two URLs, imageURL+'a.jpg' and imageURL+'b.jpg'.
                    // String.split drops trailing empty parts, so 'a.jpg,' gives just one URL.
                    String[] imagesArr = dataDTO.getReportImages().split(",");
                    List<String> images = new ArrayList<String>();
                    String url = MyApplication.imageURL;
                    for (String s : imagesArr) {
                        images.add(url + s);
                    }
                    PhotoShowAdapter mAdapter = new PhotoShowAdapter(context, images);
                    // The grid shows four photos per row. Vertical scrolling is turned off so the
                    // grid does not scroll on its own inside the outer list.
                    rv.setLayoutManager(new GridLayoutManager(context, 4) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    });
                    rv.setAdapter(mAdapter);
                } else {
                    // The adapter is cleared because holders are reused. Without this, a row with
                    // no images would show the photos of the item last bound to it.
                    rv.setAdapter(null);
                }
            }

            // Rows take no click action.
            @Override
            public void onItemClick(View view, int position) {

            }
        };

        return holder;
    }
}
