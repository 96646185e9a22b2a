/*
 * Shows a read-only cost list of wage entries passed in through the intent and saves them in one
 * POST request. initData copies each entry of the passed GrantWagesBean into list and stamps it
 * with the wage type. save sends that list as a JSON string with the project id from stored user
 * info, the date, the type, the flag and the remark. A sticky RemarkEvent supplies the remark. A
 * 200 response posts FinishActivityEvent and closes the screen; 801 and 500 show dialogs, and
 * other codes do nothing visible.
 */
package com.ixbezo.paigd.wagesystem.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.jaeger.library.StatusBarUtil;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;
import com.ixbezo.paigd.event.FinishActivityEvent;
import com.ixbezo.paigd.event.RemarkEvent;
import com.ixbezo.paigd.login.bean.UserInfoBean;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.PreferenceManager;
import com.ixbezo.paigd.view.PullRecycler;
import com.ixbezo.paigd.wagesystem.adapter.WagesAdapter;
import com.ixbezo.paigd.wagesystem.bean.GrantWagesBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CostListActivity extends BaseActivity {
    private PullRecycler recycler;
    private WagesAdapter adapter;
    private String remark;
    private String dateString;
    private boolean flag;
    /**
     * This list holds the same entry objects as bean.getData(), so any change to an entry's fields
     * is what save serializes.
     */
    private List<GrantWagesBean.DataDTO> list = new ArrayList<>();
    private GrantWagesBean bean;
    int type;

    @Override
    protected void initData() {
        // The "bean" extra must be present with data; initData dereferences it without a check.
        bean = getIntent().getParcelableExtra("bean");
        type = getIntent().getIntExtra("type", 0);
        dateString=getIntent().getStringExtra("date");
        flag = getIntent().getBooleanExtra("flag",false);
        for (int i = 0; i < bean.getData().size(); i++) {
            // Every entry gets the screen's type before it is shown or saved, so the adapter and
            // the saved JSON agree on it.
            bean.getData().get(i).setType(type);
            list.add(bean.getData().get(i));
        }
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_costlist);
        StatusBarUtil.setColorNoTranslucent(this, 0xffF7F8FA);
        setToolbarBackGroundColor(0xffF7F8FA);
        setTitle("费用清单");
        recycler = findViewById(R.id.rv);
        recycler.enableLoadMore(false);
        recycler.enablePullToRefresh(false);
        // The adapter is given bean.getData() rather than list. Both contain the same entries,
        // because initData copied the references.
        adapter = new WagesAdapter(bean.getData(), this, type);
        recycler.setAdapter(adapter);
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();

            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    /**
     * The subscription is sticky, so a RemarkEvent posted before this screen existed is still
     * delivered. Without one, remark stays null and is sent as null.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getRemark(RemarkEvent remarkEvent) {
        remark = remarkEvent.getContent();
    }

    public void save() {
        // The project id comes from the "userInfo" object stored in preferences, not from the
        // intent.
        int projectId = PreferenceManager.getInstance(this).getObject("userInfo", UserInfoBean.DataBean.class, "").getProjectId();
        final Map<String, Object> map = new HashMap<>();
        map.put("projectId", projectId);
        map.put("remark", remark);
        map.put("sendDate",dateString);
        map.put("wageType",type);
        map.put("flag",flag);
        // The whole list, including each entry's type, is sent as a single JSON string parameter
        // rather than as separate fields.
        map.put("saExtListStr", JSON.toJSONString(list));

        HttpRequest request = new HttpRequest.Builder("https://api.wage.example/hungmeng-wage/gzSalary/save")
                .addParam(map)
                .setMethod(Request.Method.POST)
                .addHeader(CostListActivity.this)
                .build();
        httpClient.jsonStringRequest(HttpBaseResponseBean.class, request, new HttpListener<HttpBaseResponseBean>() {
            @Override
            public void onSuccess(HttpBaseResponseBean response) {
                // The loading indicator is dismissed first in both callbacks, so it never stays up
                // after a response or an error.
                dismissLoading();
                // Code 801 means the save was refused as a duplicate; the screen stays open so the
                // user can retry later.
                if (response.getCode()==801){
                    showMessageDialog("提示", "重复提交！请稍后再试");
                }else if (response.getCode()==200){
                    showToastMsg("保存成功!");
                    // FinishActivityEvent is posted before finish() so other subscribed screens
                    // can close along with this one.
                    EventBus.getDefault().post(new FinishActivityEvent());
                    finish();
                }else if (response.getCode()==500){
                    showMessageDialog("提示", response.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoading();
                showToastMsg(new HttpErrorParser(error).getErrorMsg());
            }
        }, "save");
    }
}
