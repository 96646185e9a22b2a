/*
 * Lets the user create an enterprise, or edit one passed in as the "data" parcelable extra, and
 * prefills the form from that record. A logo is picked with EasyPhotos, cropped by UCrop into one
 * fixed file, and uploaded over OkHttp; the path the server returns is kept in logo. Submitting
 * posts the name, phone, remark, logo and, when editing, the id through the shared httpClient. On
 * code 200 it posts an ExitEvent, opens MainActivity and finishes. initData must run before
 * onActivityCreate, which reads userInfo.
 */
package com.ixbezo.paigd.activity.create;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.jaeger.library.StatusBarUtil;
import com.ixbezo.paigd.MainActivity;
import com.ixbezo.paigd.MyApplication;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.activity.CreateRecordActivity;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.bean.EnterpriseRecordBean;
import com.ixbezo.paigd.event.ExitEvent;
import com.ixbezo.paigd.login.bean.CodeBean;
import com.ixbezo.paigd.login.bean.UserInfoBean;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.LalaLog;
import com.ixbezo.paigd.utils.PreferenceManager;
import com.ixbezo.paigd.utils.Util;
import com.ixbezo.paigd.view.GlideEngine;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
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

public class CreateEnterpriseActivity extends BaseActivity {
    private EditText name, phone, introduction;
    private ImageView logo_img;
    /**
     * Server path of the uploaded logo. Only a successful upload writes it, on OkHttp's callback
     * thread, and it is not copied from an edited record, so submit sends null unless an upload
     * has already completed.
     */
    private String logo;
    /**
     * 0 marks a new enterprise; an edited record's id replaces it and is then added to the save
     * request.
     */
    private int id=0;
    private UserInfoBean.DataBean userInfo;
    /**
     * Record being edited, or null when the screen was opened without a "data" extra.
     */
    private EnterpriseRecordBean.DataBean.RecordsBean bean;


    @Override
    protected void initData() {
        userInfo = PreferenceManager.getInstance(this)
                .getObject("userInfo", UserInfoBean.DataBean.class, "");
        bean = getIntent().getParcelableExtra("data");
    }
    /**
     * Fills the form from bean and does nothing for a new enterprise. The record's phone
     * overwrites the user's phone that onActivityCreate sets just before. The logo URL is
     * MyApplication.imageURL followed by the stored path, and the tpjzsb drawable is shown if
     * loading fails.
     */
    public void getOldData(){
        if(bean==null)return;
        name.setText(bean.getEnterpriseName());
        phone.setText(bean.getPhoneNumber());
        introduction.setText(bean.getRemark());
        id=bean.getId();
        LalaLog.d("test",MyApplication.imageURL+bean.getLogo());
        Glide.with(this).load(MyApplication.imageURL+bean.getLogo()).error(R.drawable.tpjzsb).into(logo_img);
    }

