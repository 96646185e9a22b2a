/*
 * Shows the identity details of one worker record passed in the arguments under "bean". initData
 * reads the record. initView binds the views, copies ten fields straight in (translating gender),
 * and only then starts dictionary requests 16 and 17, so the views exist before the callbacks
 * write to them. Each callback swaps the record's political-type or culture-level code for the
 * matching dictionary label. A static helper also formats a birth date from an ID-card number.
 */
package com.ixbezo.paigd.wagesystem.fragment;

import android.os.Bundle;
import android.text.TextUtils;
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

public class IdentityInfoFragment extends BaseFragment {
    private TextView tv_cellPhone,tv_idCardNumber,tv_name,tv_sex,tv_birthday,tv_address,tv_nation,tv_startDate,tv_expiryDate,tv_grantOrg
    ,tv_politicsType,tv_cultureLevelType
            ;
    private WorkListBean.DataDTO.RecordsDTO bean;
    /**
     * Returned by getAgeByIDNumber when the number is neither 15 nor 18 characters long, so
     * callers can tell it apart from the "0" returned for empty input.
     */
    private static final String invalidBirthday = "-1";
    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_identityinfo;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The record must be present under "bean", because initView reads it without a null check.
        bean=getArguments().getParcelable("bean");
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        tv_name=view.findViewById(R.id.name);
        tv_sex=view.findViewById(R.id.sex);
        tv_nation=view.findViewById(R.id.mingzu);
        tv_birthday=view.findViewById(R.id.birthday);
        tv_address=view.findViewById(R.id.address);
        tv_idCardNumber=view.findViewById(R.id.code);
        tv_grantOrg=view.findViewById(R.id.jiguan);
        tv_startDate=view.findViewById(R.id.startDate);
        tv_expiryDate=view.findViewById(R.id.endDate);
        tv_cellPhone=view.findViewById(R.id.phone);
        tv_politicsType=view.findViewById(R.id.politicsType);
        tv_cultureLevelType=view.findViewById(R.id.cultureLevelType);
        tv_name.setText(bean.getWorkerName());
        // Only 0 maps to 男, so an unset gender, which defaults to 0, also shows 男.
        tv_sex.setText(bean.getGender()==0?"男":"女");
        tv_nation.setText(bean.getNation());
        // The birthday view shows birthDate as stored. getAgeByIDNumber is not used to derive it
        // here.
        tv_birthday.setText(bean.getBirthDate());
        tv_address.setText(bean.getAddress());
        tv_idCardNumber.setText(bean.getIdCardNumber());
        tv_grantOrg.setText(bean.getGrantOrg());
        tv_startDate.setText(bean.getStartDate());
        tv_expiryDate.setText(bean.getExpiryDate());
        tv_cellPhone.setText(bean.getCellPhone());

        // Issued after every view is bound. Each response fills only the politicsType or
        // cultureLevelType view matching its type.
        getDictByType(16);
        getDictByType(17);

    }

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
                switch (type){
                    case 16:
                        List<ZidianBean.DataBean> list1=new ArrayList<>();
                        list1.addAll(response.getData());
                        if(bean.getPoliticsType()!=null){
                            // The local String type hides the captured int inside this block only.
                            // The comparison then takes the first dictionary entry whose value
                            // equals the code exactly.
                            String type=bean.getPoliticsType();
                            for (int i=0;i<list1.size();i++){
                                if (type.equals(list1.get(i).getValue())){
                                    tv_politicsType.setText(list1.get(i).getLabel());
                                    break;
                                }
                            }
                        }
                        break;
                    case 17:
                        List<ZidianBean.DataBean> list2=new ArrayList<>();
                        list2.addAll(response.getData());
                        if(bean.getCultureLevelType()!=null){
                            String type=bean.getCultureLevelType();
                            for (int i=0;i<list2.size();i++){
                                if (type.equals(list2.get(i).getValue())){
                                    tv_cultureLevelType.setText(list2.get(i).getLabel());
                                    break;
                                }
                            }
                        }
                        break;
                }

            }

            // Errors are ignored, so these two labels stay at their layout text if a request
            // fails.
            @Override
            public void onError(VolleyError error) {

            }
        },"getUserInfo");
    }

    //通过身份证号获取出生日期（yyyy-MM-dd）
    public static String getAgeByIDNumber(String IDNumber) {

        // Null and "" both return "0" rather than a date.
        if (TextUtils.isEmpty(IDNumber))
            return "0";

        String birStr;
        // A 15-character number carries a two-digit year at positions 6–11, so "19" is prefixed.
        // Example: characters "900115" become "19900115".
        if(IDNumber.length()==15){
            birStr = "19"+IDNumber.substring(6, 12);

        }else if(IDNumber.length()==18){
            // An 18-character number already holds the full yyyyMMdd at positions 6–13.
            birStr = IDNumber.substring(6, 14);
        }else
        {
            // Any other length stops here without slicing, so substring is never called on a
            // string that is too short.
            return invalidBirthday;
        }
        // Inserts dashes into the eight digits: "19900115" becomes "1990-01-15". The digits
        // themselves are not validated.
        birStr = birStr.substring(0, 4) + "-"
                + birStr.substring(4, 6) + "-"
                + birStr.substring(6, 8);

        return birStr;
    }
}
