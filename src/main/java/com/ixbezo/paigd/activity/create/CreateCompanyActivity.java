/*
 * Creates a new company or edits an existing one, including its logo. onActivityCreate reads
 * userInfo, which initData sets along with an optional "data" record; it then prefills the form,
 * and getOldData overwrites it with that record and keeps its id. The logo goes from the album
 * pick to crop(), which saves a square image through UCrop. onActivityResult previews it and
 * passes it to uploadHeadImage, whose callback stores the returned server path in logo.
 * creatCompany sends the form together with that path, so the logo is only included once an upload
 * has finished.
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
import com.bumptech.glide.request.RequestOptions;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.jaeger.library.StatusBarUtil;
import com.ixbezo.paigd.MainActivity;
import com.ixbezo.paigd.MyApplication;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.activity.CreateRecordActivity;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.bean.CompanyRecordBean;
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

public class CreateCompanyActivity extends BaseActivity {
    /**
     * logo holds the server path from the last finished upload and is null until one finishes.
     */
    private EditText name,phone,introduction;
    private ImageView logo_img;
    private String logo;
    /**
     * 0 marks a new company; getOldData copies the edited record's id here, and creatCompany sends
     * it only when it is nonzero.
     */
    private int id=0;
    private CompanyRecordBean.DataBean.RecordsBean bean;
    private UserInfoBean.DataBean userInfo;
    @Override
    protected void initData() {
        userInfo = PreferenceManager.getInstance(this).getObject("userInfo", UserInfoBean.DataBean.class, "");
        bean= getIntent().getParcelableExtra("data");

    }
    /**
     * Does nothing when no record was passed in. The logo is only displayed from the record's
     * image path, and the logo field stays unset until a new upload finishes.
     */
    public void getOldData(){
        if (bean==null){
            return;
        }
        name.setText(bean.getCorpName());
        phone.setText(bean.getPhone());
        introduction.setText(bean.getRemark());
        id=bean.getId();
        Glide.with(this)
                .load(MyApplication.imageURL+bean.getCorpCodeImage())
                .error(R.drawable.tpjzsb)
                .into(logo_img);

    }
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_createcompany);
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.backGroundColor));
        name=findViewById(R.id.name);
        phone=findViewById(R.id.phone);
        logo_img=findViewById(R.id.logo);
        introduction=findViewById(R.id.introduction);
        // The user's number is the default; an edited record's own number replaces it.
        phone.setText(userInfo.getPhoneNumber());
        getOldData();
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                creatCompany();
            }
        });
        findViewById(R.id.updatelogo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EasyPhotos.createAlbum(CreateCompanyActivity.this, false,GlideEngine.getInstance())
                        .start(new SelectCallback() {
                            @Override
                            public void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginal) {
                                // Only the first selected path is cropped.
                                crop(paths.get(0));
                            }
                        });
            }
        });
        findViewById(R.id.jilu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CreateCompanyActivity.this, CreateRecordActivity.class).putExtra("type","company"));
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    @Override
    protected void initListener() {

    }
    /**
     * Creates the output directory under external storage if it is missing. Every crop writes to
     * the same file name, so each one replaces the last. The 16:16 ratio gives a square of at most
     * 600 by 600 pixels, and UCrop returns its result to onActivityResult with UCrop.REQUEST_CROP.
     */
    public void crop(String url){
        String external_path = Environment.getExternalStorageDirectory().toString();
        String mPath=external_path + "/YouChao";
        File mFile = new File(mPath);
        if (!mFile.exists()) {
            mFile.mkdirs();
        }
        File f=new File(url);
        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(true);
        UCrop.of(Uri.fromFile(f), Uri.fromFile(new File(mPath+"/company_logo.jpg")))
                .withAspectRatio(16,16)
                .withMaxResultSize(600,600)
                .withOptions(options)
                .start(this);
    }
    /**
     * Name is checked before phone, and each empty one stops the save with its own message; the
     * introduction may be empty.
     */
    public void creatCompany(){
        String company=name.getText().toString();
        String phones=phone.getText().toString();
        String info=introduction.getText().toString();
        if(TextUtils.isEmpty(company)){
            showToastMsg("公司名称不能为空");
            return;
        }
        if(TextUtils.isEmpty(phones)){
            showToastMsg("公司电话不能为空");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("corpName",company);
        map.put("remark",info);
        map.put("phone",phones);
        map.put("logo",logo);
        // Without an id the save is sent as a new company.
        if(id!=0){
            map.put("id",id);
        }
        showLoading();
        HttpRequest httpRequest = new HttpRequest.Builder("https://api.worktask.example/hungmeng-authority/sysCompany/save").setMethod(com.android.volley.Request.Method.POST).addParam(map).addHeader(this).build();
        httpClient.jsonStringRequest(CodeBean.class, httpRequest, new HttpListener<CodeBean>() {
            @Override
            public void onSuccess(CodeBean response) {
                dismissLoading();
                if(response.getCode()==200){
                    showToastMsg("创建成功");
                    // The ExitEvent goes to any subscribers before MainActivity starts and this
                    // screen finishes.
                    EventBus.getDefault().post(new ExitEvent());
                    startActivity(new Intent(CreateCompanyActivity.this, MainActivity.class));
                    finish();
                }else {
                    showToastMsg(response.getMsg());
                }
            }
            @Override
            public void onError(VolleyError error) {
                dismissLoading();
                // On a transport or server error the loading dialog is dismissed and the parsed
                // error text is shown; the form keeps its input.
                showToastMsg(new HttpErrorParser(error).getErrorMsg());
            }
        }, "creat_team");

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only successful crops; a failed crop is logged in the branch below, and any
        // other result is ignored.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            // Both caches are skipped because the crop output always has the same file name, so a
            // cached copy could show an earlier logo.
            RequestOptions option = RequestOptions.skipMemoryCacheOf(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
            Glide.with(this)
                    .load(resultUri.getPath())
                    .apply(option)
                    .into(logo_img);
            File file= null;
            try {
                // The crop output is the file Uri crop() gave UCrop, so it converts to a File through
                // java.net.URI. If that conversion fails, nothing is uploaded.
                file = new File(new URI(resultUri.toString()));
                uploadHeadImage(file);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // A crop error is only logged; the preview and logo stay as they were.
            LalaLog.d("zh",UCrop.getError(data).toString());
        }
    }
    /**
     * Sends the image directly with a new OkHttpClient, not through httpClient, so the headers are
     * set by hand from the stored token, the app version and the OS release. The multipart body
     * has the file under "image" with a fixed file name, plus the field "type" set to "worktask".
     */
    public void uploadHeadImage(File file) {
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("image", "company_logo.jpg",
                        RequestBody.create(MediaType.parse("image/jpeg"), file))
                .addFormDataPart("type","worktask")
                .build();
        Request request = new Request.Builder()
                .url("https://api.worktask.example/hungmeng-3rd/file/uploadFile")   //图片上传地址
                .post(requestBody)
                .addHeader("access-token", PreferenceManager.getInstance(this).getString("token", ""))
                .addHeader("rfrom", "yapp")
                .addHeader("version", Util.getVersionName(this))
                .addHeader("osVersion", Build.VERSION.RELEASE)
                .addHeader("os", "android")
                .build();
        OkHttpClient client = new OkHttpClient();
        // enqueue runs the call in the background, and its callbacks run on an OkHttp thread, not
        // the main thread.
        client.newCall(request).enqueue(new Callback() {
            //传图片
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed upload is only logged, so logo keeps its previous value.
                LalaLog.d(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The code is compared as the string "200". Any other reply, or JSON that cannot
                // be parsed, leaves logo unchanged.
                JSONObject jsonObject = Util.parseJson(response.body().string());
                if (jsonObject != null && "200".equals(jsonObject.getString("code"))) {
                    LalaLog.d("ok" + jsonObject.get("code") + "完成上传");
                    String path = jsonObject.getString("data");
                    // A later submit picks this path up as the "logo" parameter.
                    logo=path;
                }
            }
        });

    }
}
