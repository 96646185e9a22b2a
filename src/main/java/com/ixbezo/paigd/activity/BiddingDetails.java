/*
 * Shows one bid invitation passed in through the launching intent and, for users whose stored type
 * is 4, reveals a button that submits a bid for it. initData reads the stored user type and the
 * intent's parcelable record, and onActivityCreate then fills the title, the time-and-address line
 * and the content from that record, so initData has to run before onActivityCreate. The button
 * calls jingbiao, which posts the company id, the invitation id and a status of 0 and reports the
 * outcome as a toast.
 */
package com.ixbezo.paigd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.bean.BidBean;
import com.ixbezo.paigd.login.bean.CodeBean;
import com.ixbezo.paigd.login.bean.UserInfoBean;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

public class BiddingDetails extends BaseActivity {
    private TextView title, time, content;
    RelativeLayout jinbiaoView;
    int userType;
    /**
     * Record from the intent extra "data", read in initData and used both for the labels and for
     * the bid request.
     */
    private BidBean.DataBean.RecordsBean bean;

    @Override
    protected void initData() {
       userType= PreferenceManager.getInstance(this).getObject("userInfo", UserInfoBean.DataBean.class,"").getUserType();
        bean = getIntent().getParcelableExtra("data");

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_biddingdetails);
        setTitle("招标详情");
        jinbiaoView = findViewById(R.id.jinbiaoview);
        title = findViewById(R.id.title);
        time = findViewById(R.id.time);
        content = findViewById(R.id.contentl);
        if (userType==4) {
            jinbiaoView.setVisibility(View.VISIBLE);
        }
        title.setText(bean.getInviteName());
        time.setText(bean.getStartEndDate() + " | " + bean.getPrjAddr());
        content.setText(bean.getInviteContent());
        findViewById(R.id.jinbiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jingbiao(bean.getId());

            }
        });
    }


    /**
     * Success means a response code of 200 in the body; any other code shows the server's message,
     * and transport failures show the text HttpErrorParser extracts. The request tag is the method
     * name plus the id, e.g. id 42 gives "jingbiao--->42".
     */
    public void jingbiao(int id) {
        Map<String, Object> params = new HashMap<>();
        params.put("cpyId", PreferenceManager.getInstance(this).getObject("userInfo", UserInfoBean.DataBean.class,"").getCompanyId());
        params.put("inviteId", id);
        params.put("status", 0);
        HttpRequest request = new HttpRequest.Builder("https://api.backend.example/hungmeng-project/labCompBill/save").setMethod(Request.Method.POST).addParam(params).addHeader(this).build();
        httpClient.jsonStringRequest(CodeBean.class, request, new HttpListener<CodeBean>() {
            @Override
            public void onSuccess(CodeBean response) {

                if (response.getCode() == 200) {
                    showShortToastMsg("竞标成功");

                } else {
                    showShortToastMsg(response.getMsg());

                }

            }

            @Override
            public void onError(VolleyError error) {
                showShortToastMsg(new HttpErrorParser(error).getErrorMsg());

            }
        }, "jingbiao" + "--->" + id);
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }
}
