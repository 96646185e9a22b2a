/*
 * Shows one contract's details. initData takes the contract id from the launching Intent,
 * getDetails sends it in a GET request, and a successful response is copied field by field into
 * the TextViews bound in onActivityCreate. A response whose code is not 200 shows its message as a
 * toast, and a network or HTTP failure shows the text HttpErrorParser extracts from the Volley
 * error. getDetails reads the id field, so initData must have run before onActivityCreate triggers
 * the request.
 */
package com.ixbezo.paigd.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.bean.ContractDetailsBean;
import com.ixbezo.paigd.okhttp.HttpClient;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;

import java.util.HashMap;
import java.util.Map;

public class ContractDetailsActivity extends BaseActivity {

    /**
     * Contract id sent as the request parameter; it is 0 when the Intent carries no "id" extra.
     */
    private int id;
    private TextView time,no,contractName,projectName,money,startTime,endTime,companyName,clearingForm,advancePayment,earnestMoney,paymentMethod,contractType,paymentClause,mainClause;
    @Override
    protected void initData() {
        id=getIntent().getIntExtra("id",0);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_contractdetails);
        setTitle("合同详情");
        time=findViewById(R.id.date);
        no=findViewById(R.id.no);contractName=findViewById(R.id.contractname);projectName=findViewById(R.id.projectname);
        contractType=findViewById(R.id.contracttype);money=findViewById(R.id.money);startTime=findViewById(R.id.starttime);
        endTime=findViewById(R.id.endtime);companyName=findViewById(R.id.companyname);clearingForm=findViewById(R.id.clearingform);
        advancePayment=findViewById(R.id.advancePayment);earnestMoney=findViewById(R.id.earnestMoney);paymentMethod=findViewById(R.id.paymentMethod);
        paymentClause=findViewById(R.id.paymentClause);mainClause=findViewById(R.id.mainClause);

        // Called only after every TextView is bound, because the response callback writes straight
        // into them.
        getDetails();
    }

    @Override
    protected void initListener() {

    }

    public void getDetails(){
        Map<String,Object> params = new HashMap<>();
        params.put("id",id);
        HttpRequest request = new HttpRequest.Builder("https://api.backend.example/hungmeng-project/labContract/appListDetail").setMethod(Request.Method.GET).addParam(params).addHeader(this).build();
        HttpClient.getInstance(this).gsonRequest(ContractDetailsBean.class, request, new HttpListener<ContractDetailsBean>() {
            @Override
            public void onSuccess(ContractDetailsBean data) {
                // Only code 200 is treated as carrying data; any other code leaves the views as
                // they are and surfaces the server's message.
                if(data.getCode()==200){
                    ContractDetailsBean.DataBean bean = data.getData();
                    time.setText(bean.getContractDate());
                    no.setText(bean.getContractNo());
                    contractName.setText(bean.getContractName());
                    projectName.setText(bean.getProjectName());
                    // Appending an empty string turns the number into text, here and for the
                    // advance payment and earnest money below; an int handed directly to setText
                    // would be read as a string resource id.
                    money.setText(bean.getContractAmount()+"");
                    startTime.setText(bean.getBeginDate());
                    endTime.setText(bean.getEndDate());
                    companyName.setText(bean.getCorpName());
                    // 0 selects the first label; every other value, including unexpected ones,
                    // selects the second.
                    clearingForm.setText(bean.getClearingform()==0?"分段结算":"竣工后一次结算");
                    advancePayment.setText(bean.getAdvancePayment()+"");
                    earnestMoney.setText(bean.getEarnestMoney()+"");
                    paymentMethod.setText(bean.getPaymentMethod()==0?"按进度付款":"按进度付款");
                    paymentClause.setText(bean.getPaymentClause());
                    mainClause.setText(bean.getMainClause());
                    // Same mapping as the clearing form: 0 gives the first label, any other value
                    // the second.
                    contractType.setText(bean.getContractType()==0?"非模板劳务合同":"模板合同");

                }else{
                    showToastMsg(data.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                showToastMsg(new HttpErrorParser(error).getErrorMsg());
            }
        },"getContractDetails");
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }
}
