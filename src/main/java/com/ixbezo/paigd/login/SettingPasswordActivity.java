/*
 * Registration step for choosing a password. The user enters it twice, the pair is checked
 * locally, and on success the phone number and code from the launching Intent go to
 * SelectRoleActivity together with both trimmed entries. Nothing is sent to the server here.
 */
package com.ixbezo.paigd.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseActivity;

public class SettingPasswordActivity extends BaseActivity {

    private EditText pwd1;
    private EditText pwd2;
    private Button regComplete;
    private ImageView back;
    private String phoneNumber;
    private String code;

    @Override
    protected void initData() {
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        code = getIntent().getStringExtra("code");
    }


    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_settingpwd);

        pwd1 = (EditText) findViewById(R.id.pwd1);
        pwd2 = (EditText) findViewById(R.id.pwd2);
        regComplete = (Button) findViewById(R.id.complete);
        back = (ImageView) findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        regComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Both entries are trimmed before checking, so "  abc123 " counts as 6 characters
               // and matches "abc123".
               String password =  pwd1.getText().toString().trim();
               String rePassword = pwd2.getText().toString().trim();
                // Checks run in order: fewer than 6 characters fails first, including an empty
                // field, then any inequality.
                if (password.length() < 6){
                    showToastMsg("密码长度必须大于6位");
                    return ;
                }else if(!password.equals(rePassword)){
                    showToastMsg("两次密码不一致，请检查");
                    return ;
                }else {
                    complate();
                }

            }
        });

    }

    /**
     * Reads the fields again with the same trimming instead of taking parameters. This screen
     * stays on the back stack, so Back from role selection returns here.
     */
    private void complate(){
        Intent intent = new Intent();
        intent.setClass(this,SelectRoleActivity.class);
        intent.putExtra("phoneNumber",phoneNumber);
        intent.putExtra("code",code);
        intent.putExtra("password",pwd1.getText().toString().trim());
        intent.putExtra("rePassword",pwd2.getText().toString().trim());
        startActivity(intent);
    }

    @Override
    protected void initListener() {

    }
}
