/*
 * Shows one settlement bill. The bill id arrives as the "id" intent extra, and onActivityCreate
 * binds the layout's text views and adjusts one caption by the stored user's type. getDetails then
 * fetches the bill with a GET request and fills all eleven value views from the response. The
 * screen only displays data and sends nothing back.
 */
package com.ixbezo.paigd.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.bean.JiesuanDetailsBean;
import com.ixbezo.paigd.login.bean.UserInfoBean;
import com.ixbezo.paigd.okhttp.HttpClient;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

public class JiesuanDetailsActivity extends BaseActivity {

    private TextView contractName;
    private TextView contractMoney;
    private TextView applyMoney;
    private TextView actualMoney;
    private TextView reduceMoney;
    private TextView companyName;
    private TextView projectName;
    private TextView operator;
    private TextView remake;
    private TextView date;
    private TextView balanceAmount;
    /**
     * Bill id taken from the intent. It is 0 when the extra is absent, and that 0 is still sent as
     * the query id.
     */
    private int id;

    @Override
    protected void initData() {
        id=getIntent().getIntExtra("id",0);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_jiesuandetails);
        setTitle("结算单详情");
        // The caption beside the actual amount depends on the stored user: type 4 reads as amount
        // received, type 2 as amount paid, and any other type keeps the layout's own text.
        TextView textView=findViewById(R.id.actualMoneyName);
        // The user object is read back from the preferences key "userInfo" as a
        // UserInfoBean.DataBean.
        UserInfoBean.DataBean userInfo = PreferenceManager.getInstance(this)
                .getObject("userInfo",UserInfoBean.DataBean.class,"");
        if (userInfo.getUserType()==4){
            textView.setText("实收金额");
        }else if (userInfo.getUserType()==2){
            textView.setText("实付金额");
        }
        contractName =findViewById(R.id.contractname);
        contractMoney =findViewById(R.id.contractmoney);
        applyMoney =findViewById(R.id.applymoney);
        actualMoney =findViewById(R.id.actualmoney);
        reduceMoney =findViewById(R.id.reducemoney);
        companyName =findViewById(R.id.applycompany);
        projectName =findViewById(R.id.projectname);
        operator =findViewById(R.id.operator);
        remake =findViewById(R.id.remake);
        date=findViewById(R.id.date);
        balanceAmount=findViewById(R.id.balanceAmount);
        // The request is started last, so the callbacks find every view field already bound.
        getDetails();
    }

    /**
     * Sends id as the only parameter. The shared client parses the reply into JiesuanDetailsBean,
     * and the call carries the tag "getJiesuanDetails".
     */
    public void getDetails(){
        Map<String,Object> params=new HashMap<String,Object>();
        params.put("id",id);
        HttpRequest request=new HttpRequest.Builder("https://api.service.example/hungmeng-project/labTallyupBill/appListDetail")
                .setMethod(Request.Method.GET)
                .addParam(params)
                .addHeader(this)
                .build();
        HttpClient
                .getInstance(this)
                .gsonRequest(JiesuanDetailsBean.class, request, new HttpListener<JiesuanDetailsBean>() {
                    @Override
                    public void onSuccess(JiesuanDetailsBean jiesuanDetailsBean) {
                        // A reply that arrives can still report a business failure. Only code 200
                        // fills the views; any other code shows the server's msg as a toast.
                        if (jiesuanDetailsBean.getCode()==200){
                            JiesuanDetailsBean.DataBean data = jiesuanDetailsBean.getData();
                            contractName.setText(data.getContractName());
                            // Concatenating with "" gives the amount's string form whatever its
                            // numeric type, so setText receives text rather than an int resource
                            // id.
                            contractMoney.setText(data.getContractAmount()+"");
                            applyMoney.setText(data.getApplyAmount()+"");
                            actualMoney.setText(data.getSettlementAmount()+"");
                            reduceMoney.setText(data.getDeductAmount()+"");
                            balanceAmount.setText(data.getBalanceAmount()+"");
                            companyName.setText(data.getCorpName());
                            projectName.setText(data.getProjectName());
                            operator.setText(data.getOperator());
                            remake.setText(data.getTallyupRemark());
                            date.setText(data.getCreateDate());
                        }else {
                            showToastMsg(jiesuanDetailsBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // HTTP and network failures are turned into a readable message by
                        // HttpErrorParser and shown as a toast, and the views keep their layout
                        // text.
                        HttpErrorParser errorParser=new HttpErrorParser(error);
                        showToastMsg(errorParser.getErrorMsg());
                    }
                },"getJiesuanDetails");
    }

    /**
     * Tells BaseActivity to show its toolbar, which carries the title set in onActivityCreate.
     */
    @Override
    protected boolean isShowToolBar() {
        return true;
    }
}