    @Override
    protected boolean isShowToolBar() {
        return false;
    }
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_createenterprise);
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.backGroundColor));
        name=findViewById(R.id.name);
        phone=findViewById(R.id.phone);
        logo_img=findViewById(R.id.logo);
        introduction=findViewById(R.id.introduction);
        // Defaults the contact phone to the logged-in user's number. getOldData runs afterwards,
        // so an edited record's phone wins, and it needs the views found above.
        phone.setText(userInfo.getPhoneNumber());
        //获取旧数据
        getOldData();
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                creatEnterprise();
            }
        });
        findViewById(R.id.updatelogo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EasyPhotos.createAlbum(CreateEnterpriseActivity.this, false, GlideEngine.getInstance())
                        .start(new SelectCallback() {
                            @Override
                            public void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginal) {
                                // Only the first returned path is cropped.
                                crop(paths.get(0));
                            }

                        });
            }
        });
        findViewById(R.id.jilu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CreateEnterpriseActivity.this, CreateRecordActivity.class)
                        .putExtra("type","enterprise"));
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Starts UCrop on the chosen image and writes a square (16:16) result of at most 600 by 600
     * pixels to enterprise_logo.jpg. That file sits in a folder under external storage, which is
     * created first if missing. The output name is fixed, so each crop overwrites the last one.
     * The result arrives in onActivityResult with UCrop.REQUEST_CROP.
     */
    public void crop(String path) {
        String dirRoot = Environment.getExternalStorageDirectory().toString();
        String dirCrop = dirRoot+"/YouChao";
        File dirCropFile = new File(dirCrop);
        if (!dirCropFile.exists()) {
            dirCropFile.mkdirs();
        }
        File file = new File(path);
        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(true);
        UCrop.of(Uri.fromFile(file), Uri.fromFile(new File(dirCrop+"/enterprise_logo.jpg")))
                .withAspectRatio(16, 16).withMaxResultSize(600, 600).withOptions(options)
                .start(CreateEnterpriseActivity.this);
    }
    //创建单位
    public void creatEnterprise() {
        // Name and phone are required and checked in that order; the first empty one stops the
        // submit with a toast. The remark may be empty.
        String enterpriseName = name.getText().toString();
        String phoneNumber = phone.getText().toString();
        String remark = introduction.getText().toString();
        if (TextUtils.isEmpty(enterpriseName)) {
            showToastMsg("企业名称不能为空");
            return;
        }
        if (TextUtils.isEmpty(phoneNumber)) {
            showToastMsg("企业电话不能为空");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("enterpriseName", enterpriseName);
        map.put("remark", remark);
        map.put("phoneNumber", phoneNumber);
        map.put("logo", logo);
        // Only a non-zero id is sent, so a new enterprise goes out without an id field.
        if(id!=0)map.put("id",id);
        showLoading();
        HttpRequest request = new HttpRequest.Builder("https://api.backend.example/hungmeng-authority/sysEnterprise/save")
                .setMethod(com.android.volley.Request.Method.POST).addParam(map).addHeader(this).build();

        httpClient.jsonStringRequest(CodeBean.class, request, new HttpListener<CodeBean>() {
            @Override
            public void onSuccess(CodeBean response) {
                dismissLoading();
                // A 200 code posts ExitEvent to its subscribers, then opens MainActivity and
                // closes this screen; any other code shows the server's msg.
                if (response.getCode() == 200) {
                    showToastMsg("创建成功");

                    EventBus.getDefault().post(new ExitEvent());
                    startActivity(new Intent(CreateEnterpriseActivity.this, MainActivity.class));
                    finish();
                } else {
                    showToastMsg(response.getMsg());

                }
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoading();
                HttpErrorParser httpErrorParser = new HttpErrorParser(error);
                showToastMsg(httpErrorParser.getErrorMsg());
            }
        }, "creat_team");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful crop is handled here. A UCrop error is logged, and a cancelled crop
        // matches neither branch and is ignored.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            // Disk and memory caches are skipped because every crop is written to the same path,
            // so a cached copy could show the previous logo.
            Glide.with(this).load(resultUri.getPath()).diskCacheStrategy(DiskCacheStrategy.NONE).//设置缓存策略，这里没缓存
                    skipMemoryCache(true).into(logo_img);
            try {
                // The file Uri crop() gave UCrop is turned into a File through java.net.URI. On a
                // bad URI the error is only printed and nothing is uploaded.
                uploadHeadImage(new File(new URI(resultUri.toString())));
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            LalaLog.d("zh", UCrop.getError(data).toString());
        }
    }

    /**
     * Uploads the cropped file as a multipart form: the file goes in part "image" as image/jpeg
     * named enterprise_logo.jpg, plus type "worktask". The headers carry the stored token (an
     * empty string if none is saved) and client details. The call is asynchronous, and its
     * callbacks run on OkHttp's thread, not the UI thread. Its only effect on this screen is
     * setting logo.
     */
    public void uploadHeadImage(File file) {
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("image", "enterprise_logo.jpg", RequestBody.create(MediaType.parse("image/jpeg"), file))//image 后台的要上传文件名
                .addFormDataPart("type", "worktask")
                .build();
        Request request = new Request.Builder()
                .url("https://api.backend.example/hungmeng-3rd/file/uploadFile")
                .post(requestBody)
                .addHeader("access-token", PreferenceManager.getInstance(CreateEnterpriseActivity.this).getString("token", ""))
                .addHeader("rfrom","yapp")
                        .addHeader("version", Util.getVersionName(CreateEnterpriseActivity.this))
                        .addHeader("osVersion", Build.VERSION.RELEASE)
                        .addHeader("os", "android")
                .build();
        // A fresh OkHttpClient is built for each upload instead of using the activity's
        // httpClient.
        OkHttpClient httpClient = new OkHttpClient();
        httpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged; the user gets no message and logo keeps its
                // previous value.
                LalaLog.d(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject jsonObject = Util.parseJson(response.body().string());
                // The code is compared as the string "200"; a null parse result or any other code
                // leaves logo unchanged.
                if (jsonObject != null && "200".equals(jsonObject.getString("code"))) {
                    LalaLog.d("ok" + jsonObject.get("code") + "完成上传");
                    String data = jsonObject.getString("data");
                    logo=data;
                }
            }
        });
    }
    @Override
    protected void initListener() {
    }


}
