/*
 * Collects a wage month, a set of workers, a remark and, unless type is 2, a unit price, then asks
 * the server to generate a cost list and opens CostListActivity with the returned GrantWagesBean
 * plus type, deduction flag and month. The intent's type chooses the title, whether the price box
 * and deduction row show, which worker-list URL the selector receives and which generate method
 * submit calls. Worker choice goes through SelectWorkManActivity under request code 102, and
 * onActivityResult rebuilds the names and ids that the name grid and both generate methods read.
 * Submit posts the remark as a sticky RemarkEvent before any validation, so it is sent even when a
 * check stops the request.
 */
package com.ixbezo.paigd.wagesystem.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.event.FinishActivityEvent;
import com.ixbezo.paigd.event.RemarkEvent;
import com.ixbezo.paigd.login.bean.UserInfoBean;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.PreferenceManager;
import com.ixbezo.paigd.utils.Util;
import com.ixbezo.paigd.wagesystem.adapter.NameShowAdapter;
import com.ixbezo.paigd.wagesystem.adapter.WorkManSelectAdapter;
import com.ixbezo.paigd.wagesystem.bean.GrantWagesBean;
import com.ixbezo.paigd.wagesystem.bean.WorkManBeanList;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发放工资方式页面
 */
public class GrantWagesActivity extends BaseActivity implements View.OnClickListener {

    private TextView timeSelect,grant;

    //金额输入框
    private EditText et_price;
    //备注信息输数框
    private EditText et_remark;

    /**
     * Comma-joined ids of the selected workers with a trailing comma, e.g. ids 3 and 7 give
     * "3,7,". It stays null until the first selector result and is rebuilt on each one, so both
     * generate methods treat null or empty as nothing chosen.
     */
    private StringBuffer ids;

    private AppCompatCheckBox checkbox;
    private LinearLayout ly_selectPerson;
    private RecyclerView rv;
    private NameShowAdapter nameAdapter;
    /**
     * Backing list of nameAdapter; it is cleared and refilled in place so the adapter keeps seeing
     * the same list object.
     */
    private List<String> names = new ArrayList<>();
    private int type;//工资发放的类型 0-基本工资，2-计量工资，其他-计时工资
    /**
     * Month in "yyyy-MM" form sent to the server and passed to the selector and CostListActivity;
     * it starts at the current month and only pickTime changes it.
     */
    private String dateString;
    /**
     * Whole list the selector returned, including unselected entries; it is sent back to the
     * selector so earlier choices can be shown again.
     */
    private List<WorkManBeanList.DataDTO.WorkManBean> currentWorkManBeanList  = new ArrayList<>();

    private LinearLayout deductionBasicLy;

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    protected void initData() {
        // A missing extra gives 0, which the rest of the class treats as basic wage.
        type = getIntent().getIntExtra("type",0);
        dateString = Util.getStringDateShort(new Date(System.currentTimeMillis()),"yyyy-MM");
    }

    @Override
    protected void initListener() {
        timeSelect.setOnClickListener(this);
        ly_selectPerson.setOnClickListener(this);
        grant.setOnClickListener(this);

    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_grantwages);
        setTitle(type==0?"基本工资":type==2?"计量工资":"计时工资");
        timeSelect = findViewById(R.id.time_select);


        et_price = findViewById(R.id.price);
        // Type 2 requests send no price, so the price box is hidden for that type only.
        et_price.setVisibility(type==2?View.GONE:View.VISIBLE);
        checkbox = findViewById(R.id.checkbox);

        deductionBasicLy = findViewById(R.id.deductionBasicLy);
        // The deduction row stays visible for every type except 0.
        if(type==0)
            deductionBasicLy.setVisibility(View.GONE);
        ly_selectPerson = findViewById(R.id.selectPeople);
        rv = findViewById(R.id.name_rv);
        grant = findViewById(R.id.submit);

        et_remark = findViewById(R.id.remark);


