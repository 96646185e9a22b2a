/*
 * Collects a text evaluation, five star scores and optional photos for the task whose id arrives
 * in the "id" intent extra, and saves them as a task check. On submit, photos are first sent as
 * one multipart upload, and the "data" string the server returns becomes the checkImages field
 * passed to commit; with no photos, commit runs with an empty string. On start it checks that
 * location services are on, then asks for location permission, and once it is granted starts a
 * single Baidu location fix whose listener stores a joined address string in preferences under
 * "address". EventBus subscriber methods remove photos and re-show the permission request or the
 * location-settings tip.
 */
package com.ixbezo.paigd.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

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
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.adapter.WaterMarkPhotoRecycleAdapter;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;
import com.ixbezo.paigd.bean.TasksBean;
import com.ixbezo.paigd.event.NoLocationTipEvent;
import com.ixbezo.paigd.event.RefreshListEvent;
import com.ixbezo.paigd.event.RemovePhotoEvent;
import com.ixbezo.paigd.event.RequestLocationPremissionEvent;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.LalaLog;
import com.ixbezo.paigd.utils.PreferenceManager;
import com.ixbezo.paigd.utils.Util;
import com.ixbezo.paigd.view.EditLayout;
import com.ixbezo.paigd.view.MyRatingBar;

import java.io.IOException;
import java.util.ArrayList;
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
 * Implements EasyPermissions.PermissionCallbacks so the permission results forwarded in
 * onRequestPermissionsResult come back to onPermissionsGranted and onPermissionsDenied.
 */
