/*
 * Records one day of work for several workers. The user picks a date on a calendar, raises or
 * lowers the work count and overtime count in half steps, chooses workers in
 * SelectWorkManActivity, sets the work type switch and a remark, then saves. dateString and
 * currentWorkManBeanList are shared by the worker picker, calendar selection and save. Choosing a
 * different date resets the counts and the worker choice. A successful save posts RefreshListEvent
 * and closes the screen.
 */
package com.ixbezo.paigd.wagesystem.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;
import com.ixbezo.paigd.event.RefreshListEvent;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.Util;
import com.ixbezo.paigd.view.SwitchView;
import com.ixbezo.paigd.wagesystem.adapter.NameShowAdapter;
import com.ixbezo.paigd.wagesystem.adapter.WorkManSelectAdapter;
import com.ixbezo.paigd.wagesystem.bean.WorkManBeanList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AddRecordWorkActivity extends BaseActivity implements View.OnClickListener, CalendarView.OnCalendarSelectListener {

   private ImageView add_sg,add_jb,reduce_sg,reduce_jb;
   private TextView tv_sgCount,tv_jbCount;
   /**
    * Work count in units of 0.5, starting at 1; save refuses a value of 0.
    */
   private double sgCount = 1;
   /**
    * Overtime count in units of 0.5, starting at 0; it may be saved as 0.
    */
   private double jbCount = 0;
   private CalendarView calendarView;
   private TextView tv_timeSelect;
   private LinearLayout ly_selectPeople;
   private SwitchView switchView;

   private RecyclerView name_RecyclerView;
   private NameShowAdapter nameAdapter;
   /**
    * Names of the selected workers shown in the grid. The adapter holds this same list object, so
    * it is cleared and refilled in place and never reassigned.
    */
   private List<String> names = new ArrayList<>();
   private EditText et_remark;

   /**
    * The last selected day, compared against each new selection to detect a date change.
    */
   private Calendar beforeCalendar;//记录上一次时间点

    /**
     * The yyyy-MM-dd style date sent as workDate and handed to the worker picker. It starts as
     * today and is replaced on each calendar selection.
     */
    private String dateString;
    //当前选中的工人列表
    private List<WorkManBeanList.DataDTO.WorkManBean> currentWorkManBeanList = new ArrayList<>();



    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        tv_timeSelect.setOnClickListener(this);
        add_sg.setOnClickListener(this);
        add_jb.setOnClickListener(this);
        reduce_sg.setOnClickListener(this);
        reduce_jb.setOnClickListener(this);
        calendarView.setOnCalendarSelectListener(this);
        ly_selectPeople.setOnClickListener(this);
    }


    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_addrecordwork);
        setTitle("新增记工");
        showRightBar();
        setRightBarText("保存");
        add_sg = (ImageView) findViewById(R.id.add_sg);
        add_jb = (ImageView) findViewById(R.id.add_jb);
        reduce_sg = (ImageView) findViewById(R.id.reduce_sg);
        reduce_jb = (ImageView) findViewById(R.id.reduce_jb);
        tv_sgCount = (TextView) findViewById(R.id.sg_num);
        tv_jbCount = (TextView) findViewById(R.id.jb_num);
        calendarView = (CalendarView) findViewById(R.id.canlendar);
        tv_timeSelect = (TextView) findViewById(R.id.time_select);
        ly_selectPeople = (LinearLayout) findViewById(R.id.selectPeople);
        switchView = (SwitchView) findViewById(R.id.switchvview);
        et_remark = (EditText) findViewById(R.id.remark);
        // Starts as today, so selecting today again does not clear what was already entered.
        beforeCalendar = new Calendar();
        beforeCalendar.setYear(calendarView.getCurYear());
        beforeCalendar.setMonth(calendarView.getCurMonth());
        beforeCalendar.setDay(calendarView.getCurDay());
        switchView.setText("包工","点工");
        tv_timeSelect.setText(calendarView.getCurMonth()+"月"+calendarView.getCurDay()+"日");
        dateString = calendarView.getCurYear()+"-"+Util.toXXMonth(calendarView.getCurMonth())+"-"+Util.toXXMonth(calendarView.getCurDay());
        name_RecyclerView = (RecyclerView) findViewById(R.id.name_rv);
        // Four names per row, and vertical scrolling is turned off so the grid never scrolls on
        // its own.
        name_RecyclerView.setLayoutManager(new GridLayoutManager(this, 4){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        nameAdapter = new NameShowAdapter(this,names);
        name_RecyclerView.setAdapter(nameAdapter);
        setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * A worker counts only if isSelect is true, because the list coming back from the picker also
     * holds unselected workers.
     */
    public void save(){
        StringBuffer ids = new StringBuffer();
        if (currentWorkManBeanList.size()>0){
            for (WorkManBeanList.DataDTO.WorkManBean workManBean:
                    currentWorkManBeanList) {
                if (workManBean.isSelect()){
                    // Each selected id is followed by a comma, so two workers give "12,15," with
                    // the trailing comma kept in personIds.
                    ids.append(workManBean.getId()+",");
                }
            }
        }
        // Empty when the list is empty or when no entry in it is selected.
        if (TextUtils.isEmpty(ids)){
            showToastMsg("请选择需要记工的工人！");
            return;
        }
        // Halves are exact in double, so after 1 − 0.5 − 0.5 this equality test sees exactly 0.
        if (sgCount==0){
            showToastMsg("上工数量不能为0");
            return;
        }
        Map<String ,Object> map = new HashMap<>();
        map.put("overTimeCount",jbCount);
        map.put("workCount",sgCount);
        map.put("remark",et_remark.getText().toString());
        map.put("workDate",dateString);
        // Sent as 1 when the switch status is true and 0 otherwise.
        map.put("workType",switchView.getSwitchStatus() ? 1 : 0);
        map.put("personIds",ids.toString());
        showLoading();
        HttpRequest request = new HttpRequest.Builder("https://api.wage-host.example/hungmeng-wage/gzJigong/save")
                .addParam(map)
                .setMethod(Request.Method.POST)
                .addHeader(this)
                .build();
        httpClient.jsonStringRequest(HttpBaseResponseBean.class, request, new HttpListener<HttpBaseResponseBean>() {
            @Override
            public void onSuccess(HttpBaseResponseBean response) {
                dismissLoading();
                // Code 801 and code 500 each open a dialog, and 200 ends the screen. Any other
                // code only hides the loading indicator.
                if (response.getCode()==801){
                    showMessageDialog("提示","重复提交！请稍后再试");
                }else if (response.getCode() == 200){
                    showToastMsg("保存成功!");
                    EventBus.getDefault().post(new RefreshListEvent());
                    finish();
                }else if (response.getCode() == 500){
                    showMessageDialog("提示",response.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoading();
                showToastMsg(new HttpErrorParser(error).getErrorMsg());
            }
        }, "save");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_sg:
                // Each tap adds 0.5, so the count goes 1 → 1.5 → 2, with no upper limit.
                sgCount += 0.5;
                tv_sgCount.setText(Util.doubleTrans1(sgCount));
                break;
            case R.id.add_jb:
                jbCount += 0.5;
                tv_jbCount.setText(Util.doubleTrans1(jbCount));
                break;
            case R.id.reduce_sg:
                // Returns at 0 so the count never goes negative; the display is left unchanged.
                if (sgCount==0) return;
                sgCount -= 0.5;
                tv_sgCount.setText(Util.doubleTrans1(sgCount));
                break;
            case R.id.reduce_jb:
                if (jbCount==0) return;
                jbCount -= 0.5;
                tv_jbCount.setText(Util.doubleTrans1(jbCount));
                break;
            case R.id.time_select:
                if (calendarView.getVisibility() == View.GONE){
                    calendarView.setVisibility(View.VISIBLE);
                }else {
                    calendarView.setVisibility(View.GONE);
                }
                break;
            case R.id.selectPeople:
                // The picker gets the current date, multi-select mode and the team-by-date worker
                // URL. The current list is passed back in as "data" only when it is non-empty.
                Intent intent = new Intent(this, SelectWorkManActivity.class);
                intent.putExtra("date",dateString);
                intent.putExtra("type",WorkManSelectAdapter.DUO);
                intent.putExtra("url","https://api.wage-host.example/hungmeng-wage/gzJigong/getWorkerByTeamIdDate");
                if (currentWorkManBeanList.size()>0){
                    intent.putParcelableArrayListExtra("data",(ArrayList<? extends Parcelable>) currentWorkManBeanList);
                }
                startActivityForResult(intent,101);
                break;

        }
    }


    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==101&&resultCode== Activity.RESULT_OK){
            // Replaces the whole list with the picker's result, then rebuilds names from only the
            // selected entries.
            currentWorkManBeanList = data.getParcelableArrayListExtra("data");
            names.clear();
            for (WorkManBeanList.DataDTO.WorkManBean workManBean:
                    currentWorkManBeanList) {
                if (workManBean.isSelect()){
                    names.add(workManBean.getWorkerName());
                }
            }
            nameAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Because the picker is opened with the current date, a different day clears the counts
        // and workers chosen for the old day.
        if (beforeCalendar.compareTo(calendar)!=0){
            clearAll();
        }
        tv_timeSelect.setText(calendar.getMonth()+"月"+calendar.getDay()+"日");
        String date = calendar.toString();
        // Slices the eight-digit year-month-day string into positions 0–4, 4–6 and 6–8, joined
        // with dashes to match the format workDate uses.
        dateString = date.substring(0,4)+"-"+date.substring(4,6)+"-"+date.substring(6,8);
        beforeCalendar = calendar;

    }
    /**
     * Restores the field defaults (overtime 0, work 1). It empties names and the worker list in
     * place so the adapter sees the change.
     */
    public void clearAll(){
        jbCount = 0;
        sgCount = 1;
        tv_jbCount.setText(Util.doubleTrans1(jbCount));
        tv_sgCount.setText(Util.doubleTrans1(sgCount));
        names.clear();
        currentWorkManBeanList.clear();
        nameAdapter.notifyDataSetChanged();
    }
}
