/*
 * Collects a worker's identity card details in a form, saves them to the server, and then opens
 * the bank info screen with the returned worker id. The form can be typed in by hand, prefilled
 * from a worker record received as a sticky EventBus event, or filled by OCR after a photo of the
 * card's front or back is uploaded. The upload callback runs on an OkHttp background thread, so it
 * posts its result as an event, and setText applies it on the main thread. The political status
 * and education pickers use dictionary lists loaded at startup. Saving first looks up an existing
 * worker by ID number and then posts the form with that id.
 */
package com.ixbezo.paigd.wagesystem.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.bean.IdCardBean;
import com.ixbezo.paigd.event.RefreshListEvent;
import com.ixbezo.paigd.event.ToastEvent;
import com.ixbezo.paigd.login.bean.CodeBean;
import com.ixbezo.paigd.login.bean.ZidianBean;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.BitmapUtil;
import com.ixbezo.paigd.utils.LalaLog;
import com.ixbezo.paigd.utils.PreferenceManager;
import com.ixbezo.paigd.utils.Util;
import com.ixbezo.paigd.view.GlideEngine;
import com.ixbezo.paigd.view.UpdateHeadDialog;
import com.ixbezo.paigd.wagesystem.bean.WorkListBean;

import java.io.IOException;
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

