/*
 * Lets the user add or edit one person's name, phone, bank name, ID number and bank account under
 * a work id, then post them to the wage save endpoint. When an existing record arrives as the
 * "bean" extra, the form is prefilled and that record's id goes into the save request. The two OCR
 * icons open a photo picker. The chosen photo is compressed and posted as multipart to the ID card
 * or bank card OCR endpoint, and the number it returns is written into the matching field on the
 * main thread. A successful save returns RESULT_OK to the caller and closes the screen.
 */
package com.ixbezo.paigd.wagesystem.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;
import com.ixbezo.paigd.bean.IdCardBean;
import com.ixbezo.paigd.event.ToastEvent;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.BitmapUtil;
import com.ixbezo.paigd.utils.IDCardValidateUtil;
import com.ixbezo.paigd.utils.LalaLog;
import com.ixbezo.paigd.utils.PreferenceManager;
import com.ixbezo.paigd.utils.Util;
import com.ixbezo.paigd.view.GlideEngine;
import com.ixbezo.paigd.wagesystem.bean.SharePersionBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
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

public class AddPersonInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView bankOcr, idCardOcr;
    private EditText et_bankAccount,et_bankName,et_phone,et_name,et_idCard;

    /**
     * Record being edited, read from the "bean" extra. It is null when adding a new person, and
     * that decides both the screen title and whether an id is sent on save.
     */
    private SharePersionBean.DataDTO.RecordsDTO bean;
    /**
     * Read from the "workId" extra and sent unchanged with every save.
     */
    private String workId;

    @Override
    protected void initData() {
        bean = getIntent().getParcelableExtra("bean");
        workId = getIntent().getStringExtra("workId");
    }

    @Override
    protected void initListener() {
        bankOcr.setOnClickListener(this);
        idCardOcr.setOnClickListener(this);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_addpersoninfo);
        // The title depends on bean, which initData reads from the intent, so that read must
        // already have happened.
        setTitle(bean == null ? "添加人员信息":"编辑人员信息");
        showRightBar();
        setBoldRightBarText("保存");
        bankOcr = (ImageView) findViewById(R.id.bankOcr);
        idCardOcr = (ImageView) findViewById(R.id.idCardOcr);
        et_name = (EditText) findViewById(R.id.name);
        et_bankName = (EditText) findViewById(R.id.bankName);
        et_phone = (EditText) findViewById(R.id.phone);
        et_idCard = (EditText) findViewById(R.id.idcard);
        et_bankAccount = (EditText) findViewById(R.id.bankAccount);
        // Prefill happens only in edit mode; in add mode every field starts empty.
        if (bean!=null){
            et_name.setText(bean.getUserName());
            et_bankName.setText(bean.getBankName());
            et_phone.setText(bean.getTelephone());
            et_idCard.setText(bean.getIdCard());
            et_bankAccount.setText(bean.getBankAccount());
        }
        setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The type passed on picks the OCR target: 1 means bank card and 0 means ID card.
        switch (v.getId()){
            case R.id.bankOcr:
                startCamera(1);
                break;
            case R.id.idCardOcr:
                startCamera(0);
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: name, phone, bank
     * name, ID number present, ID number valid, then bank account. Only the ID number gets a
     * format check; the other fields are checked only for being empty.
     */
    public void save(){
        String bankAccount =  et_bankAccount.getText().toString();
        String bankName = et_bankName.getText().toString();
        String idCard = et_idCard.getText().toString();
        String phone = et_phone.getText().toString();
        String name = et_name.getText().toString();
        if (TextUtils.isEmpty(name)){
            showToastMsg("请输入姓名！");
            return;
        }
        if (TextUtils.isEmpty(phone)){
            showToastMsg("请输入手机号码！");
            return;
        }
        if (TextUtils.isEmpty(bankName)){
            showToastMsg("请输入银行全称！");
            return;
        }
        if (TextUtils.isEmpty(idCard)){
            showToastMsg("请输入身份证号码！");
            return;
        }
        // A validator result equal to the input counts as valid. Any other result is shown as the
        // error text, so the validator is called a second time just to get that text.
        if (!idCard.equals(IDCardValidateUtil.validate_effective(idCard,false))){
            showToastMsg(IDCardValidateUtil.validate_effective(idCard,false));
            return;
        }
        if (TextUtils.isEmpty(bankAccount)){
            showToastMsg("请输入银行账号！");
            return;
        }
        Map<String ,Object >map = new HashMap<>();
        map.put("bankAccount",bankAccount);
        map.put("bankName",bankName);
        map.put("idCard",idCard);
        map.put("telephone",phone);
        map.put("userName",name);
        map.put("workId",workId);
        // Only edit mode adds the record id; a new person is sent without one.
        if (bean!=null) map.put("id",bean.getId());
        showLoading();
        HttpRequest request = new HttpRequest.Builder("https://api.wage-host.example/hungmeng-wage/gzPersonnel/save")
                .addParam(map)
                .setMethod(com.android.volley.Request.Method.POST)
                .addHeader(this)
                .build();
        httpClient.jsonStringRequest(HttpBaseResponseBean.class, request, new HttpListener<HttpBaseResponseBean>() {
            @Override
            public void onSuccess(HttpBaseResponseBean response) {
                dismissLoading();
                // A request that succeeds at the network level can still carry a non-200 code. In
                // that case the server's msg is shown and the screen stays open. On 200 the caller
                // gets RESULT_OK with an empty intent, so it learns only that a save happened.
                if (response.getCode()==200){
                    showToastMsg("保存成功!");
                    Intent intent = new Intent();
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }else {
                    showToastMsg(response.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoading();
                LalaLog.d(error.toString());
                showToastMsg("保存失败，请稍后重试！");
            }
        }, "save");
    }

   /**
    * Opens the photo picker. Only the first photo returned is uploaded, and type is passed through
    * unchanged.
    */
   public void startCamera(int type){
       EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
               .setFileProviderAuthority("com.ixbezo.paigd.fileprovider")
               .start(new SelectCallback() {
                   @Override
                   public void onResult(ArrayList<Photo> photos, ArrayList<String> photoPaths, boolean isOriginal) {
                       uploadPhoto(photos.get(0),type);
                   }
               });
   }
   /**
    * Compresses the photo, converts it to JPEG bytes and posts it through a new OkHttpClient
    * instead of httpClient. Because of that, headers such as the stored access token, client
    * version and OS version are added by hand here.
    */
   public void uploadPhoto(Photo photo, int type){
       Bitmap bitmap = BitmapUtil.getCompressPhoto(photo.path);
       byte[] imageBytes = Util.Bitmap2Bytes(bitmap);
       // The ID-card endpoint gets card_type "0" with the image. bankCardBody is the same image without
       // card_type, for the bank endpoint. Both bodies are built, but only the one matching type
       // is posted.
       MultipartBody idCardBody = new MultipartBody.Builder()
               .setType(MultipartBody.FORM)
               .addFormDataPart("orc", "user_ocr_servers.jpg",
                       RequestBody.create(MediaType.parse("image/jpeg"),
                               imageBytes))
               .addFormDataPart("card_type", "0")//0身份证
               .build();
       MultipartBody bankCardBody = new MultipartBody.Builder()
               .setType(MultipartBody.FORM)
               .addFormDataPart("orc", "user_ocr_servers.jpg",
                       RequestBody.create(MediaType.parse("image/jpeg"),
                               imageBytes))
               .build();
       // Type 0 selects the ID card URL and body; any other value selects the bank card URL and
       // body.
       Request request = new Request.Builder()
               .url(type==0 ? "https://api.wage-host.example/hungmeng-3rd/idcard/idCardOcrs":"https://api.wage-host.example/hungmeng-3rd/bank/bankOcrs")
               .post(type==0 ? idCardBody:bankCardBody)
               .addHeader("access-token", PreferenceManager.getInstance(this).getString("token",""))
               .addHeader("rfrom", "yapp")
               .addHeader("version", Util.getVersionName(this))
               .addHeader("osVersion", Build.VERSION.RELEASE)
               .addHeader("os", "android")
               .build();
       OkHttpClient client = new OkHttpClient();
       Call call = client.newCall(request);
       showLoading("上传中...");
       // enqueue delivers these callbacks off the main thread, which is why view changes and
       // toasts below go through runOnUiThread or EventBus.
       call.enqueue(new Callback() {
           @Override
           public void onFailure(Call call, IOException e) {
               dismissLoading();
               showToastMsg("上传失败，请稍后重试！");
           }

           @Override
           public void onResponse(Call call, Response response) throws IOException {
               // The body is read whatever the HTTP status is; only the code inside the parsed
               // JSON decides success.
               String data = response.body().string();
               LalaLog.json("data",data);
               IdCardBean idCardBean = parseIdCard(data);
               // Null here means the body could not be mapped to IdCardBean, and the user sees the
               // same message as a network failure.
               if (idCardBean == null){
                   dismissLoading();
                   runOnUiThread(new Runnable() {
                       @Override
                       public void run() {
                           showToastMsg("上传失败，请稍后重试！");
                       }
                   });
                   return;
               }
               if (idCardBean.getCode()==200){
                   // On success, type 0 fills the ID number from data.id, and any other type fills
                   // the bank account from data.cardNo, on the main thread.
                   runOnUiThread(new Runnable() {
                       @Override
                       public void run() {
                           if (type==0){
                               et_idCard.setText(idCardBean.getData().getId());
                           }else {
                               et_bankAccount.setText(idCardBean.getData().getCardNo());
                           }
                       }
                   });
               }else {
                   // The OCR error text reaches the main thread as a ToastEvent, which ToastMsg
                   // shows with a hint appended.
                   EventBus.getDefault().post(new ToastEvent(idCardBean.getMsg()));
               }
               dismissLoading();
           }
       });
   }
    /**
     * Returns null instead of throwing when the text cannot be parsed, so a malformed body never
     * escapes into the OkHttp callback.
     */
    private IdCardBean parseIdCard(String data){
        try {
            return JSONObject.parseObject(data, IdCardBean.class);
        } catch (RuntimeException e) {
            LalaLog.d(e.toString());
            return null;
        }
    }
    /**
     * When a ToastEvent is delivered, this runs on the main thread and appends a request to upload
     * a clearer image.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ToastMsg(ToastEvent event){
        showToastMsg(event.getMsg()+"！请上传清晰图片");
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

}
