/*
 * Phone-number login screen that requests a login code and hands off to code entry. The send
 * button is enabled only while the phone field holds exactly 11 characters, and a tap requests a
 * code only if the consent box is checked. A 200 reply opens GetCodeActivity with type 0 and the
 * trimmed number. The other links open the policy pages in WebActivity, password login, or
 * SendCodeActivity with type 1 for registration. A main-thread EventBus subscriber closes this
 * screen when a FinishGetCodeActivityEvent is delivered; GetCodeActivity and PWDLoginActivity post
 * that event after a successful login.
 */
package com.ixbezo.paigd.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.activity.WebActivity;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.event.FinishGetCodeActivityEvent;
import com.ixbezo.paigd.login.bean.CodeBean;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 验证码登录
 */
public class CodeLoginActivity extends BaseActivity {
    private TextView pwdLogin;//密码登录
    private Button sendCode;//发送验证码
    private EditText et_phone;//电话
    private TextView secret;
    private TextView userAgreement;
    private TextView register;
    private CheckBox checkBox;//勾选框

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_codelogin);
        et_phone = findViewById(R.id.phone);
        secret = findViewById(R.id.secret);
        sendCode = findViewById(R.id.sendcode);
        checkBox = findViewById(R.id.check);
        pwdLogin = findViewById(R.id.pwdlogin);
        register = findViewById(R.id.register);
        userAgreement = findViewById(R.id.useragreement);
        et_phone.addTextChangedListener(new TextWatcher() {//当输入长度为11位的时候 使发送验证码按钮可点击
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length counts the raw, untrimmed text, so 10 or 12 characters disable the
                // button, while a space still counts toward 11 even though getCode trims it away.
                if(s.toString().length()==11){
                    sendCode.setEnabled(true);
                }else {
                    sendCode.setEnabled(false);
                }
            }
        });
        sendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consent is checked at tap time, not when the button is enabled, so with 11
                // characters and the box unchecked the tap shows the notice and sends nothing.
                if (checkBox.isChecked()){
                    getCode();//获取验证码
                }else {
                    showShortToastMsg("您必须同意《 隐私政策和用户协议 》才能使用有巢云建");
                }
            }
        });

        secret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both policy links pass WebActivity the page to load as the "url" extra and the
                // screen heading as the "title" extra.
                startActivity(new Intent(CodeLoginActivity.this, WebActivity.class)
                        .putExtra("url", "https://api.app.example/privacyApp.html")
                        .putExtra("title","隐私保护政策"));
            }
        });

        userAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CodeLoginActivity.this, WebActivity.class)
                        .putExtra("url", "https://api.app.example/userAgreementApp.html")
                        .putExtra("title","用户服务协议"));
            }
        });

        pwdLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CodeLoginActivity.this, PWDLoginActivity.class));

            }
        });

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CodeLoginActivity.this, SendCodeActivity.class)
                        .putExtra("type",1));
            }
        });

    }

    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    /**
     * 获取验证码
     */
    public void getCode() {
        // Declared final so the anonymous listener can pass the same trimmed number on to
        // GetCodeActivity.
        final String phoneNumber = et_phone.getText().toString().trim();
        Map<String, Object> values = new HashMap<>();
        values.put("phoneNumber", phoneNumber);
        // Type 0 asks the server for a login code; the same value is passed on at 205 so
        // GetCodeActivity runs its login branch.
        values.put("type",0);//登录
        HttpRequest request = new HttpRequest.Builder("https://api.app.example/hungmeng-authority/getCode").addHeader(CodeLoginActivity.this)
                .addParam(values)
                .setMethod(Request.Method.GET)
                .build();
        httpClient.gsonRequest(CodeBean.class, request, new HttpListener<CodeBean>() {
            @Override
            public void onSuccess(CodeBean result) {
                // Only a code of 200 counts as sent and moves on; any other code shows the
                // server's msg and stays here, and transport failures go through HttpErrorParser
                // instead.
                if (result.getCode() == 200) {
                    showToastMsg("发送成功！请注意查收验证码");
                    Intent intent=new Intent(CodeLoginActivity.this,GetCodeActivity.class);
                    intent.putExtra("type",0);
                    intent.putExtra("phoneNumber", phoneNumber);
                    startActivity(intent);
                } else {
                    showToastMsg(result.getMsg());
                }

            }

            @Override
            public void onError(VolleyError error) {
                showToastMsg(new HttpErrorParser(error).getErrorMsg());
            }
        }, "getCode");
    }

    /**
     * Takes an event parameter, so this overloads rather than overrides Activity.finish(); the
     * inner no-argument call resolves to the Activity method.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finish(FinishGetCodeActivityEvent e) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
