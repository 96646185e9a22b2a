/*
 * Builds and submits a work order. Form fields are filled from child screens keyed by request
 * code, from pickers backed by dictionary lists, and from event-bus messages for the contract and
 * accounting choices. The save button validates this shared form state and uploads any attached
 * photos as a multipart request. It then posts the form, with the image string the upload
 * returned, to the save endpoint. When the intent carries an existing task, its values prefill the
 * form, and the accounting entry must then come from a selection rather than the inline fields.
 * Location permission is requested at start, and each location fix stores an address string in
 * preferences.
 */
package com.ixbezo.paigd.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.adapter.WaterMarkPhotoRecycleAdapter;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;
import com.ixbezo.paigd.bean.AccountingBean;
import com.ixbezo.paigd.bean.TasksBean;
import com.ixbezo.paigd.event.ContractEvent;
import com.ixbezo.paigd.event.NoLocationTipEvent;
import com.ixbezo.paigd.event.RefreshListEvent;
import com.ixbezo.paigd.event.RemovePhotoEvent;
import com.ixbezo.paigd.event.RequestLocationPremissionEvent;
import com.ixbezo.paigd.login.bean.ZidianBean;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.LalaLog;
import com.ixbezo.paigd.utils.PreferenceManager;
import com.ixbezo.paigd.utils.Util;
import com.ixbezo.paigd.view.EditLayout;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Handles clicks for every form row and receives the EasyPermissions callbacks that start location
 * updates once access is granted.
 */
public class AddGD_BySGYActivity extends BaseActivity implements View.OnClickListener , EasyPermissions.PermissionCallbacks {

    private EditLayout editLayout_title;
    private EditLayout editLayout_content;
    private EditLayout editLayout_zyqy;
    private EditLayout editLayout_jdr;
    private EditLayout editLayout_zycd;
    /**
     * Row for entering a new accounting item inline; paiGD hides it when the form is prefilled
     * from an existing task.
     */
    private LinearLayout accountingActicon;
    private TextView tv_startTime;
    private TextView tv_endTime;
    private RecyclerView recyclerView;
    /**
     * List handed to the photo adapter; at upload time the adapter is asked for its own bitmap
     * list instead.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();
    private WaterMarkPhotoRecycleAdapter adapter;
    private LinearLayout startTime;
    private LinearLayout endTime;
    /**
     * Summary row for a selected accounting entry; paiGD makes it visible, and selectAccount fills
     * it.
     */
    private EditLayout accountContet;
    private EditLayout edit_stage,edit_contract,edit_type,edit_hsfx,edit_fxsl,edit_jldw,edit_prince,edit_fxxj;
    /**
     * Dictionary option lists, created empty in initData and filled asynchronously by
     * getDictByType; a picker opened before its request returns shows only the entries that have
     * arrived so far.
     */
    private List<ZidianBean.DataBean> zymap;
    private List<ZidianBean.DataBean> stageMap;
    private List<ZidianBean.DataBean> sgyTypeMap;
    private List<ZidianBean.DataBean> hsfxMap;
    private List<ZidianBean.DataBean> jldwMap;



