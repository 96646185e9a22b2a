/*
 * Runs ID-card verification: the user photographs the front and back of the card, and each photo
 * is sent for OCR. The parsed fields are collected in cardBean and shown in the text views through
 * an EventBus post handled on the main thread. Confirm is accepted only after both sides upload
 * successfully. It then looks up an existing worker id by card number and saves the worker record
 * with that id, or with an empty one, using the on-screen values. onActivityCreate must run before
 * initListener, because the listeners attach to views it finds.
 */
package com.ixbezo.paigd.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.bean.IdCardBean;
import com.ixbezo.paigd.event.IdCradAuthEvent;
import com.ixbezo.paigd.login.bean.CodeBean;
import com.ixbezo.paigd.login.bean.UserInfoBean;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.BitmapUtil;
import com.ixbezo.paigd.utils.LalaLog;
import com.ixbezo.paigd.utils.PreferenceManager;
import com.ixbezo.paigd.utils.Util;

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

public class IdCardActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Camera request codes that tell the sides apart; ZM (front) uploads as card_type 0 and FM
     * (back) uploads as card_type 1.
     */
    private static int ZM = 1;
    private static int FM = 2;

    private RelativeLayout cardZm;
    private RelativeLayout cardFm;
    private Button confirm;
    private ImageView photo_zm;
    private ImageView photo_fm;
    private TextView name;
    private TextView sex;
    private TextView birthDay;
    private TextView address;
    private TextView code;
    private TextView mingZu;
    private TextView date;
    private TextView jiguan;
    /**
     * These become true only when the OCR reply for that side has code 200; a failed or unparsable
     * upload leaves them false.
     */
    boolean zmIsOk = false;
    boolean fmIsOk = false;
    /**
     * Collects fields from both OCR replies: name, birth, id and front image from the front side,
     * and issuing authority, validity and back image from the back side.
     */
    private IdCardBean.DataBean cardBean;
    /**
     * Split out of the back side's validity string; both stay null until a back-side upload
     * succeeds.
     */
    String startDate;
    String endtDate;

    @Override
    protected void initData() {
        cardBean = new IdCardBean.DataBean();
    }

    @Override
    protected void initListener() {
        cardZm.setOnClickListener(this);
        cardFm.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_idcard);
        setTitle("身份认证");
        cardZm = findViewById(R.id.zm);
        cardFm = findViewById(R.id.fm);
        confirm = findViewById(R.id.confirm);
        photo_zm = findViewById(R.id.photo_zm);
        photo_fm = findViewById(R.id.photo_fm);
        name = findViewById(R.id.name);
        sex = findViewById(R.id.sex);
        birthDay = findViewById(R.id.birthday);
        mingZu = findViewById(R.id.mingzu);
        address = findViewById(R.id.address);
        code = findViewById(R.id.code);
        date = findViewById(R.id.date);
        jiguan = findViewById(R.id.jiguan);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zm:
                startCamera(ZM);
                break;
            case R.id.fm:
                startCamera(FM);
                break;
            case R.id.confirm:
                // The front side is checked before the back, so at most one toast is shown per
                // tap.
                if (!zmIsOk) {
                    showToastMsg("请上传清晰身份证正面照片");
                    return;
                }
                if (!fmIsOk) {
                    showToastMsg("请上传清晰身份证反面照片");
                    return;
                }

                findIdByIdCrad();
                break;
        }
    }

    /**
     * Only the first captured photo is used; the request code decides which preview is filled and
     * which card_type is uploaded.
     */
    public void startCamera(final int requestCode) {
        EasyPhotos.createCamera(this)
                .setFileProviderAuthority("com.ixbezo.paigd.fileprovider")
                .start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginal) {
                        if (requestCode == ZM) {
                            Glide.with(IdCardActivity.this).load(paths.get(0)).into(photo_zm);
                            uploadPhoto(photos.get(0), 0);
                        } else if (requestCode == FM) {
                            Glide.with(IdCardActivity.this).load(paths.get(0)).into(photo_fm);
                            uploadPhoto(photos.get(0), 1);
                        }
                    }
                });
    }

    public void uploadPhoto(Photo photo, final int type) {
        // The photo is compressed and turned into JPEG bytes before upload; both sides go in the
        // part named "card_zm", and card_type tells the server which side it is.
        Bitmap bitmap = BitmapUtil.getCompressPhoto(photo.path);

        byte[] image = Util.Bitmap2Bytes(bitmap);

        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("card_zm", "user_card_zm.jpg", RequestBody.create(MediaType.parse("image/jpeg"), image))
                .addFormDataPart("card_type", type + "")
                .build();

        Request request = new Request.Builder().url("https://api.service.example/hungmeng-3rd/idcard/idCardOcrs")
                .post(requestBody)
                .addHeader("access-token", PreferenceManager.getInstance(this).getString("token", ""))
                .addHeader("rfrom", "yapp")
                .addHeader("version", Util.getVersionName(this))
                .addHeader("osVersion", Build.VERSION.RELEASE)
                .addHeader("os", "android")
                .build();

        // The upload uses OkHttp directly rather than the shared httpClient, so the access token
        // and client headers are set here by hand.
        Call call = new OkHttpClient().newCall(request);

        showLoading("上传中...");

        // OkHttp runs these callbacks on a background thread; view updates are therefore sent
        // through EventBus to the main-thread subscriber setText.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissLoading();
                showToastMsg("上传失败，请稍后重试！");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A reply that cannot be parsed is logged and handled like a null result, with the
                // same failure toast as a network error.
                String dataString = response.body().string();
                LalaLog.json("data", dataString);
                IdCardBean idCardBean = null;
                try {
                    idCardBean = JSONObject.parseObject(dataString, IdCardBean.class);
                } catch (RuntimeException e) {
                    LalaLog.d(e.toString());
                }
                if (idCardBean == null) {
                    dismissLoading();
                    showToastMsg("上传失败，请稍后重试！");
                    return;
                }
                // Any code other than 200 leaves the side's flag false and only dismisses the
                // loading dialog, with no message.
                if (idCardBean.getCode() == 200) {
                    if (type == 0) {
                        zmIsOk = true;
                        // Tagging the data with its side lets setText decide which text views to
                        // fill.
                        idCardBean.getData().setType(0);

                        cardBean.setName(idCardBean.getData().getName());
                        cardBean.setSex(idCardBean.getData().getSex());
                        cardBean.setNation(idCardBean.getData().getNation());
                        // Slashes in the birth date become hyphens, matching what setText shows.
                        cardBean.setBirth(idCardBean.getData().getBirth().replace("/", "-"));
                        cardBean.setAddress(idCardBean.getData().getAddress());
                        cardBean.setId(idCardBean.getData().getId());
                        cardBean.setNativePlace(idCardBean.getData().getNativePlace());
                        cardBean.setFrontimage(idCardBean.getData().getFrontimage());

                        EventBus.getDefault().post(idCardBean);
                    } else if (type == 1) {
                        fmIsOk = true;
                        idCardBean.getData().setType(1);
                        EventBus.getDefault().post(idCardBean);

                        cardBean.setAuthority(idCardBean.getData().getAuthority());
                        cardBean.setValid_date(idCardBean.getData().getValid_date());
                        cardBean.setBackimage(idCardBean.getData().getBackimage());

                        // The validity string is split on "-" into start and end, and dots in each
                        // half become hyphens; "A.B.C-D.E.F" gives start "A-B-C" and end "D-E-F".
                        // This needs at least one "-" in the string.
                        String[] split = idCardBean.getData().getValid_date().split("-");
                        startDate = split[0];
                        startDate = startDate.replace(".", "-");
                        endtDate = split[1];
                        endtDate = endtDate.replace(".", "-");
                    }
                }
                dismissLoading();
            }
        });
    }

    /**
     * The lookup uses the card number that OCR read from the front side; the worker id it returns,
     * or "" when there is none, is passed on to confirmUpdata.
     */
    public void findIdByIdCrad() {
        Map<String, Object> params = new HashMap<>();
        params.put("idCard", cardBean.getId());
        HttpRequest request = new HttpRequest.Builder("https://api.service.example/hungmeng-project/proWorker/findByIdCard").addParam(params).addHeader(this).setMethod(com.android.volley.Request.Method.GET).build();

        httpClient.gsonRequest(IdCardBean.class, request, new HttpListener<IdCardBean>() {
            @Override
            public void onSuccess(IdCardBean response) {
                if (!TextUtils.isEmpty(response.getData().getId())) {
                    confirmUpdata(response.getData().getId());
                } else {
                    confirmUpdata("");
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                showToastMsg(new HttpErrorParser(volleyError).getErrorMsg());
            }
        }, "findIdCard");
    }

    /**
     * Most values come from the text views that setText filled; the dates come from the back-side
     * split, and the image paths come from cardBean. An empty workId is sent as "id" when no
     * existing worker was found.
     */
    private void confirmUpdata(String workId) {
        Map<String, Object> params = new HashMap<>();
        params.put("address", address.getText().toString());
        params.put("birthDate", birthDay.getText().toString());
        params.put("expiryDate", endtDate);
        // Gender is sent as a number: the text "男" maps to 0, and any other text, empty included,
        // maps to 1.
        params.put("gender", sex.getText().toString().equals("男") ? 0 : 1);
        params.put("idCardNumber", code.getText().toString());
        params.put("isDock", 0);
        params.put("grantOrg", jiguan.getText().toString());
        params.put("nation", mingZu.getText().toString());
        params.put("nativePlace", "");
        params.put("startDate", startDate);
        params.put("workerName", name.getText().toString());
        params.put("cardPath1", cardBean.getFrontimage());
        params.put("cardPath2", cardBean.getBackimage());
        params.put("id", workId);
        // userId comes from the UserInfoBean stored under "userInfo" in preferences.
        params.put("userId", PreferenceManager.getInstance(this).getObject("userInfo", UserInfoBean.DataBean.class, "").getId());


        HttpRequest request = new HttpRequest.Builder("https://api.service.example/hungmeng-authority/proWorker/proWorkerSave")
                .addParam(params).addHeader(this).setMethod(com.android.volley.Request.Method.POST).build();
        httpClient.jsonStringRequest(CodeBean.class, request, new HttpListener<CodeBean>() {
            @Override
            public void onSuccess(CodeBean response) {
                // On code 200, an IdCradAuthEvent carrying the OCR name is posted before the
                // activity closes; any other code shows the server's message and keeps the screen
                // open.
                if (response.getCode() == 200) {
                    showToastMsg("认证成功！");
                    EventBus.getDefault().post(new IdCradAuthEvent(cardBean.getName()));
                    finish();
                } else
                    showToastMsg(response.getMsg());
            }

            @Override
            public void onError(VolleyError volleyError) {
                showToastMsg(new HttpErrorParser(volleyError).getErrorMsg());
            }
        }, "confirmUpdata");
    }

    /**
     * Runs on the main thread for each IdCardBean posted by uploadPhoto; type 0 fills the
     * front-side fields and type 1 fills the authority and validity fields.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setText(IdCardBean idCardBean) {
        if (idCardBean.getData().getType() == 0) {
            name.setText(idCardBean.getData().getName());
            sex.setText(idCardBean.getData().getSex());
            birthDay.setText(idCardBean.getData().getBirth().replace("/", "-"));
            address.setText(idCardBean.getData().getAddress());
            code.setText(idCardBean.getData().getId());
            mingZu.setText(idCardBean.getData().getNation());
        } else if (idCardBean.getData().getType() == 1) {
            jiguan.setText(idCardBean.getData().getAuthority());
            date.setText(idCardBean.getData().getValid_date());
        }

    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

}