        timeSelect.setText(Util.getStringDateShort(new Date(System.currentTimeMillis()),"yyyy年MM月"));

        // Four columns with vertical scrolling turned off, so the names lay out as a fixed block
        // inside the page.
        rv.setLayoutManager(new GridLayoutManager(this,4){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        nameAdapter = new NameShowAdapter(this, names);
        rv.setAdapter(nameAdapter);

        setEditTextFormat();

    }

    /**
     * 生成成本列表-基本工资
     */
    public void generateCostListForBasic(){

        // Only the non-2 path requires a price; the check is for non-empty text only, so an input
        // such as "0." passes.
        if(TextUtils.isEmpty(et_price.getText().toString())){
            showToastMsg("请设置单价");
            return;
        }

        if(TextUtils.isEmpty(ids)){
            showToastMsg("请选择人员信息");
            return;
        }

        // teamId comes from the stored userInfo object and is sent only on this path.
        String teamId = PreferenceManager.getInstance(this).getObject("userInfo", UserInfoBean.DataBean.class, "").getTeamId();

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("sendDate", dateString);
        paramsMap.put("flag", checkbox.isChecked());//true抵扣
        paramsMap.put("wageType", type);//工资类型
        paramsMap.put("price",et_price.getText().toString());//单价
        paramsMap.put("personIds",ids.toString());//人员ids
        paramsMap.put("teamId",teamId);//teamId
        HttpRequest request = new HttpRequest.Builder("https://api.wage-platform.example/hungmeng-wage/gzSalary/selectGenerateJgCostList")
                .addParam(paramsMap)
                .setMethod(Request.Method.POST)
                .addHeader(GrantWagesActivity.this)
                .build();
        // A code of 200 opens the cost list; any other code shows the server message, and a
        // transport error shows the text parsed by HttpErrorParser.
        httpClient.jsonStringRequest(GrantWagesBean.class, request, new HttpListener<GrantWagesBean>() {
            @Override
            public void onSuccess(GrantWagesBean response) {
                if(response.getCode() == 200){
                    // flag is read from the checkbox again when the response arrives, so it
                    // reflects the box at that moment rather than when the request was sent.
                    startActivity(new Intent(GrantWagesActivity.this, CostListActivity.class)
                            .putExtra("bean",response)
                            .putExtra("type",type)
                            .putExtra("flag",checkbox.isChecked())
                            .putExtra("date",dateString));
                }else {
                    showToastMsg(response.getMsg());
                }
            }
            @Override
            public void onError(VolleyError e) {
                showToastMsg(new HttpErrorParser(e).getErrorMsg());
            }
        }, "getMonthData");
    }

    /**
     * 生成成本列表-计量工资
     */
    public void generateCostListForMetering(){

        if(TextUtils.isEmpty(ids)){
            showToastMsg("请选择人员信息");
            return;
        }

        // This endpoint takes the month as cycleDate and gets no price, wageType or teamId.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("cycleDate", dateString);
        paramsMap.put("flag", checkbox.isChecked());//true抵扣
        paramsMap.put("personIds",ids.toString());//人员ids
        HttpRequest request = new HttpRequest.Builder("https://api.wage-platform.example/hungmeng-wage/gzSalary/selectGenerateHlCostList")
                .addParam(paramsMap)
                .setMethod(Request.Method.POST)
                .addHeader(GrantWagesActivity.this)
                .build();
        httpClient.jsonStringRequest(GrantWagesBean.class, request, new HttpListener<GrantWagesBean>() {
            @Override
            public void onSuccess(GrantWagesBean response) {
                if(response.getCode() == 200){
                    startActivity(new Intent(GrantWagesActivity.this, CostListActivity.class)
                            .putExtra("bean",response)
                            .putExtra("type",type)
                            .putExtra("flag",checkbox.isChecked())
                            .putExtra("date",dateString));
                }else {
                    showToastMsg(response.getMsg());
                }
            }
            @Override
            public void onError(VolleyError e) {
                showToastMsg(new HttpErrorParser(e).getErrorMsg());
            }
        }, "getMonthData");
    }

    /**
     * 选择人员页面
     */
    public void getPersonData(){
        Intent intent=new Intent(this, SelectWorkManActivity.class);
        // Passes WorkManSelectAdapter.DUO as the selector's type, and type 2 chooses the second
        // worker URL.
        intent.putExtra("type",WorkManSelectAdapter.DUO);
        intent.putExtra("date",dateString);
        intent.putExtra("url",type==2? "https://api.wage-platform.example/hungmeng-wage/gzSalary/getHlWorkerInfo":"https://api.wage-platform.example/hungmeng-wage/gzSalary/getJgWorkerInfo");//计量工资和计时（基本）工资调用不同接口获取人员
        // The previous list is attached only after a first selection, so the first visit sends no
        // "data" extra.
        if(currentWorkManBeanList.size()>0){
            intent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) currentWorkManBeanList);
        }
        // 102 must match the check in onActivityResult, or the selection is never read back.
        startActivityForResult(intent,102);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or unrelated results leave the earlier names and ids unchanged.
        if(requestCode==102&&resultCode == RESULT_OK){
            currentWorkManBeanList = data.getParcelableArrayListExtra("data");
            names.clear();
            ids = new StringBuffer();
            for (WorkManBeanList.DataDTO.WorkManBean dto:currentWorkManBeanList) {
                // Only entries marked selected add to names and ids, e.g. three returned workers
                // with two selected give two names and two ids.
                if(dto.isSelect()){
                    names.add(dto.getWorkerName());
                    ids.append(dto.getId()+",");
                }
            }
            nameAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.time_select:
                pickTime();
                break;
            case R.id.selectPeople:
                getPersonData();
                break;
            case R.id.submit:

                //生成成本列表之前，先记录备注信息
                RemarkEvent remarkEvent = new RemarkEvent(et_remark.getText().toString());
                // Sticky posting keeps the event for a subscriber that registers later, such as
                // the page opened on success.
                EventBus.getDefault().postSticky(remarkEvent);

                // Type 2 uses the metering request; 0 and every other value use the basic request
                // with wageType set to type.
                if(type == 2){
                    //计量工资
                    generateCostListForMetering();
                }else {
                    //基本工资（计时工资）
                    generateCostListForBasic();
                }

                break;
        }
    }

    /**
     * 时间选择器
     */
    public void pickTime(){
        // The picker shows year and month only; a choice updates dateString and the label but
        // keeps the current worker selection.
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                dateString = Util.getStringDateShort(date,"yyyy-MM");
                timeSelect.setText(Util.getStringDateShort(date,"yyyy年MM月"));
            }
        }).setLabel("年", "月", "日", "时", "分", "秒")
                .setType(new boolean[]{true, true, false, false, false, false})
                .build();
        pvTime.show();
    }

    public void setEditTextFormat(){

        //输入格式过滤器
        InputFilter[] filters=  new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                //若设置首位为点，则自动补零
                if(source.equals(".") && dest.toString().length() == 0){
                    return "0.";
                }
                //若小数点后已有两位，则不能继续输入
                if(dest.toString().contains(".")){
                    int index = dest.toString().indexOf(".");
                    int mlength = dest.toString().substring(index).length();
                    if(mlength == 3){
                        return "";
                    }
                }

                // null accepts the typed text unchanged.
                return null;
            }
        }};

        et_price.setFilters(filters);

        //限制输入小数
        et_price.setInputType(InputType.TYPE_CLASS_NUMBER |InputType.TYPE_NUMBER_FLAG_DECIMAL);

    }

    /**
     * Closes this page when a FinishActivityEvent is delivered, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finish(FinishActivityEvent event) {
        finish();
    }
}
