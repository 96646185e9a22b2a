/*
 * Shows the people passed in the "list" Parcelable extra. The first non-null entry fills a header
 * view with name, phone and avatar, and the remaining entries fill the ListView through
 * PersonDetailsAdpter.
 */
package com.ixbezo.paigd.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixbezo.paigd.MyApplication;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.adapter.PersonDetailsAdpter;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.bean.JoinPeopleListBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class PersonDetailsActivity extends BaseActivity {

    private ListView listView;
    private ArrayList<JoinPeopleListBean> peopleBeanList = new ArrayList<>();
    private PersonDetailsAdpter adapter;

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_persondetails);
        setTitle("人员明细");

        listView = findViewById(R.id.lv);

        peopleBeanList = getIntent().getParcelableArrayListExtra("list");

        View headview = LayoutInflater.from(this).inflate(R.layout.persondetails_headview,null);
        TextView name = headview.findViewById(R.id.name);
        TextView phone = headview.findViewById(R.id.phone);
        CircleImageView head = headview.findViewById(R.id.head);

        // Removes null entries in place. i-- re-checks the index that the next element has shifted
        // into; for example, [null, A, null, B] becomes [A, B].
        for(int i=0;i<peopleBeanList.size();i++){
            if(peopleBeanList.get(i)==null){
                peopleBeanList.remove(i);
                i--;
            }
        }
        // Needs at least one non-null entry. The header person is then removed so they are not
        // listed twice; with [A, B] the header shows A and the list shows only B.
        JoinPeopleListBean bean = peopleBeanList.get(0);
        name.setText(bean.getUserName());
        phone.setText(bean.getPhoneNumber());
        // The avatar URL is the image base URL plus the bean's path. The mrtx drawable appears if
        // the load fails.
        Glide.with(this).load(MyApplication.imageURL+bean.getAvatar()).error(R.drawable.mrtx).into(head);
        peopleBeanList.remove(0);

        listView.addHeaderView(headview);
        adapter = new PersonDetailsAdpter(this,peopleBeanList);
        listView.setAdapter(adapter);
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }
}
