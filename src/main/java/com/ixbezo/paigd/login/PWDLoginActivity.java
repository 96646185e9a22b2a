/*
 * Account-and-password login screen. onActivityCreate binds the views and the two policy links,
 * and initListener routes the register, forgot-password, login and code-login taps to onClick. A
 * login tap hides the keyboard, checks the fields and consent in order, then POSTs to
 * accountLogin. A 200 reply posts FinishGetCodeActivityEvent, stores the returned data as the
 * token, opens MainActivity and finishes. Register and forgot-password both open SendCodeActivity
 * and differ only in the type extra, 1 or 2, which match the flow values GetCodeActivity uses.
 */
package com.ixbezo.paigd.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixbezo.paigd.MainActivity;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.activity.WebActivity;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.event.FinishGetCodeActivityEvent;
import com.ixbezo.paigd.login.bean.CodeBean;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 密码登录
 */
public class PWDLoginActivity extends BaseActivity implements View.OnClickListener {
    private TextView register;
    private TextView forget_pwd;
    private Button login;
    private EditText account;
    private EditText pwd;
    /**
     * Opens CodeLoginActivity, the phone-code login screen.
     */
    private TextView login_Code;//验证码登录
    private CheckBox checkBox;//勾选框
    private TextView secret;
    private TextView userAgreement;
    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

        // These fields are assigned in onActivityCreate, so this method needs the views bound
        // first, or the calls fail on null.
        register.setOnClickListener(this);
        forget_pwd.setOnClickListener(this);
        login.setOnClickListener(this);
        login_Code.setOnClickListener(this);
    }
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pwdlogin);
        register = findViewById(R.id.register);
        forget_pwd = findViewById(R.id.forget_pwd);
        login = findViewById(R.id.login);
        login_Code = findViewById(R.id.login_code);
        checkBox = findViewById(R.id.check);
        account = findViewById(R.id.account);
        pwd = findViewById(R.id.pwd);
        userAgreement = findViewById(R.id.useragreement);
        secret = findViewById(R.id.secret);
        // The policy links use the same WebActivity "url" and "title" extras as CodeLoginActivity.
        secret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PWDLoginActivity.this, WebActivity.class)
                        .putExtra("url", "https://api.app.example/privacyApp.html")
                        .putExtra("title","隐私保护政策"));
            }
        });

        userAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PWDLoginActivity.this, WebActivity.class)
                        .putExtra("url", "https://api.app.example/userAgreementApp.html")
                        .putExtra("title","用户服务协议"));
            }
        });
    }

    /**
     * 登录
     */
    private void login() {
        String password = pwd.getText().toString().trim();
        String accountName = account.getText().toString().trim();
        // Checks run in order and the first failure shows its message and returns; with both
        // fields empty, for example, only the account message appears.
        if (accountName.equals("")) {
            showToastMsg("账号不能为空");
            return;
        }
        if (password.equals("")) {
            showToastMsg("密码不能为空");
            return;
        }
        // Measures the untrimmed EditText text rather than the trimmed password, and exactly 6
        // characters pass this check.
        if (pwd.length() < 6) {
            showToastMsg("密码必须大于6位数");
            return;
        }
        // Consent is checked last, only after the fields pass, and is the only condition that
        // shows a short toast.
        if (checkBox.isChecked()) {
            sendLoginRequest(accountName, password);
        } else {
            showShortToastMsg("您必须同意《 隐私政策和用户协议 》才能使用有巢云建");
        }
    }

    /**
     * 进行密码登录
     */
    private void sendLoginRequest(String accountName, String password) {
        Map<String, Object> values = new HashMap<>();
        values.put("account", accountName);
        values.put("password", password);
        // POST with no addHeader call, unlike the phone-code requests, and only a 200 reply counts
        // as a successful login.
        HttpRequest request = new HttpRequest.Builder("https://api.app.example/hungmeng-authority/accountLogin")
                .addParam(values)
                .setMethod(Request.Method.POST)
                .build();
        httpClient.gsonRequest(CodeBean.class, request, new HttpListener<CodeBean>() {
            @Override
            public void onSuccess(CodeBean result) {
                PreferenceManager manager = PreferenceManager.getInstance(PWDLoginActivity.this);
                if (result.getCode() == 200) {
                    // Posting the event lets a CodeLoginActivity still in the back stack close
                    // itself before MainActivity opens, the same way GetCodeActivity does after a
                    // code login.
                    EventBus.getDefault().post(new FinishGetCodeActivityEvent());
                    manager.putString("token", result.getData());
                    startActivity(new Intent(PWDLoginActivity.this, MainActivity.class));
                    finish();
                } else {
                    showToastMsg(result.getMsg());
                }

            }

            @Override
            public void onError(VolleyError error) {
                showToastMsg(new HttpErrorParser(error).getErrorMsg());
            }
        }, "pwdLogin");
    }

    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    @Override
    public void onClick(View view) {
        // All four buttons share this activity as their listener, so the view id tells them apart;
        // any other id is ignored.
        switch (view.getId()) {

            case R.id.forget_pwd:
                // Type 2 selects the forgotten-password flow; the register case below sends type 1
                // to the same screen.
                startActivity(new Intent(PWDLoginActivity.this, SendCodeActivity.class)
                        .putExtra("type", 2));
                break;
            case R.id.register:
                startActivity(new Intent(PWDLoginActivity.this, SendCodeActivity.class)
                        .putExtra("type", 1));
                break;

            case R.id.login:
                // 隐藏键盘
                hiddenKeybord(view);
                //登录
                login();
                break;
            case R.id.login_code:
                startActivity(new Intent(PWDLoginActivity.this, CodeLoginActivity.class));
                break;
            default:
                break;
        }
    }
    //隐藏键盘
    public void hiddenKeybord(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding is skipped when the input method is not active; otherwise the keyboard is closed
        // using the window token of the tapped view.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }
}
