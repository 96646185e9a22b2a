/*
 * Lets the user create a team, or edit one passed as the "data" parcelable extra, and prefills the
 * form from it. Submit checks the name and phone, then posts the name, remark, leader phone, a
 * readonly flag and, when editing, the id. On code 200 it posts an ExitEvent, opens MainActivity
 * and finishes; otherwise the server's msg is shown.
 */
package com.ixbezo.paigd.activity.create;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.jaeger.library.StatusBarUtil;
import com.ixbezo.paigd.MainActivity;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.activity.CreateRecordActivity;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.bean.TeamRecordBean;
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

public class CreateTeamActivity extends BaseActivity {
    private EditText name, phone, introduction;
    /**
     * Kept as a string here; null for a new team, and sent only when non-empty.
     */
    private String id;
    /**
     * Always sent with the save; true only after getOldData has loaded an existing record.
     */
    private boolean readonly=false;
    private UserInfoBean.DataBean userInfo;
    private TeamRecordBean.DataBean.RecordsBean bean;

    @Override
    protected void initData() {
        userInfo = PreferenceManager.getInstance(this)
                .getObject("userInfo", UserInfoBean.DataBean.class, "");
        bean = getIntent().getParcelableExtra("data");
    }

    /**
     * Fills the form from bean and marks the save as readonly; does nothing for a new team. It
     * runs after the user's phone is preset, so the record's leader phone replaces it.
     */
    public void getOldData(){
        if(bean==null)return;
        name.setText(bean.getGroupName());
        phone.setText(bean.getLeaderPhone());
        introduction.setText(bean.getRemark());
        id=bean.getId();
        readonly=true;
    }

    @Override
    protected boolean isShowToolBar() {
        return false;
    }
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_createteam);
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.backGroundColor));
        setTitle("创建班组");
        name=findViewById(R.id.team_name);
        phone=findViewById(R.id.team_phone);
        introduction=findViewById(R.id.team_introduction);
        // userInfo must already be loaded by initData; the phone defaults to the logged-in user's
        // number.
        phone.setText(userInfo.getPhoneNumber());
        getOldData();
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                creatTeam();
            }
        });
        findViewById(R.id.jilu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CreateTeamActivity.this, CreateRecordActivity.class)
                        .putExtra("type","team"));
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Team name and phone are required and checked in that order, with a toast for the first empty
     * one; the remark may be empty.
     */
    public void creatTeam() {
        String teamName = name.getText().toString();
        String teamPhone = phone.getText().toString();
        String remark = introduction.getText().toString();
        if (TextUtils.isEmpty(teamName)) {
            showToastMsg("班组名称不能为空");
            return;
        }
        if (TextUtils.isEmpty(teamPhone)) {
            showToastMsg("班组电话不能为空");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("groupName", teamName);
        map.put("remark", remark);
        map.put("leaderPhone", teamPhone);
        map.put("readonly",readonly);
        // TextUtils.isEmpty treats null and "" alike, so a new team goes out without an id.
        if(!TextUtils.isEmpty(id))map.put("id",id);
        showLoading();
        HttpRequest request = new HttpRequest.Builder("https://api.backend.example/hungmeng-project/proTeam/save")
                .setMethod(Request.Method.POST).addParam(map).addHeader(this).build();

        httpClient.jsonStringRequest(CodeBean.class, request, new HttpListener<CodeBean>() {
            @Override
            public void onSuccess(CodeBean response) {
                dismissLoading();
                // On 200 the ExitEvent is posted before MainActivity starts and this screen
                // finishes; any other code shows the server's msg.
                if (response.getCode() == 200) {
                    showToastMsg("创建成功");

                    EventBus.getDefault().post(new ExitEvent());
                    startActivity(new Intent(CreateTeamActivity.this, MainActivity.class));
                    finish();
                } else {
                    showToastMsg(response.getMsg());

                }
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoading();
                HttpErrorParser httpErrorParser = new HttpErrorParser(error);
                showToastMsg(httpErrorParser.getErrorMsg());
            }
        }, "creat_team");
    }

    @Override
    protected void initListener() {
    }
}
