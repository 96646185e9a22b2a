/*
 * Lets the user create a project, or edit one passed as the "data" extra. initData fetches the
 * status dictionary (dictType 7) into zymap, and getOldData prefills the form only once that list
 * arrives, because the saved status value must be turned into its label. Tapping the status row
 * hides the keyboard and opens a picker over zymap. The pick sets status_value, which is sent, and
 * the label in status_edit, which is validated. Submit posts the fields and, when editing, the id;
 * on code 200 it finishes, posts an ExitEvent and opens MainActivity.
 */
package com.ixbezo.paigd.activity.create;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.jaeger.library.StatusBarUtil;
import com.ixbezo.paigd.MainActivity;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.activity.CreateRecordActivity;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.bean.ProjectRecordBean;
import com.ixbezo.paigd.event.ExitEvent;
import com.ixbezo.paigd.login.bean.CodeBean;
import com.ixbezo.paigd.login.bean.UserInfoBean;
import com.ixbezo.paigd.login.bean.ZidianBean;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CreateProjectActivity extends BaseActivity {

    private EditText name_edit, phone_edit, introduction_edit,address_edit;
    private TextView status_edit;
    /**
     * 0 marks a new project; getOldData copies the edited record's id, which is then sent with the
     * save.
     */
    int id=0;
    private UserInfoBean.DataBean userInfo;
    /**
     * Status options from the dictionary; empty until getDictByType succeeds.
     */
    private List<ZidianBean.DataBean> zymap;
    private ProjectRecordBean.DataBean.RecordsBean bean;
    @Override
    protected void initData() {
        userInfo = PreferenceManager.getInstance(this)
                .getObject("userInfo", UserInfoBean.DataBean.class, "");
        zymap = new ArrayList<>();
        getDictByType();
        bean = getIntent().getParcelableExtra("data");
    }

    /**
     * Called from the dictionary callback, not from onActivityCreate, so if that request fails an
     * edited record is never shown. The label comes from the last dictionary entry whose value
     * equals the record's status. With no match, status_edit stays empty while status_value is
     * still set, and submit then stops at the empty-status check.
     */
    public void getOldData(){
        if(bean==null)return;
        name_edit.setText(bean.getProjectName());
        phone_edit.setText(bean.getProjectPhone());
        address_edit.setText(bean.getAddress());
        introduction_edit.setText(bean.getProjectBrief());
        for(int i=0;i<zymap.size();i++){
            if(zymap.get(i).getValue().equals(bean.getPrjStatus()))status_edit.setText(zymap.get(i).getLabel());
        }
        status_value=bean.getPrjStatus();
        id=bean.getId();
    }

    @Override
    protected boolean isShowToolBar() {
        return false;
    }
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_creatpeoject);
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.backGroundColor));
        setTitle("创建项目");

        name_edit=findViewById(R.id.project_name);
        phone_edit=findViewById(R.id.project_phone);
        status_edit=findViewById(R.id.project_status);
        address_edit=findViewById(R.id.project_address);
        introduction_edit=findViewById(R.id.project_introduction);

        // Defaults the phone to the logged-in user's number, using userInfo loaded in initData;
        // getOldData may later replace it with the record's phone.
        phone_edit.setText(userInfo.getPhoneNumber());
        findViewById(R.id.status_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hiddenKeyBord(view);
            }
        });

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                creatProject();
            }
        });
        findViewById(R.id.jilu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CreateProjectActivity.this, CreateRecordActivity.class)
                        .putExtra("type","project"));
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
 * Dictionary value of the chosen status, sent as prjStatus; status_edit holds only its display
 * label.
 */
String status_value;
    /**
     * Name, phone and status label are required and checked in that order, with a toast for the
     * first empty one; address and introduction may be empty.
     */
    public void creatProject() {
        String name = name_edit.getText().toString();
        String phone = phone_edit.getText().toString();
        String status = status_edit.getText().toString();
        String introduction = introduction_edit.getText().toString();
        String address = address_edit.getText().toString();

        if (TextUtils.isEmpty(name)) {
            showToastMsg("项目名称不能为空");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            showToastMsg("项目电话不能为空");
            return;
        }
        if (TextUtils.isEmpty(status)) {
            showToastMsg("项目状态不能为空");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("projectName", name);
        map.put("address", address);
        map.put("projectPhone", phone);
        map.put("projectBrief", introduction);
        map.put("prjStatus", status_value);
        // Only a non-zero id is sent, so a new project goes out without one.
        if(id!=0)map.put("id",id);
        showLoading();
        HttpRequest request = new HttpRequest.Builder("https://api.backend.example/hungmeng-project/proInfo/save")
                .setMethod(Request.Method.POST).addParam(map).addHeader(this).build();

        httpClient.jsonStringRequest(CodeBean.class, request, new HttpListener<CodeBean>() {
            @Override
            public void onSuccess(CodeBean response) {
                dismissLoading();
                if (response.getCode() == 200) {
                    showToastMsg("创建成功");
                    // finish only schedules this screen to close, so the event post and the
                    // MainActivity start below still run.
                    finish();
                    EventBus.getDefault().post(new ExitEvent());
                    startActivity(new Intent(CreateProjectActivity.this, MainActivity.class));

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
        }, "creatProject");
    }

    /**
     * Builds a new picker over zymap on each call. The bounds check drops a selection whose index
     * falls outside zymap, for example when the list is empty.
     */
    public void pickStatus(){
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if (options1 < 0 || options1 >= zymap.size()) return;
                String label = zymap.get(options1).getLabel();
                status_value = zymap.get(options1).getValue();
                status_edit.setText(label);
            }
        }).build();
        pvOptions.setPicker(zymap);
        pvOptions.show();
    }

    //查询字典表
    public void getDictByType(){
        Map<String, Object> map = new HashMap<>();
        // Dictionary type 7 supplies the project status options.
        map.put("dictType",7);
        HttpRequest request = new HttpRequest.Builder("https://api.backend.example/hungmeng-authority/sysDict/getDictByType")
                .setMethod(Request.Method.GET).addParam(map).addHeader(this).build();

        httpClient.gsonRequest(ZidianBean.class, request, new HttpListener<ZidianBean>() {
            @Override
            public void onSuccess(ZidianBean response) {
                // Appends the returned entries to zymap, then runs getOldData so an edited
                // record's status label can be found.
                zymap.addAll(response.getData());
                getOldData();
            }

            @Override
            public void onError(VolleyError error) {
                // On failure only a toast is shown; zymap stays empty, so the picker has no
                // options.
                showToastMsg(new HttpErrorParser(error).getErrorMsg());
            }
        }, "getDict");

    }

    /**
     * Hides the soft keyboard, if the input method is active, so it does not cover the picker,
     * then opens the status picker in either case.
     */
    public void hiddenKeyBord(View view){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
        pickStatus();
    }
    @Override
    protected void initListener() {
    }

}
