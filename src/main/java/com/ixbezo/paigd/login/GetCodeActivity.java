/*
 * Code entry screen shared by four flows chosen by the type extra: 0 login, 1 register, 2
 * forgotten password, 3 change of the account phone. initData reads phoneNumber and type from the
 * intent, and onActivityCreate shows that number, so it needs initData to have run first. When
 * CodeView reports a complete code, type 0 logs in and stores the token, type 3 saves the new
 * phone using a workId delivered by a sticky WorkeIdEvent, and other types verify the code and
 * forward phone and code to a password screen. The countdown button resends through getWorkCode
 * for type 3 and through getCode otherwise.
 */
package com.ixbezo.paigd.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixbezo.paigd.MainActivity;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.event.FinishActivityEvent;
import com.ixbezo.paigd.event.FinishGetCodeActivityEvent;
import com.ixbezo.paigd.event.WorkeIdEvent;
import com.ixbezo.paigd.login.bean.CodeBean;
import com.ixbezo.paigd.login.bean.UserInfoBean;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.PreferenceManager;
import com.ixbezo.paigd.view.CodeView;
import com.ixbezo.paigd.view.TimeButton;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 获取验证码
 */
public class GetCodeActivity extends BaseActivity {
    private CodeView cdv;
    private TimeButton timeButton;
    private TextView tv_phone;
    /**
     * Decides which endpoint a resend uses, what a completed code triggers, and which screen a
     * verified code leads to.
     */
    private int type; //0登录 1注册 2忘记密码 3 修改密保手机号
    private String phoneNumber;
    /**
     * Set only by the sticky WorkeIdEvent subscriber; it stays null if no such event was ever
     * posted, and changePhone sends it as it is.
     */
    private String workId;
    @Override
    protected void initData() {
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        // Defaults to 1, the register flow, when the intent carries no type extra.
        type = getIntent().getIntExtra("type", 1);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_getcode);
        // Opens the soft keyboard on entry so the code can be typed straight into CodeView.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        cdv = findViewById(R.id.cdv);
        timeButton = findViewById(R.id.timebt);
        tv_phone = findViewById(R.id.phone);
        tv_phone.setText(phoneNumber);
        // The countdown starts on entry because the previous screen already sent a code;
        // CodeLoginActivity, for example, opens this screen only after its getCode returns 200.
        timeButton.startTimeCount();//初始化 启动倒计时
        timeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 3) {
                    getChangePhoneCode();
                } else {
                    getCode();
                }
                // Restarted as soon as the request is issued, not when it succeeds, so the
                // countdown runs even if sending fails.
                timeButton.startTimeCount();//初始化 启动倒计时
            }
        });
        cdv.setOnInputListener(new CodeView.OnInputListener() {
            @Override
            public void onSuccess(String code) {//验证码输入完毕后自动触发此接口  登录 验证手机号 完成验证码验证
                // Types 1 and 2, and any other value except 0 and 3, fall through to
                // verificationCode.
                if (type == 0) {//登录
                    doLogin(code);
                } else if (type == 3) {//更换密保手机号
                    changePhone(code);
                } else {
                    verificationCode(code);
                }
            }
        });
    }

    /**
     * 登录后跳转主页
     */
    public void intentMian() {
        // Posting FinishGetCodeActivityEvent closes CodeLoginActivity beneath this screen, so
        // after login the back stack leads back to neither login screen.
        startActivity(new Intent(GetCodeActivity.this, MainActivity.class));
        EventBus.getDefault().post(new FinishGetCodeActivityEvent());
        finish();
    }

    /**
     * 验证码验证
     * 登录
     *
     * @param code 验证码
     */
    public void doLogin(final String code) {
        Map<String, Object> values = new HashMap<>();
        values.put("code", code);
        values.put("phoneNumber", phoneNumber);
        HttpRequest request = new HttpRequest.Builder("https://api.app.example/hungmeng-authority/phoneLogin")
                .addHeader(GetCodeActivity.this)
                .addParam(values)
                .setMethod(Request.Method.GET)
                .build();
        httpClient.gsonRequest(CodeBean.class, request, new HttpListener<CodeBean>() {
            @Override
            public void onSuccess(CodeBean result) {
                PreferenceManager manager = PreferenceManager.getInstance(GetCodeActivity.this);
                // Only a 200 reply stores its data as "token" and moves on; a failure clears
                // CodeView so the user can type the code again.
                if (result.getCode() == 200) {
                    manager.putString("token", result.getData());
                    intentMian();
                } else {
                    showToastMsg(result.getMsg());
                    cdv.clearAll();
                }
            }

            @Override
            public void onError(VolleyError error) {
                showToastMsg(new HttpErrorParser(error).getErrorMsg());
            }
        }, "doLogin");
    }

    /**
     * 验证码验证
     * 注册/忘记密码 获取验证码
     */
    public void getCode() {
        Map<String, Object> values = new HashMap<>();
        values.put("phoneNumber", phoneNumber);
        values.put("type", type);
        HttpRequest request = new HttpRequest.Builder("https://api.app.example/hungmeng-authority/getCode").addHeader(GetCodeActivity.this)
                .addParam(values)
                .setMethod(Request.Method.GET)
                .build();
        httpClient.gsonRequest(CodeBean.class, request, new HttpListener<CodeBean>() {
            @Override
            public void onSuccess(CodeBean result) {
                if (result.getCode() == 200) {
                    showToastMsg("发送成功！请注意查收验证码");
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
     * 更换密保手机号 获取验证码
     */
    public void getChangePhoneCode() {
        Map<String, Object> values = new HashMap<>();
        values.put("phoneNumber", phoneNumber);
        // The userId comes from the UserInfoBean.DataBean saved under "userInfo" in
        // PreferenceManager.
        values.put("userId", PreferenceManager.getInstance(this).getObject("userInfo", UserInfoBean.DataBean.class, "").getId());
        HttpRequest request = new HttpRequest.Builder("https://api.app.example/hungmeng-authority/proWorker/getWorkCode")
                .addHeader(GetCodeActivity.this)
                .addParam(values)
                .setMethod(Request.Method.GET)
                .build();
        httpClient.gsonRequest(CodeBean.class, request, new HttpListener<CodeBean>() {
            @Override
            public void onSuccess(CodeBean result) {
                if (result.getCode() == 200) {
                    showToastMsg("发送成功！请注意查收验证码");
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
     * 验证码验证
     * 下一步
     *
     * @param code 验证码
     */
    public void verificationCode(final String code) {
        Map<String, Object> values = new HashMap<>();
        values.put("code", code);
        values.put("phoneNumber", phoneNumber);
        values.put("type", type);
        // Built without addHeader, unlike the login and phone-change requests in this class.
        HttpRequest request = new HttpRequest.Builder("https://api.app.example/hungmeng-authority/verificationCode")
                .addParam(values)
                .setMethod(Request.Method.GET)
                .build();
        httpClient.gsonRequest(CodeBean.class, request, new HttpListener<CodeBean>() {
            @Override
            public void onSuccess(CodeBean result) {
                if (result.getCode() == 200) {
                    // On 200, type 1 goes to SettingPasswordActivity and type 2 to
                    // ResetPasswordActivity; any other type does nothing, and this screen stays
                    // open in both cases.
                    if (type == 1) {
                        intentActivity(SettingPasswordActivity.class, code);
                    } else if (type == 2) {
                        intentActivity(ResetPasswordActivity.class, code);
                    }

                } else {
                    showToastMsg(result.getMsg());
                }

            }

            @Override
            public void onError(VolleyError error) {
                showToastMsg(new HttpErrorParser(error).getErrorMsg());
            }
        }, "verificationCode");
    }

    /**
     * 更换密保手机号
     *
     * @param code 验证码
     */
    public void changePhone(final String code) {
        PreferenceManager instance = PreferenceManager.getInstance(GetCodeActivity.this);
        UserInfoBean.DataBean userInfo = instance.getObject("userInfo", UserInfoBean.DataBean.class,"");
        Map<String, Object> values = new HashMap<>();
        values.put("phoneNumber", phoneNumber);
        values.put("userId", userInfo.getId());
        values.put("code", code);
        // Comes from the sticky WorkeIdEvent; sticky delivery means an event posted before this
        // screen subscribed still sets it.
        values.put("workId", workId);
        HttpRequest request = new HttpRequest.Builder("https://api.app.example/hungmeng-authority/proWorker/saveChangePhone")
                .addParam(values)
                .addHeader(GetCodeActivity.this)
                .setMethod(Request.Method.GET)
                .build();
        httpClient.gsonRequest(CodeBean.class, request, new HttpListener<CodeBean>() {
            @Override
            public void onSuccess(CodeBean result) {
                if (result.getCode() == 200) {
                    showShortToastMsg("更换成功！下次请使用新手机号码登录");
                    // Closes every subscriber to FinishActivityEvent, this activity included,
                    // through its own handler; the explicit finish() follows as well.
                    EventBus.getDefault().post(new FinishActivityEvent());
                    finish();
                } else {
                    showToastMsg(result.getMsg());
                }

            }

            @Override
            public void onError(VolleyError error) {
                showToastMsg(new HttpErrorParser(error).getErrorMsg());
            }
        }, "changePhone");
    }

    /**
     * 页面跳转
     * 注册/忘记密码
     *
     * @param clazz 目标Activity界面
     * @param code  验证码
     */
    public void intentActivity(Class<?> clazz, String code) {
        Intent intent = new Intent();
        intent.setClass(GetCodeActivity.this, clazz);
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("code", code);
        GetCodeActivity.this.startActivity(intent);
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    /**
     * Overloads Activity.finish() through its event parameter; receiving a FinishActivityEvent
     * closes this screen, for example after changePhone succeeds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finish(FinishActivityEvent e) {
        finish();
    }

    /**
     * Sticky, so the most recent WorkeIdEvent is replayed when this subscriber registers, even if
     * it was posted earlier.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void getWorkId(WorkeIdEvent e) {
        workId=e.getId();
    }
}
