/*
 * Shows the logged-in worker's personal details and saves the four fields the user may edit.
 * initData loads the stored user info, and onActivityCreate binds the views and calls
 * getWorkeInfo. getWorkeInfo fills the read-only and editable fields and records workId. The
 * "change" button posts workId as a sticky WorkeIdEvent and opens SendCodeActivity with type 3.
 * The toolbar's right button calls sava, which posts the trimmed editable fields and closes the
 * screen on code 200. workId stays null until the info request succeeds, so a tap on change before
 * then posts a null id.
 */
package com.ixbezo.paigd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.bean.WorkInfoBean;
import com.ixbezo.paigd.event.WorkeIdEvent;
import com.ixbezo.paigd.login.SendCodeActivity;
import com.ixbezo.paigd.login.bean.CodeBean;
import com.ixbezo.paigd.login.bean.UserInfoBean;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UserInforActivity extends BaseActivity {

    private TextView name_tv;
    private TextView sex_tv;
    private TextView mingZu_tv;
    private TextView birthday_tv;
    private TextView address_tv;
    private TextView idCard_tv;
    private EditText emergencyContactPhone;
    private EditText emergencyContact;
    private EditText politicalOutlook;
    private EditText cultureLevel;
    private TextView phoneNumber_tv;
    /**
     * Loaded from preferences in initData. Its id becomes the userId parameter of the info
     * request.
     */
    private UserInfoBean.DataBean userInfo;
    /**
     * Set only by a successful getWorkeInfo response and read by the change button.
     */
    private String workId;

    @Override
    protected void initData() {
        userInfo = PreferenceManager.getInstance(this).getObject("userInfo", UserInfoBean.DataBean.class, "");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_userinfor);
        setTitle("个人信息");
        showRightBar();

        name_tv = (TextView) findViewById(R.id.name);
        sex_tv = (TextView) findViewById(R.id.sex);
        mingZu_tv = (TextView) findViewById(R.id.mingzu);
        birthday_tv = (TextView) findViewById(R.id.birthday);
        address_tv = (TextView) findViewById(R.id.address);
        idCard_tv = (TextView) findViewById(R.id.id);
        emergencyContactPhone = (EditText) findViewById(R.id.emergencyContactPhone);
        emergencyContact = (EditText) findViewById(R.id.emergencyContact);
        politicalOutlook = (EditText) findViewById(R.id.politicalOutlook);
        cultureLevel = (EditText) findViewById(R.id.cultureLevel);
        phoneNumber_tv = (TextView) findViewById(R.id.phoneNumber);

        // The request is sent before the click listeners are attached. Its reply arrives later
        // through the callback, so the order does not matter for filling the fields.
        getWorkeInfo();

        findViewById(R.id.change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is sticky so SendCodeActivity, started on the next line, can still
                // receive it after it registers.
                EventBus.getDefault().postSticky(new WorkeIdEvent(workId));
                startActivity(new Intent(UserInforActivity.this, SendCodeActivity.class).putExtra("type",3));
            }
        });
        findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sava();
            }
        });

    }
    public void getWorkeInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userInfo.getId());
        HttpRequest request = new HttpRequest.Builder("https://api.backend.example/hungmeng-authority/proWorker/getProWorkerInfo")
                .addParam(params)
                .addHeader(this)
                .setMethod(Request.Method.GET)
                .build();
        httpClient.gsonRequest(WorkInfoBean.class, request, new HttpListener<WorkInfoBean>() {
            @Override
            public void onSuccess(WorkInfoBean response) {
                if (response.getCode() == 200) {
                    name_tv.setText(response.getData().getWorkerName());
                    // Only 0 shows 男; any other value, including an unexpected one, shows 女.
                    sex_tv.setText(response.getData().getGender() == 0 ? "男" : "女");
                    mingZu_tv.setText(response.getData().getNation());
                    birthday_tv.setText(response.getData().getBirthDate());
                    address_tv.setText(response.getData().getAddress());
                    idCard_tv.setText(response.getData().getIdCardNumber());
                    phoneNumber_tv.setText(response.getData().getCellPhone());
                    cultureLevel.setText(response.getData().getCultureLevelType());
                    politicalOutlook.setText(response.getData().getPoliticsType());
                    emergencyContact.setText(response.getData().getUrgentLinkMan());
                    emergencyContactPhone.setText(response.getData().getUrgentLinkManPhone());
                    // Kept so the change button can pass this id on.
                    workId = response.getData().getId();
                } else {
                    showToastMsg(response.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                showToastMsg(new HttpErrorParser(error).getErrorMsg());
            }
        }, "changePhone");
    }
    public void sava(){
        // Only the four editable fields are sent, each trimmed, so "  abc " is saved as "abc". The
        // read-only fields and workId are not part of the save.
        Map<String, Object> params = new HashMap<>();
        params.put("cultureLevelType", cultureLevel.getText().toString().trim());//文化程度
        params.put("urgentLinkMan", emergencyContact.getText().toString().trim());//紧急联系人
        params.put("urgentLinkManPhone", emergencyContactPhone.getText().toString().trim());//紧急联系人电话
        params.put("politicsType", politicalOutlook.getText().toString().trim());//政治面貌
        HttpRequest request = new HttpRequest.Builder("https://api.backend.example/hungmeng-authority/proWorker/savePersonalInfo")
                .addParam(params)
                .addHeader(this)
                .setMethod(Request.Method.POST)
                .build();
        httpClient.jsonStringRequest(CodeBean.class, request, new HttpListener<CodeBean>() {
            @Override
            public void onSuccess(CodeBean response) {
                if (response.getCode() == 200) {
                    showShortToastMsg("保存成功！");
                    // The screen closes only on code 200. Otherwise the server's message is shown
                    // and the edits stay in place.
                    finish();
                } else {
                    showToastMsg(response.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                showToastMsg(new HttpErrorParser(error).getErrorMsg());
            }
        }, "changePhone");
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }
}
