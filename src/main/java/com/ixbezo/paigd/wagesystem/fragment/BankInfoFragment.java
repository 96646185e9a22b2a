/*
 * Shows the payroll bank details of one worker record passed in the arguments under "bean".
 * initData reads the record and starts two dictionary requests, type 13 and type 15. initView
 * binds the views and fills the fields that need no lookup. Each request's callback then finds the
 * record's code in the returned dictionary and writes the matching label into the bank-name or
 * work-type view. The callbacks write to views assigned in initView, so those views must be bound
 * before a response arrives.
 */
package com.ixbezo.paigd.wagesystem.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseFragment;
import com.ixbezo.paigd.login.bean.ZidianBean;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.wagesystem.bean.WorkListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BankInfoFragment extends BaseFragment {
    /**
     * Set once in initData and read by initView and by both dictionary callbacks.
     */
    private WorkListBean.DataDTO.RecordsDTO bean;
    private TextView tv_cardNumber,tv_bankName,tv_bankAllName,tv_personType,tv_workerType,tv_isTeamLender,tv_intDate;
    private List<ZidianBean.DataBean> personTypeList;
    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_bankinfo;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Requires arguments that contain a RecordsDTO under "bean"; without one, the view code
        // below dereferences null.
        bean=getArguments().getParcelable("bean");
        // Type 13 resolves payRollTopBankCode and type 15 resolves workType. The two responses can
        // arrive in either order, since each one writes a different view.
        getDictByType(13);
        getDictByType(15);
        personTypeList=new ArrayList<>();
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        tv_cardNumber=view.findViewById(R.id.cardNumber);
        tv_bankName=view.findViewById(R.id.bankName);
        tv_bankAllName=view.findViewById(R.id.bankAllName);
        tv_personType=view.findViewById(R.id.personType);
        tv_workerType=view.findViewById(R.id.workerType);
        tv_isTeamLender=view.findViewById(R.id.isTeamLender);
        tv_intDate=view.findViewById(R.id.intDate);
        tv_cardNumber.setText(bean.getPayRollBankCardNumber());
        tv_bankAllName.setText(bean.getPayRollBankName());
        // Calling equals on the literal means a null workRole simply yields 建筑工人 instead of
        // throwing.
        tv_personType.setText("10".equals(bean.getWorkRole())?"管理人员":"建筑工人");
        tv_isTeamLender.setText(bean.getIsTeamLeader()==0?"否":"是");
        tv_intDate.setText(bean.getWorkDate());
    }

    /**
     * Sends a GET to the dictionary endpoint with dictType as its only parameter. The captured
     * type then chooses which record field and which view the response is applied to.
     */
    public void getDictByType(int type){
        Map<String,Object> params=new HashMap<>();
        params.put("dictType",type);
        HttpRequest request=new HttpRequest.Builder("https://api.wages.example/hungmeng-authority/sysDict/getDictByType")
                .setMethod(Request.Method.GET)
                .addParam(params)
                .addHeader(getActivity())
                .build();
        httpClient.gsonRequest(ZidianBean.class, request, new HttpListener<ZidianBean>() {
            @Override
            public void onSuccess(ZidianBean response) {
                // Any type other than 13 or 15 is ignored, so a new lookup needs its own case
                // here.
                switch (type){
                    case 15:
                        List<ZidianBean.DataBean> list1=new ArrayList<>();
                        list1.addAll(response.getData());
                        if(bean.getWorkType()!=null){
                            // This String type is local to the callback and hides the outer int
                            // within this block. The switch above has already used the int.
                            String type=bean.getWorkType();
                            for (int i=0;i<list1.size();i++){
                                // Takes the first entry whose value equals the record's code
                                // exactly, so case or whitespace differences find no match.
                                // Example: code "03" matched against entries with values "01",
                                // "03" sets the second entry's label and stops. With no match, the
                                // view keeps its layout text.
                                if (type.equals(list1.get(i).getValue())){
                                    tv_workerType.setText(list1.get(i).getLabel());
                                    break;
                                }
                            }
                        }
                        break;
                    case 13:
                        List<ZidianBean.DataBean> list2=new ArrayList<>();
                        list2.addAll(response.getData());
                        if(bean.getPayRollTopBankCode()!=null){
                            String type=bean.getPayRollTopBankCode();
                            for (int i=0;i<list2.size();i++){
                                if (type.equals(list2.get(i).getValue())){
                                    tv_bankName.setText(list2.get(i).getLabel());
                                    break;
                                }
                            }
                        }
                        break;
                }

            }

            // Failures are swallowed. The bank-name and work-type views then keep whatever the
            // layout set.
            @Override
            public void onError(VolleyError error) {

            }
        },"getUserInfo");
    }
}
