/*
 * Builds a screen for creating or editing a work order: single-value fields are filled by
 * sub-screens that return through onActivityResult, stage, importance and times come from pickers,
 * and the contract and accounting list arrive as EventBus events. Two dictionary requests started
 * in initData fill the option lists that the stage and importance pickers show. Tapping the
 * toolbar's right button validates the fields, then either uploads the photos with OkHttp and
 * calls sava with the returned image string, or calls sava directly with an empty string. When
 * started with a "data" record, editGd prefills every field and sets id, so sava sends an update.
 * Separately, the screen asks for location permission and runs one location fix that stores an
 * address string in preferences.
 */
package com.ixbezo.paigd.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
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
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixbezo.paigd.MyApplication;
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
 * 项目经理 新增工单
 */
public class AddGD_ByXMJLActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private static final int PERMISSIONS_REQUEST_FIRST_CODE = 1;
    private EditLayout editLayout_title, editLayout_content, editLayout_zyqy, editLayout_zycd, editLayout_jdr, edit_stage, edit_contract, accountingContent;
    private LinearLayout startTime, endTime;
    private TextView tv_startTime, tv_endTime;
    Date startDate, endDate;
    /**
     * zymap holds importance options (dictType 6) and stageMap holds construction-stage options
     * (dictType 36). Both are filled asynchronously, so a picker opened before its response
     * arrives shows an empty list.
     */
    private List<ZidianBean.DataBean> zymap, stageMap;

    private RecyclerView recyclerView;

    /**
     * This list is handed to the adapter at construction; editGd later loads photos through
     * adapter.replaceAll.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();
    private WaterMarkPhotoRecycleAdapter adapter;
    /**
     * Replaced wholesale by getAccoutingContent or editGd. Submission needs at least one entry,
     * and sava sends it serialized as a JSON string.
     */
    private List<AccountingBean> accountingBeanList = new ArrayList<>();
    /**
     * Zero means a new order. Any other value comes from editGd, and sava then adds it as "id".
     */
    int id = 0;
    /**
     * The text fields are copied from the views at submit time, while importantLevel and stage
     * hold dictionary values set only by the pickers or editGd.
     */
    String taskTitle, importantLevel, planEndTime, planStartTime, role, stage, taskArea, taskContent;
    /**
     * receiveId stays 0 until a receiver is chosen or prefilled, and a value of 0 blocks
     * submission.
     */
    int contractId, receiveId = 0;
    private TasksBean.DataBean.RecordsBean recordsBean;
    private LocationClient locationClient;
    private MyLocationListener myLocationListener;

    @Override
    protected void initData() {
        // This is null for a new order, in which case editGd returns at once and the screen keeps
        // its create title.
        recordsBean = getIntent().getParcelableExtra("data");
        role = PreferenceManager.getInstance(this).getString("role", "");
        zymap = new ArrayList<>();
        stageMap = new ArrayList<>();
        // Both dictionary requests run concurrently under the same "getDict" tag, and each one
        // appends to its own list.
        getDictByType();
        getStageByType();
        // With location services on, the code goes straight to the permission flow. Otherwise a
        // dialog offers the system location settings, and returning from there (request 201)
        // retries the permission request.
        if (Util.checkIsOpenLocationServer(AddGD_ByXMJLActivity.this)) {
            requestPermission();
        } else {
            noLocaionTip();
        }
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
        accountingContent.setOnClickListener(this);

    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_addgd_byxmjl);
        setTitle("新增工单");
        showRightBar();
        editLayout_title = findViewById(R.id.edit_title);
        editLayout_content = findViewById(R.id.edit_content);
        editLayout_jdr = findViewById(R.id.edit_jdr);
        editLayout_zyqy = findViewById(R.id.edit_zyqy);
        editLayout_zycd = findViewById(R.id.edit_zycd);
        edit_stage = findViewById(R.id.edit_stage);
        edit_contract = findViewById(R.id.edit_contract);
        accountingContent = findViewById(R.id.edit_accountingcontent);
        tv_startTime = findViewById(R.id.starttiem);
        tv_endTime = findViewById(R.id.endtiem);
        startTime = findViewById(R.id.timepk);
        endTime = findViewById(R.id.timepk2);
        recyclerView = findViewById(R.id.rcc_photo);
        // The grid has three columns. Vertical scrolling is turned off so the photo grid does not
        // scroll on its own.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter = new WaterMarkPhotoRecycleAdapter(this, bitmaps, this);
        recyclerView.setAdapter(adapter);
        // editGd runs after every field view has been found, because it writes into them, and after
        // the adapter exists, because Glide may hand over a cached photo at once.
        editGd(recordsBean);
        setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read from the views at tap time, so edits made after an earlier
                // failed attempt are picked up.
                taskTitle = editLayout_title.getText();
                taskArea = editLayout_zyqy.getText();
                taskContent = editLayout_content.getText();
                planStartTime = tv_startTime.getText().toString();
                planEndTime = tv_endTime.getText().toString();
                // Checks run in a fixed order, and only the first failing one shows its toast
                // before returning.
                if (TextUtils.isEmpty(stage)) {
                    showToastMsg("请选择施工阶段!");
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
                if (accountingBeanList.size() <= 0) {
                    showToastMsg("核算内容不能为空!");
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
                if (receiveId == 0) {
                    showToastMsg("请选择接单人!");
                    return;

                }
                // Both times are parsed with this pattern and must be strictly ordered. For
                // example, start 09:30 and end 09:30 on the same day is rejected because before()
                // returns false.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try {
                    if (!sdf.parse(planStartTime).before(sdf.parse(planEndTime))) {
                        showToastMsg("结束时间必须大于开始时间!");
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // With at least two adapter items, every bitmap in adapter.getBitmaps() except the
                // last is converted to bytes and sent to upload, which calls sava once the server
                // answers. Otherwise sava runs right away with an empty image string.
                if (adapter.getItemCount() >= 2) {
                    List<byte[]> bytes = new ArrayList<>();
                    for (int i = 0; i < adapter.getBitmaps().size() - 1; i++) {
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
     * Sends the form as a POST under the "save_gd" tag. stage goes out as "stageId", the
     * accounting list goes out as JSON text, and "id" is included only when editing.
     */
    public void sava(String img) {
        Map<String, Object> map = new HashMap<>();
        map.put("taskTitle", taskTitle);
        map.put("taskArea", taskArea);
        map.put("taskContent", taskContent);
        map.put("planStartTime", planStartTime);
        map.put("planEndTime", planEndTime);
        map.put("importantLevel", importantLevel);
        map.put("receiveId", receiveId);
        map.put("taskImages", img);
        map.put("accountingStrs", JSON.toJSONString(accountingBeanList));
        map.put("contractId", contractId);
        map.put("stageId", stage);
        if (0 != id) {
            map.put("id", id);
        }


        showLoading();
        HttpRequest httpRequest = new HttpRequest.Builder("https://api.workorder.example/hungmeng-worktask/gdTask/save")
                .addParam(map).setMethod(com.android.volley.Request.Method.POST).addHeader(AddGD_ByXMJLActivity.this).build();
        httpClient.jsonStringRequest(HttpBaseResponseBean.class, httpRequest, new HttpListener<HttpBaseResponseBean>() {
            @Override
            public void onSuccess(HttpBaseResponseBean response) {
                // Code 801 and any other non-200 code keep the screen open and show a dialog; only
                // code 200 closes it.
                if (response.getCode() == 801) {
                    dismissLoading();
                    showMessageDialog("提示", "重复提交！请稍后再试");
                } else if (response.getCode() == 200) {
                    dismissLoading();
                    showToastMsg("提交成功!");
                    // Posting RefreshListEvent after finishing lets subscribed list screens reload
                    // with the new or changed order.
                    finish();
                    EventBus.getDefault().post(new RefreshListEvent());
                } else {
                    dismissLoading();
                    showMessageDialog("提示", response.getMsg());

                }

            }

            @Override
            public void onError(VolleyError error) {
                dismissLoading();
                showToastMsg(new HttpErrorParser(error).getErrorMsg());
            }
        }, "save_gd");


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are applied. The codes match onClick: 101 is the title, 102 the
        // work area, 103 the content and 104 the receiver.
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                editLayout_title.setText(data.getStringExtra("content"));
            } else if (requestCode == 103) {
                editLayout_content.setText(data.getStringExtra("content"));
            } else if (requestCode == 102) {
                editLayout_zyqy.setText(data.getStringExtra("content"));
            } else if (requestCode == 104) {
                editLayout_jdr.setText(data.getStringExtra("jiedanren"));
                // The receiver screen returns the id as a string extra, which is parsed into the
                // int that the submit check tests against 0.
                receiveId = Integer.parseInt(data.getStringExtra("receiveId"));
            }
        } else if (requestCode == 201) {
            requestPermission();
        }

    }

    @Override
    protected void onDestroy() {
        // The location listener is detached and the client stopped before teardown, so no location
        // callbacks reach a destroyed activity.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(myLocationListener);
            locationClient.stop();
        }
        super.onDestroy();
        // Glide's clearMemory has to be called on the main thread, so this call is guarded by a
        // looper check.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(this).clearMemory();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.edit_accountingcontent:
                // No result is requested here. The edited list comes back only through the
                // AccoutingListEvent handled by getAccoutingContent.
                startActivity(new Intent(this, AccountingContentActivity.class).putExtra("content", editLayout_content.getText())
                        .putExtra("canSave", true)
                        .putParcelableArrayListExtra("accountingBeans", (ArrayList<? extends Parcelable>) accountingBeanList));
                break;
            case R.id.edit_content:
                intent = new Intent(this, PaigongContentActivity.class);
                intent.putExtra("content", editLayout_content.getText());
                startActivityForResult(intent, 103);
                break;
            case R.id.edit_title:
                intent = new Intent(this, AddContentActivity.class);
                intent.putExtra("title", "工单标题");
                intent.putExtra("content", editLayout_title.getText());
                startActivityForResult(intent, 101);
                break;
            case R.id.edit_zyqy:
                intent = new Intent(this, AddContentActivity.class);
                intent.putExtra("title", "作业区域");
                intent.putExtra("content", editLayout_zyqy.getText());
                startActivityForResult(intent, 102);
                break;
            case R.id.edit_stage:
                pickStage();
                break;
            case R.id.edit_contract:
                // The chosen contract is delivered by a ContractEvent to selectContract rather
                // than as an activity result.
                intent = new Intent(this, RelationContractListActivity.class);
                intent.putExtra("contractType", ContractListActivity.GD_CONTRACT);
                startActivity(intent);
                break;
            case R.id.timepk:
                pickTime(1);
                break;
            case R.id.timepk2:
                pickTime(2);
                break;
            case R.id.edit_jdr:
                startActivityForResult(new Intent(this, SelectReceiverActivity.class), 104);
                break;
            case R.id.edit_zycd:
                pickZychengdu();
                break;
        }

    }

    /**
     * 选择时间
     *
     * @param type 1 为开始时间，其他为结束时间
     */
    public void pickTime(int type) {

        // The picker shows year through minute, with seconds hidden. The text written here is
        // later parsed with "yyyy-MM-dd HH:mm" at submit, so Util.getStringDateShort must produce
        // that form.
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (type == 1) {
                    tv_startTime.setText(Util.getStringDateShort(date));
                    startDate = date;
                } else {
                    tv_endTime.setText(Util.getStringDateShort(date));
                    endDate = date;
                }
            }
        }).setLabel("年", "月", "日", "时", "分", "秒")
                .setType(new boolean[]{true, true, true, true, true, false})
                .build();

        pvTime.show();
    }

    /**
     * 选择重要程度
     */
    public void pickZychengdu() {
        // The picker shows the dictionary entries. On selection, the label goes to the view and
        // the value goes to importantLevel, which is what sava sends.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (options1 < 0 || options1 >= zymap.size()) return;
                String tx = zymap.get(options1).getLabel();
                importantLevel = zymap.get(options1).getValue();
                editLayout_zycd.setText(tx);
            }
        }).build();
        pvOptions.setPicker(zymap);//添加数据
        pvOptions.show();
    }

    /**
     * 选择施工阶段
     */
    public void pickStage() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (options1 < 0 || options1 >= stageMap.size()) return;
                String tx = stageMap.get(options1).getLabel();
                stage = stageMap.get(options1).getValue();
                edit_stage.setText(tx);
            }
        }).build();
        pvOptions.setPicker(stageMap);//添加数据
        pvOptions.show();
    }

    /**
     * 获取字典数据
     */
    public void getDictByType() {
        // Requests the importance-level dictionary and appends the result to zymap. Calling it
        // twice would duplicate the options, because nothing clears the list first.
        Map<String, Object> map = new HashMap();
        map.put("dictType", 6);
        HttpRequest httpRequest = new HttpRequest.Builder("https://api.workorder.example/hungmeng-authority/sysDict/getDictByType").setMethod(com.android.volley.Request.Method.GET).addParam(map)
                .addHeader(AddGD_ByXMJLActivity.this).build();
        httpClient.gsonRequest(ZidianBean.class, httpRequest, new HttpListener<ZidianBean>() {
            @Override
            public void onSuccess(ZidianBean response) {
                zymap.addAll(response.getData());
            }

            @Override
            public void onError(VolleyError error) {
                showToastMsg(new HttpErrorParser(error).getErrorMsg());
            }
        }, "getDict");
    }

    /**
     * Same request as getDictByType with dictType 36; the result is appended to stageMap for
     * pickStage.
     */
    public void getStageByType() {
        Map<String, Object> map = new HashMap();
        map.put("dictType", 36);
        HttpRequest httpRequest = new HttpRequest.Builder("https://api.workorder.example/hungmeng-authority/sysDict/getDictByType").setMethod(com.android.volley.Request.Method.GET).addParam(map)
                .addHeader(AddGD_ByXMJLActivity.this).build();
        httpClient.gsonRequest(ZidianBean.class, httpRequest, new HttpListener<ZidianBean>() {
            @Override
            public void onSuccess(ZidianBean response) {
                stageMap.addAll(response.getData());
            }

            @Override
            public void onError(VolleyError error) {
                showToastMsg(new HttpErrorParser(error).getErrorMsg());
            }
        }, "getDict");
    }

    /**
     * Builds a multipart form with a "type" field and one JPEG part per image, named image0,
     * image1 and so on; for example, two images give image0/imageName0.jpg and
     * image1/imageName1.jpg. The headers come from stored preferences and the app's version name.
     * A new OkHttpClient is created on each call.
     */
    public void upload(List<byte[]> images) {
        showLoading();
        MultipartBody.Builder multipartBody = new MultipartBody.Builder();
        multipartBody.setType(MultipartBody.FORM).addFormDataPart("type", "worktask");
        for (int i = 0; i < images.size(); i++) {
            multipartBody.addFormDataPart("image" + i, "imageName" + i + ".jpg", RequestBody.create(MediaType.parse("image/jpeg"), images.get(i)));
        }
        RequestBody requestBody = multipartBody.build();
        // 构造请求
        Request request = new Request.Builder()
                .url("https://api.workorder.example/hungmeng-3rd/file/uploadFile")
                .post(requestBody)
                .addHeader("access-token", PreferenceManager.getInstance(this).getString("token", ""))
                .addHeader("rfrom", "yapp")
                .addHeader("version", Util.getVersionName(this))
                .addHeader("osVersion", Build.VERSION.RELEASE)
                .addHeader("os", "android")
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        // OkHttp runs these callbacks on a background thread, which is why sava is posted back
        // with runOnUiThread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissLoading();
                showToastMsg("网络异常！请稍后重试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                dismissLoading();
                // The body can be read only once, so it is parsed a single time. code is compared
                // as the string "200", and on success data is the image string that sava stores as
                // taskImages.
                JSONObject jsonObject = Util.parseJson(response.body().string());
                if (jsonObject != null && "200".equals(jsonObject.getString("code"))) {
                    final String url = jsonObject.getString("data");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sava(url);
                        }
                    });
                } else {
                    showToastMsg(jsonObject != null ? jsonObject.getString("msg") : "网络异常！请稍后重试");
                }

            }
        });
    }

    /**
     * 监听图片集合变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void photoChange(RemovePhotoEvent event) {
        // The removal position comes from the event, and the adapter updates its own list.
        adapter.remove(event.getPosition());
    }

    /**
     * 获取选中的关联合同
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectContract(ContractEvent event) {
        edit_contract.setText(event.getContractName());
        contractId = event.getId();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAccoutingContent(AccountingBean.AccoutingListEvent event) {
        // The list reference is replaced with the event's list, not copied into the old one, so
        // the earlier list is dropped.
        accountingBeanList = event.getAccountingBeans();
        accountingContent.setText("已添加" + event.getAccountingBeans().size() + "条");
    }


    /**
     * Prefills every field from an existing record and sets id, receiveId, importantLevel, stage
     * and contractId, so a save without changes resends the same values. It must run after the
     * views and the adapter exist.
     */
    public void editGd(TasksBean.DataBean.RecordsBean recordsBean) {
        if (recordsBean == null) return;
        setTitle("编辑工单");

        editLayout_title = findViewById(R.id.edit_title);
        editLayout_title.setText(recordsBean.getTaskTitle());
        editLayout_content.setText(recordsBean.getTaskContent());

        editLayout_zyqy.setText(recordsBean.getTaskArea());

        editLayout_jdr.setText(recordsBean.getReceiveName());
        // The record holds the receiver id as a string, which is parsed into the int the submit
        // check uses.
        receiveId = Integer.parseInt(recordsBean.getReceiveId());
        tv_startTime.setText(recordsBean.getPlanStartTime());
        tv_endTime.setText(recordsBean.getPlanEndTime());
        editLayout_zycd.setText(recordsBean.getImportantLevelLab());
        importantLevel = recordsBean.getImportantLevel();
        stage = recordsBean.getStageId();
        edit_stage.setText(recordsBean.getStageName());
        contractId = recordsBean.getContractId();
        edit_contract.setText(recordsBean.getContractName());
        accountingContent.setText("已添加" + recordsBean.getAccountingList().size() + "条");
        accountingBeanList = recordsBean.getAccountingList();
        id = recordsBean.getId();
        // taskImages is a comma-separated list of relative paths, each prefixed with
        // MyApplication.imageURL before loading.
        if (!recordsBean.getTaskImages().equals("")) {
            String[] imagePaths = recordsBean.getTaskImages().split(",");
            List<Bitmap> bitmaps1 = new ArrayList<>();
            // A one-element array lets the anonymous Glide callbacks increment the failure count,
            // since captured locals must be effectively final.
            int[] failed = {0};
            for (int i = 0; i < imagePaths.length; i++) {
                LalaLog.d(imagePaths[i]);
                Glide.with(this)
                        .asBitmap()
                        .load(MyApplication.imageURL + imagePaths[i])
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                bitmaps1.add(resource);
                                // 全部图片加载完后再一起刷新
                                if (bitmaps1.size() + failed[0] == imagePaths.length) {
                                    adapter.replaceAll(bitmaps1);
                                }

                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                failed[0]++;
                                if (bitmaps1.size() + failed[0] == imagePaths.length) {
                                    adapter.replaceAll(bitmaps1);
                                }
                            }
                        });
            }


        }


    }

    public void initLocation() {
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(myLocationListener);
            locationClient.stop();
        }
        locationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        myLocationListener = new MyLocationListener();
        locationClient.registerLocationListener(myLocationListener);
        //设置定位模式为高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置返回经纬度坐标类型，gcj02：国测局坐标
        option.setCoorType("gcj02");
        //设置为0，则代表单次定位，即仅定位一次
        option.setScanSpan(0);
        //使用gps
        option.setOpenGps(true);
        //设置在stop的时候不杀死定位进程
        option.setIgnoreKillProcess(true);
        // Cache exceptions are not ignored; the remaining options ask for an address and a
        // location description in the result.
        option.SetIgnoreCacheException(false);
        //需要地址信息
        option.setIsNeedAddress(true);
        //需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationDescribe(true);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    //继承BDAbstractLocationListener，接收定位结果
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            //获取定位类型、定位错误返回码
            int errorCode = location.getLocType();
            StringBuffer sb = new StringBuffer();
            sb.append(location.getProvince()).append(location.getCity()).append(location.getDistrict()).append(location.getStreet());
            LalaLog.d("address", errorCode + "");
            LalaLog.d("address", sb.toString());
            LalaLog.d("address2", location.getLocationDescribe());
            LalaLog.d("address3", location.getAddrStr());
            PreferenceManager.getInstance(AddGD_ByXMJLActivity.this).putString("address", sb.toString());

        }
    }

    private void noLocaionTip() {
        // The positive button opens the system location settings with request code 201, which
        // onActivityResult uses to retry the permission flow.
        showMessageDialog("提示", getResources().getString(R.string.app_name) + "不能确认你的位置，你可以前往设置打开GPS定位功能", "前往设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 201);
            }
        });
    }

    /**
     * Lets another component trigger the permission flow on this screen by posting an event.
     */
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
        // 接收权限请求结果
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        LalaLog.d("location", requestCode + "");
        initLocation();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // The settings dialog appears only when some permission is permanently denied. A plain
        // denial does nothing, and location is simply not started.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("提示")
                    .setNegativeButton("取消")
                    .setPositiveButton("前往设置")
                    .setRationale("拍照必要要用到位置信息，请前往设置界面打开位置权限!")
                    .build()
                    .show();
        }
    }

    @AfterPermissionGranted(PERMISSIONS_REQUEST_FIRST_CODE)
    private void requestPermission() {
        String permission[] = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // Either location permission already granted leads straight to a location fix; otherwise
        // both are requested under PERMISSIONS_REQUEST_FIRST_CODE.
        if (EasyPermissions.hasPermissions(this, permission)) {
            initLocation();
        } else {
            // 没有申请过权限，现在去申请
            EasyPermissions.requestPermissions(this, "拍照需要用到位置信息,请允许请求位置", PERMISSIONS_REQUEST_FIRST_CODE, permission);
        }

    }

    /**
     * Returning true makes the base class show the toolbar, which setTitle and the right-button
     * listener rely on.
     */
    @Override
    protected boolean isShowToolBar() {
        return true;
    }
}
