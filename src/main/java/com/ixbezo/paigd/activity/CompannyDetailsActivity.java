/*
 * Displays one company's details, fetched by the "compannyId" extra plus "wantedId" when that
 * extra is nonzero. initData reads both ids, defaulting to 0, and onActivityCreate binds the views
 * before starting the request, because the response handler writes straight into them. On code 200
 * the text fields and licence image are filled, and the first wanted entry, if any, is shown in a
 * separate section. Any other code toasts the server's msg, and a network error toasts the parsed
 * message.
 */
package com.ixbezo.paigd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.ixbezo.paigd.MyApplication;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.bean.CompannyDetailsBean;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;

import java.util.HashMap;
import java.util.Map;

public class CompannyDetailsActivity extends BaseActivity {
    private TextView compannyName,phone,address,corpCode,scale,createTime,legal,endTime,remake,corpSocpe;
    /**
     * Both ids are 0 when the intent lacks the extra; a wantedId of 0 keeps it out of the request.
     */
    private ImageView zhizhao;int compannyId;int wantedId;
    @Override
    protected void initData(){
        compannyId=getIntent().getIntExtra("compannyId",0);
        wantedId=getIntent().getIntExtra("wantedId",0);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_compannydetails);
        setTitle("公司详情");

        compannyName=findViewById(R.id.compannyName);
        phone=findViewById(R.id.phone);
        scale=findViewById(R.id.scale);
        remake=findViewById(R.id.remake);
        corpCode=findViewById(R.id.corpCode);
        createTime=findViewById(R.id.createTime);
        legal=findViewById(R.id.legal);
        endTime=findViewById(R.id.endTime);
        address=findViewById(R.id.address);
        corpSocpe=findViewById(R.id.corpSocpe);
        zhizhao=findViewById(R.id.zhizhao);

        getCompannyDetails();
    }

    public void getCompannyDetails(){


        Map<String, Object> params = new HashMap<>( );
        params.put("id", compannyId);
        // Example: wantedId 0 sends only id; wantedId 7 sends both id and wantedId.
        if (wantedId!=0) {
            params.put("wantedId",wantedId);
        }
        HttpRequest request = new HttpRequest.Builder("https://api.workorder.example/hungmeng-project/labCompInvite/getCompanyWantedsById")
                .setMethod(Request.Method.GET)
                .addParam(params)
                .addHeader(CompannyDetailsActivity.this)
                .build();
        httpClient.gsonRequest( CompannyDetailsBean.class, request, new HttpListener<CompannyDetailsBean>( ) {
            @Override
            public void onSuccess(CompannyDetailsBean bean) {
/*                phone   手机号
                        remark   备注
                        endTime   有效期
                        createTime   生成时间
                        corpCode   统一信用代码
                        corpName   公司名称
                        scale   人数
                        corpSocpe   经营范围
                        address   地址*/
                if (bean.getCode()==200){
                CompannyDetailsBean.DataBean data=bean.getData();
                    compannyName.setText(data.getCorpName());
                    phone.setText(data.getPhone());
                    // The scale is shown as a count with "人" appended, for example 30 becomes
                    // "30人".
                    scale.setText(data.getScale()+"人");
                    remake.setText(data.getRemark());
                    corpCode.setText(data.getCorpCode());
                    createTime.setText(data.getCreateTime());
                    legal.setText(data.getLegal());
                    endTime.setText(data.getEndTime());
                    address.setText(data.getAddress());
                    corpSocpe.setText(data.getCorpSocpe());
                    // The image URL is the shared prefix MyApplication.imageURL plus the returned
                    // path; a failed load shows the tpjzsb drawable.
                    Glide.with(CompannyDetailsActivity.this).load(MyApplication.imageURL+data.getCorpCodeImage()).error(R.drawable.tpjzsb).into(zhizhao);

                    // Only the first wanted entry is shown; with an empty list showDaiPinMessage
                    // is not called, and the section keeps whatever visibility the layout gives
                    // it.
                    if (data.getLabWantedLst().size()>0)

                        showDaiPinMessage(data.getLabWantedLst().get(0));

                }else {
                    showToastMsg(bean.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                showToastMsg(new HttpErrorParser(error).getErrorMsg());

            }
        }, "getCompanny");
    }

    /**
     * Makes the section visible and fills it from the entry: team name, worker type, description,
     * and the period as start date, "-", end date.
     */
    public void showDaiPinMessage(CompannyDetailsBean.DataBean.LabWantedLstBean bean){
        findViewById(R.id.daipin).setVisibility(View.VISIBLE);
        TextView comName=findViewById(R.id.daipin_compannyname);
        TextView banzu=findViewById(R.id.banzu);
        TextView location=findViewById(R.id.daipin_time);
        TextView remark=findViewById(R.id.daipin_content);
        comName.setText(bean.getTeamName());
        banzu.setText(bean.getWorkerTypeName());
        remark.setText(bean.getTeamDescription());
        location.setText(bean.getStartDate()+"-"+bean.getEndDate());

    }

    @Override
    protected void initListener(){

    }
    @Override
    protected boolean isShowToolBar() {
        return true;
    }

}
