/*
 * Finishes registration. It reads the phone number, verification code and both password entries
 * forwarded by SettingPasswordActivity, and loads every role from the server into a list as soon
 * as the layout is set. Tapping a role sends one registration POST with that role's id. A
 * successful reply stores the returned data as the "token" preference, opens MainActivity and
 * closes this screen.
 */
package com.ixbezo.paigd.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixbezo.paigd.MainActivity;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.adapter.RoleAdapter;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.login.bean.CodeBean;
import com.ixbezo.paigd.login.bean.RolesBean;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.LalaLog;
import com.ixbezo.paigd.utils.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

public class SelectRoleActivity extends BaseActivity {

    private ListView listView;
    private String phoneNumber;
    private String code;
    private String password;
    private String rePassword;

    @Override
    protected void initData() {
        // These keys must match the ones SettingPasswordActivity puts into its Intent.
        code = getIntent().getStringExtra("code");
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        password = getIntent().getStringExtra("password");
        rePassword =getIntent().getStringExtra("rePassword");
    }

    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_selectrole);
        listView = (ListView) findViewById(R.id.rolelistview);
        getAllRole();

    }

    private void getAllRole(){
        HttpRequest request = new HttpRequest.Builder("https://api.backend.example/hungmeng-authority/sysRole/getAll")
                .setMethod(Request.Method.GET)
                .build();

        // The adapter and the click listener are installed only after the role list arrives. Until
        // then the list is empty and cannot be tapped, and a failed load leaves it that way with
        // only an error toast.
        httpClient.gsonRequest(RolesBean.class, request, new HttpListener<RolesBean>() {
            @Override
            public void onSuccess(final RolesBean result) {
                LalaLog.d(result.toString());
                RoleAdapter adapter = new RoleAdapter(SelectRoleActivity.this,result.getData());
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position indexes the same list given to the adapter, so row 2 maps to
                        // result.getData().get(2), and that entry's id becomes roleId.
                        sendRegisterRequest(result.getData().get(position).getId());
                    }
                });
            }

            @Override
            public void onError(VolleyError error) {
                showToastMsg(new HttpErrorParser(error).getErrorMsg());
            }
        },"getAllRole");
    }

    /**
     * Sends the forwarded values plus the chosen roleId; unlike the reset request, no headers are
     * added.
     */
    private void sendRegisterRequest(int roleId) {
        Map<String,Object> params = new HashMap<>();
        params.put("code",code);
        params.put("password",password);
        params.put("rePassword",rePassword);
        params.put("phoneNumber",phoneNumber);
        params.put("roleId",roleId);

        HttpRequest request = new HttpRequest.Builder("https://api.backend.example/hungmeng-authority/reg")
                .addParam(params)
                .setMethod(Request.Method.POST)
                .build();

        httpClient.jsonStringRequest(CodeBean.class, request, new HttpListener<CodeBean>() {
            @Override
            public void onSuccess(CodeBean result) {
                // Only code 200 saves the token and navigates. Finishing here means Back from
                // MainActivity does not return to role selection.
                if(result.getCode() == 200){
                    showToastMsg("注册成功!");
                    PreferenceManager.getInstance(SelectRoleActivity.this).putString("token",result.getData());
                    startActivity(new Intent(SelectRoleActivity.this, MainActivity.class));
                    finish();
                }else{
                    showToastMsg(result.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                showToastMsg(new HttpErrorParser(error).getErrorMsg());
            }
        },"register");
    }


    @Override
    protected void initListener() {

    }
}
