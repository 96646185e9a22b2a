/*
 * Lets the signed-in user submit an invite code to join an organisation, with the kind of join
 * chosen from the stored user type. initData reads the user id and calls getApplySource, which
 * sets applyType and the screen title. apply then checks the code length against that title and
 * sends applySource, applyType and inviteCode as a GET request. A 200 reply posts ExitEvent, opens
 * MainActivity and closes this screen; other replies and network errors are shown as toasts. The
 * record button opens ApplyRecordActivity with the same applyType.
 */
package com.ixbezo.paigd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.jaeger.library.StatusBarUtil;
import com.ixbezo.paigd.MainActivity;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.event.ExitEvent;
import com.ixbezo.paigd.login.bean.CodeBean;
import com.ixbezo.paigd.login.bean.UserInfoBean;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class JoinActivity extends BaseActivity implements View.OnClickListener {

    private Button record;
    private ImageView back;
    private TextView title;
    private EditText code;
    private Button submit;
    /**
     * User id read from the stored userInfo; apply sends it as applySource.
     */
    private int id;
    /**
     * Join type sent to the server, set by getApplySource to 0, 2, 5 or 6 for user types 1 to 4.
     * It stays 0 for any other user type.
     */
    private int applyType;
    /**
     * Heading for the join kind, which apply also uses to pick the expected invite-code length. It
     * stays null for user types outside 1 to 4.
     */
    private String titles;

    @Override
    protected void initData() {
        id= PreferenceManager.getInstance(this).getObject("userInfo", UserInfoBean.DataBean.class,"").getId();
        getApplySource();
    }

    @Override
    protected void initListener() {
            record.setOnClickListener(this);
            back.setOnClickListener(this);
            submit.setOnClickListener(this);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_join);
        StatusBarUtil.setColorNoTranslucent(this,getResources().getColor(R.color.backGroundColor));
        record = findViewById(R.id.jilu);
        back=findViewById(R.id.back);
        title=findViewById(R.id.title);
        code=findViewById(R.id.code);
        submit=findViewById(R.id.submit);
        // titles is assigned only by getApplySource, which initData calls, so the heading shows it
        // only when initData has run before this point.
        title.setText(titles);
    }

    @Override
    protected boolean isShowToolBar() {
        return false;
    }



    public void apply(){
        if(TextUtils.isEmpty(code.getText().toString())){
                   showToastMsg("邀请码不能为空");
                   return;
        }else{
            // Only the join-enterprise title (user type 1) expects 5 characters. Every other title
            // expects 6, including null for an unmatched user type, because equals on the literal
            // is then false. Only the length is checked, not whether the characters are digits.
            if("加入企业".equals(titles)){
                if (code.getText().toString().length()!=5){
                    showToastMsg("正确的邀请码应为5位数");
                    return;
                }
            }else{
                if (code.getText().toString().length()!=6){
                    showToastMsg("正确的邀请码应为6位数");
                    return;
                }
            }
        }
        // applySource 申请人id
        Map<String, Object> params = new HashMap<>();
        params.put("applySource",id);
        params.put("applyType",applyType);
        params.put("inviteCode",code.getText().toString());
        // Both the success and the error callback dismiss this loading indicator.
        showLoading();
        HttpRequest request = new HttpRequest.Builder("https://api.company.example/hungmeng-authority/sysUserApply/apply")
                .setMethod(Request.Method.GET)
                .addParam(params)
                .addHeader(JoinActivity.this)
                .build();
        httpClient.gsonRequest(CodeBean.class, request, new HttpListener<CodeBean>() {
            @Override
            public void onSuccess(CodeBean codeBean) {
                dismissLoading();
                if(codeBean.getCode()==200){
                    showToastMsg("加入成功");
                    // ExitEvent goes out before MainActivity starts and this screen finishes, so
                    // subscribers get it first.
                    EventBus.getDefault().post(new ExitEvent());
                    startActivity(new Intent(JoinActivity.this, MainActivity.class));
                    finish();
                }else{
                    showToastMsg(codeBean.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoading();
                showToastMsg(new HttpErrorParser(error).getErrorMsg());
            }
        }, "join");

    }


    public void getApplySource(){
        int userType= PreferenceManager.getInstance(this).getObject("userInfo",UserInfoBean.DataBean.class,"").getUserType();
        // Maps the stored user type to a join kind; for example, type 3 gives applyType 5 and the
        // join-team heading. There is no default branch, so any other value leaves applyType at 0
        // and titles at null.
        switch(userType){
            case 1:   // 加入企业
                applyType=0;
                titles="加入企业";
                break;

            case 2:   // 加入项目
                applyType=2;
                titles="加入项目";
                break;

            case 3:   // 加入班组
                applyType=5;
                titles="加入班组";
                break;

            case 4:   // 加入公司
                applyType=6;
                titles="加入公司";
                break;

        }
    }

    @Override
    public void onClick(View v) {
          switch (v.getId()){
              case R.id.jilu:
                  // Passes the current applyType as the "applyType" extra.
                  startActivity(new Intent(JoinActivity.this, ApplyRecordActivity.class).putExtra("applyType",applyType));
                  break;

              case R.id.back:
                  finish();
                  break;

              case R.id.submit:
                  apply();
                  break;
          }
    }
}
