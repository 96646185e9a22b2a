/*
 * Starts the verification-code step for three flows chosen by the "type" extra: 1 (the default)
 * for registration, 3 for changing the phone number, and any other value for password reset. The
 * title and subtitle come from that type, and the send button is enabled only while the phone
 * field holds exactly 11 characters. A tap requests a code from one of two endpoints. On a 200
 * reply either path opens GetCodeActivity with the phone number and type, so the next screen knows
 * which flow it continues. An EventBus handler finishes the activity when a FinishActivityEvent is
 * delivered to it.
 */
package com.ixbezo.paigd.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.event.FinishActivityEvent;
import com.ixbezo.paigd.login.bean.CodeBean;
import com.ixbezo.paigd.login.bean.UserInfoBean;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.LalaLog;
import com.ixbezo.paigd.utils.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SendCodeActivity extends BaseActivity {

    private EditText phone;
    private Button sendcode;
    private TextView title;
    private TextView subTitle;
    private int type;

    @Override
    protected void initData() {
        // A missing extra falls back to 1, so a launch without a type behaves as registration.
        type = getIntent().getIntExtra("type", 1);
    }

    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sendcode);
        // Asks for the soft keyboard to be shown, so the phone field is ready for typing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        phone = (EditText) findViewById(R.id.phone);
        sendcode = (Button) findViewById(R.id.sendcode);
        title = (TextView) findViewById(R.id.title);
        subTitle = (TextView) findViewById(R.id.subtitle);

        // Nested conditionals: 1 picks the first string, 3 the second, and any other value, for
        // example 2, the third.
        title.setText(type == 1 ? "注册" : type == 3 ? "更换手机号码" : "重置密码");
        subTitle.setText(type == 1 ? "输入手机号进行注册" : type == 3 ? "输入新的手机号码" : "输入手机号重置");

        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts raw characters: any 11-character entry enables the button, and 10 or 12
                // characters disable it. Both request methods trim the text before sending it.
                if (s.toString().length() == 11) {
                    sendcode.setEnabled(true);
                } else {
                    sendcode.setEnabled(false);
                }
            }
        });

        sendcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 3 needs the stored user's id and goes through its own request; every other
                // type shares getCode.
                if(type == 3){
                    getChangePhoneCode();
                }else {
                    getCode();
                }
            }
        });
    }

    private void getCode() {
        // Declared final so the anonymous listener can put the same trimmed number into the next
        // Intent.
        final String phoneNumber = phone.getText().toString().trim();
        //发送验证码
        Map<String,Object> params = new HashMap<>();
        params.put("phoneNumber",phoneNumber);
        // The type goes to the server as well, so the code request carries which flow it belongs
        // to.
        params.put("type",type);
        HttpRequest request = new HttpRequest.Builder("https://api.backend.example/hungmeng-authority/getCode")
                .addParam(params)
                .setMethod(Request.Method.GET)
                .build();

        httpClient.gsonRequest(CodeBean.class, request, new HttpListener<CodeBean>() {
            @Override
            public void onSuccess(CodeBean result) {
                LalaLog.d("code", result.toString());
                if(result.getCode()==200){
                    showToastMsg("发送成功！请注意查收验证码");
                    Intent intent = new Intent(SendCodeActivity.this, GetCodeActivity.class);
                    intent.putExtra("phoneNumber",phoneNumber);
                    // Passing type on lets GetCodeActivity continue the same flow.
                    intent.putExtra("type",type);
                    startActivity(intent);
                }else{
                    showToastMsg(result.getMsg());
                }
            }
            @Override
            public void onError(VolleyError error) {
                showToastMsg(new HttpErrorParser(error).getErrorMsg());
            }
        }, "getCode");
    }

    public void getChangePhoneCode(){
        final String phoneNumber = phone.getText().toString().trim();
        //发送验证码
        Map<String,Object> params = new HashMap<>();
        params.put("phoneNumber",phoneNumber);
        // The user id comes from the "userInfo" object saved in preferences, read as
        // UserInfoBean.DataBean.
        params.put("userId",PreferenceManager.getInstance(this).getObject("userInfo", UserInfoBean.DataBean.class,"").getId());

        // Unlike getCode, this request adds headers from the activity.
        HttpRequest request = new HttpRequest.Builder("https://api.backend.example/hungmeng-authority/proWorker/getWorkCode")
                .addParam(params)
                .addHeader(SendCodeActivity.this)
                .setMethod(Request.Method.GET)
                .build();

        httpClient.gsonRequest(CodeBean.class, request, new HttpListener<CodeBean>() {
            @Override
            public void onSuccess(CodeBean result) {
                LalaLog.d("code", result.toString());
                if(result.getCode()==200){
                    showToastMsg("发送成功！请注意查收验证码");
                    Intent intent = new Intent(SendCodeActivity.this, GetCodeActivity.class);
                    intent.putExtra("phoneNumber",phoneNumber);
                    intent.putExtra("type",type);
                    startActivity(intent);
                }else{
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
     * Runs on the main thread for each FinishActivityEvent delivered to this instance, such as the
     * one posted by ResetPasswordActivity's re-login button. It overloads finish with an event
     * parameter and calls the no-argument version.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finish(FinishActivityEvent event) {
        finish();
    }

    @Override
    protected void initListener() {

    }
}
