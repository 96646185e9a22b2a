/*
 * A screen for creating a new work task. Title, content and description are edited in child
 * activities, receiver and cc are picked in a selection activity, and the start and end times come
 * from time pickers. The importance level comes from a dictionary list fetched when the screen
 * starts. On submit, the fields are checked in a fixed order, any photos are uploaded as a
 * multipart form over OkHttp, and the save request is then posted with the returned image string.
 * The screen also asks for location permission and starts the map SDK, whose listener stores the
 * resolved address in preferences.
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
import com.bumptech.glide.Glide;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.adapter.WaterMarkPhotoRecycleAdapter;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;
import com.ixbezo.paigd.event.AddTaskSuccess;
import com.ixbezo.paigd.event.RefreshListEvent;
import com.ixbezo.paigd.event.RemovePhotoEvent;
import com.ixbezo.paigd.login.bean.UserInfoBean;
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

public class AddTaskActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

  private static final int PERMISSIONS_REQUEST_FIRST_CODE = 1;
  private EditLayout editLayout_title;
  private EditLayout editLayout_content;
  private EditLayout editLayout_jdr;
  private EditLayout editLayout_rwms;
  private EditLayout edit_cc;
  private EditLayout editLayout_zycd;
  private TextView tv_startTime;
  private TextView tv_endTime;
  private LinearLayout startTime;
  private LinearLayout endTime;
  /**
   * Filled by getDictByType and read by the importance picker; a picker index is used directly as
   * an index into this list.
   */
  private List<ZidianBean.DataBean> zymap;
  /**
   * Handed to the adapter at construction; photos are added and removed through the adapter, and
   * submit reads them back with adapter.getBitmaps().
   */
  private List<Bitmap> bitmaps = new ArrayList<>();
  private RecyclerView recyclerView;
  private WaterMarkPhotoRecycleAdapter adapter;
  /**
   * These are copied from the views in the submit handler and then read by sava when the request
   * map is built.
   */
  String taskTitle;
  String taskContent;
  String taskms;
  String planStartTime;
  String planEndTime;
  /**
   * Stays null until an importance option is picked, so submit is refused until then.
   */
  String importantLevel;
  /**
   * Set by pickTime, but submit parses the text views rather than these fields.
   */
  Date startDate;
  Date endDate;
  /**
   * Zero means no receiver was chosen, and submit refuses it; ccId is not checked and is sent as 0
   * if no cc user was picked.
   */
  int receiveId = 0;
  int ccId = 0;
  /**
   * Set to null by stopLocation, so initLocation and onDestroy can both call stopLocation without
   * tearing down a client twice.
   */
  private LocationClient mLocClient;
  private MyLocationListener mLocListener;

  @Override
  protected boolean isShowToolBar() {
    return true;
  }

  @Override
  protected void initData() {
    // Created before the request goes out, so the success callback can append to it.
    zymap = new ArrayList<>();
    getDictByType();

    // With location service off, a dialog sends the user to system location settings with request
    // code 201; onActivityResult calls requestPermission again when that activity returns with any
    // result other than RESULT_OK.
    if (Util.checkIsOpenLocationServer(this)) {

      requestPermission();
    } else {

      noLocaionTip();
    }
  }

  @Override
  protected void initListener() {
    editLayout_title.setOnClickListener(this);
    editLayout_content.setOnClickListener(this);
    editLayout_rwms.setOnClickListener(this);
    editLayout_jdr.setOnClickListener(this);
    editLayout_zycd.setOnClickListener(this);
    startTime.setOnClickListener(this);
    endTime.setOnClickListener(this);
    edit_cc.setOnClickListener(this);
  }

  @Override
  protected void onActivityCreate(Bundle savedInstanceState) {
    setContentView(R.layout.activity_addtask);
    setTitle("新增任务");
    showRightBar();
    setRightBarText("提交");
    // The submit handler. Its checks run in order and the first failing one shows a toast and
    // stops, so the user sees one message at a time.
    setRightOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        taskTitle = editLayout_title.getText();
        taskContent = editLayout_content.getText();
        taskms = editLayout_rwms.getText();
        planStartTime = tv_startTime.getText().toString();
        planEndTime = tv_endTime.getText().toString();
        if (TextUtils.isEmpty(taskTitle)) {
          showToastMsg("任务标题不能为空!");
        } else if (TextUtils.isEmpty(taskContent)) {
          showToastMsg("任务内容不能为空!");
        } else if (receiveId == 0) {
          showToastMsg("请选择接单人!");
        } else if (TextUtils.isEmpty(planStartTime)) {
          showToastMsg("计划开始时间不能为空!");
        } else if (TextUtils.isEmpty(planEndTime)) {
          showToastMsg("计划结束时间不能为空!");
        } else if (TextUtils.isEmpty(importantLevel)) {
          showToastMsg("请选择重要程度!");
        } else {

          // Equal start and end times fail the before() check, just as reversed ones do; if either
          // text fails to parse, the exception is caught and submission carries on.
          SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
          try {
            if (!sdf.parse(planStartTime).before(sdf.parse(planEndTime))) {
              showToastMsg("结束时间必须大于开始时间!");
              return;
            }
          } catch (ParseException e) {
            e.printStackTrace();
          }
          // Photos are uploaded only when the adapter reports at least two items. The loop stops
          // one short of the last bitmap, so three bitmaps give two byte arrays.
          if (adapter.getItemCount() >= 2) {
            List<byte[]> bytes = new ArrayList<>();
            for (int i = 0; i < adapter.getBitmaps().size() - 1; i++) {
              bytes.add(Util.Bitmap2Bytes(adapter.getBitmaps().get(i)));
            }
            upload(bytes);
          } else {
            // With no photos, the task is saved straight away with an empty jobImages value.
            sava("");
          }
        }
      }
    });
    editLayout_title = (EditLayout) findViewById(R.id.edit_title);
    editLayout_content = (EditLayout) findViewById(R.id.edit_content);
    editLayout_jdr = (EditLayout) findViewById(R.id.edit_jdr);
    editLayout_rwms = (EditLayout) findViewById(R.id.edit_rwms);
    editLayout_zycd = (EditLayout) findViewById(R.id.edit_zycd);
    tv_startTime = (TextView) findViewById(R.id.starttiem);
    tv_endTime = (TextView) findViewById(R.id.endtiem);
    startTime = (LinearLayout) findViewById(R.id.timepk);
    endTime = (LinearLayout) findViewById(R.id.timepk2);
    edit_cc = (EditLayout) findViewById(R.id.edit_cc);
    recyclerView = findViewById(R.id.rcc_photo);
    // Three columns, with vertical scrolling turned off in the layout manager itself.
    recyclerView.setLayoutManager(new GridLayoutManager(this, 3) {
      @Override public boolean canScrollVertically() {
        return false;
      }
    });
    adapter = new WaterMarkPhotoRecycleAdapter(this, bitmaps, this);
    recyclerView.setAdapter(adapter);
  }

  /**
   * Fetches the dictionary entries for dictType 6 with a GET request; the request tag is passed as
   * the last argument to gsonRequest.
   */
  public void getDictByType() {
    Map<String, Object> map = new HashMap<>();
    map.put("dictType", 6);
    HttpRequest httpRequest =
        new HttpRequest.Builder("https://api.worktask.example/hungmeng-authority/sysDict/getDictByType").setMethod(com.android.volley.Request.Method.GET)
            .addParam(map)
            .addHeader(this)
            .build();
    // Results are appended to zymap. On error a message is shown and the list stays empty, so the
    // importance picker has nothing to offer.
    httpClient.gsonRequest(ZidianBean.class, httpRequest, new HttpListener<ZidianBean>() {
      @Override public void onSuccess(ZidianBean response) {
        zymap.addAll(response.getData());
      }

      @Override public void onError(VolleyError error) {
        showToastMsg(new HttpErrorParser(error).getErrorMsg());
      }
    }, "getUserInfo");
  }

  public void pickZychengdu() {

    OptionsPickerView pvOptions =
        new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
          @Override public void onOptionsSelect(int options1, int options2, int options3, View v) {
            //返回的分别是三个级别的选中位置
            if (options1 < 0 || options1 >= zymap.size()) return;
            // The label is shown in the field, while the value is what sava sends as
            // importantLevel.
            String tx = zymap.get(options1).getLabel();
            importantLevel = zymap.get(options1).getValue();
            editLayout_zycd.setText(tx);
          }
        }).build();
    pvOptions.setPicker(zymap);
    pvOptions.show();
  }

  /**
   * 弹一个时间选择器
   */
  public void pickTime(int type) {
    // A type of 1 writes the start time; any other value writes the end time. The seconds column
    // is turned off in setType.
    new TimePickerBuilder(this, new OnTimeSelectListener() {
      @Override public void onTimeSelect(Date startDate, View v) {
        LalaLog.d(startDate.toString());
        if (type == 1) {
          tv_startTime.setText(Util.getStringDateShort(startDate));
          AddTaskActivity.this.startDate = startDate;
        } else {
          tv_endTime.setText(Util.getStringDateShort(startDate));
          AddTaskActivity.this.endDate = startDate;
        }
      }
    }).setLabel("年", "月", "日", "时", "分", "秒")
        .setType(new boolean[] { true, true, true, true, true, false })
        .build()
        .show();
  }

  /**
   * Each child activity is started with its own request code, which onActivityResult uses to
   * choose the field to fill; the receiver and cc choices open the same activity and differ only
   * by code, 104 or 105.
   */
  @Override public void onClick(View v) {

    switch (v.getId()) {
      case R.id.edit_title:
        Intent intent = new Intent(this, AddContentActivity.class);
        intent.putExtra("title", "任务标题");
        intent.putExtra("content", editLayout_title.getText());
        startActivityForResult(intent, 101);
        break;
      case R.id.edit_content:
        Intent intent2 = new Intent(this, PaigongContentActivity.class);
        intent2.putExtra("title", "任务内容");
        intent2.putExtra("content", editLayout_content.getText());
        startActivityForResult(intent2, 102);
        break;
      case R.id.edit_jdr:
        startActivityForResult(new Intent(this, SelectJobUserActivity.class), 104);
        break;
      case R.id.edit_rwms:
        Intent intent3 = new Intent(this, AddContentActivity.class);
        intent3.putExtra("title", "任务描述");
        intent3.putExtra("content", editLayout_rwms.getText());
        startActivityForResult(intent3, 103);
        break;
      case R.id.edit_zycd:
        pickZychengdu();
        break;
      case R.id.timepk:
        pickTime(1);
        break;
      case R.id.timepk2:
        pickTime(2);
        break;
      case R.id.edit_cc:
        startActivityForResult(new Intent(this, SelectJobUserActivity.class), 105);
        break;
    }
  }

  /**
   * 保存
   */
  public void sava(String url) {

    // All values come from fields set earlier in the submit handler or in onActivityResult, plus
    // the publishId read from the stored userInfo object.
    Map<String, Object> map = new HashMap<>();
    map.put("ccId", ccId);
    map.put("jobTitle", taskTitle);
    map.put("jobContent", taskContent);
    map.put("jobDesc", taskms);
    map.put("startTime", planStartTime);
    map.put("endTime", planEndTime);
    map.put("importantLevel", importantLevel);
    map.put("receiveId", receiveId);
    map.put("jobImages", url);
    map.put("publishId", PreferenceManager.getInstance(this)
        .getObject("userInfo", UserInfoBean.DataBean.class, "")
        .getId());
    // The loading indicator shown here is dismissed in every response branch and on error.
    showLoading();
    HttpRequest httpRequest = new HttpRequest.Builder("https://api.worktask.example/hungmeng-worktask/gdJob/save").addParam(
        map).setMethod(com.android.volley.Request.Method.POST).addHeader(this).build();
    httpClient.jsonStringRequest(HttpBaseResponseBean.class, httpRequest, new HttpListener<HttpBaseResponseBean>() {
      @Override public void onSuccess(HttpBaseResponseBean response) {
        // A code of 801 shows a repeated-submission dialog. A code of 200 posts a RefreshListEvent
        // and an AddTaskSuccess event and then closes the screen. Any other code shows the
        // server's msg.
        if (response.getCode() == 801) {
          dismissLoading();
          showMessageDialog("提示", "重复提交！请稍后再试");
        } else if (response.getCode() == 200) {
          dismissLoading();
          showToastMsg("提交成功!");
          EventBus.getDefault().post(new RefreshListEvent());
          EventBus.getDefault().post(new AddTaskSuccess());
          finish();
        } else {
          dismissLoading();
          showMessageDialog("提示", response.getMsg());
        }
      }

      @Override public void onError(VolleyError error) {
        dismissLoading();
        showToastMsg(new HttpErrorParser(error).getErrorMsg());
      }
    }, "save_gd");
  }

  /**
   * Sends one form field named type plus one JPEG part per byte array, named image0, image1 and so
   * on. On success, the returned data string is passed to sava.
   */
  public void upload(List<byte[]> bytes_url) {
    showLoading();
    //构建图片
    MultipartBody.Builder builder = new MultipartBody.Builder();
    //还可以这里加其他的参数
    builder.setType(MultipartBody.FORM)
        .addFormDataPart("type", "worktask");
    for (int i = 0; i < bytes_url.size(); i++) {
      builder.addFormDataPart("image" + i, "imageName" + i + ".jpg",
          RequestBody.create(MediaType.parse("image/jpeg"), bytes_url.get(i)));
    }

    MultipartBody multipartBody = builder.build();

    // This request is built with OkHttp directly rather than with HttpRequest, so each header is
    // set here by hand, including the token read from preferences.
    Request request = new Request.Builder().url("https://api.worktask.example/hungmeng-3rd/file/uploadFile")
        .post(multipartBody)
        .addHeader("access-token", PreferenceManager.getInstance(this).getString("token", ""))
        .addHeader("rfrom", "yapp")
        .addHeader("version", Util.getVersionName(this))
        .addHeader("osVersion", Build.VERSION.RELEASE)
        .addHeader("os", "android")
        .build();

    OkHttpClient okHttpClient = new OkHttpClient();
    okHttpClient.newCall(request).enqueue(new Callback() {
      // A network failure ends the flow with a toast; sava is not called.
      @Override public void onFailure(Call call, IOException e) {
        dismissLoading();
        showToastMsg("网络异常！请稍后重试");
      }

      // The code is compared as the string "200". If the body does not parse to a JSON object, the
      // fallback network message is shown instead of the server's msg.
      @Override public void onResponse(Call call, Response response) throws IOException {

        JSONObject jsonObject = Util.parseJson(response.body().string());
        if (jsonObject != null && "200".equals(jsonObject.getString("code"))) {
          LalaLog.d("ok" + jsonObject.get("code"));
          final String url = jsonObject.getString("data");
          // sava updates views and the loading indicator, so it is posted to the UI thread instead
          // of running on OkHttp's callback thread.
          runOnUiThread(new Runnable() {
            @Override public void run() {
              sava(url);
            }
          });
        } else {
          dismissLoading();
          showToastMsg(jsonObject != null ? jsonObject.getString("msg") : "网络异常！请稍后重试");
        }
      }
    });
  }

  /**
   * Only RESULT_OK results update fields. For codes 104 and 105, the receiveId extra must be a
   * decimal integer string, or parseInt throws.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      if (requestCode == 101) {
        editLayout_title.setText(data.getStringExtra("content"));
      } else if (requestCode == 102) {
        editLayout_content.setText(data.getStringExtra("content"));
      } else if (requestCode == 103) {
        editLayout_rwms.setText(data.getStringExtra("content"));
      } else if (requestCode == 104) {
        editLayout_jdr.setText(data.getStringExtra("jiedanren"));
        receiveId = Integer.parseInt(data.getStringExtra("receiveId"));
      } else if (requestCode == 105) {
        edit_cc.setText(data.getStringExtra("jiedanren"));
        ccId = Integer.parseInt(data.getStringExtra("receiveId"));
      }
    } else if (requestCode == 201) {
      requestPermission();
    }
  }

  /**
   * Runs on the main thread when a RemovePhotoEvent is delivered to this instance, and removes the
   * photo at the event's position from the adapter.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void photoChange(RemovePhotoEvent event) {
    adapter.remove(event.getPosition());
  }

  private void noLocaionTip() {
    showMessageDialog("提示", getResources().getString(R.string.app_name) + "不能确认你的位置，你可以前往设置打开GPS定位功能", "前往设置",
        new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface d, int w) {
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 201);
          }
        });
  }//start location

  /**
   * Any earlier client is stopped first, so only one client and listener are active. Address and
   * location description are requested so the listener can build an address string.
   */
  public void initLocation() {
    stopLocation();
    mLocClient = new LocationClient(getApplicationContext());
    LocationClientOption option = new LocationClientOption();
    mLocListener = new MyLocationListener();
    mLocClient.registerLocationListener(mLocListener);
    option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，设置定位模式，默认高精度
    //LocationClientOption.LocationMode.Hight_Accuracy：高精度；
    option.setCoorType("gcj02");//可选，设置返回经纬度坐标类型，默认gcj02
    //gcj02：国测局坐标；
    //bd09ll：百度经纬度坐标；
    //bd09：百度墨卡托坐标；
    //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
    option.setScanSpan(0);//可选，设置发起定位请求的间隔，int类型，单位ms
    option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
    option.setIsNeedLocationDescribe(true);
    option.setIgnoreKillProcess(true);
    option.setIsNeedLocationDescribe(true);//可选，设置是否需要位置的语义化结果
    option.SetIgnoreCacheException(false);//可选，设置是否收集Crach信息，默认true
    option.setOpenGps(true);//可选，默认false,设置是否使用gps
    mLocClient.setLocOption(option);
    mLocClient.start();
  }

  /**
   * Unregisters the listener, stops the client and clears the reference; calling it again
   * afterwards does nothing.
   */
  private void stopLocation() {
    if (mLocClient != null) {
      mLocClient.unRegisterLocationListener(mLocListener);
      mLocClient.stop();
      mLocClient = null;
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    // EasyPermissions turns the raw result into onPermissionsGranted or onPermissionsDenied, and
    // reruns the @AfterPermissionGranted method once everything is granted.
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // EasyPermissions handles the request result.
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
  }

  /**
   * Starts location as soon as a grant arrives.
   */
  @Override public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    LalaLog.d("location", "" + requestCode);
    initLocation();
  }

  @Override public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    // The settings dialog is shown only when some permission is permanently denied; an ordinary
    // denial does nothing here.
    if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
      new AppSettingsDialog.Builder(this).setTitle("提示")
          .setNegativeButton("取消")
          .setPositiveButton("前往设置")
          .setRationale("拍照必要要用到位置信息，请前往设置界面打开位置权限!")
          .build()
          .show();
    }
  }

  @AfterPermissionGranted(PERMISSIONS_REQUEST_FIRST_CODE) private void requestPermission() {
    String[] p = {
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION };
    // Location starts only when both fine and coarse location are held; otherwise the system
    // request is shown with the given rationale.
    if (EasyPermissions.hasPermissions(this, p)) {
      initLocation();
    } else {
      EasyPermissions.requestPermissions(this, "拍照需要用到位置信息,请允许请求位置", PERMISSIONS_REQUEST_FIRST_CODE, p);
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // The location client is stopped so it does not outlive the activity. Glide's clearMemory is
    // called only on the main thread, which Glide requires for that call.
    stopLocation();
    if (Looper.myLooper() == Looper.getMainLooper()) {
      Glide.get(this).clearMemory();
    }
  }

  /**
   * 定位SDK监听函数
   */
  public class MyLocationListener extends BDAbstractLocationListener {

    /**
     * Only the address matters to the rest of the app: province, city, district and street are
     * joined without separators and stored under the "address" preference key, while the other
     * values are only read or logged.
     */
    @Override public void onReceiveLocation(BDLocation location) {
      //获取定位类型、定位错误返回码，具体信息可参照类参考中BDLocation类中的说明

      double latitude = location.getLatitude();    //获取纬度信息
      double longitude = location.getLongitude();    //获取经度信息
      float radius = location.getRadius();    //获取定位精度，默认值为0.0f
      String coorType = location.getCoorType();

      int errorCode = location.getLocType();

      String address =
          location.getProvince() + location.getCity() + location.getDistrict() + location.getStreet();
      LalaLog.d("address", errorCode + "");
      LalaLog.d("address", address);
      LalaLog.d("address2", location.getLocationDescribe());
      LalaLog.d("address3", location.getAddrStr());
      PreferenceManager.getInstance(AddTaskActivity.this).putString("address", address);
    }
  }//end location
}
