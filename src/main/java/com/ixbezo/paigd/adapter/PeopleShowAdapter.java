/*
 * Shows each person's name in a RecyclerView, with a role label in angle brackets when their post
 * code is one of three known codes; tapping a row does nothing.
 */
package com.ixbezo.paigd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.adapter.BaseRecycleAdapter;
import com.ixbezo.paigd.base.adapter.BaseRecycleViewHolder;
import com.ixbezo.paigd.login.bean.ReceiverBean;

import java.util.List;

public class PeopleShowAdapter extends BaseRecycleAdapter {


    private Context context;
    private List<ReceiverBean.DataBean.RecordsBean> list;

    public PeopleShowAdapter(Context context, List<ReceiverBean.DataBean.RecordsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    protected int getDataCount() {
        return list.size();
    }

    @Override
    protected BaseRecycleViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_peopleshow,parent,false);
        TextView textView = (TextView) view.findViewById(R.id.content);
        return new BaseRecycleViewHolder(view) {
            @Override
            public void onBindViewHolder(int position) {
                String str = list.get(position).getPostCode();
                // A null or empty code becomes "", so the equals checks below cannot throw.
                if (TextUtils.isEmpty(str)){
                    str= "";
                }
                String postCode = "";
                // Only exact, case-sensitive matches add a label: "SGY001" shows "name<施工员>",
                // while "sgy001" or any other code shows the name alone.
                if ( str.equals("XMJL001")){
                    postCode="项目经理";
                }else if (str.equals("SGY001")){
                    postCode= "施工员";
                }else if (str.equals("BZZ001")) {
                    postCode= "班组长";
                }
                if (postCode.equals("")){
                    textView.setText(list.get(position).getUserName());
                }else{
                    textView.setText(list.get(position).getUserName()+"<"+postCode+">");
                }
            }

            @Override
            public void onItemClick(View view, int position) {

            }
        };
    }
}
