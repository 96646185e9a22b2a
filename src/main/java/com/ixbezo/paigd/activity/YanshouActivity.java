/*
 * Collects an acceptance check for one task and submits it. The task arrives as a parcelable in
 * the intent; its first accounting entry supplies the unit price and unit, and a report request
 * fills in the completed quantity and participants. The user enters check content, five star
 * ratings, an accepted quantity whose amount is recomputed on each edit, and photos. Submitting
 * first uploads the photos as multipart, then passes the returned image string to commit, which
 * saves the check, updates the task status and closes. Alongside this, location permission is
 * requested so a single location fix can store an address in preferences.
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
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.adapter.WaterMarkPhotoRecycleAdapter;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;
import com.ixbezo.paigd.bean.JoinPeopleListBean;
import com.ixbezo.paigd.bean.ReportBean;
import com.ixbezo.paigd.bean.TasksBean;
import com.ixbezo.paigd.event.NoLocationTipEvent;
import com.ixbezo.paigd.event.RefreshListEvent;
import com.ixbezo.paigd.event.RemovePhotoEvent;
import com.ixbezo.paigd.event.RequestLocationPremissionEvent;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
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
import java.util.regex.Pattern;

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

public class YanshouActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    private EditLayout content;
    private MyRatingBar shixiaoBar;
    private MyRatingBar zhiliangBar;
    private MyRatingBar anquanBar;
    private MyRatingBar wenmingBar;
    private MyRatingBar peiheBar;
    private EditText checkNumber;
    private TextView completeNumber;
    private TextView peopleNumber;
    private TextView measureUnitName;
    private TextView estimatePrice;
    private TextView checkAmount;
    private RecyclerView recyclerView;
    private WaterMarkPhotoRecycleAdapter adapter;
    private List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Set in initData and read throughout; onActivityCreate calls bean.getAccountingList(), so it
     * relies on initData having run first.
     */
    private TasksBean.DataBean.RecordsBean bean;
    /**
     * Filled only by getWancheng and passed whole to PersonDetailsActivity when the person row is
     * tapped.
     */
    private ArrayList<JoinPeopleListBean> peopleBeanList = new ArrayList<>();
    private static final int PERMISSIONS_REQUEST_FIRST_CODE = 1;


    @Override
    protected void initData() {
        // The caller must put the task under "bean"; a missing extra leaves bean null and the next
        // line throws.
        bean = getIntent().getParcelableExtra("bean");
        getWancheng(bean.getId());
        // With location services on, the permission flow starts; with them off, a dialog offers
        // the system location settings instead.
        if (Util.checkIsOpenLocationServer(this)){
            requestPermission();
        }else {
            noLocaionTip();

        }
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_yanshou);
        setRightBarText("提交");
        showRightBar();
        setTitle("验收");
        content = findViewById(R.id.evaluate_content);

        shixiaoBar = findViewById(R.id.shixiaostar);
        zhiliangBar = findViewById(R.id.zhiliangstar);
        anquanBar = findViewById(R.id.anquanstar);
        wenmingBar = findViewById(R.id.wenmingstar);
        peiheBar = findViewById(R.id.peihestar);
        peopleNumber = findViewById(R.id.peopleNumber);
        completeNumber = findViewById(R.id.completeNumber);
        measureUnitName = findViewById(R.id.measureUnitName);
        estimatePrice = findViewById(R.id.estimatePrice);
        checkNumber = findViewById(R.id.checkNumber);
        checkAmount = findViewById(R.id.checkAmount);
        peopleNumber = findViewById(R.id.peopleNumber);
        // Only the first accounting entry is used; when the list is empty the price keeps whatever
        // the layout set, and calculation clears the amount if that text is empty.
        if (bean.getAccountingList().size()>0){
            estimatePrice.setText( Util.double2String(bean.getAccountingList().get(0).getEstimatePrice().doubleValue()));
            measureUnitName.setText(bean.getAccountingList().get(0).getMeasureUnitName());
        }
        initRecycleView();
        checkNumber.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Limits the quantity to two decimals: a "." typed into an empty field becomes "0.", and
        // once the text holds a dot followed by two characters, e.g. "12.34" where the part from
        // the dot is ".34" of length 3, every further insertion is replaced by nothing. Returning
        // null keeps the typed input as is.
        checkNumber.setFilters(new InputFilter[]{new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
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

        // Content is edited on a separate screen, and request code 103 ties its result back in
        // onActivityResult.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(YanshouActivity.this,PaigongContentActivity.class).putExtra("content",content.getText()).putExtra("title","验收内容"),103);
            }
        });
        findViewById(R.id.person).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(YanshouActivity.this,PersonDetailsActivity.class).putParcelableArrayListExtra("list",peopleBeanList));
            }
        });
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Recomputes the amount after every change, deletions included.
                calculation(editable.toString());
            }
        };
        checkNumber.addTextChangedListener(watcher);
        setRightOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in the order content, quantity, photos; the first one that fails
                // shows its dialog and stops the submit.
                String contentText = content.getText();
                String number = checkNumber.getText().toString();
                if (TextUtils.isEmpty(contentText)){
                    showMessageDialog("提示","内容不能为空");
                    return;
                }
                if (TextUtils.isEmpty(number)){
                    showMessageDialog("提示","验收数量不能为空");
                    return;
                }
                // The loop stops one short of the adapter's bitmap list, so with two bitmaps only
                // index 0 is encoded; fewer than two items shows the at-least-one-photo dialog.
                if (adapter.getItemCount()>=2){
                    List<byte[]> list = new ArrayList<>();
                    for (int i = 0;i<adapter.getBitmaps().size()-1;i++){
                        list.add(Util.Bitmap2Bytes(adapter.getBitmaps().get(i)));
                    }
                    // Upload comes first; commit is reached only from its success callback,
                    // carrying the server's image string.
                    upload(list);
                }else {
                    showMessageDialog("提示","图片至少需要一张");
                }
            }
        });



    }
    /**
     * The string argument only gates the step through isDoubleOrFloat, and both numbers are reread
     * from their fields. For a price of 2.5 and a quantity of 4, the amount shows the Util.mul
     * product of 2.5 and 4 as text. An empty field clears the amount, while text that fails the
     * pattern leaves the old amount in place.
     */
    public void calculation(String string){
        if (TextUtils.isEmpty(checkNumber.getText().toString()) || TextUtils.isEmpty(estimatePrice.getText().toString())){
            checkAmount.setText("");
            return;
        }
        if (isDoubleOrFloat(string)){
            double unitPrice = Double.valueOf(estimatePrice.getText().toString());
            double checkQuantity = Double.valueOf(checkNumber.getText().toString());
            checkAmount.setText(Util.mul(unitPrice,checkQuantity).toString());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 103 is handled; other request codes, such as 201
        // from the settings screen, pass through untouched.
        if (resultCode == RESULT_OK){
            if (requestCode == 103){
                content.setText(data.getStringExtra("content"));
            }
        }

    }
    /**
     * Removes the photo at the event's position through the adapter, on the main thread as view
     * changes require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void photoChange(RemovePhotoEvent event){
        adapter.remove(event.getPosition());
    }

    /**
     * checkType is always 0 and the five scores are the current star counts; completeNumber is
     * whatever text the report request has put there, which stays at its layout value if that
     * request has not answered.
     */
    public void commit(String imageurl){
        Map<String,Object> param = new HashMap<>();
        param.put("checkContent",content.getText());
        param.put("checkType",0);
        param.put("taskId",bean.getId());
        param.put("effectScore",shixiaoBar.getStarNumber());
        param.put("qualityScore",zhiliangBar.getStarNumber());
        param.put("securityScore",anquanBar.getStarNumber());
        param.put("constructionScore",wenmingBar.getStarNumber());
        param.put("coordinationScore",peiheBar.getStarNumber());
        param.put("completeNumber",completeNumber.getText());
        param.put("checkNumber",checkNumber.getText().toString());
        param.put("checkAmount",checkAmount.getText().toString());
        param.put("checkImages",imageurl);
        showLoading();
        HttpRequest request = new HttpRequest.Builder("https://api.company.example/hungmeng-worktask/gdTaskCheck/save")
                .addParam(param)
                .setMethod(com.android.volley.Request.Method.POST)
                .addHeader(this)
                .build();
        httpClient.jsonStringRequest(HttpBaseResponseBean.class, request, new HttpListener<HttpBaseResponseBean>() {
            @Override
            public void onSuccess(HttpBaseResponseBean testBean) {
                dismissLoading();
                // A non-200 code only hides the loading indicator, so the screen stays open and
                // the user can submit again.
                if (testBean.getCode()!=200)
                    return;
                showToastMsg("提交成功!");
                // The status update and the refresh event are both fired before finish; the status
                // request runs asynchronously and its outcome is not acted on.
                updataStatu(bean.getId(),4);
                EventBus.getDefault().post(new RefreshListEvent());
                finish();
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoading();
                showToastMsg(new HttpErrorParser(error).getErrorMsg());
            }
        },"save_gd");
    }



    /**
     * Builds one "type" form part plus one JPEG part per byte array, named image0, image1 and so
     * on with file names imageName0.jpg upwards; two photos give image0 and image1. The access
     * token comes from preferences and is empty when none is stored.
     */
    public void upload(List<byte[]> bytes) {
        showLoading();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM)
                .addFormDataPart("type", "worktask");
        for (int i = 0; i < bytes.size(); i++) { // 这里循环向requestBody中添加多张图片
            builder.addFormDataPart("image" + i , "imageName" + i + ".jpg", RequestBody.create(MediaType.parse("image/jpeg"), bytes.get(i)));
        }
        RequestBody requestBody = builder.build();
        Request request = new Request.Builder()
                .url("https://api.company.example/hungmeng-3rd/file/uploadFile")
                .post(requestBody)
                .addHeader("access-token", PreferenceManager.getInstance(this).getString("token",""))
                .addHeader("rfrom", "yapp")
                .addHeader("version", Util.getVersionName(this))
                .addHeader("osVersion",Build.VERSION.RELEASE)
                .addHeader("os","android")
                .build();

        // A fresh OkHttpClient is built for each upload, apart from the Volley-based httpClient
        // used by the other requests here.
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
            // OkHttp calls these callbacks on a background thread, so commit is handed to the main
            // thread. A failure only hides the loading indicator; a non-200 code also shows its
            // msg.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    dismissLoading();
                    LalaLog.d(e.toString());

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    dismissLoading();
                    // The body is read once as a string and parsed; the code is compared as the
                    // string "200", and data holds the image reference handed to commit. When
                    // parsing yields null, the fallback message is shown.
                    JSONObject object1 = Util.parseJson(response.body().string());
                    if (object1 != null && "200".equals(object1.getString("code"))){
                        LalaLog.d("ok"+object1.get("code"));
                        final String images = object1.getString("data");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                commit(images);
                            }
                        });
                    } else {
                        showToastMsg(object1 != null ? object1.getString("msg") : "网络异常！请稍后重试");
                    }
                }
            });


    }

    /**
     * GET of the task's report: with no data nothing changes, otherwise participants are appended
     * and the two counts shown. Errors are ignored, so those fields keep their layout values.
     */
    public void getWancheng(int id){
        Map<String,Object> param = new HashMap<>();
        param.put("taskId",id);
        HttpRequest request = new HttpRequest.
                Builder("https://api.company.example/hungmeng-worktask/gdTaskReport/getReportByTaskId")
                .setMethod(com.android.volley.Request.Method.GET)
                .addParam(param)
                .addHeader(this)
                .build();
        httpClient.gsonRequest(ReportBean.class, request, new HttpListener<ReportBean>() {
            @Override
            public void onSuccess(ReportBean reportBean) {
                if (reportBean.getData() ==null){
                    return;
                }
                peopleBeanList.addAll(reportBean.getData().getJoinPeopleList());
                completeNumber.setText(reportBean.getData().getCompleteNumber());
                // Counted after appending, so the number shown is the size of the whole
                // participant list.
                peopleNumber.setText(""+peopleBeanList.size());
            }

            @Override
            public void onError(VolleyError error) {

            }
        },"getWanChengTaskInfo--->"+id);

    }

    /**
     * Sends the new status as a GET with id and taskStatus; the response is parsed, but no branch
     * acts on it.
     */
    public void updataStatu(int id,int status){
        Map<String,Object> param = new HashMap<>();
        param.put("id",id);
        param.put("taskStatus",status);
        HttpRequest request = new HttpRequest.Builder("https://api.company.example/hungmeng-worktask/gdTask/updateTaskStatusById")
                .setMethod(com.android.volley.Request.Method.GET)
                .addParam(param)
                .addHeader(this)
                .build();
        httpClient.gsonRequest(TasksBean.class, request, new HttpListener<TasksBean>() {
            @Override
            public void onSuccess(TasksBean tasksBean) {
                if (tasksBean.getCode() == 200){
                }


            }

            @Override
            public void onError(VolleyError error) {

            }
        },"updataStatus--->"+id);


    }




    @Override
    protected void initListener() {

    }
    public void initRecycleView(){
        recyclerView= findViewById(R.id.rcc_photo);

        // Three columns with vertical scrolling turned off, so the grid itself never scrolls.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new WaterMarkPhotoRecycleAdapter(this, bitmaps,this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    /**
     * Runs on each fix and keeps only the joined province, city, district and street, stored under
     * "address" in preferences; the error code and descriptions are just logged.
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location){
            //Receive Location
            double latitude = location.getLatitude();    //获取纬度信息
            double longitude = location.getLongitude();    //获取经度信息
            float radius = location.getRadius();    //获取定位精度
            String coorType = location.getCoorType();
            int errorCode = location.getLocType();
            String address = location.getProvince()+location.getCity()+location.getDistrict()+location.getStreet();
            LalaLog.d("address",""+errorCode);
            LalaLog.d("address",address);
            LalaLog.d("address2",location.getLocationDescribe());
            LalaLog.d("address3",location.getAddrStr());
            PreferenceManager.getInstance(YanshouActivity.this).putString("address",address);


        }
    }

    public void initLocation(){

        // Each call creates its own client and listener, so every path that reaches here, whether
        // requestPermission, onPermissionsGranted or the annotation's re-call, starts a separate
        // single fix.
        LocationClient locClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        locClient.registerLocationListener(new MyLocationListener());

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置定位模式：高精度

        option.setCoorType("gcj02");
        //返回国测局(gcj02)坐标

        option.setScanSpan(0);
        //间隔为0，即只定位一次

        option.setIsNeedAddress(true);
        //需要地址信息

        option.setIsNeedLocationDescribe(true);
        //需要位置描述信息

        option.setIgnoreKillProcess(true);
        //stop时不杀死定位进程

        option.setIsNeedLocationDescribe(true);

        option.SetIgnoreCacheException(false);

        option.setOpenGps(true);
        //开启gps进行定位


        locClient.setLocOption(option);


        locClient.start();
    }
    /**
     * Shown from initData when location services are off, and whenever a NoLocationTipEvent is
     * posted.
     */
    private void noLocaionTip() {
        showMessageDialog("提示",getResources().getString(R.string.app_name)+"不能确认你的位置，你可以前往设置打开GPS定位功能", "前往设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent mIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(mIntent,201);
            }
        });
    }


    /**
     * Lets other components restart the permission flow by posting a
     * RequestLocationPremissionEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public  void requestLocPremission(RequestLocationPremissionEvent event){
        requestPermission();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public  void showNoLocationTip(NoLocationTipEvent event){
        noLocaionTip();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Any granted request code starts location; PERMISSIONS_REQUEST_FIRST_CODE is the only one
     * this class requests.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        LalaLog.d("location",""+requestCode);
        initLocation();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        /**
         * 若是在权限弹窗中，用户勾选了'NEVER ASK AGAIN.'或者'不在提示'，且拒绝权限。
         * 这里可以跳转到系统设置页面。
         */
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // Appears only when at least one permission is permanently denied; a plain denial does
            // nothing, so the next request can ask again.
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
        // 具体权限
         String perms[] = {Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION};

        // Holding both permissions starts location at once; otherwise the system prompt is shown
        // with the rationale and code 1.
        if (EasyPermissions.hasPermissions(this, perms)) {
            initLocation();
        } else { // 还没有权限，现在去申请
            // 申请授权，第一个参数为环境，第二个参数是对话框中的提示语，第三个参数为权限标记码，第四个参数为具体的申请权限
            EasyPermissions.requestPermissions(this, "拍照需要用到位置信息,请允许请求位置", PERMISSIONS_REQUEST_FIRST_CODE, perms);
        }
    }



    /**
     * Accepts an optional leading + or -, then any run of digits and dots; "12.5" and "-3" pass,
     * while "1e3" and "12a" fail.
     */
    public static boolean isDoubleOrFloat(String str){
        // 可选正负号，后面只能是数字或小数点
        Pattern pattern=java.util.regex.Pattern.compile("^[-\\+]?[.\\d]*$");
        java.util.regex.Matcher match=pattern.matcher(str);
        if(match.matches()==false){
            return false;
        }else{
            return true;
        }
    }


}
