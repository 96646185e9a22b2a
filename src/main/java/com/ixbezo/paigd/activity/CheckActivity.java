/*
 * Runs the acceptance ("验收") screen for one task, which arrives as the Parcelable extra "bean". On
 * start it fetches the task's report to show the participant count and completed quantity, and
 * starts location permission handling or shows a GPS prompt. The user enters text, five star
 * scores, an accepted quantity and photos; the accepted amount is recomputed on every edit as
 * estimated unit price times quantity. Submitting sends the photos as one OkHttp multipart upload;
 * on success the returned "data" is passed to commit(), which saves the check record, sets the
 * task status to 4 and posts RefreshListEvent. A granted permission leads to a one-shot location
 * fix whose address is stored in preferences under "address".
 */
package com.ixbezo.paigd.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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

public class CheckActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    private EditLayout content;
    private MyRatingBar shixiaoBar,zhiliangBar,anquanBar,wenmingBar,peiheBar;

    private RecyclerView recyclerView;
    private WaterMarkPhotoRecycleAdapter adapter;
    /**
     * Backing list handed to the photo adapter in initRecycleView, so the adapter and this
     * activity hold the same list instance.
     */
    private  List<Bitmap>bitmaps=new ArrayList<>( );
    private TasksBean.DataBean.RecordsBean  bean;
    /**
     * Filled by getWancheng from the report's join list and passed whole to PersonDetailsActivity
     * when the person row is tapped.
     */
    private ArrayList<JoinPeopleListBean>peopleBeanList=new ArrayList<>( );
    private TextView peopleNumber,completeNumber,measureUnitName,estimatePrice,checkAmount;
    private EditText checkNumber;
    private static final int PERMISSIONS_REQUEST_FIRST_CODE = 1;
    /**
     * Reads the task from the intent, starts the report fetch, then either begins the permission
     * flow or shows the GPS prompt, depending on whether the location service is on.
     */
    @Override
    protected void initData(){
        bean = getIntent().getParcelableExtra("bean");
        getWancheng(bean.getId());
        if (Util.checkIsOpenLocationServer(CheckActivity.this)){
            requestPermission();
        }else {
            noLocaionTip();
        }
            }

    /**
     * Reads bean directly, so it depends on initData having already set it.
     */
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_yanshou);


        setRightBarText("提交");
        showRightBar();
        setTitle("验收");
        content=findViewById(R.id.evaluate_content);
        shixiaoBar=findViewById(R.id.shixiaostar);
        zhiliangBar=findViewById(R.id.zhiliangstar);
        anquanBar=findViewById(R.id.anquanstar);
        wenmingBar=findViewById(R.id.wenmingstar);
        peiheBar=findViewById(R.id.peihestar);
        peopleNumber=findViewById(R.id.peopleNumber);
        completeNumber=findViewById(R.id.completeNumber);
        measureUnitName=findViewById(R.id.measureUnitName);
        estimatePrice=findViewById(R.id.estimatePrice);
        checkNumber=findViewById(R.id.checkNumber);
        checkAmount=findViewById(R.id.checkAmount);
        peopleNumber=findViewById(R.id.peopleNumber);
        // Only the first accounting entry supplies the unit price and unit; with an empty list
        // estimatePrice stays empty, and calculation() then clears the amount.
        if (bean.getAccountingList().size()>0) {
            estimatePrice.setText(Util.double2String(bean.getAccountingList().get(0).getEstimatePrice( ).doubleValue()));
            measureUnitName.setText(bean.getAccountingList().get(0).getMeasureUnitName());
        }



        initRecycleView();
        checkNumber.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_CLASS_NUMBER);
        // Input filter for the quantity: a lone "." typed into an empty field becomes "0.", and
        // once the field already holds a point with two digits after it, any further input is
        // dropped.
        checkNumber.setFilters(new InputFilter[]{new InputFilter( ) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(".") && dest.toString( ).length() == 0) {
                    return "0.";
                }
                if (dest.toString( ).contains(".")) {
                    int index = dest.toString( ).indexOf(".");
                    int mlength = dest.toString( ).substring(index).length( );
                    // Example: dest "12.34" gives the substring ".34" of length 3, so the typed
                    // text is replaced by "" and rejected.
                    if (mlength == 3) {
                        return "";
                    }
                }
                return null;
            }
        }});
        // Opens the text editor with the current content under request code 103; onActivityResult
        // writes the returned "content" back.
        content.setOnClickListener(new View.OnClickListener( ) {
            @Override
            public void onClick(View v) {
                Intent intent1=new Intent(CheckActivity.this, PaigongContentActivity.class);

                intent1.putExtra("content",content.getText());
                intent1.putExtra("title","验收内容");
                startActivityForResult(intent1,103);


            }
        });
        findViewById(R.id.person).setOnClickListener(new View.OnClickListener( ) {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(CheckActivity.this, PersonDetailsActivity.class).putParcelableArrayListExtra("list",peopleBeanList));


            }
        });




        TextWatcher txWatcher=new TextWatcher( ) {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit of the quantity recomputes the accepted amount.
                calculation(s. toString( ));
            }
        };
        checkNumber.addTextChangedListener(txWatcher);

        // Submit checks in order: content present, quantity present, then at least two adapter
        // items; only when all pass is anything sent.
        setRightOnClickListener(new View.OnClickListener( ) {
            @Override
            public void onClick(View v) {
                String cont=content.getText();
                String number=checkNumber.getText( ).toString();
                if (TextUtils.isEmpty(cont)){
                    showMessageDialog("提示","内容不能为空");
                }else if (TextUtils.isEmpty(number)) {
                    showMessageDialog("提示","验收数量不能为空");
                }else {
                    if (adapter.getItemCount( )>=2){

                        List<byte[]>bs=new ArrayList<>();
                        // The loop stops one short of the end of getBitmaps(), so its last entry
                        // is never converted or uploaded.
                        for (int i=0;i<adapter.getBitmaps( ).size()-1;i++){
                            byte[]b=Util.Bitmap2Bytes(adapter.getBitmaps().get(i));
                            bs.add(b);
                        }
                        upload(bs);


                }else {
                        showMessageDialog("提示","图片至少需要一张");
                    }
                }
            }
        });

    }

    /**
     * Multiplies the displayed unit price by the typed quantity through Util.mul, for example
     * price 12.5 and quantity 4 give Util.mul(12.5, 4). If either field is empty the amount is
     * cleared. If the input fails isDoubleOrFloat, the previous amount is left as it was.
     */
    public void calculation(String input){
//验收金额 = 估算单价 × 验收数量
        if (!TextUtils.isEmpty(checkNumber.getText().toString())&&!TextUtils.isEmpty(estimatePrice.getText().toString())){
            if (isDoubleOrFloat(input)) {

                double unitPrice =Double.valueOf(estimatePrice.getText().toString());
                double checkQuantity = Double.valueOf(checkNumber.getText().toString());

                checkAmount.setText(Util.mul(unitPrice, checkQuantity).toString( ));
            }
        }else {
            checkAmount.setText("");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 103 from the content editor is handled; a return from the location settings
        // screen (201) changes nothing here.
        if (resultCode==RESULT_OK&&requestCode==103){
            content.setText(data.getStringExtra("content"));

        }
    }

    /**
     * Delivered on the main thread; removes the photo at the event's position from the shared
     * adapter.
     */
    @Subscribe(threadMode =ThreadMode.MAIN)
    public void photoChange(RemovePhotoEvent event){
        adapter.remove(event.getPosition());
    }



    /**
     * Posts the check record with the uploaded image string as "checkImages", the five star counts
     * and the current texts of the quantity and amount fields. On code 200 it requests status 4
     * for the task, tells lists to refresh and closes the screen. Any other code only hides the
     * loading view, and a Volley error toasts the parsed message.
     */
    public void commit(String images){

        Map<String, Object> params = new HashMap<>( );

                params.put("checkContent", content.getText());
                params.put("checkType",0);
                params.put("taskId", bean.getId());
                params.put("effectScore",shixiaoBar.getStarNumber());
                params.put("qualityScore",zhiliangBar.getStarNumber());
                params.put("securityScore",anquanBar.getStarNumber());
                params.put("constructionScore",wenmingBar.getStarNumber());
                params.put("coordinationScore",peiheBar.getStarNumber());
                params.put("completeNumber", completeNumber.getText());
                params.put("checkNumber",checkNumber.getText().toString());
                params.put("checkAmount",checkAmount.getText().toString());
                params.put("checkImages", images);

        showLoading();
        HttpRequest request = new HttpRequest.Builder("https://api.workorder.example/hungmeng-worktask/gdTaskCheck/save")
                .addParam(params)
                .setMethod(com.android.volley.Request.Method.POST)
                .addHeader(CheckActivity.this)
                .build( );
        httpClient.jsonStringRequest(HttpBaseResponseBean.class, request, new HttpListener<HttpBaseResponseBean>( ) {
            @Override
            public void onSuccess(HttpBaseResponseBean bean) {
                dismissLoading();
                if (bean.getCode()==200){
                    showToastMsg("提交成功!");
                    // CheckActivity.this.bean is needed because the callback parameter named bean
                    // hides the task field.
                    updataStatu(CheckActivity.this.bean.getId(),4);
                    EventBus.getDefault().post(new RefreshListEvent());
                    finish();

                }
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoading();
                showToastMsg(new HttpErrorParser(error).getErrorMsg());

            }
        }, "save_gd");

    }

    /**
     * Builds one multipart form with "type"="worktask" and each photo as part imageN named
     * imageNameN.jpg with type image/jpeg. It sends the form with the stored token and client
     * headers on a fresh OkHttpClient. Both callbacks run on OkHttp's worker thread.
     */
    public void upload(List<byte[]>bs){
        showLoading();
        MultipartBody.Builder builder = new MultipartBody.Builder( );
        builder.setType(MultipartBody.FORM)
                .addFormDataPart("type", "worktask");


        //---------逐个添加File类型参数---------
        for (int i = 0; i < bs.size(); i++) {
            String fileName = "imageName" + i + ".jpg";
            builder.addFormDataPart("image" + i, fileName, RequestBody.create(MediaType.parse("image/jpeg"), bs.get(i)));
        }


        //---------创建RequestBody---------
        RequestBody requestBody = builder.build( );
        Request loginImageRequest = new Request.Builder( )
                .url("https://api.workorder.example/hungmeng-3rd/file/uploadFile")
                .post(requestBody)
                .addHeader("access-token", PreferenceManager.getInstance(CheckActivity.this).getString( "token", ""))
                .addHeader("rfrom", "yapp")
                .addHeader("version", Util.getVersionName(CheckActivity.this))
                .addHeader("osVersion", android.os.Build.VERSION.RELEASE)
                .addHeader("os", "android")
                .build( );


        //---------执行网络请求获取响应---------
        OkHttpClient okHttpClient = new OkHttpClient( );
        Call call = okHttpClient.newCall(loginImageRequest);
        call.enqueue(new Callback( ) {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissLoading();
                // A network failure is only logged; the user sees the loading view go away and
                // nothing else.
                LalaLog.d(e.toString( ));

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                dismissLoading();
                // "code" is compared as the string "200". Any other code ends the flow with the
                // loading view hidden and its msg shown.
                JSONObject jsonObject = Util.parseJson(response.body( ).string( ));
                if (jsonObject != null && "200".equals(jsonObject.getString("code"))) {
                    LalaLog.d("ok" + jsonObject.get("code"));
                    final String images = jsonObject.getString("data");
                    // commit() touches views and starts the Volley request, so it is posted back
                    // to the UI thread.
                    runOnUiThread(new Runnable( ) {
                        @Override
                        public void run() {
                            commit(images);
                        }
                    });


                } else {
                    showToastMsg(jsonObject != null ? jsonObject.getString("msg") : "网络异常！请稍后重试");
                }


            }
        });

    }

    /**
     * Fetches the task report by id; on success it adds the join list, shows the completed
     * quantity (which commit later sends) and the participant count. A null data block or an error
     * leaves the fields untouched.
     */
    public void getWancheng(int id){


        Map<String, Object> params = new HashMap<>( );
        params.put("taskId", id);

        HttpRequest request = new HttpRequest.Builder("https://api.workorder.example/hungmeng-worktask/gdTaskReport/getReportByTaskId")
                .setMethod(com.android.volley.Request.Method.GET)
                .addParam(params)
                .addHeader(CheckActivity.this)
                .build();
        httpClient.gsonRequest( ReportBean.class, request, new HttpListener<ReportBean>( ) {
            @Override
            public void onSuccess(ReportBean bean) {
//查看任务的完成人数与完成数量
                if (bean.getData() ==null)return;
                // addAll appends, so a second call would add the same participants again and
                // inflate the count.
                peopleBeanList.addAll(bean.getData().getJoinPeopleList());
                completeNumber.setText(bean.getData().getCompleteNumber());
                peopleNumber.setText(""+peopleBeanList.size());
            }

            @Override
            public void onError(VolleyError error) {

            }
        }, "getWanChengTaskInfo--->" + id );

    }
    /**
     * Sends the new status for the task by GET; the response is not acted on in either callback.
     */
    public void updataStatu(int id,int status){


        Map<String, Object> params = new HashMap<>( );
        params.put("id", id);
        params.put("taskStatus",status);

        HttpRequest request = new HttpRequest.Builder("https://api.workorder.example/hungmeng-worktask/gdTask/updateTaskStatusById")
                .setMethod(com.android.volley.Request.Method.GET)
                .addParam(params)
                .addHeader(CheckActivity.this)
                .build();
        httpClient.gsonRequest( TasksBean.class, request, new HttpListener<TasksBean>( ) {
            @Override
            public void onSuccess(TasksBean bean) {
                if (bean.getCode()==200){

                }



            }

            @Override
            public void onError(VolleyError error) {

            }
        }, "updataStatus--->" + id );

    }
    /**
     * Three-column grid with vertical scrolling turned off for the photo list.
     */
    public void initRecycleView() {

        recyclerView = findViewById(R.id.rcc_photo);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);

        adapter = new WaterMarkPhotoRecycleAdapter(this, bitmaps, this);

        recyclerView.setAdapter(adapter);



    }
    /**
     * Each call creates and starts a new LocationClient with its own listener, and nothing here
     * stops it.
     */
    public void initLocation(){
        LocationClient locationClient=new LocationClient(getApplicationContext( ));
        LocationClientOption option=new LocationClientOption();
        locationClient.registerLocationListener(new MyLocationListener( ));
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("gcj02");//可选，默认国测局，设置返回经纬度坐标类型
        option.setScanSpan(0);//可选，默认0，即仅定位一次，设置发起连续定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setIsNeedLocationDescribe(true);//可选，设置是否需要地址描述，默认不需要
        option.setIgnoreKillProcess(true);//定位SDK内部是一个service，并放到了独立进程。
        option.setIsNeedLocationDescribe(true);//方位信息

        option.SetIgnoreCacheException(false);//可选，设置是否收集crash的exception，默认不收集
        option.setOpenGps(true);//可选，默认false，设置是否使用gps
//设置选项，参数为LocationOption对象
        locationClient.setLocOption(option);
        locationClient.start( );
    }
    /**
     * Offers a button that opens the system location settings under request code 201.
     */
    private void noLocaionTip(){

        showMessageDialog("提示", getResources().getString(R.string.app_name) + "不能确认你的位置，你可以前往设置打开GPS定位功能", "前往设置", new DialogInterface.OnClickListener( ) {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),201);
            }
        });

    }

    /**
     * Both subscribers run on the main thread and re-enter the permission request or the GPS
     * prompt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestLocPremission(RequestLocationPremissionEvent event){
        requestPermission();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showNoLocationTip(NoLocationTipEvent event){
       noLocaionTip();
    }
    @Override
    protected void initListener(){

    }
    @Override
    protected boolean isShowToolBar() {
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied. Once all requested permissions are held, it also re-invokes the
        // annotated requestPermission.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        LalaLog.d("location",requestCode+"");
        // Starts location as soon as any requested permission is granted. When both are granted,
        // the annotated requestPermission also reaches initLocation.
        initLocation();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A plain denial does nothing; only a permanent denial shows the dialog that leads to the
        // app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(CheckActivity.this,perms)){
            new AppSettingsDialog.Builder(CheckActivity.this).setTitle("提示").setNegativeButton("取消").setPositiveButton("前往设置").setRationale("拍照必要要用到位置信息，请前往设置界面打开位置权限!").build().show();
        }
    }

    /**
     * Stores the address as province, city, district and street joined with no separators under
     * "address". A null part appends the text "null", as StringBuffer does.
     */
    public class MyLocationListener extends BDAbstractLocationListener {


        @Override
        public void onReceiveLocation(BDLocation bdLocation){
            double latitude=bdLocation.getLatitude();
            double longitude=bdLocation.getLongitude();
            float radius=bdLocation.getRadius();
            String coorType=bdLocation.getCoorType();
            int errorCode=bdLocation.getLocType();
            StringBuffer sb=new StringBuffer(256);
            sb.append(bdLocation.getProvince());
            sb.append(bdLocation.getCity());
            sb.append(bdLocation.getDistrict());
            sb.append(bdLocation.getStreet());

            LalaLog.d("address",""+errorCode);
            LalaLog.d("address",sb.toString());
            LalaLog.d("address2",bdLocation.getLocationDescribe());
            LalaLog.d("address3",bdLocation.getAddrStr());
            PreferenceManager.getInstance(CheckActivity.this).putString("address",sb.toString());




        }
    }

    @AfterPermissionGranted(PERMISSIONS_REQUEST_FIRST_CODE)
    private void requestPermission() {
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission
                .ACCESS_COARSE_LOCATION };
        // With both location permissions already held, location starts at once; otherwise the
        // system dialog is shown with the rationale.
        if (EasyPermissions.hasPermissions(this, perms)) {
            initLocation();
        }else {
            EasyPermissions.requestPermissions(this, "拍照需要用到位置信息,请允许请求位置", PERMISSIONS_REQUEST_FIRST_CODE, perms);
        }

    }
    /**
     * Accepts an optional sign followed by any mix of digits and dots, so "", "-", "." and "1.2.3"
     * all match, while "3a" does not.
     */
    public static boolean isDoubleOrFloat(String str) {
        // 可能为浮点数，匹配
        Pattern pattern = Pattern.compile("^[-\\+]?[.\\d]*$");

        return pattern.matcher(str).matches();
    }
}
