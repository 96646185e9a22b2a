/*
 * Shows worker names as rounded chips whose background and text colours cycle through seven fixed
 * pairs by row position. Each bind builds a fresh drawable for the chip and then sets the name
 * text.
 */
package com.ixbezo.paigd.wagesystem.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.adapter.BaseRecycleAdapter;
import com.ixbezo.paigd.base.adapter.BaseRecycleViewHolder;
import com.ixbezo.paigd.utils.Util;

import java.util.List;

//工人名字展示
public class NameShowAdapter extends BaseRecycleAdapter {

    private List<String> list;

    private Context context;

    public NameShowAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    protected int getDataCount() {
        return list.size();
    }

    @Override
    protected BaseRecycleViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching lets the item's layout parameters apply while
        // the RecyclerView keeps control of adding the view.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_nameshow, parent, false);
        TextView tv_name = inflate.findViewById(R.id.tv_name);


        return new BaseRecycleViewHolder(inflate) {
            @Override
            public void onBindViewHolder(int position) {
                // A new drawable is set on every bind, so a recycled chip always takes the colours
                // of its new position.
                setBackground(tv_name, position);
                tv_name.setText(list.get(position));
            }

            @Override
            public void onItemClick(View view, int pos) {

            }
        };
    }

    /**
     * Builds a GradientDrawable with rounded corners sized from 4f by Util.dp2px, fills it with
     * the first colour of the pair and sets the second as the text colour.
     */
    public void setBackground(TextView textView, int postion) {
        String[] strings = getColor(postion);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(Util.dp2px(context, 4f));
        gradientDrawable.setColor(Color.parseColor(strings[0]));
        textView.setBackground(gradientDrawable);
        textView.setTextColor(Color.parseColor(strings[1]));
    }

    /**
     * Picks the pair by position modulo 7, so the colours repeat every seven rows; position 9, for
     * example, gives 9 % 7 = 2 and the pair of the third case. A non-negative position always
     * lands in one of the seven cases.
     */
    public String[] getColor(int position) {
        String[] strings = new String[]{"", ""};

        switch (position % 7) {
            case 0:
                strings = new String[]{"#FFF0F3FF", "#FF2B56EF"};
                break;
            case 1:
                strings = new String[]{"#FFF0FAFF", "#FF00BEF3"};

                break;
            case 2:
                strings = new String[]{"#FFFFEEEA", "#FFFF824D"};

                break;
            case 3:
                strings = new String[]{"#FFE8F2FF", "#FF5560DE"};

                break;
            case 4:
                strings = new String[]{"#FFFFEAF0", "#FFFF4689"};

                break;
            case 5:
                strings = new String[]{"#FFFBECFC", "#FFCC6EF5"};

                break;
            case 6:
                strings = new String[]{"#FFF1ECFF", "#FF885CEF"};
                break;
        }


        return strings;
    }
}
