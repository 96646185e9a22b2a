package com.ixbezo.paigd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.role.sgy.MyCanyu_SGY_Activity;
import com.ixbezo.paigd.role.sgy.MyFenpei_SGY_Activity;
import com.ixbezo.paigd.role.xmjl.MyCanyu_XMJL_Activity;
import com.ixbezo.paigd.role.xmjl.MyFenpei_XMJL_Activity;
import com.ixbezo.paigd.utils.PreferenceManager;

public class PaiGDActivity extends BaseActivity {
    private LinearLayout wofenpei;
    private LinearLayout wocanyuede;
    @Override
    protected void initData() {


    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_paigd);
        wofenpei=findViewById(R.id.wofenpeide);
        wocanyuede=findViewById(R.id.wocanyude);
        // role is read once here and captured by all three listeners, so a role change while this
        // screen is open has no effect on them.
        String role= PreferenceManager.getInstance(this).getString("role","");
        wofenpei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 if(role.equals("XMJL001")){
                     startActivity(new Intent(PaiGDActivity.this, MyFenpei_XMJL_Activity.class));
                 }else{
                     startActivity(new Intent(PaiGDActivity.this, MyFenpei_SGY_Activity.class));
                 }
            }
        });
        wocanyuede.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(role.equals("XMJL001")){
                    startActivity(new Intent(PaiGDActivity.this, MyCanyu_XMJL_Activity.class));
                }else{
                    startActivity(new Intent(PaiGDActivity.this, MyCanyu_SGY_Activity.class));
                }
            }
        });
        //新增工单
        findViewById(R.id.addgd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(role.equals("XMJL001")){
                    startActivity(new Intent(PaiGDActivity.this, AddGD_ByXMJLActivity.class));
                }else{
                    startActivity(new Intent(PaiGDActivity.this, AddGD_BySGYActivity.class));
                }

            }
        });
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

}