public class EvaluateActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    private EditLayout content;
    private RecyclerView recyclerView;
    /**
     * List handed to the photo adapter when it is built; submission reads the adapter's
     * getBitmaps() rather than this field.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();
    private WaterMarkPhotoRecycleAdapter adapter;
    /**
     * One rating bar per score; commit sends each bar's star number under its own score key.
     */
    private MyRatingBar shixiaoBar, zhiliangBar, anquanBar, wenmingBar, peiheBar;
    /**
     * Task id taken from the intent, 0 when the extra is absent, and sent as taskId in commit.
     */
    private int id;

    @Override
    protected void initData() {
        id = getIntent().getIntExtra("id", 0);
        // With location services off, the permission request is skipped and a dialog offers the
        // system location settings instead.
        if (Util.checkIsOpenLocationServer(this)) {
            requestPermission();
        } else {
            noLocaionTip();
        }
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_evaluate);
        setRightBarText("提交");
        showRightBar();
        setTitle("评价");
        content = findViewById(R.id.evaluate_content);
        shixiaoBar = findViewById(R.id.shixiaostar);
        zhiliangBar = findViewById(R.id.zhiliangstar);
        anquanBar = findViewById(R.id.anquanstar);
        wenmingBar = findViewById(R.id.wenmingstar);
        peiheBar = findViewById(R.id.peihestar);
        content.setTitle("评价内容");
        initRecycleView();
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EvaluateActivity.this, PaigongContentActivity.class);
                intent.putExtra("content", content.getText());
                intent.putExtra("title", "评价内容");
                // Request code 103 is the one onActivityResult matches to write the edited text
                // back into the content field.
                startActivityForResult(intent, 103);
            }
        });
        setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The content text is the only required input; star scores and photos may be left
                // empty.
                if (TextUtils.isEmpty(content.getText())) {
                    showMessageDialog("提示", "内容不能为空");
                } else {
                    // Photos are uploaded only when the adapter reports at least two items. The
                    // loop then converts every bitmap in getBitmaps() except the last one, so 4
                    // bitmaps yield 3 byte arrays at indexes 0 to 2.
                    if (adapter.getItemCount() >= 2) {
                        List<byte[]> result = new ArrayList<>();
                        for (int i = 0; i < adapter.getBitmaps().size() - 1; i++) {
                            result.add(Util.Bitmap2Bytes(adapter.getBitmaps().get(i)));
                        }
                        upload(result);
                    } else {
                        commit("");
                    }

                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return updates the field, so cancelling the editor keeps the old text.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 103:
                    content.setText(data.getStringExtra("content"));
                    break;
            }
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    /**
     * Runs on the main thread and removes the photo at the event's position from the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void photoChange(RemovePhotoEvent event) {
        adapter.remove(event.getPosition());
    }

    /**
     * Sends the evaluation to the check-save endpoint; url is either the string returned by upload
     * or an empty string when there are no photos. checkType is always 1 here.
     */
    public void commit(String url) {
        Map<String, Object> map = new HashMap<>();
        map.put("checkContent", content.getText());
        map.put("checkType", 1);
        map.put("taskId", id);
        map.put("effectScore", shixiaoBar.getStarNumber());
        map.put("qualityScore", zhiliangBar.getStarNumber());
        map.put("securityScore", anquanBar.getStarNumber());
        map.put("constructionScore", wenmingBar.getStarNumber());
        map.put("coordinationScore", peiheBar.getStarNumber());
        map.put("checkImages", url);
        showLoading();
        HttpRequest request = new HttpRequest.Builder("https://api.service.example/hungmeng-worktask/gdTaskCheck/save").addParam(map).setMethod(com.android.volley.Request.Method.POST).addHeader(this).build();
        httpClient.jsonStringRequest(HttpBaseResponseBean.class, request, new HttpListener<HttpBaseResponseBean>() {
            @Override
            public void onSuccess(HttpBaseResponseBean response) {
                dismissLoading();
                // A non-200 code only closes the loading view, with no message, and the screen
                // stays open so the user can submit again.
                if (response.getCode() != 200) {
                    return;
                }
                showToastMsg("提交成功!");
                // Posts RefreshListEvent so subscribers can reload their lists, then closes this
                // screen.
                EventBus.getDefault().post(new RefreshListEvent());
                finish();
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoading();
                LalaLog.d(error.toString());
            }
        }, "save_gd");
    }


    //上传图片
    public void upload(List<byte[]> list) {
        showLoading();
        // Each image part is sent with the image/jpeg media type.
        MediaType MEDIA_TYPE_PNG = MediaType.parse("image/jpeg");
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // The form carries a fixed type field "worktask", then one part per image named image0,
        // image1 and so on, with file names imageName0.jpg, imageName1.jpg.
        builder.setType(MultipartBody.FORM)
                .addFormDataPart("type", "worktask");
        for (int i = 0; i < list.size(); i++) {
            builder.addFormDataPart("image" + i, "imageName" + i + ".jpg", RequestBody.create(MEDIA_TYPE_PNG, list.get(i)));
        }
        MultipartBody requestBody = builder.build();
        //构建请求
        Request mRequest = new Request.Builder()
                .url("https://api.service.example/hungmeng-3rd/file/uploadFile")
                .post(requestBody)
                .addHeader("access-token", PreferenceManager.getInstance(this).getString("token", ""))
                .addHeader("rfrom", "yapp")
                .addHeader("version", Util.getVersionName(this))
                .addHeader("osVersion", android.os.Build.VERSION.RELEASE)
                .addHeader("os", "android")
                .build();
        // enqueue runs the request off the main thread, and both callbacks arrive on an OkHttp
        // worker thread, so commit is handed to the main thread.
        new OkHttpClient().newCall(mRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed upload only closes the loading view and logs the exception; the user
                // sees no message.
                dismissLoading();
                LalaLog.d(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The loading view is closed here in both branches; commit shows it again on the
                // main thread for the save request.
                dismissLoading();
                JSONObject jsonObject = Util.parseJson(response.body().string());
                // The code is read with getString and compared to the text "200", so a numeric 200
                // in the JSON also matches.
                if (jsonObject != null && "200".equals(jsonObject.getString("code"))) {
                    LalaLog.d("ok" + jsonObject.get("code"));
                    // The server's data value, as a string, is what commit sends as checkImages.
                    final String images = jsonObject.getString("data");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            commit(images);
                        }
                    });
                } else {
                    // When the body cannot be parsed into JSON, a generic network message is shown
                    // instead of the server's msg.
                    showToastMsg(jsonObject != null ? jsonObject.getString("msg") : "网络异常！请稍后重试");
                }
            }
        });
    }

    /**
     * Sends id and taskStatus as parameters of a GET to the status-update endpoint. The callbacks
     * take no action on either outcome, and the request tag includes the id.
     */
    public void updataStatu(int id, int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("taskStatus", type);

        HttpRequest request = new HttpRequest.Builder("https://api.service.example/hungmeng-worktask/gdTask/updateTaskStatusById").setMethod(com.android.volley.Request.Method.GET).addParam(map).addHeader(this).build();
        httpClient.gsonRequest(TasksBean.class, request, new HttpListener<TasksBean>() {
            @Override
            public void onSuccess(TasksBean response) {
                if (response.getCode() != 200) {
                    return;
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        }, "updataStatus--->" + id);
    }

    /**
     * Builds a 3-column grid whose vertical scrolling is turned off, so the photo grid does not
     * scroll on its own. The adapter is given the shared bitmaps list and this activity.
     */
    public void initRecycleView() {
        recyclerView = findViewById(R.id.rcc_photo);
        GridLayoutManager manager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(manager);
        adapter = new WaterMarkPhotoRecycleAdapter(this, bitmaps, this);
        recyclerView.setAdapter(adapter);
    }

    public void initLocation() {
        // Each call creates a new LocationClient and registers a new listener.
        LocationClient locationClient = new LocationClient(getApplicationContext());
        LocationClientOption locationClientOption = new LocationClientOption();
        locationClient.registerLocationListener(new MyLocationListener());

        //高精度定位模式
        locationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        //gcj02：国测局坐标
        locationClientOption.setCoorType("gcj02");

        //设置为0，则代表单次定位，即仅定位一次
        locationClientOption.setScanSpan(0);

        // Address output is turned on because the listener builds its string from province, city,
        // district and street.
        locationClientOption.setIsNeedAddress(true);
        locationClientOption.setIsNeedLocationDescribe(true);
        locationClientOption.setIgnoreKillProcess(true);
        locationClientOption.setIsNeedLocationDescribe(true);
        locationClientOption.SetIgnoreCacheException(false);
        locationClientOption.setOpenGps(true);
        locationClient.setLocOption(locationClientOption);
        locationClient.start();
    }

    private void noLocaionTip() {
        // The dialog's button opens the system location-source settings with request code 201,
        // which onActivityResult has no case for.
        showMessageDialog("提示",
                getResources().getString(R.string.app_name) + "不能确认你的位置，你可以前往设置打开GPS定位功能",
                "前往设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(locationIntent, 201);
                    }
                });
    }

    /**
     * Lets other code trigger the location permission request again through an EventBus event,
     * delivered on the main thread.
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
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and, when every permission was granted, the method annotated with
        // @AfterPermissionGranted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        LalaLog.d("location", requestCode + "");
        initLocation();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // The settings dialog appears only when a permission is permanently denied; an ordinary
        // denial does nothing here.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("提示")
                    .setNegativeButton("取消")
                    .setPositiveButton("前往设置")
                    .setRationale("拍照必要要用到位置信息，请前往设置界面打开位置权限!")
                    .build().show();
        }
    }

    /**
     * When the request with this code is fully granted, EasyPermissions calls this method again,
     * which then finds the permissions present and starts location.
     */
    @AfterPermissionGranted(PERMISSIONS_REQUEST_FIRST_CODE)
    private void requestPermission() {
        // Both fine and coarse location must be held before initLocation runs.
        String[] perms = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        if (EasyPermissions.hasPermissions(this, perms)) {
            initLocation();
        } else {
            EasyPermissions.requestPermissions(this, "拍照需要用到位置信息,请允许请求位置", PERMISSIONS_REQUEST_FIRST_CODE,
                    perms);
        }
    }

    /**
     * Request code shared by the annotation and requestPermissions, so EasyPermissions can match
     * the result to this request.
     */
    private static final int PERMISSIONS_REQUEST_FIRST_CODE = 1;

    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            //获取纬度信息
            double latitude = location.getLatitude();
            //获取经度信息
            double longitude = location.getLongitude();
            //获取定位精度
            float radius = location.getRadius();
            //获取经纬度坐标类型
            String coorType = location.getCoorType();
            //获取定位类型、定位错误返回码
            int errorCode = location.getLocType();
            // Joins the four parts with no separator; a null part becomes the text "null" under
            // Java string concatenation.
            String address = location.getProvince() + location.getCity() + location.getDistrict() + location.getStreet();
            LalaLog.d("address", errorCode + "");
            LalaLog.d("address", address);
            LalaLog.d("address2", location.getLocationDescribe());
            LalaLog.d("address3", location.getAddrStr());
            // Overwrites the stored "address" value with each fix received.
            PreferenceManager.getInstance(EvaluateActivity.this).putString("address", address);
        }
    }
}
