/*
 * Collects a finished-work report for one task and submits it in two network steps. commit reads
 * and checks the form, converts the adapter's photos to bytes and calls upload. upload posts them
 * as a multipart form with OkHttp, and on code "200" runs sava on the UI thread with the returned
 * "data" string. sava sends the report with the values commit stored in fields, then posts
 * RefreshListEvent and closes the screen. Alongside, a location permission flow runs one Baidu
 * location request and stores the resulting address in preferences.
 */
package com.ixbezo.paigd.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.adapter.WaterMarkPhotoRecycleAdapter;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;
import com.ixbezo.paigd.bean.AccountingBean;
import com.ixbezo.paigd.bean.TasksBean;
import com.ixbezo.paigd.event.NoLocationTipEvent;
import com.ixbezo.paigd.event.RefreshListEvent;
import com.ixbezo.paigd.event.RemovePhotoEvent;
import com.ixbezo.paigd.event.RequestLocationPremissionEvent;
import com.ixbezo.paigd.login.bean.ReceiverBean;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.LalaLog;
import com.ixbezo.paigd.utils.PreferenceManager;
import com.ixbezo.paigd.utils.Util;
import com.ixbezo.paigd.view.BusinessAccountingFormView;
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

//完成工单
public class GdCompleteActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private EditLayout editLayout_content;
    private RecyclerView recyclerView;
    private WaterMarkPhotoRecycleAdapter adapter;
    /**
     * Handed to the adapter at construction, so the adapter and this list start from the same
     * photo data.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();
    private TextView startTime;
    private TextView endTime;
    private EditText completionTotal;  //实际完成总量
    private TextView measureUnitName;//计量单位
    private TextView estimatePrice; //预算价格（自动获取）
    private TextView estimateAmount; //预算金额
    private TextView peopleNumber;  //参与人数
    private RelativeLayout addPeople; //选择人员
    private LinearLayout startTimeView;
    private LinearLayout endTimeView;
    /**
     * content, start, end, completionTotals and peopleNumbers are filled by commit and read later
     * by sava, so sava must only run after commit has set them.
     */
    private String content;
    private String start;
    private String end;
    private String completionTotals;
    private int id;
    private Date startDate;
    private Date endDate;
    private String peopleNumbers;
    /**
     * Comma-joined ids of the checked participants, or null when none is checked; sent as
     * joinPeople.
     */
    private String peopleIds;


    private TasksBean.DataBean.RecordsBean bean;

    /**
     * Last list returned by the people picker, passed back to it on the next open so earlier
     * choices stay checked.
     */
    private ArrayList<ReceiverBean.DataBean.RecordsBean> allList = new ArrayList<>();

    @Override
    protected void initData() {
         // The permission request only starts when location service is on; otherwise a dialog
         // offers the system location settings.
         if (Util.checkIsOpenLocationServer(this)) {
            requestPermission();
        } else {
            noLocaionTip();
        }

         // bean must be set before onActivityCreate runs, because that method reads its accounting
         // list at once.
         bean = getIntent().getParcelableExtra("bean");
          content = bean.getTaskContent();
          id = bean.getId();

    }

    @Override
    protected void initListener() {
        // Needs the views found in onActivityCreate, so it must run after it.
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        editLayout_content.setOnClickListener(this);
        addPeople.setOnClickListener(this);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_gd_complete);
        setTitle("完成工单");

        editLayout_content = findViewById(R.id.edit_content);
        editLayout_content.setFocusableInTouchMode(true);

        startTime = findViewById(R.id.starttiem);
        endTime = findViewById(R.id.endtiem);
        startTimeView = (LinearLayout) findViewById(R.id.timepk);
        endTimeView = (LinearLayout) findViewById(R.id.timepk2);
        completionTotal = findViewById(R.id.completionTotal);
        addPeople = findViewById(R.id.addpeople);
        measureUnitName = findViewById(R.id.measureUnitName);
        estimatePrice = findViewById(R.id.estimatePrice);
        estimateAmount = findViewById(R.id.estimateAmount);
        peopleNumber = findViewById(R.id.peopleNumber);

        // Only the first accounting line is used for price and unit; with an empty list both
        // fields stay blank, and calculation then never fills the amount.
        if (bean.getAccountingList().size() >= 1){
            estimatePrice.setText(bean.getAccountingList().get(0).getEstimatePrice() + "");
            measureUnitName.setText(bean.getAccountingList().get(0).getMeasureUnitName());
        }

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed after every edit, so the amount always follows the quantity typed.
                calculation(s.toString());
            }
        };

        completionTotal.addTextChangedListener(watcher);

        completionTotal.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        //保留小数点后两位
        completionTotal.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // 首位输入小数点时补0
                        if (source.equals(".") && dest.toString().length() == 0) {
                            return "0.";
                        }
                        if (dest.toString().contains(".")) {
                            int index = dest.toString().indexOf(".");
                            int mlength = dest.toString().substring(index).length();
                            if (mlength == 3) {
                                return "";
                            }
                        }
                        return null;
                    }
                }
        });


        recyclerView = findViewById(R.id.rcc_photo);
        // Three photos per row; vertical scrolling is turned off in the grid.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                //不可滚动
                return false;
            }
        });
        editLayout_content.setText(content);
        adapter = new WaterMarkPhotoRecycleAdapter(this,bitmaps,this);
        recyclerView.setAdapter(adapter);

        showRightBar();
        // The toolbar's right button is the submit action.
        setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    public void calculation(String inputNum){
        // This tests the field itself, not inputNum. An empty field or an empty price (no
        // accounting line) clears the amount.
        if (TextUtils.isEmpty(completionTotal.getText().toString()) || TextUtils.isEmpty(estimatePrice.getText().toString())){
            estimateAmount.setText("");return;
        }
        // The product comes from Util.mul of the field's quantity and the shown price, e.g.
        // quantity 12.5 and price 3 give the amount Util.mul returns for 12.5 × 3. Input that
        // isn't a number leaves the previous amount in place.
        if (BusinessAccountingFormView.isDoubleOrFloat(inputNum)){
            double completionQuantity = Double.parseDouble(completionTotal.getText().toString());
            double price = Double.parseDouble(estimatePrice.getText().toString());
            estimateAmount.setText(Util.mul(completionQuantity,price)+"");
        }
    }

    /**
     * Checks fields in a fixed order and shows only the first failure as a dialog: content, start,
     * end, quantity, participants, time order, then photos. Only when every check passes does it
     * start the upload.
     */
    public void commit(){
        content = editLayout_content.getText();
        start = startTime.getText().toString();
        end = endTime.getText().toString();
        peopleNumbers = peopleNumber.getText().toString();
        completionTotals = completionTotal.getText().toString();
        if (TextUtils.isEmpty(content)){
            showMessageDialog("提示","完工内容不能为空");
            return;
        }
        if (TextUtils.isEmpty(start)) {
            showMessageDialog("提示", "开工时间不能为空");
            return;
        }
        if (TextUtils.isEmpty(end)) {
            showMessageDialog("提示", "完工时间不能为空");
            return;
        }

        if (TextUtils.isEmpty(completionTotals)) {
            showMessageDialog("提示", "完工总量不能为空");
            return;
        }

        // peopleIds is set only while a pick has someone checked, so this catches both no pick
        // and a pick with everyone unchecked.
        if (TextUtils.isEmpty(peopleIds)) {
            showMessageDialog("提示", "参与人员不能为空");
            return;
        }

        //保持时间顺序
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

            try {
                if (!format.parse(start).before( format.parse(end))){
                    showToastMsg("结束时间必须大于开始时间!");return;
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }


        // Requires the adapter to report at least two items. The loop converts every bitmap in
        // getBitmaps except the last one.
        if (adapter.getItemCount() >= 2) {
            List<byte[]> bytes = new ArrayList<>();
            for (int i = 0; i < adapter.getBitmaps().size()-1; i++) {
                bytes.add(Util.Bitmap2Bytes(adapter.getBitmaps().get(i)));
            }
            upload(bytes);
        } else{showMessageDialog("提示","图片至少需要一张");
        }

    }

    /**
     * The first step of submitting: the form carries type "worktask" plus one part per image named
     * image0, image1 and so on, with token and device headers. The callbacks run off the main
     * thread.
     */
    public void upload(List<byte[]> byt){
        showLoading();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM).addFormDataPart("type","worktask");
        for (int i = 0; i < byt.size(); i++) {
                builder.addFormDataPart("image" + i, "imageName" + i + ".jpg", RequestBody.create(MediaType.parse("image/jpeg"), byt.get(i)));
            }
        MultipartBody build = builder.build();
        Request request = new Request.Builder()
                .url("https://api.worktask-service.example/hungmeng-3rd/file/uploadFile")
                .post(build)
                .addHeader("access-token", PreferenceManager.getInstance(this).getString("token", ""))
                .addHeader("rfrom", "yapp")
                .addHeader("version", Util.getVersionName(this))
                .addHeader("osVersion", Build.VERSION.RELEASE)
                .addHeader("os", "android")
                .build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only hides the loading view and logs; the user sees no
                // message.
                dismissLoading();
                LalaLog.d(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Loading is hidden before parsing, and sava shows its own loading for the second
                // request.
                dismissLoading();
                JSONObject object = Util.parseJson(response.body().string());
                // Only code "200" leads to the save step, on the main thread. Any other code shows
                // its msg. The "data" string is passed unchanged as reportImages.
                if (object != null && "200".equals(object.getString("code"))) {
                    LalaLog.d("ok"+object.get("code"));
                    final String images = object.getString("data");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sava(images);
                        }
                    });
                } else {
                    showToastMsg(object != null ? object.getString("msg") : "网络异常！请稍后重试");
                }
            }
        });
    }

    /**
     * The second step of submitting. The map combines the fields commit captured, the amount and
     * price currently shown, and the image string from upload. measureUnitId falls back to 0 when
     * the task has no accounting line.
     */
    public void sava(String imgs){
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("reportContent",content);
        params.put("actualStartTime",start);
        params.put("actualEndTime",end);
        params.put("taskId",id);
        params.put("reportImages",imgs);
        params.put("completeNumber",completionTotals);
        params.put("peopleNumber",peopleNumbers);
        params.put("estimateAmount",estimateAmount.getText());
        params.put("estimatePrice", estimatePrice.getText().toString());
        params.put("measureUnitId",bean.getAccountingList().size() < 1 ? Integer.valueOf(0) : bean.getAccountingList().get(0).getMeasureUnitId());
        params.put("joinPeople",peopleIds);

        HttpRequest request = new HttpRequest.Builder("https://api.worktask-service.example/hungmeng-worktask/gdTaskReport/save")
                .addParam(params).setMethod(com.android.volley.Request.Method.POST)
                .addHeader(this).build();
        httpClient.jsonStringRequest(HttpBaseResponseBean.class, request, new HttpListener<HttpBaseResponseBean>() {
            @Override
            public void onSuccess(HttpBaseResponseBean response) {
                dismissLoading();
                // Any other code returns with nothing shown and the screen stays open.
                if (response.getCode()!= 200) return;
                    showToastMsg("提交成功!");
                    // RefreshListEvent lets subscribers reload before this screen closes.
                    EventBus.getDefault().post(new RefreshListEvent());
                    finish();
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoading();
                showToastMsg(new HttpErrorParser(error).getErrorMsg());
            }
        }, "save_gd");
    }





    @Subscribe(threadMode = ThreadMode.MAIN)
    public void photoChange(RemovePhotoEvent event) {
        // The position comes from the event, so the adapter decides which photo is dropped.
        adapter.remove(event.getPosition());
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results change nothing, so earlier content and participants stay.
        if (resultCode == RESULT_OK) {
            if (requestCode == 103){
                // Code 103 is the content editor opened from onClick; its text replaces the
                // content shown.
                editLayout_content.setText(data.getStringExtra("content"));
            }
           else if (requestCode == 104){
                // Code 104 is the people picker. The whole returned list is kept in allList, and
                // only checked entries are counted and joined. For example, checked ids 5 and 9
                // build "5,9,", and the trailing comma is cut to "5,9" with count 2. An empty list
                // returns early and keeps the previous selection.
                allList = data.getParcelableArrayListExtra("beanList");
                if (allList.size() == 0) return;
                    List<ReceiverBean.DataBean.RecordsBean> list = new ArrayList<>();
                    String ids = "";
                    for (int i  = 0 ; i < allList.size(); i++) {
                        if (allList.get(i).isChcked()) {
                            list.add(allList.get(i));
                            ids = ids + allList.get(i).getId() +",";
                    }
                }
                // The count is shown even when it is 0. In that case peopleIds is cleared, so
                // commit refuses it.
                peopleNumber.setText( "" + list.size());
                peopleIds = list.size() == 0 ? null : ids.substring(0,ids.length() - 1);
            }

        }
    }

    /*权限管理开始*/
    private static final int PERMISSIONS_REQUEST_CODE = 1;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // EasyPermissions handles the result and then calls onPermissionsGranted or
        // onPermissionsDenied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        /**
         * 此处将请求结果传递给EasyPermission库处理
         */
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

        // Once granted, the single location request starts.
        initLocation();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A denial that can still be asked again does nothing here. Only a permanent denial offers
        // the app settings screen.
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


    /**
     * The annotation lets EasyPermissions call this method again once every requested permission
     * is granted for code 1.
     */
    @AfterPermissionGranted(PERMISSIONS_REQUEST_CODE)
    private void requestPermission() {
        // Either fine or coarse location is requested together; hasPermissions needs both.
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};
        //是否已经获取了权限
        if (EasyPermissions.hasPermissions(this, perms)) {
            initLocation();
        } else {
            //没有权限 进行申请
            EasyPermissions.requestPermissions(this, "拍照需要用到位置信息,请允许获取位置信息", PERMISSIONS_REQUEST_CODE, perms);
        }
    }

    /**
     * Other components can restart the permission flow or show the location tip by posting these
     * events on the bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestLocPremission(RequestLocationPremissionEvent event) {
        requestPermission();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showNoLocationTip(NoLocationTipEvent event){
        noLocaionTip();
    }

    /*权限管理结束*/

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.timepk:
                // 1 fills the start time and 2 fills the end time in pickTime.
                pickTime(1);
                break;
            case R.id.timepk2:
                pickTime(2);
                break;
            case R.id.edit_content:
                Intent intent = new Intent(this, PaigongContentActivity.class);
                // The current text is passed to the editor, and its result returns under code 103.
                intent.putExtra("content",editLayout_content.getText());
                intent.putExtra("title","完工内容");
                startActivityForResult(intent,103);
                break;

            case R.id.addpeople:
                // The quantity field loses focus before the picker screen opens.
                completionTotal.clearFocus();
                Intent intent2 = new Intent(this, SelectPeoPleActivity.class);
                // On the first open nothing is passed, so the picker starts with its own list.
                if (allList.size() >= 1)
                intent2.putParcelableArrayListExtra("list",allList);
                startActivityForResult(intent2,104);
                break;
        }

    }

    /**
     * Picks year to minute with seconds hidden. The chosen date is shown using
     * Util.getStringDateShort and also kept in startDate or endDate. commit parses the shown text,
     * not these Date fields.
     */
    public void pickTime(final int type) {
        TimePickerView pickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                LalaLog.d(date.toString());
                if (type == 1) {
                    startTime.setText(Util.getStringDateShort(date));
                    startDate = date;
                } else {
                    endTime.setText(Util.getStringDateShort(date));
                    endDate = date;
                }
            }
        })
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setType(new boolean[]{true, true, true, true, true, false})
                .build();
        pickerView.show();
    }



    // 百度定位 开始
    public void initLocation() {

        //声明LocationClient类
        LocationClient locationClient = new LocationClient(getApplicationContext());
        //声明LocationClientOption对象
        LocationClientOption option = new LocationClientOption();
        //注册监听函数
        MyLocationListener myLocationListener = new MyLocationListener();
        // A new client and listener are created on every call.
        locationClient.registerLocationListener(myLocationListener);
        //配置client
        //设置定位模式Hight_Accuracy：高精度定位模式，这种定位模式下，会同时使用网络定位和GPS定位，优先返回最高精度的定位结果；
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置需要返回的定位结果坐标系。
        //GCJ02：返回的定位结果是经过偏移后的国测局02坐标系
        option.setCoorType("gcj02");
        //设置发起定位请求的间隔
        //设置扫描间隔，单位是毫秒，当<1000(1s)时，定时定位无效
        option.setScanSpan(0);
        //设置是否需要地址信息
        //如果开发者需要获得当前点的地址信息，此处必须为true
        option.setIsNeedAddress(true);
        //设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationDescribe(true);
        //该接口用于控制SDK是否Kill进程以及释放资源，false，SDK异常退出时会释放内部资源，true，SDK异常退出时不会释放内部资源
        option.setIgnoreKillProcess(true);

        //是否获取位置语义化描述信息。
        option.setIsNeedLocationDescribe(true);
        //不忽略缓存异常
        option.SetIgnoreCacheException(false);
        //打开GPS
        option.setOpenGps(true);
        locationClient.setLocOption(option);
        //启动LocationClient
        locationClient.start();
    }

    /**
     * Latitude, longitude, radius, coordinate type and location type are read but not used
     * further. Only the joined province, city, district and street text is stored in preferences
     * under "address".
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            double lat = location.getLatitude();
            double lon = location.getLongitude();
            float acc = location.getRadius();
            String cel = location.getCoorType();
            int code = location.getLocType();
            String address = location.getProvince()
                    + location.getCity()
                    + location.getDistrict()
                    + location.getStreet();
            LalaLog.d("address",address);
            LalaLog.d("address2",location.getLocationDescribe());
            LalaLog.d("address3",location.getAddrStr());
            PreferenceManager.getInstance(GdCompleteActivity.this).putString("address",address);
        }
    }

    /**
     * Opens the system location source settings with request code 201. onActivityResult handles
     * only 103 and 104.
     */
    private void noLocaionTip(){
            showMessageDialog("提示",getResources().getString(R.string.app_name) + "不能确认你的位置，你可以前往设置打开GPS定位功能", "前往设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent  intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 201);
                }
            });
    }
}
