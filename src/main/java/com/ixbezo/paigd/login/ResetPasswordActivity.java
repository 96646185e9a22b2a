/*
 * Lets the user set a new password twice for the account named by the phone number and
 * verification code from the launching Intent. It checks the pair locally, then submits all four
 * values in one POST and reports the outcome as a toast. A second button leaves the flow: it opens
 * the password login screen and posts a FinishActivityEvent for subscribers, such as the handler
 * in SendCodeActivity, before this screen finishes.
 */
package com.ixbezo.paigd.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.event.FinishActivityEvent;
import com.ixbezo.paigd.login.bean.CodeBean;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ResetPasswordActivity extends BaseActivity {

    private EditText pwd1;
    private EditText pwd2;
    private Button completa;
    private String phoneNumber;
    private String code;

    @Override
    protected void initData() {
        // getStringExtra yields null when an extra is missing, and reSet sends whatever was read
        // here.
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        code = getIntent().getStringExtra("code");
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_reset_pwd);
        setTitle("");
        pwd1 = (EditText) findViewById(R.id.pwd1);
        pwd2 = (EditText) findViewById(R.id.pwd2);
        completa = (Button) findViewById(R.id.complete);

        findViewById(R.id.relogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ResetPasswordActivity.this, PWDLoginActivity.class));
                EventBus.getDefault().post(new FinishActivityEvent());
                finish();
            }
        });

        completa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hiddenKeybord(v);

                String password = pwd1.getText().toString();
                String passwordAgain = pwd2.getText().toString();

                // Checks stop at the first failure: empty or "abc12" (5 characters) gets the
                // length toast, while "abc123" against "abc124" passes length and fails equality.
                if (TextUtils.isEmpty(password) || password.length() < 6) {
                    showToastMsg("请设置大于或者等于6位数的密码");
                    return;
                } else if (!password.equals(passwordAgain)) {
                    showToastMsg("两次设置的密码不一致，请重新输入");
                    return;
                }

                // Only reached when both fields hold the same string of at least 6 characters.
                reSet(password, passwordAgain);

            }
        });
    }

    /**
     * Builds an authenticated POST (headers are added from this activity) and hands it to the
     * shared httpClient from BaseActivity with a CodeBean parser and the tag "reSetPwd".
     */
    public void reSet(String password, String rePassword){
        Map<String,Object> params = new HashMap<>();
        params.put("code",code);
        params.put("password",password);
        params.put("rePassword",rePassword);
        params.put("phoneNumber",phoneNumber);

        HttpRequest request = new HttpRequest.Builder("https://api.backend.example/hungmeng-authority/forget")
                .addHeader(ResetPasswordActivity.this)
                .setMethod(Request.Method.POST)
                .addParam(params)
                .build();

        httpClient.jsonStringRequest(CodeBean.class, request, new HttpListener<CodeBean>() {
            @Override
            public void onSuccess(CodeBean result) {
                // A body code of 200 counts as success; any other code shows the server's msg, and
                // transport failures go to onError. The screen stays open in every case.
                if(result.getCode() == 200){
                    showToastMsg("密码重置成功，请妥善保管");
                }else
                    showToastMsg(result.getMsg());
            }

            @Override
            public void onError(VolleyError error) {
                showToastMsg(new HttpErrorParser(error).getErrorMsg());

            }
        },"reSetPwd");

    }

    /**
     * Uses the tapped view's window token; the isActive check skips the call when no input method
     * is active.
     */
    public void hiddenKeybord(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }


    @Override
    protected void initListener() {

    }
}