public class WorkerIdentityInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Returned by getAgeByIDNumber when the ID number has neither 15 nor 18 characters.
     */
    private static final String invalidBirthday = "-1";
    /**
     * Validity dates as yyyy-MM-dd strings. The upload callback and pickTime write them, and
     * setText reads them back, so they are state shared across threads.
     */
    String startDate;
    String endDate;
    /**
     * Side codes. ZM is 0 and FM is 1, which setText compares as literals and uploadPhoto sends as
     * card_type.
     */
    private static int ZM = 0;//正面
    private static int FM = 1;//反面

    private TextView birthDay;          //出生日期
    private ImageView photo_zm, photo_fm;          //正面照片、反面照片
    private EditText name;         //姓名
    private EditText sex;         //性别
    private EditText mingZu;         //民族
    private EditText address;         //地址
    private EditText code;         //身份证号码
    private EditText jiguan;         //签发机关
    private EditText phone;         //手机号码
    private RelativeLayout politicsSelect;          //政治面貌选择器
    private TextView politics;          //政治面貌文本框
    private RelativeLayout cultureLevelSelect;          //文化程度选择器
    private TextView cultureLevel;          //文化程度文本框
    private RelativeLayout cardZm;          //正面
    private RelativeLayout cardFm;          //反面
    private Button confirm;         //保存提交
    private TextView tv_startDate;          //身份证有效期开始日期
    private TextView tv_endDate;          //身份证有效期结束日期

    /**
     * Dictionary values sent on save. The pickers or the prefill match set them, and the views
     * show only the labels. Saving is refused while either is empty.
     */
    private String politicsValue;
    private String cultureLevelValue;
    /**
     * Collects the fields recognized from both card sides across separate uploads.
     */
    private IdCardBean.DataBean cardBean;
    private List<ZidianBean.DataBean> politicsList;
    private List<ZidianBean.DataBean> cultureLevelList;
    /**
     * Existing worker record delivered by getBean. When non-null it drives the prefill in
     * onActivityCreate and getDictByType.
     */
    private WorkListBean.DataDTO.RecordsDTO bean;

    @Override
    protected void initData() {
        // The lists are created before the dictionary requests start, because the async callbacks
        // append to them with addAll.
        cardBean=new IdCardBean.DataBean();
        politicsList = new ArrayList<>();
        cultureLevelList = new ArrayList<>();
        // Type 16 fills politicsList and type 17 fills cultureLevelList (see the switch in
        // getDictByType). The two requests complete independently and in either order.
        getDictByType(16);
        getDictByType(17);
    }

    @Override
    protected void initListener() {
        cardZm.setOnClickListener(this);
        cardFm.setOnClickListener(this);
        confirm.setOnClickListener(this);
        politicsSelect.setOnClickListener(this);
        cultureLevelSelect.setOnClickListener(this);
        tv_startDate.setOnClickListener(this);
        tv_endDate.setOnClickListener(this);
        birthDay.setOnClickListener(this);

    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.actviity_workeridentity);
        setTitle("身份信息");
        cardZm = findViewById(R.id.zm);
        cardFm = findViewById(R.id.fm);
        confirm = findViewById(R.id.confirm);
        photo_zm=findViewById(R.id.photo_zm);
        photo_fm=findViewById(R.id.photo_fm);
        name=findViewById(R.id.name);
        sex=findViewById(R.id.sex);
        birthDay = findViewById(R.id.birthday);
        mingZu = findViewById(R.id.mingzu);
        address = findViewById(R.id.address);
        code = findViewById(R.id.code);
        phone=findViewById(R.id.phone);
        jiguan=findViewById(R.id.jiguan);
        politicsSelect=findViewById(R.id.politicsSelect);
        politics=findViewById(R.id.politics);
        cultureLevel=findViewById(R.id.cultureLevel);
        cultureLevelSelect=findViewById(R.id.cultureLevelSelect);
        tv_startDate=findViewById(R.id.startDate);
        tv_endDate=findViewById(R.id.endDate);

        // Prefill applies only if the sticky record has already been stored. Gender 0 is shown as
        // 男 and any other value as 女, which mirrors the mapping in confirmUpdata. The birthday is
        // derived from the ID number instead of being read from the record.
        if(bean!=null){
            name.setText(bean.getWorkerName());
            sex.setText(bean.getGender() == 0 ? "男" : "女");
            mingZu.setText(bean.getNation());
            birthDay.setText(getAgeByIDNumber(bean.getIdCardNumber()));
            address.setText(bean.getAddress());
            code.setText(bean.getIdCardNumber());
            jiguan.setText(bean.getGrantOrg());
            startDate = bean.getStartDate();
            endDate = bean.getExpiryDate();
            tv_startDate.setText(startDate);
            tv_endDate.setText(endDate);
            phone.setText(bean.getCellPhone());
        }

    }

    @Override
    public void onClick(View v) {
        // Each clickable view goes to one action. The two card frames open the photo source dialog
        // for their side, and the three date fields share pickTime with a type code.
        switch (v.getId()){
            case R.id.zm:
                showMyDialog(ZM);
                break;
            case R.id.fm:
                showMyDialog(FM);
                break;
            case R.id.startDate:
                pickTime(1);
                break;
            case R.id.endDate:
                pickTime(2);
                break;
            case R.id.birthday:
                pickTime(3);
                break;
            case R.id.politicsSelect:
                pickPolitics();
                break;
            case R.id.cultureLevelSelect:
                pickCultureLevel();
                break;
            case R.id.confirm:
                findIdByIdCrad();
                break;
        }
    }

    /**
     * 选择文化程度
     */
    public  void pickCultureLevel() {
        // A one-level picker over cultureLevelList. If the dictionary has not loaded yet, the list
        // is empty and no selection can pass the index guard.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3, View v) {
                //返回的分别是三个级别的选中位置
                if (option1 < 0 || option1 >= cultureLevelList.size()) return;
                String tx = cultureLevelList.get(option1).getLabel();
                // Keeps the dictionary value for submission and shows only the label to the user.
                cultureLevelValue = cultureLevelList.get(option1).getValue();
                cultureLevel.setText(tx);
            }
        }).build();
        pvOptions.setPicker(cultureLevelList);//一级选择器
        pvOptions.show();
    }

    /**
     * 选择政治面貌
     */
    public  void pickPolitics() {
        // Same pattern as pickCultureLevel, but over politicsList and politicsValue.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3, View v) {
                //返回的分别是三个级别的选中位置
                if (option1 < 0 || option1 >= politicsList.size()) return;
                String tx = politicsList.get(option1).getLabel();
                politicsValue = politicsList.get(option1).getValue();
                politics.setText(tx);
            }
        }).build();
        pvOptions.setPicker(politicsList);//一级选择器
        pvOptions.show();
    }

    public void pickTime(int type){
        // Type 1 sets the start date and type 2 sets the end date. Any other type, which onClick
        // passes as 3, sets only the birthday text, with no field backing it. All results are
        // formatted as yyyy-MM-dd.
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if(type==1){
                    startDate = Util.getStringDateShort(date,"yyyy-MM-dd");
                    tv_startDate.setText(startDate);
                }else if(type==2){
                    endDate = Util.getStringDateShort(date,"yyyy-MM-dd");
                    tv_endDate.setText(endDate);
                }else{
                    String birth = Util.getStringDateShort(date,"yyyy-MM-dd");
                    birthDay.setText(birth);
                }

            }
        }).setLabel("年","月","日","时","分","秒")
                .setType(new boolean[]{true, true, true, false, false, false})
                .build();
        pvTime.show();
    }


    /**
     * requestCode is ZM or FM. It chooses which preview receives the image and which side code
     * goes with the upload.
     */
    public void showMyDialog(int requestCode){
        //选择拍照或相册的Dialog
        UpdateHeadDialog dialog = new UpdateHeadDialog();
        dialog.show(getSupportFragmentManager(),"selectHead");

        dialog.setOnUpdateHeadSelectFromClickListenr(new UpdateHeadDialog.UpdateHeadSelectFromClickListenr() {
            @Override
            public void onCamera() {
                // Camera capture needs the FileProvider authority so the captured file can be
                // shared with the camera app.
                EasyPhotos.createCamera(WorkerIdentityInfoActivity.this)
                        .setFileProviderAuthority("com.ixbezo.paigd.fileprovider")
                        .start(new SelectCallback() {
                            @Override
                            public void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginalImage) {
                                // Only the first photo is used. The preview is shown before the
                                // OCR upload finishes.
                                if(requestCode==ZM){
                                    Glide.with(WorkerIdentityInfoActivity.this).load(paths.get(0)).into(photo_zm);
                                    uploadPhoto(photos.get(0),ZM);
                                }else if(requestCode==FM){
                                    Glide.with(WorkerIdentityInfoActivity.this).load(paths.get(0)).into(photo_fm);
                                    uploadPhoto(photos.get(0),FM);
                                }
                            }
                        });
            }
            @Override
            public void onPhotos() {
                // The album picker is opened with the Glide engine. The false flag is passed
                // straight to EasyPhotos.
                EasyPhotos.createAlbum(WorkerIdentityInfoActivity.this, false, GlideEngine.getInstance())
                        .start(new SelectCallback() {
                            @Override
                            public void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginalImage) {
                                if(requestCode==ZM){
                                    Glide.with(WorkerIdentityInfoActivity.this).load(paths.get(0)).into(photo_zm);
                                    uploadPhoto(photos.get(0),ZM);
                                }else if(requestCode==FM){
                                    Glide.with(WorkerIdentityInfoActivity.this).load(paths.get(0)).into(photo_fm);
                                    uploadPhoto(photos.get(0),FM);
                                }
                            }
                        });
            }
        });
    }
    public void uploadPhoto(Photo photo,int type){
        // The photo is compressed before upload, so the request body holds the compressed JPEG
        // bytes, not the original file.
        byte[] bytes = Util.Bitmap2Bytes(BitmapUtil.getCompressPhoto(photo.path));
        // The file part is always named card_zm whichever side is sent. The server can tell the
        // sides apart only by the card_type field, 0 or 1.
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("card_zm","user_card_zm.jpg",
                        RequestBody.create(MediaType.parse("image/jpeg"), bytes))
                .addFormDataPart("card_type",""+type)
                .build();

        // The access token comes from preferences, with an empty string when none is stored. The
        // client version and OS version headers go with it.
        Request request = new Request.Builder().url("https://api.workforce.example/hungmeng-3rd/idcard/idCardOcrs")
                .post(requestBody)
                .addHeader("access-token", PreferenceManager.getInstance(this).getString("token",""))
                .addHeader("rfrom", "yapp")
                .addHeader("version", Util.getVersionName(this))
                .addHeader("osVersion", Build.VERSION.RELEASE)
                .addHeader("os", "android")
                .build();
        // A new OkHttpClient is built for each upload. enqueue returns at once, and both callbacks
        // run on a background thread.
        Call call = new OkHttpClient().newCall(request);
        showLoading("上传中...");
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissLoading();
                EventBus.getDefault().post(new ToastEvent("上传失败，请稍后重试！"));
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                dismissLoading();
                // The body is read only once into str, because an OkHttp response body can be
                // consumed only a single time.
                String str = response.body().string();
                LalaLog.json("data",str);
                // This local IdCardBean shadows the worker record field of the same name. A parse
                // failure is logged and leaves it null, which then gives the failure toast.
                IdCardBean bean = null;
                try {
                    bean = JSONObject.parseObject(str,IdCardBean.class);
                } catch (RuntimeException e) {
                    LalaLog.d(e.toString());
                }
                if (bean == null) {
                    EventBus.getDefault().post(new ToastEvent("上传失败，请稍后重试！"));
                    return;
                }
                // Any code other than 200 counts as a recognition failure, and the user is asked
                // to retry or type the fields.
                if(bean.getCode()==200){

                    if (type == ZM){
                        // The side code is stamped onto the data so setText knows which fields to
                        // fill. The birth date has its slashes changed to dashes, both here and in
                        // setText.
                        bean.getData().setType(ZM);
                        cardBean.setName(bean.getData().getName());
                        cardBean.setSex(bean.getData().getSex());
                        cardBean.setNation(bean.getData().getNation());
                        cardBean.setBirth(bean.getData().getBirth().replace("/","-"));
                        cardBean.setAddress(bean.getData().getAddress());
                        cardBean.setId(bean.getData().getId());
                        cardBean.setNativePlace(bean.getData().getNativePlace());
                        cardBean.setFrontimage(bean.getData().getFrontimage());
                        EventBus.getDefault().post(bean);

                    }else if (type == FM){
                        // setText reads startDate and endDate from this activity's fields, not
                        // from the event, so the event is posted once they are assigned.
                        bean.getData().setType(FM);
                        cardBean.setAuthority(bean.getData().getAuthority());
                        cardBean.setValid_date(bean.getData().getValid_date());
                        cardBean.setBackimage(bean.getData().getBackimage());

                        // With no validity string, or one without a dash, the event is still
                        // posted. setText then shows whatever startDate and endDate already hold.
                        if (TextUtils.isEmpty(bean.getData().getValid_date())) {
                            EventBus.getDefault().post(bean);
                            return;
                        }

                        if (!bean.getData().getValid_date().contains("-")){
                            EventBus.getDefault().post(bean);
                            return;
                        }

                        // The string is split on dashes, and dots become dashes. For example
                        // "2015.03.01-2035.03.01" gives startDate "2015-03-01" and endDate
                        // "2035-03-01". Only the first two parts are used.
                        String[] split = bean.getData().getValid_date().split("-");
                        startDate = split[0];
                        startDate = startDate.replace(".","-");
                        endDate = split[1];
                        endDate = endDate.replace(".","-");
                        EventBus.getDefault().post(bean);
                    }
                }else{
                    EventBus.getDefault().post(new ToastEvent("识别失败！请重新上传或者手动输入"));
                }
            }
        });
    }

    /**
     * Reads the form, checks it field by field in a fixed order, and toasts the first missing or
     * invalid value. The lookup and the save run only if every check passes.
     */
    public void findIdByIdCrad(){
        String workerName=name.getText().toString();
        String gender=sex.getText().toString();
        String nation=mingZu.getText().toString();
        String birthDate=birthDay.getText().toString();
        String address2=address.getText().toString();
        String idCardNumber=code.getText().toString();
        String grantOrg=jiguan.getText().toString();
        // This local startDate shadows the field and holds the text shown in the view.
        String startDate=tv_startDate.getText().toString();
        String expiryDate=tv_endDate.getText().toString();
        String cellPhone=phone.getText().toString();
        if(TextUtils.isEmpty(workerName)){
            showToastMsg("请填写名字");
            return;
        }else if(TextUtils.isEmpty(gender)||!("男".equals(gender)||"女".equals(gender))){
            showToastMsg("请输入正确的性别");
            return;
        }
        else if(TextUtils.isEmpty(nation)){
            showToastMsg("请填写民族");
            return;
        }
        else if(TextUtils.isEmpty(birthDate)){
            showToastMsg("请填写出生日期");
            return;
        }
        else if(TextUtils.isEmpty(address2)){
            showToastMsg("请填写地址信息");
            return;
        }
        else if(TextUtils.isEmpty(idCardNumber)){
            showToastMsg("请填写身份证号码");
            return;
        }
        else if(TextUtils.isEmpty(grantOrg)){
            showToastMsg("请填写签发机关");
            return;
        }
        else if(TextUtils.isEmpty(startDate)||TextUtils.isEmpty(expiryDate)){
            showToastMsg("请填写身份证有效期");
            return;
        }
        else if(TextUtils.isEmpty(cellPhone)){
            showToastMsg("请填写手机号码");
            return;
        }
        else if(TextUtils.isEmpty(politicsValue)){
            showToastMsg("请选择政治面貌");
            return;
        }
        else if(TextUtils.isEmpty(cultureLevelValue)){
            showToastMsg("请选择文化程度");
            return;
        }
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("idCard",code.getText().toString());
        HttpRequest request = new HttpRequest.Builder("https://api.workforce.example/hungmeng-project/proWorker/findByIdCard").addParam(requestParams)
                .addHeader(this)
                .setMethod(com.android.volley.Request.Method.GET)//GET
                .build();
        // Looks up an existing worker by ID card number. A found record's id is passed on to the
        // save, otherwise an empty id is sent. If the lookup fails, nothing is saved and the
        // error message is shown.
        httpClient.gsonRequest(IdCardBean.class, request, new HttpListener<IdCardBean>() {
            @Override
            public void onSuccess(IdCardBean response) {
                if(response.getData()!=null){
                    confirmUpdata(response.getData().getId());
                }else {
                    confirmUpdata("");
                }
            }

            @Override
            public void onError(VolleyError error) {
                showToastMsg(new HttpErrorParser(error).getErrorMsg());
            }
        },"findIdCard");
    }

    /**
     * Reads the views again, not the validated locals. This is safe only because it is called
     * straight after validation. id is the found record's id, or an empty string when none was
     * found.
     */
    private void confirmUpdata(String id){
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("workerName",name.getText().toString());
        // Any text other than 男 is sent as 1. Validation has already limited it to 男 or 女.
        requestParams.put("gender",sex.getText().toString().equals("男")?0:1);
        requestParams.put("nation",mingZu.getText().toString());
        requestParams.put("birthDate",birthDay.getText().toString());
        requestParams.put("address",address.getText().toString());
        requestParams.put("idCardNumber",code.getText().toString());
        requestParams.put("grantOrg",jiguan.getText().toString());
        requestParams.put("startDate",tv_startDate.getText().toString());
        requestParams.put("expiryDate",tv_endDate.getText().toString());
        requestParams.put("cellPhone",phone.getText().toString());
        requestParams.put("politicsType", politicsValue);
        requestParams.put("cultureLevelType", cultureLevelValue);
        requestParams.put("id", id);
        HttpRequest request = new HttpRequest.Builder("https://api.workforce.example/hungmeng-project/proWorker/save").addParam(requestParams)
                .addHeader(this)
                .setMethod(com.android.volley.Request.Method.POST)//POST
                .build();
        httpClient.jsonStringRequest(CodeBean.class, request, new HttpListener<CodeBean>() {
            @Override
            public void onSuccess(CodeBean response) {
                // On success the server's data is passed on as workerId to the bank info step. Any
                // other code shows the server's message and stays on this screen.
                if (response.getCode() == 200) {
                    startActivity(new Intent(WorkerIdentityInfoActivity.this,BankInfoActivity.class)
                    .putExtra("workerId", response.getData()));
                }else{
                    showToastMsg(response.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                showToastMsg(new HttpErrorParser(error).getErrorMsg());
            }
        }, "confirmUpdata");
    }

    /**
     * Loads one dictionary by type and appends it to the matching list. initData calls it once per
     * type, and a further call would add duplicate entries.
     */
    public void getDictByType(int type){
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("dictType",type);
        HttpRequest request = new HttpRequest.Builder("https://api.workforce.example/hungmeng-authority/sysDict/getDictByType")
                .setMethod(com.android.volley.Request.Method.GET)//GET
                .addParam(requestParams)
                .addHeader(this)
                .build();
        httpClient.gsonRequest(ZidianBean.class, request, new HttpListener<ZidianBean>() {
            @Override
            public void onSuccess(ZidianBean response){
                // Prefill for the pickers happens here, not in onActivityCreate, because the
                // labels are only known once the dictionary arrives. The loop does not break, so
                // if values repeat, the last match wins.
                switch (type) {
                    case 16:
                        politicsList.addAll(response.getData());
                        if(bean!=null){
                            if(bean.getPoliticsType()!=null){
                                for (int i = 0; i < politicsList.size(); i++) {
                                    if(bean.getPoliticsType().equals(politicsList.get(i).getValue())){
                                        politics.setText(politicsList.get(i).getLabel());
                                        politicsValue=politicsList.get(i).getValue();
                                    }
                                }
                            }
                        }
                        break;
                    case 17:
                        cultureLevelList.addAll(response.getData());
                        if(bean!=null){
                            if (bean.getCultureLevelType()!=null){
                                for (int i = 0; i < cultureLevelList.size(); i++) {
                                    if(bean.getCultureLevelType().equals(cultureLevelList.get(i).getValue())){
                                        cultureLevel.setText(cultureLevelList.get(i).getLabel());
                                        cultureLevelValue=cultureLevelList.get(i).getValue();
                                    }
                                }
                            }
                        }
                        break;
                }

            }

            @Override
            public void onError(VolleyError error) {
                showToastMsg(new HttpErrorParser(error).getErrorMsg());
            }
        },"getDictByType");
    }

    /**
     * Pulls the birth date out of an ID number. An 18-character number uses characters 6 to 13
     * directly. A 15-character number uses characters 6 to 11 with "19" prefixed. For example, a
     * segment of 19900512 or 900512 gives "1990-05-12". Any other length returns invalidBirthday.
     */
    public static String getAgeByIDNumber(String idNumbe) {
            String s = idNumbe;
            if (s.length() == 15)/*如果是一代身份证*/ {
            s = "19" + s.substring(6, 12);
        } else if (s.length() == 18)/*二代身份证*/ {
            s = s.substring(6, 14);
        } else {
            return invalidBirthday;
        }
        s = s.substring(0, 4) + "-" + s.substring(4, 6) + "-" + s.substring(6, 8);
        return s;
    }

    /**
     * Runs on the main thread, so views can be updated from the OCR result that the background
     * callback posted. Type 0 fills the front-side fields, and type 1 fills the issuing authority
     * and the validity dates taken from the shared fields.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setText(IdCardBean bean) {
        if (bean.getData().getType() == 0) {
            name.setText(bean.getData().getName());
            sex.setText(bean.getData().getSex());
            birthDay.setText(bean.getData().getBirth().replace("/","-"));
            address.setText(bean.getData().getAddress());
            code.setText(bean.getData().getId());
            mingZu.setText(bean.getData().getNation());
        } else if (bean.getData().getType() == 1) {
            jiguan.setText(bean.getData().getAuthority());
            tv_startDate.setText(startDate);
            tv_endDate.setText(endDate);
        }
    }


    /**
     * Shows toasts posted from the background upload callback on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toastMsg(ToastEvent event) {
        showToastMsg(event.getMsg());
    }

    /**
     * Closes this screen when a list refresh event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishEvent(RefreshListEvent event) {
        finish();
    }

    /**
     * Sticky, so a record posted before this activity subscribes is still delivered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getBean(WorkListBean.DataDTO.RecordsDTO bean) {
        this.bean = bean;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the sticky record when the screen is destroyed, so a later instance does not
        // prefill from stale data. Nothing is removed if no record arrived.
        if(bean==null){
            return;
        }
        EventBus.getDefault().removeStickyEvent(bean);
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }
}