    /**
     * Form state read by sava. stage, sgyType, importantLevel, hsfx and jldw hold dictionary
     * values rather than labels. The text fields are copied from the views only when the save
     * button is pressed.
     */
    String taskTitle,stage,sgyType,taskArea,taskContent,planStartTime,planEndTime,importantLevel,role;
    String hsfx,jldw;
    /**
     * Set by pickTime; the save check parses the displayed text into its own local dates instead
     * of reading these.
     */
    Date startDate,endDate;
    private int contractId;
    /**
     * Task passed in as the "paiBean" extra. When it is non-null, the form is prefilled and sava
     * takes the accounting entry from selectAccountingBeans instead of the inline fields.
     */
    private TasksBean.DataBean.RecordsBean paiBean;
    /**
     * accountingBeans holds the prefilled task's items for the accounting screen;
     * selectAccountingBeans holds the entries actually sent as accountingStrs.
     */
    private ArrayList<AccountingBean> accountingBeans  = new ArrayList<>();
    private ArrayList<AccountingBean> selectAccountingBeans  = new ArrayList<>();
    /**
     * A receiveId of 0 means no receiver has been chosen, and it blocks saving. A nonzero parentId
     * adds parentTaskId to the save request and picks the dispatch title.
     */
    int receiveId = 0;
    int parentId = 0;
    /**
     * The client and its listener are replaced together in initLocation and released together in
     * onDestroy.
     */
    private LocationClient mLocationClient;
    private MyLocationListener myLocationListener;


    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_addgd_bysgy);
        setTitle(parentId==0?"新增工单":"派发工单");
        showRightBar();
        editLayout_title = findViewById(R.id.edit_title);
        editLayout_content = findViewById(R.id.edit_content);
        editLayout_jdr = findViewById(R.id.edit_jdr);
        editLayout_zyqy = findViewById(R.id.edit_zyqy);
        editLayout_zycd = findViewById(R.id.edit_zycd);
        accountingActicon = findViewById(R.id.accountAction);
        tv_startTime = findViewById(R.id.starttiem);
        tv_endTime = findViewById(R.id.endtiem);
        startTime = findViewById(R.id.timepk);
        accountContet = findViewById(R.id.edit_accountingcontent);
        endTime = findViewById(R.id.timepk2);
        edit_stage = findViewById(R.id.edit_stage);
        edit_contract = findViewById(R.id.edit_contract);
        edit_type = findViewById(R.id.edit_type);
        edit_hsfx = findViewById(R.id.edit_hsfx);
        edit_fxsl = findViewById(R.id.edit_fxsl);
        edit_jldw = findViewById(R.id.edit_jldw);
        edit_prince = findViewById(R.id.edit_prince);
        edit_fxxj = findViewById(R.id.edit_fxxj);
        // paiGD writes into the views bound above, so it must run after them; it does nothing when
        // paiBean is null.
        paiGD(paiBean);

        recyclerView = findViewById(R.id.rcc_photo);
        recyclerView.setLayoutManager(new GridLayoutManager(this,3){
            //禁止RecycleView滑动
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        adapter = new WaterMarkPhotoRecycleAdapter(this, bitmaps,this);
        recyclerView.setAdapter(adapter);
        // Copies the text fields into form state, then checks stage, type, title, content, area,
        // start, end, importance and receiver in that order, stopping with a toast at the first
        // one missing.
        setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taskTitle = editLayout_title.getText();
                taskArea = editLayout_zyqy.getText();
                taskContent = editLayout_content.getText();
                planStartTime = tv_startTime.getText().toString();
                planEndTime = tv_endTime.getText().toString();
                if (TextUtils.isEmpty(stage)) {
                    showToastMsg("请选择施工阶段!");
                    return;
                }
                if (TextUtils.isEmpty(sgyType)) {
                    showToastMsg("请选择施工种类!");
                    return;
                }
                if (TextUtils.isEmpty(taskTitle)) {
                    showToastMsg("工单标题不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(taskContent)) {
                    showToastMsg("派单内容不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(taskArea)) {
                    showToastMsg("作业区域不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(planStartTime)) {
                    showToastMsg("计划开始时间不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(planEndTime)) {
                    showToastMsg("计划结束时间不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(importantLevel)) {
                    showToastMsg("请选择重要程度!");
                    return;
                }
                if (receiveId ==0) {
                    showToastMsg("请选择接单人!");
                    return;
                }
                // Both times are parsed with the minute-level pattern. Because before is strict,
                // equal start and end times are rejected. A parse failure is only printed, and
                // saving continues.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try {
                    Date startDate = simpleDateFormat.parse(planStartTime);
                    Date endDate = simpleDateFormat.parse(planEndTime);
                    if (!startDate.before(endDate)) {
                        showToastMsg("结束时间必须大于开始时间!");
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // With at least two adapter items, the loop stops one short of the bitmap list's
                // end, so the last bitmap is not uploaded; sava then runs from the upload callback
                // with the returned image string. Otherwise sava receives an empty image string
                // directly.
                if (adapter.getItemCount()>=2) {
                    List<byte[]> bytes = new ArrayList<>();
                    for (int i = 0; i < adapter.getBitmaps().size()-1; i++) {
                        bytes.add(Util.Bitmap2Bytes(adapter.getBitmaps().get(i)));
                    }
                    upload(bytes);
                } else {
                    sava("");
                }

            }
        });

    }

    /**
     * Second stage of validation and submission. For a new order, the four inline accounting
     * fields must be set; they become one AccountingBean that replaces any earlier selection. For
     * a prefilled task, at least one entry must already have arrived through selectAccount.
     */
    public void sava(String images) {
        if (paiBean == null) {
            if (TextUtils.isEmpty(hsfx)) {
                showToastMsg("请选择核算分项!");
                return;
            }
            if (TextUtils.isEmpty(jldw)) {
                showToastMsg("请选择计量单位!");
                return;
            }
            if (TextUtils.isEmpty(edit_fxsl.getText())) {
                showToastMsg("分项数量不能为空!");
                return;
            }
            if (TextUtils.isEmpty(edit_prince.getText())) {
                showToastMsg("请输入预估单价!");
                return;
            }
            AccountingBean accountingBean = new AccountingBean();
            accountingBean.setItemId(hsfx);
            accountingBean.setMeasureUnitId(jldw);
            // Price, subtotal and quantity are parsed from the row text; the subtotal row is kept
            // in step by the quantity and price branches of onActivityResult.
            accountingBean.setEstimatePrice(Double.valueOf(edit_prince.getText()));
            accountingBean.setSubTotal(Double.valueOf(edit_fxxj.getText()));
            accountingBean.setItemNumber(Double.valueOf(edit_fxsl.getText()));
            selectAccountingBeans.clear();
            selectAccountingBeans.add(accountingBean);
        } else {
            if (selectAccountingBeans.size()<1) {
                showToastMsg("请至少选择一项核算内容!");
                return;
            }
        }
        Map<String,Object> map = new HashMap<>();
        map.put("taskTitle",taskTitle);
        map.put("taskArea",taskArea);
        map.put("taskContent",taskContent);
        map.put("planStartTime",planStartTime);
        map.put("planEndTime",planEndTime);
        map.put("importantLevel",importantLevel);
        map.put("receiveId",receiveId);
        map.put("taskImages",images);
        // All selected accounting entries travel as one JSON array string rather than separate
        // parameters.
        map.put("accountingStrs", JSON.toJSONString(selectAccountingBeans));
        map.put("contractId",contractId);
        map.put("stageId",stage);
        map.put("stageTypeId",sgyType);

        // For example, a screen opened with id 57 sends parentTaskId 57, while the default id 0
        // leaves the key out.
        if (parentId!=0) {
            map.put("parentTaskId",parentId);
        }
        showLoading();
        HttpRequest request = new HttpRequest.Builder("https://api.workorder.example/hungmeng-worktask/gdTask/save")
                .addParam(map).setMethod(com.android.volley.Request.Method.POST).addHeader(this).build();
        // Code 801 shows a repeat-submission dialog. Code 200 closes the screen and posts
        // RefreshListEvent. Any other code shows the server's message. Loading is dismissed on
        // every branch, including network errors.
        httpClient.jsonStringRequest(HttpBaseResponseBean.class, request, new HttpListener<HttpBaseResponseBean>() {
            @Override
            public void onSuccess(HttpBaseResponseBean baseResponseBean) {
                if (baseResponseBean.getCode() == 801) {
                    dismissLoading();
                    showMessageDialog("提示", "重复提交！请稍后再试");
                } else if (baseResponseBean.getCode() == 200) {
                    dismissLoading();
                    showToastMsg("提交成功!");
                    finish();
                    EventBus.getDefault().post(new RefreshListEvent());
                } else {
                    dismissLoading();
                    showMessageDialog("提示",baseResponseBean.getMsg());
                }

            }

            @Override
            public void onError(VolleyError error) {
                dismissLoading();
                HttpErrorParser parser = new HttpErrorParser(error);
                showToastMsg(parser.getErrorMsg());
            }
        },"save_gd");

    }



    /**
     * Routes child-screen results by request code: 101 title, 102 area, 103 content, 104 receiver
     * name and id, 105 quantity, 106 unit price. Code 201, from the location-settings screen
     * opened by noLocaionTip, is handled only when the result is not RESULT_OK, and it asks for
     * permission again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode ==101) {
                editLayout_title.setText(data.getStringExtra("content"));
            } else if (requestCode == 103) {
                editLayout_content.setText(data.getStringExtra("content"));
            }  else if (requestCode == 102) {
                editLayout_zyqy.setText(data.getStringExtra("content"));
            } else if (requestCode == 104) {
                editLayout_jdr.setText(data.getStringExtra("jiedanren"));
                // The receiver id arrives as a string and is stored as an int; a nonzero value
                // satisfies the receiver check in the save handler.
                receiveId = Integer.parseInt(data.getStringExtra("receiveId"));
            } else if (requestCode == 105) {
                //分项数量
                edit_fxsl.setText(data.getStringExtra("content"));
                // The subtotal is cleared while either quantity or price is empty, and recomputed
                // with Util.mul as soon as both are present.
                if (TextUtils.isEmpty(edit_prince.getText()) || TextUtils.isEmpty(edit_fxsl.getText())) {
                    edit_fxxj.setText("");
                } else {
                    Double quantity = Double.valueOf(data.getStringExtra("content"));
                    Double price = Double.valueOf(edit_prince.getText());
                    edit_fxxj.setText(Util.mul(quantity,price).toString());
                }
            } else if (requestCode == 106) {
                //预估单价
                edit_prince.setText(data.getStringExtra("content"));
                // Mirrors the quantity branch: a new price recomputes the subtotal against the
                // stored quantity, or clears it if either is empty.
                if (TextUtils.isEmpty(edit_prince.getText()) || TextUtils.isEmpty(edit_fxsl.getText())) {
                    edit_fxxj.setText("");
                } else {
                    Double price = Double.valueOf(data.getStringExtra("content"));
                    Double quantity = Double.valueOf(edit_fxsl.getText());
                    edit_fxxj.setText(Util.mul(quantity,price).toString());
                }
            }
        }  else if (requestCode == 201) {
            requestPermission();
        }
    }

    @Override
    protected void onDestroy() {
        // Location updates are stopped before base teardown. Glide's memory clearing is done only
        // on the main thread, where Glide requires it.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myLocationListener);
            mLocationClient.stop();
        }
        super.onDestroy();
        // Relieve memory pressure.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(this).clearMemory();
        }
    }

    /**
     * Text rows open an entry screen seeded with the current value, using a request code that
     * onActivityResult matches. Dictionary rows open pickers. The contract and accounting rows use
     * startActivity with no result code, so those rows change only through selectContract and
     * selectAccount.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_title:
                Intent intent = new Intent(AddGD_BySGYActivity.this, AddContentActivity.class);
                intent.putExtra("title","工单标题");
                intent.putExtra("content",editLayout_title.getText());
                startActivityForResult(intent,101);
                break;
            case R.id.edit_stage:
                pickStage();
                break;
            case R.id.edit_content:
                Intent intent3 = new Intent(AddGD_BySGYActivity.this, PaigongContentActivity.class);
                intent3.putExtra("content",editLayout_content.getText());
                startActivityForResult(intent3,103);
                break;
            case R.id.edit_zyqy:
                Intent intent2 = new Intent(AddGD_BySGYActivity.this, AddContentActivity.class);
                intent2.putExtra("title","作业区域");
                intent2.putExtra("content",editLayout_zyqy.getText());
                startActivityForResult(intent2,102);
                break;
            case R.id.edit_jdr:
                Intent intent4 = new Intent(AddGD_BySGYActivity.this,SelectReceiverActivity.class);
                startActivityForResult(intent4,104);
                break;
            case R.id.timepk:
                pickTime(1);
                break;
            case R.id.timepk2:
                pickTime(2);
                break;
            case R.id.edit_contract:
                Intent intent1 = new Intent(AddGD_BySGYActivity.this,RelationContractListActivity.class);
                intent1.putExtra("contractType",ContractListActivity.GD_CONTRACT);
                startActivity(intent1);
                break;
            case R.id.edit_zycd:
               pickZychengdu();
                break;
            case R.id.edit_type:
                pickSGYType();
                break;
            case R.id.edit_hsfx:
                pickHsfx();
                break;
            case R.id.edit_jldw:
                pickJldw();
                break;
            case R.id.edit_fxsl:
                Intent intent5 = new Intent(AddGD_BySGYActivity.this, AddContentActivity.class);
                intent5.putExtra("title","分项数量");
                intent5.putExtra("content",edit_fxsl.getText());
                startActivityForResult(intent5,105);
                break;
            case R.id.edit_prince:
                Intent intent6 = new Intent(AddGD_BySGYActivity.this, AddContentActivity.class);
                intent6.putExtra("title","预估单价");
                intent6.putExtra("content",edit_prince.getText());
                startActivityForResult(intent6,106);
                break;
            case R.id.edit_accountingcontent:
                startActivity(new Intent(AddGD_BySGYActivity.this,AccountingContentActivity.class)
                        .putExtra("content",editLayout_content.getText())
                        .putParcelableArrayListExtra("accountingBeans",accountingBeans)
                        .putExtra("canUpdate",true)
                        .putExtra("canSelect",true));
                break;
            default:
                break;
        }
    }

    /**
     * Each picker shows the labels of its dictionary list. On selection it stores the entry's
     * value in form state and the label in the row. The index guard rejects positions outside the
     * list; for example, position 3 on a three-entry list leaves the previous choice unchanged.
     */
    public void pickSGYType() {
        OptionsPickerView pvNoLinkOptions = new OptionsPickerBuilder(AddGD_BySGYActivity.this, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (options1 < 0 || options1 >= sgyTypeMap.size()) return;
                String str = sgyTypeMap.get(options1).getLabel();
                sgyType = sgyTypeMap.get(options1).getValue();
                edit_type.setText(str);
            }
        })

                .build();

        pvNoLinkOptions.setPicker(sgyTypeMap);
        pvNoLinkOptions.show();

    }

    /**
     * Stage picker; the chosen value is sent as stageId and is the first field the save handler
     * requires.
     */
    public void pickStage() {
        OptionsPickerView pvNoLinkOptions = new OptionsPickerBuilder(AddGD_BySGYActivity.this, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (options1 < 0 || options1 >= stageMap.size()) return;
                String str = stageMap.get(options1).getLabel();
                stage = stageMap.get(options1).getValue();
                edit_stage.setText(str);
            }
        })

                .build();

        pvNoLinkOptions.setPicker(stageMap);
        pvNoLinkOptions.show();

    }

    /**
     * Accounting item picker for the inline entry; the chosen value becomes the new
     * AccountingBean's itemId in sava.
     */
    public void pickHsfx() {
        OptionsPickerView pvNoLinkOptions = new OptionsPickerBuilder(AddGD_BySGYActivity.this, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (options1 < 0 || options1 >= hsfxMap.size()) return;
                String str = hsfxMap.get(options1).getLabel();
                hsfx = hsfxMap.get(options1).getValue();
                edit_hsfx.setText(str);
            }
        })

                .build();

        pvNoLinkOptions.setPicker(hsfxMap);
        pvNoLinkOptions.show();

    }

    /**
     * Unit picker for the inline entry; the chosen value becomes measureUnitId in sava.
     */
    public void pickJldw() {
        OptionsPickerView pvNoLinkOptions = new OptionsPickerBuilder(AddGD_BySGYActivity.this, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (options1 < 0 || options1 >= jldwMap.size()) return;
                String str = jldwMap.get(options1).getLabel();
                jldw = jldwMap.get(options1).getValue();
                edit_jldw.setText(str);
            }
        })

                .build();

        pvNoLinkOptions.setPicker(jldwMap);
        pvNoLinkOptions.show();

    }

    /**
     * A type of 1 writes the start row; any other value writes the end row. The picker shows year
     * through minute, with seconds hidden. The text comes from Util.getStringDateShort, and the
     * save handler parses it again with the "yyyy-MM-dd HH:mm" pattern.
     */
    public void pickTime(int type) {
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                if (type ==1) {
                    tv_startTime.setText(Util.getStringDateShort(date));
                    startDate = date;
                } else {
                    tv_endTime.setText(Util.getStringDateShort(date));
                    endDate = date;
                }

            }
        }).setLabel("年","月","日","时","分","秒")
                .setType(new boolean[]{true, true, true, true, true, false})
                .build();
        pvTime.show();
    }

    /**
     * Importance picker; the chosen value is sent as importantLevel and is required before saving.
     */
    public void pickZychengdu() {
        OptionsPickerView pvNoLinkOptions = new OptionsPickerBuilder(AddGD_BySGYActivity.this, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (options1 < 0 || options1 >= zymap.size()) return;
                String str = zymap.get(options1).getLabel();
                importantLevel = zymap.get(options1).getValue();
                editLayout_zycd.setText(str);
            }
        })

                .build();

        pvNoLinkOptions.setPicker(zymap);
        pvNoLinkOptions.show();

    }


    /**
     * Fetches one dictionary by type code and appends its entries to the matching list; a code
     * with no case is ignored. Appending means a repeated call for the same code would duplicate
     * entries. On error only a toast is shown, so the list stays empty and its picker shows
     * nothing.
     */
    public void getDictByType(final int type) {

        Map<String,Object> map = new HashMap<>();
        map.put("dictType",type);
        HttpRequest request = new HttpRequest.Builder("https://api.workorder.example/hungmeng-authority/sysDict/getDictByType")
                .setMethod(com.android.volley.Request.Method.GET).addParam(map).addHeader(this).build();
        httpClient.gsonRequest(ZidianBean.class, request, new HttpListener<ZidianBean>() {
            @Override
            public void onSuccess(ZidianBean zidianBean) {
                switch (type) {
                    case 6:
                        zymap.addAll(zidianBean.getData());
                        break;
                    case 36:
                        stageMap.addAll(zidianBean.getData());
                        break;
                    case 37:
                        sgyTypeMap.addAll(zidianBean.getData());
                        break;
                    case 34:
                        hsfxMap.addAll(zidianBean.getData());
                        break;
                    case 35:
                        jldwMap.addAll(zidianBean.getData());
                        break;
                }
            }

            @Override
            public void onError(VolleyError error) {
                showToastMsg(new HttpErrorParser(error).getErrorMsg());
            }
        },"getUserInfo");
    }

    /**
     * OkHttp runs the enqueue callbacks below on a background thread, not the main thread, so
     * sava is handed to the main thread on success. This request uses its own OkHttpClient and
     * headers instead of httpClient.
     */
    public void upload(List<byte[]> bytes) {
        showLoading();
        MultipartBody.Builder requestBody= new MultipartBody.Builder().setType(MultipartBody.FORM); //表单类型
        // Besides the "type" field, each image becomes a JPEG part named by its index; for
        // example, two images give image0/imageName0.jpg and image1/imageName1.jpg.
        requestBody.addFormDataPart("type","worktask");//传入服务器需要的key和相应value值
        for (int i = 0; i < bytes.size(); i++) {
            requestBody.addFormDataPart("image"+i,"imageName"+i+".jpg", RequestBody.create(MediaType.parse("image/jpeg"),bytes.get(i)));//添加图片数据
        }
        MultipartBody body= requestBody.build();
        // This request sends the stored token, app version and OS details as headers, built here
        // by hand.
        Request request=new Request.Builder()
                .url("https://api.workorder.example/hungmeng-3rd/file/uploadFile")//上传服务器的地址
                .post(body)
                .addHeader("access-token",PreferenceManager.getInstance(this).getString("token",""))
                .addHeader("rfrom","yapp")
                .addHeader("version", Util.getVersionName(this))
                .addHeader("osVersion", Build.VERSION.RELEASE)
                .addHeader("os","android")
                .build();
        OkHttpClient client=new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissLoading();
                showToastMsg("网络异常！请稍后重试");
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                dismissLoading();
                //返回上传结果

                JSONObject jsonObject = Util.parseJson(response.body().string());
                // Success needs a parsable body whose code field reads "200", and its data field
                // is passed on as the image string. Otherwise the body's msg is shown, or a
                // generic network message when the body could not be parsed.
                if (jsonObject != null && "200".equals(jsonObject.getString("code"))) {
                    final String images = jsonObject.getString("data");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sava(images);
                        }
                    });
                } else {
                    showToastMsg(jsonObject != null ? jsonObject.getString("msg") : "网络异常！请稍后重试");
                }

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void photoChange(RemovePhotoEvent event) {
        // Removes the photo at the position carried by the event from the adapter's list.
        adapter.remove(event.getPosition());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectContract(ContractEvent event) {
        edit_contract.setText(event.getContractName());
        contractId = event.getId();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectAccount(AccountingBean bean) {
        LalaLog.d("接收到event"+bean.toString());
        selectAccountingBeans.clear();
        selectAccountingBeans.add(bean);
        accountContet.setText("核算分项："+bean.getItemName()+"、计量单位："+bean.getMeasureUnitName());
    }

    /**
     * Prefills from an existing task. It swaps the inline accounting row for the summary row and
     * copies text, times, importance, stage and contract. It keeps the task's accounting list for
     * the accounting screen. Type and receiver are not copied, so the user must still choose them
     * before saving.
     */
    public void paiGD(TasksBean.DataBean.RecordsBean bean) {
        if (bean==null)return;
        accountingActicon.setVisibility(View.GONE);
        accountContet.setVisibility(View.VISIBLE);
        editLayout_title.setText(bean.getTaskTitle());
        editLayout_content.setText(bean.getTaskContent());
        editLayout_zyqy.setText(bean.getTaskArea());
        tv_startTime.setText(bean.getPlanStartTime());
        tv_endTime.setText(bean.getPlanEndTime());
        editLayout_zycd.setText(bean.getImportantLevelLab());
        importantLevel = bean.getImportantLevel();
        stage = bean.getStageId();
        edit_stage.setText(bean.getStageName());
        contractId = bean.getContractId();
        edit_contract.setText(bean.getContractName());
        accountingBeans.addAll(bean.getAccountingList());
    }

    /**
     * Any earlier client is stopped and unregistered first, so repeated calls do not leave several
     * clients delivering fixes. A fresh client and listener are then configured and started.
     */
    public void initLocation() {
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myLocationListener);
            mLocationClient.stop();
        }
        //声明LocationClient类
        mLocationClient = new LocationClient(getApplicationContext());
        LocationClientOption mLocationOption = null;
        //声明LocationClientOption对象
        mLocationOption = new LocationClientOption();
        //注册监听函数
        myLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myLocationListener);

        mLocationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置是否需要地址信息，默认为无地址
        mLocationOption.setIsNeedAddress(true);
        //设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        mLocationOption.setIsNeedLocationDescribe(true);
        //设置是否打开gps进行定位
        mLocationOption.setOpenGps(true);
        mLocationOption.setCoorType("gcj02");
        mLocationOption.setScanSpan(0);
        mLocationOption.setIgnoreKillProcess(true);
        //设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        mLocationOption.setIsNeedLocationDescribe(true);
        mLocationOption.SetIgnoreCacheException(false);
        mLocationClient.setLocOption(mLocationOption);
        mLocationClient.start();
    }

    @Override
    protected void initListener() {
        editLayout_title.setOnClickListener(this);
        editLayout_content.setOnClickListener(this);
        editLayout_zyqy.setOnClickListener(this);
        editLayout_jdr.setOnClickListener(this);
        editLayout_zycd.setOnClickListener(this);
        startTime.setOnClickListener(this);
        endTime.setOnClickListener(this);
        edit_stage.setOnClickListener(this);
        edit_contract.setOnClickListener(this);
        edit_type.setOnClickListener(this);
        edit_hsfx.setOnClickListener(this);
        edit_fxsl.setOnClickListener(this);
        edit_jldw.setOnClickListener(this);
        edit_prince.setOnClickListener(this);
        accountContet.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        paiBean = getIntent().getParcelableExtra("paiBean");
        parentId = getIntent().getIntExtra("id",0);
        role = PreferenceManager.getInstance(this).getString("role","");
        zymap = new ArrayList<>();
        stageMap = new ArrayList<>();
        sgyTypeMap = new ArrayList<>();
        hsfxMap = new ArrayList<>();
        jldwMap = new ArrayList<>();
        getDictByType(6);
        getDictByType(36);
        getDictByType(37);
        getDictByType(34);
        getDictByType(35);
        // 获取当前位置
        if (Util.checkIsOpenLocationServer(this)) {
            // 获得权限
            requestPermission();
        } else {
            noLocaionTip();
        }

    }

    private void noLocaionTip() {
        // The button opens the system location settings with request code 201, so onActivityResult
        // asks for permission again when the user returns.
        showMessageDialog("提示", getResources().getString(R.string.app_name) +"不能确认你的位置，你可以前往设置打开GPS定位功能", "前往设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AddGD_BySGYActivity.this.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 201);
            }
        });
    }

    /**
     * Joins province, city, district and street into one address string and stores it under
     * "address" in preferences; the other values read here are only logged or kept as locals.
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            double latitude = location.getLatitude();    //获取纬度信息
            double longitude = location.getLongitude();    //获取经度信息
            float radius = location.getRadius();    //获取定位精度，默认值为0.0f

            String coorType = location.getCoorType();
            //获取经纬度坐标类型，以LocationClientOption中设置过的坐标类型为准

            int errorCode = location.getLocType();
            //获取定位类型、定位错误返回码，具体信息可参照类参考中BDLocation类中的说明

            String address = location.getProvince()+location.getCity()+location.getDistrict()+location.getStreet();
            LalaLog.d("address",errorCode+"");
            LalaLog.d("address",address);
            LalaLog.d("address2",location.getLocationDescribe());
            LalaLog.d("address3",location.getAddrStr());
            PreferenceManager.getInstance(AddGD_BySGYActivity.this).putString("address",address);

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestLocPremission(RequestLocationPremissionEvent event) {
        requestPermission();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showNoLocationTip(NoLocationTipEvent event) {
        noLocaionTip();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, AddGD_BySGYActivity.this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        LalaLog.d("location",requestCode+"");
        initLocation();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(AddGD_BySGYActivity.this)
                    .setTitle("提示")
                    .setNegativeButton("取消")
                    .setPositiveButton("前往设置")
                    .setRationale("拍照必要要用到位置信息，请前往设置界面打开位置权限!")
                    .build().show();
        }
    }

    @AfterPermissionGranted(PERMISSIONS_REQUEST_FIRST_CODE)
    private void requestPermission() {
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION};

        if (EasyPermissions.hasPermissions(this, perms)) {
            initLocation();
        } else {
            EasyPermissions.requestPermissions(this, "拍照需要用到位置信息,请允许请求位置",
                    PERMISSIONS_REQUEST_FIRST_CODE, perms);
        }
    }

    private final static int PERMISSIONS_REQUEST_FIRST_CODE = 0x01;
}
