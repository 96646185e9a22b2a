/*
 * Records the completion of a job from a form with completion content, an opinion, a time and
 * photos, saved through the toolbar's right button. commit checks the required fields. It then
 * either uploads the photo bytes as a multipart form through OkHttp and passes the returned "data"
 * string to sava, or calls sava directly with an empty string. sava posts the completion, and on
 * code 200 it broadcasts RefreshListEvent and closes the screen. On entry the screen also checks
 * the location service and permissions, then takes one location fix whose address text is saved in
 * preferences.
 */
package com.ixbezo.paigd.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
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
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.adapter.WaterMarkPhotoRecycleAdapter;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.event.NoLocationTipEvent;
import com.ixbezo.paigd.event.RefreshListEvent;
import com.ixbezo.paigd.event.RemovePhotoEvent;
import com.ixbezo.paigd.event.RequestLocationPremissionEvent;
import com.ixbezo.paigd.login.bean.CodeBean;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.LalaLog;
import com.ixbezo.paigd.utils.PreferenceManager;
import com.ixbezo.paigd.utils.Util;
import com.ixbezo.paigd.view.EditLayout;

import java.io.IOException;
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

public class JobTaskCompleteActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private EditLayout editLayout_content;
    private EditLayout editLayout_feed;
    private LinearLayout timePick;
    private TextView completaTime;
    private RecyclerView recyclerView;
    private WaterMarkPhotoRecycleAdapter adapter;
    /**
     * Completion content. It starts as the intent extra and is overwritten from the edit layout in
     * commit.
     */
    String content;
    String feed;
    /**
     * Job id from the intent, 0 if absent, sent as jobId.
     */
    int id;
    String time;//完成时间
    /**
     * Bitmap list handed to the photo adapter. At commit the photos are read back through
     * adapter.getBitmaps().
     */
    private List<Bitmap> bitmaps=new ArrayList<>();

    @Override
    protected void initData() {
        id=getIntent().getIntExtra("id",0);
        content=getIntent().getStringExtra("content");//完成内容
        // When the location service is off, the permission request is skipped and a dialog offers
        // the system location settings instead.
        if (Util.checkIsOpenLocationServer(JobTaskCompleteActivity.this)){
            requestPermission();
        }else {
            noLocaionTip();
        }
    }

    @Override
    protected void initListener() {
        editLayout_content.setOnClickListener(this);
        editLayout_feed.setOnClickListener(this);
        timePick.setOnClickListener(this);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_jobtaskcomplete);
        setTitle("任务单");
        editLayout_content=findViewById(R.id.edit_content);
        editLayout_feed=findViewById(R.id.edit_feed);
        timePick=findViewById(R.id.timepk);
        completaTime=findViewById(R.id.completaTime);
        editLayout_content.setText(content);//完成内容默认取派工内容
        getCurrentTime();//获取当前时间

        recyclerView=findViewById(R.id.rcc_photo);
        // Three-column grid with vertical scrolling turned off, so the grid does not scroll on its
        // own.
        recyclerView.setLayoutManager(new GridLayoutManager(JobTaskCompleteActivity.this,3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter=new WaterMarkPhotoRecycleAdapter(JobTaskCompleteActivity.this,bitmaps,JobTaskCompleteActivity.this);
        recyclerView.setAdapter(adapter);

        showRightBar();
        setRightBarText("保存");

        // The right toolbar button, labelled as save, runs commit.
        setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    /**
     * Copies the inputs into fields so that sava, which may run later from the upload callback,
     * sends the values as they were when save was pressed. The opinion in feed is not checked and
     * may be sent empty.
     */
    public void commit(){
        content =editLayout_content.getText();
        feed =editLayout_feed.getText();
        time=completaTime.getText().toString();
        if (TextUtils.isEmpty(content)){
            showMessageDialog("提示","完成内容不能为空");
            return;
        }
        if (TextUtils.isEmpty(time)){
            showMessageDialog("提示","完成时间不能为空");
            return;
        }

        // Two or more adapter items are needed before anything is uploaded. Every entry of
        // getBitmaps() except the last is encoded to bytes; with three bitmaps, indices 0 and 1
        // are sent. With fewer than two items, sava runs with an empty image string.
        if (adapter.getItemCount()>=2){
            List<byte[]> bytes= new ArrayList<>();
            for (int i = 0; i < adapter.getBitmaps().size()-1; i++) {
                bytes.add(Util.Bitmap2Bytes(adapter.getBitmaps().get(i)));
            }
            upload(bytes);
        }else {
            sava("");
        }

    }

    //获取当前时间
    public void getCurrentTime(){
        //格式化时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        //获取当前时间
        // Minute precision with no seconds, matching the picker, which also hides seconds.
        completaTime.setText(formatter.format(new Date(System.currentTimeMillis())));
    }

    /**
     * Builds one multipart form with type "worktask" and one JPEG part per byte array, named
     * image0, image1 and so on, with file names imageName0.jpg and onward. It posts the form with
     * the access token from preferences and with app and OS version headers. A new OkHttpClient is
     * created for each upload.
     */
    public void upload(List<byte[]> files){
        showLoading();
        MultipartBody.Builder builder=new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM)
                .addFormDataPart("type","worktask");
        for (int i=0;i<files.size();i++){
            builder.addFormDataPart("image"+i, "imageName"+i+".jpg",
                    RequestBody.create(MediaType.parse("image/jpeg"), files.get(i)));
        }

        MultipartBody body= builder.build();
        Request request=new Request.Builder()
                .url("https://api.service.example/hungmeng-3rd/file/uploadFile")
                .post(body)
                .addHeader("access-token", PreferenceManager.getInstance(this).getString("token",""))
                .addHeader("rfrom","yapp")
                .addHeader("version", Util.getVersionName(this))
                .addHeader("osVersion", Build.VERSION.RELEASE)
                .addHeader("os", "android")
                .build();
        OkHttpClient client=new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a transport failure the exception is only logged. Nothing is saved and no
                // message is shown.
                dismissLoading();
                LalaLog.d(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                dismissLoading();
                // body().string() reads the whole reply, and the body cannot be read a second
                // time.
                String string=response.body().string();
                JSONObject jsonObject = Util.parseJson(string);
                // The code is compared as a string, so a numeric 200 also matches. Only on a match
                // is the returned "data" string passed on as finishImages. Any other code ends
                // here without saving, and its msg is shown.
                if (jsonObject != null && "200".equals(jsonObject.getString("code"))){
                    LalaLog.d("ok"+jsonObject.get("code"));
                    sava(jsonObject.getString("data"));
                } else {
                    showToastMsg(jsonObject != null ? jsonObject.getString("msg") : "网络异常！请稍后重试");
                }
            }
        });
    }

    /**
     * Posts the completion using the fields set by commit. images is the string returned by the
     * upload, or empty when no photos were sent.
     */
    public void sava(String images){
        Map<String,Object> params=new HashMap<String,Object>();
        params.put("content", content);
        params.put("finishIdea", feed);
        params.put("finishImages",images);
        params.put("finishTime", time);
        params.put("jobId",id);

        HttpRequest request=new HttpRequest.Builder("https://api.service.example/hungmeng-worktask/gdJob/saveFinish")
                .addParam(params)
                .setMethod(com.android.volley.Request.Method.POST)
                .addHeader(this)
                .build();
        // httpClient is inherited, since this class does not declare it. The call is tagged
        // "sava".
        httpClient.jsonStringRequest(CodeBean.class, request, new HttpListener<CodeBean>() {
            @Override
            public void onSuccess(CodeBean codeBean) {
                dismissLoading();
                // On code 200, RefreshListEvent tells subscribers elsewhere to reload before this
                // screen finishes.
                if (codeBean.getCode()==200){
                    EventBus.getDefault().post(new RefreshListEvent());
                    showToastMsg("保存成功!");
                    finish();
                }else {
                    showToastMsg(codeBean.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoading();
                showToastMsg(new HttpErrorParser(error).getErrorMsg());
            }
        },"sava");
    }

    @Override
    public void onClick(View v) {
        // Both text fields open PaigongContentActivity with the current text and a title. Request
        // codes 103 and 104 tell onActivityResult which field the returned "content" belongs to.
        switch (v.getId()){
            case R.id.edit_content:
                Intent intent=new Intent(JobTaskCompleteActivity.this,PaigongContentActivity.class);
                intent.putExtra("content",editLayout_content.getText());//传递完成内容
                intent.putExtra("title","完成内容");
                startActivityForResult(intent,103);
                break;
            case R.id.edit_feed:
                Intent intent2=new Intent(JobTaskCompleteActivity.this,PaigongContentActivity.class);
                intent2.putExtra("content",editLayout_feed.getText());//传递完成意见
                intent2.putExtra("title","完成意见");
                startActivityForResult(intent2,104);
                break;
            case R.id.timepk:
                pickTime();
                break;
        }
    }

    /**
     * Runs on the main thread and removes the adapter item at the position carried by the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void photoChange(RemovePhotoEvent event){
        adapter.remove(event.getPosition());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled editor leaves its field unchanged. The
        // settings screen started with code 201 matches neither branch.
        if (resultCode==RESULT_OK){
            if (requestCode==103){
                editLayout_content.setText(data.getStringExtra("content"));
            }else if (requestCode==104){
                editLayout_feed.setText(data.getStringExtra("content"));
            }
        }

    }

    /**
     * The picker shows year through minute and hides seconds, in line with the minute-precision
     * default. Util.getStringDateShort formats the chosen date into the time field.
     */
    public void pickTime(){
        new TimePickerBuilder(JobTaskCompleteActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                LalaLog.d(date.toString());
                completaTime.setText(Util.getStringDateShort(date));
            }
        }).setLabel("年", "月", "日", "时", "分", "秒")
                .setType(new boolean[]{true,true,true,true,true,false})
                .build()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied and runs the @AfterPermissionGranted method on a grant.
        EasyPermissions.onRequestPermissionsResult(requestCode,permissions,grantResults,this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        initLocation();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A plain denial does nothing here. Only when a permission is permanently denied does a
        // dialog offer to open the app's settings page.
        if (EasyPermissions.somePermissionPermanentlyDenied(this,perms)){
            new AppSettingsDialog.Builder(this)
                    .setTitle("提示")
                    .setNegativeButton("取消")
                    .setPositiveButton("前往设置")
                    .setRationale("拍照必要要用到位置信息，请前往设置界面打开位置权限!")
                    .build()
                    .show();
        }
    }

    private static final int PERMISSIONS_REQUEST_CODE = 1;
    @AfterPermissionGranted(PERMISSIONS_REQUEST_CODE)
    private void requestPermission(){
        String[] permissions={Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        if (EasyPermissions.hasPermissions(JobTaskCompleteActivity.this,permissions)){
            initLocation();
        }else {
            EasyPermissions.requestPermissions(this,"拍照需要用到位置信息,请允许获取位置信息",PERMISSIONS_REQUEST_CODE,permissions);
        }
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    /**
     * Lets an event posted elsewhere restart the location permission request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestLocPremission(RequestLocationPremissionEvent event){
        requestPermission();
    }

    /**
     * Lets an event posted elsewhere show the same location-settings dialog used on entry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showNoLocationTip(NoLocationTipEvent event){
        noLocaionTip();
    }

    /**
     * Each call creates a new LocationClient set to high accuracy with GPS and GCJ-02 coordinates.
     * A scan span of 0 asks for a single fix, and the address is requested so the listener can
     * build its text.
     */
    public void initLocation(){
        LocationClient mLocationClient=new LocationClient(getApplicationContext());
        LocationClientOption option=new LocationClientOption();//位置配置
        MyLocationListener listener=new MyLocationListener();
        mLocationClient.registerLocationListener(listener);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("gcj02");
        //可选，设置发起定位请求的间隔,0或小于1秒为单次定位,大于1000毫秒为连续定位
        option.setScanSpan(0);
        option.setIsNeedAddress(true);//获取地址信息
        option.setIsNeedLocationDescribe(true);//获取地址描述
        option.setIgnoreKillProcess(true);//false表示kill进程时会杀死service,定位也会停止
        option.setIsNeedLocationDescribe(true);//可选，设置是否需要地址描述
        option.SetIgnoreCacheException(false);
        option.setOpenGps(true);//开启Gps
        mLocationClient.setLocOption(option);
        mLocationClient.start();//启动定位
    }

    /**
     * The dialog's button opens the system location source settings with request code 201.
     */
    private void noLocaionTip() {
        showMessageDialog("提示", getResources().getString(R.string.app_name) +"不能确认你的位置，你可以前往设置打开GPS定位功能",
                "前往设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent,201);
                    }
                });

    }

    /**
     * Joins province, city, district and street into one string and stores it under "address" in
     * preferences, replacing any earlier value. The other location fields read into locals are not
     * stored.
     */
    public class MyLocationListener extends BDAbstractLocationListener{

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            String latti = String.valueOf(bdLocation.getLatitude());
            String longti = String.valueOf(bdLocation.getLongitude());
            String radius = String.valueOf(bdLocation.getRadius());
            String coor = String.valueOf(bdLocation.getCoorType());
            String locType = String.valueOf(bdLocation.getLocType());
            String address=bdLocation.getProvince()+bdLocation.getCity()+bdLocation.getDistrict()+bdLocation.getStreet();
            LalaLog.d("address",address);
            LalaLog.d("address2",bdLocation.getLocationDescribe());
            LalaLog.d("address3",bdLocation.getAddrStr());
            PreferenceManager.getInstance(JobTaskCompleteActivity.this).putString("address",address);
        }
    }
}
