/*
 * Feedback form with a problem description, a contact field and optional photos; each text field
 * is edited in AddContentActivity and written back through request codes 101 and 102. Submit
 * checks the fields in order, then either uploads the photos as one multipart request and passes
 * the returned "data" string to sava, or calls sava with an empty string. One loading view covers
 * both requests: it is shown before the upload and closed by whichever callback ends the chain.
 */
package com.ixbezo.paigd.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.adapter.PhotoRecycleAdapter;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.LalaLog;
import com.ixbezo.paigd.utils.PreferenceManager;
import com.ixbezo.paigd.utils.Util;
import com.ixbezo.paigd.view.EditLayout;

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

/**
 * Serves as the click listener for both text fields, told apart by view id in onClick.
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    private EditLayout problem, contact;
    private RecyclerView recyclerView;
    private List<Bitmap> bitmaps = new ArrayList<>();
    private PhotoRecycleAdapter adapter;

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        problem.setOnClickListener(this);
        contact.setOnClickListener(this);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedback);
        setTitle("意见反馈");
        setRightBarText("提交");
        showRightBar();
        problem = findViewById(R.id.edit_problem);
        contact = findViewById(R.id.edit_contact);
        recyclerView = findViewById(R.id.rcc_photo);
        GridLayoutManager manager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(manager);
        // The adapter receives the shared bitmaps list and this activity.
        adapter = new PhotoRecycleAdapter(this, bitmaps, this);
        recyclerView.setAdapter(adapter);
        setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure, each with its own toast.
                if (TextUtils.isEmpty(problem.getText())) {
                    showToastMsg("问题描述不能为空!");
                } else if (TextUtils.isEmpty(contact.getText())) {
                    showToastMsg("联系方式不能为空!");
                } else if (contact.getText().length() != 11) {
                    showToastMsg("请输入正确的联系方式!");
                } else {
                    // Photos are uploaded only when the adapter reports at least two items, and
                    // the loop skips the last bitmap in getBitmaps(); with 3 bitmaps, indexes 0
                    // and 1 are sent.
                    if (adapter.getItemCount() >= 2) {
                        List<byte[]> result = new ArrayList<>();
                        for (int i = 0; i < adapter.getBitmaps().size() - 1; i++) {
                            byte[] image = Util.Bitmap2Bytes(adapter.getBitmaps().get(i));
                            result.add(image);
                        }
                        upload(result);
                    } else {
                        sava("");
                    }
                }
            }
        });
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    //上传图片
    public void upload(List<byte[]> list) {
        showLoading();
        MediaType MEDIA_TYPE_PNG = MediaType.parse("image/jpeg");
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM)
                .addFormDataPart("type", "worktask");
        for (int i = 0; i < list.size(); i++) {
            byte[] bytes = list.get(i);
            builder.addFormDataPart("image" + i, "imageName" + i + ".jpg", RequestBody.create(MEDIA_TYPE_PNG, bytes));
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
        // Loading stays up after a successful upload; sava's callbacks dismiss it.
        new OkHttpClient().newCall(mRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissLoading();
                showToastMsg("网络异常！请稍后重试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject jsonObject = Util.parseJson(response.body().string());
                // The code is compared as the text "200", so a numeric 200 read through getString
                // also matches.
                if (jsonObject != null && "200".equals(jsonObject.getString("code"))) {
                    LalaLog.d("ok" + jsonObject.get("code"));
                    // The server's data string is passed to sava, which sends it as pictureUrl.
                    final String url = jsonObject.getString("data");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sava(url);
                        }
                    });
                } else {
                    dismissLoading();
                    // When the body is not JSON, a generic network message replaces the server's
                    // msg.
                    showToastMsg(jsonObject != null ? jsonObject.getString("msg") : "网络异常！请稍后重试");
                }
            }
        });
    }

    /**
     * Posts the description, the contact text and the picture URL string to the feedback-save
     * endpoint; url is empty when no photos were attached. Both callbacks close the loading view.
     */
    public void sava(String url) {
        Map<String, Object> map = new HashMap<>();
        map.put("description", problem.getText());
        map.put("phone", contact.getText());
        map.put("pictureUrl", url);
        HttpRequest request = new HttpRequest.Builder("https://api.service.example/hungmeng-app/appFeedback/save").addParam(map).setMethod(com.android.volley.Request.Method.POST).addHeader(this).build();
        httpClient.jsonStringRequest(HttpBaseResponseBean.class, request, new HttpListener<HttpBaseResponseBean>() {
            @Override
            public void onSuccess(HttpBaseResponseBean response) {
                dismissLoading();
                // A non-200 code shows a failure toast and keeps the form open for another try.
                if (response.getCode() != 200) {
                    showToastMsg("提交失败，请稍后重试!");
                    return;
                }
                showToastMsg("提交成功!");
                finish();
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoading();
                // HttpErrorParser turns the Volley error into the message shown to the user.
                HttpErrorParser parser = new HttpErrorParser(error);
                showToastMsg(parser.getErrorMsg());
            }
        }, "save_feedback");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return updates a field; the request code picks which one.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    problem.setText(data.getStringExtra("content"));
                    break;
                case 102:
                    contact.setText(data.getStringExtra("content"));
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.edit_problem:
                // Opens the shared text editor with the field's current text, and the result comes
                // back under code 101.
                intent = new Intent(this, AddContentActivity.class);
                intent.putExtra("title", "意见反馈");
                intent.putExtra("content", problem.getText());
                startActivityForResult(intent, 101);
                break;
            case R.id.edit_contact:
                // Same editor for the contact field, returning under code 102.
                intent = new Intent(this, AddContentActivity.class);
                intent.putExtra("title", "联系方式");
                intent.putExtra("content", contact.getText());
                startActivityForResult(intent, 102);
                break;
        }
    }
}
