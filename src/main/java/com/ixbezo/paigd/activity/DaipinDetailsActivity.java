/*
 * Displays a record passed in as the Parcelable "data" extra. initData reads it and initView binds
 * the views and copies its fields into them, so onCreate calls the two in that order. The
 * achievement button forwards the same object to AchievementActivity, and the back button closes
 * the screen.
 */
package com.ixbezo.paigd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.ixbezo.paigd.MyApplication;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.bean.DaipinBean;

import de.hdodenhof.circleimageview.CircleImageView;

public class DaipinDetailsActivity extends AppCompatActivity {

    private DaipinBean.DataBean.RecordsBean bean;
    private CircleImageView head;
    private TextView companyName,address,phone,remake,time,workType,daipinContent,guimo,companyName2,companyName3;
    private LinearLayout root;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daipindetails);
        initData();
        initView();

        findViewById(R.id.achievement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DaipinDetailsActivity.this,AchievementActivity.class).putExtra("data",bean));
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void initData(){
        bean = getIntent().getParcelableExtra("data");
    }

    public void initView(){
        head=findViewById(R.id.head);
        companyName=findViewById(R.id.companyname);
        companyName2=findViewById(R.id.companyname2);
        companyName3=findViewById(R.id.companyname3);
        address=findViewById(R.id.address);
        workType=findViewById(R.id.worktype);
        time=findViewById(R.id.time);
        daipinContent=findViewById(R.id.daipin_content);
        phone=findViewById(R.id.phone);
        guimo=findViewById(R.id.guimo);
        remake=findViewById(R.id.remake);
        root=findViewById(R.id.root);
        // Offsets the root layout downward by MyApplication.statusBarHeight.
        root.setPadding(0, MyApplication.statusBarHeight, 0, 0);

        // The team logo path is appended to MyApplication.imageURL to form the address Glide loads
        // into the round image.
        Glide.with(this).load(MyApplication.imageURL + bean.getTeamLogo()).into(head);
        // The corp name fills both companyName and companyName3, while companyName2 shows the team
        // name.
        companyName.setText(bean.getCorpName());
        companyName2.setText(bean.getTeamName());
        companyName3.setText(bean.getCorpName());
        workType.setText(bean.getWorkerTypeName());
        address.setText(bean.getAddressName());
        // Start and end dates are joined with a tilde, giving text of the form start~end.
        time.setText(bean.getStartDate()+"~"+bean.getEndDate());

        // The scale value is shown with 人 appended as its unit.
        guimo.setText(bean.getScale()+"人");
        phone.setText(bean.getCompanyPhone());
        daipinContent.setText(bean.getTeamDescription());
        remake.setText(bean.getRemark());
    }
}
