/*
 * Shows the signed-in user's profile on the "mine" screen and opens other screens from its rows.
 * initData reads the user record from preferences and registers for events; initView then fills
 * the views from that record, so initData must run first. Tapping the avatar takes a photo from
 * the camera or album and crops it with UCrop back into this fragment. onActivityResult shows the
 * cropped file, uploads it with OkHttp and, on a "200" reply, saves the returned path through the
 * shared Volley client. Logout asks for confirmation, calls the server, clears preferences and
 * posts an ExitEvent, and an IdCradAuthEvent switches the header to the verified state.
 */
package com.ixbezo.paigd.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.activity.AboutActivity;
import com.ixbezo.paigd.activity.FeedBackActivity;
import com.ixbezo.paigd.activity.IdCardActivity;
import com.ixbezo.paigd.activity.MySignupActivity;
import com.ixbezo.paigd.activity.SwitchProjectActivity;
import com.ixbezo.paigd.activity.UserInforActivity;
import com.ixbezo.paigd.base.BaseFragment;
import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;
import com.ixbezo.paigd.event.ExitEvent;
import com.ixbezo.paigd.event.IdCradAuthEvent;
import com.ixbezo.paigd.login.PWDLoginActivity;
import com.ixbezo.paigd.login.bean.CodeBean;
import com.ixbezo.paigd.login.bean.UserInfoBean;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.DialogUtil;
import com.ixbezo.paigd.utils.LalaLog;
import com.ixbezo.paigd.utils.PreferenceManager;
import com.ixbezo.paigd.utils.Util;
import com.ixbezo.paigd.view.GlideEngine;
import com.ixbezo.paigd.view.UpdateHeadDialog;
import com.yalantis.ucrop.UCrop;

import de.hdodenhof.circleimageview.CircleImageView;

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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for the menu rows, the name text and the logout button. The avatar
 * and the confirm dialog use listeners of their own.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    private CircleImageView head;
    private TextView tv_name;
    private TextView tv_role;
    private TextView tv_phoneNumber;
    private TextView tv_projectName;
    private Button logout;
    private RelativeLayout headView;
    private RelativeLayout swichProject;
    private RelativeLayout feedBack;
    private RelativeLayout signup;
    /**
     * Set only by setTv_projectName and sent as the "title" extra to SwitchProjectActivity. It is
     * null until setTv_projectName has run.
     */
    private String switchName;
    private RelativeLayout about;
    private RelativeLayout kefu;
    private TextView label_tv;
    /**
     * Read from the "userInfo" preference in initData. The header and the name-tap check both
     * depend on it, and nothing in this class writes it back.
     */
    private UserInfoBean.DataBean userInfo;
    private Button idCard_ocr;
    private ImageView auth;
    private RelativeLayout auth_view;
    /**
     * Copied from userInfo once and used only to pick the initial header state. setAuth changes
     * the views but changes neither this field nor userInfo.
     */
    private boolean isAuth = false;

    @Override
    public void initData(Bundle savedInstanceState) {
        userInfo = PreferenceManager.getInstance(getContext()).getObject("userInfo", UserInfoBean.DataBean.class, "");
        isAuth = userInfo.isAuth();
        // Registering here lets setAuth receive IdCradAuthEvent. The matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView(View v, Bundle savedInstanceState) {
        head = v.findViewById(R.id.head);
        tv_name = v.findViewById(R.id.name);
        tv_role = v.findViewById(R.id.role);
        tv_phoneNumber = v.findViewById(R.id.phoneNumber);
        tv_projectName = v.findViewById(R.id.projectname);
        feedBack = v.findViewById(R.id.feedback);
        swichProject = v.findViewById(R.id.switchproject);
        logout = v.findViewById(R.id.logout);
        label_tv = v.findViewById(R.id.label);
        about = v.findViewById(R.id.about);
        signup = v.findViewById(R.id.signup);
        headView = v.findViewById(R.id.headview);
        kefu = v.findViewById(R.id.kefu);
        idCard_ocr = v.findViewById(R.id.idcard_ocr);
        auth = v.findViewById(R.id.auth);
        auth_view = v.findViewById(R.id.auth_view);
        // Verified users get the badge and lose the verification row. Otherwise the layout's own
        // visibility is kept.
        if (isAuth) {
            auth.setVisibility(View.VISIBLE);
            auth_view.setVisibility(View.GONE);
        }
        swichProject.setOnClickListener(this);
        feedBack.setOnClickListener(this);
        about.setOnClickListener(this);
        kefu.setOnClickListener(this);
        idCard_ocr.setOnClickListener(this);
        signup.setOnClickListener(this);
        logout.setOnClickListener(this);
        tv_name.setOnClickListener(this);
        tv_name.setText(userInfo.getUserName());
        tv_role.setText(userInfo.getPostName());
        tv_phoneNumber.setText(userInfo.getPhoneNumber());
        setTv_projectName();
        // The URL is the resource base joined directly to the avatar path. The placeholder image
        // shows while loading and again if the load fails.
        Glide.with(getContext())
                .load(userInfo.getStaticResourceLocation() + userInfo.getAvatar())
                .placeholder(R.drawable.mrtx)
                .error(R.drawable.mrtx)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(head);
        // Each tap builds a new dialog. The camera or album choice decides where the photo comes
        // from, and both paths end in crop().
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final UpdateHeadDialog updateHeadDialog = new UpdateHeadDialog();
                updateHeadDialog.show(getFragmentManager(), "selectHead");
                updateHeadDialog.setOnUpdateHeadSelectFromClickListenr(new UpdateHeadDialog.UpdateHeadSelectFromClickListenr() {
                    @Override
                    public void onCamera() {
                        // The file provider authority lets the camera app write the captured file.
                        // Only the first returned path is cropped.
                        EasyPhotos.createCamera(getActivity()).setFileProviderAuthority("com.ixbezo.paigd.fileprovider").start(new SelectCallback() {
                            @Override
                            public void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginal) {
                                crop(paths.get(0));
                            }
                        });
                    }

                    @Override
                    public void onPhotos() {
                        // Like the camera path, only the first selected path is passed to crop().
                        EasyPhotos.createAlbum(getActivity(), false, GlideEngine.getInstance()).start(new SelectCallback() {
                            @Override
                            public void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginal) {
                                crop(paths.get(0));
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Maps userType to the organisation name, the row label and the title used by the switch
     * screen. For example, type 3 shows the team name, labels it "我的班组" and sets switchName to
     * "选择班组". Type 2 keeps the default label "我的项目". Any unknown type shows "暂无".
     */
    public void setTv_projectName() {
        String orgName = "";
        String label = "我的项目";
        switch (userInfo.getUserType()) {
            case 1:
                orgName = userInfo.getEnterpriseName();
                label = "我的企业";
                switchName = "选择企业";
                break;
            case 2:
                orgName = userInfo.getProjectName();
                switchName = "选择项目";
                break;
            case 3:
                orgName = userInfo.getTeamName();
                label = "我的班组";
                switchName = "选择班组";
                break;
            case 4:
                orgName = userInfo.getCompanyName();
                label = "我的公司";
                switchName = "选择公司";
                break;
            default:
                orgName = "暂无";
                switchName = "空空如也";
                break;
        }
        // An empty or null name from the record also falls back to "暂无", the same text as the
        // default case.
        tv_projectName.setText(TextUtils.isEmpty(orgName) ? "暂无" : orgName);
        label_tv.setText(label);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_mine;
    }

    /**
     * Crops the picked image into a fixed file under external storage. The directory is created
     * first so UCrop has somewhere to write.
     */
    public void crop(String uri) {
        String savePath = Environment.getExternalStorageDirectory().toString() + "/YouChao";
        File imageFile;
        File savePathDir = new File(savePath);
        if (!savePathDir.exists()) {
            savePathDir.mkdirs();
        }
        imageFile = new File(uri);
        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(true);
        // The 16:16 ratio gives a square crop, capped at 600×600. Passing this fragment to start()
        // sends the result to this fragment's onActivityResult with UCrop.REQUEST_CROP.
        UCrop.of(Uri.fromFile(imageFile), Uri.fromFile(new File(savePath + "/user_head.jpg")))
                .withAspectRatio(16, 16)
                .withMaxResultSize(600, 600).withOptions(options)
                .start(getActivity(), this);
    }


    /**
     * Posts the cropped image as a multipart form with an "image" part and a "type" field. The
     * headers carry the stored token, app version and OS details, and a new OkHttpClient is built
     * for each upload.
     */
    public void uploadHeadImage(File imageFile) {
        MediaType mediaType = MediaType.parse("image/jpeg");
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("image", "user_head.jpg", RequestBody.create(mediaType, imageFile))
                .addFormDataPart("type", "worktask")
                .build();
        Request request = new Request.Builder().url("https://api.backend.example/hungmeng-3rd/file/uploadFile")
                .post(requestBody)
                .addHeader("access-token", PreferenceManager.getInstance(getActivity()).getString("token", ""))
                .addHeader("rfrom", "yapp")
                .addHeader("version", Util.getVersionName(getActivity()))
                .addHeader("osVersion", android.os.Build.VERSION.RELEASE)
                .addHeader("os", "android").build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        // enqueue runs the callbacks off the main thread. A failure is only logged, and the
        // locally shown avatar stays in place.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LalaLog.d(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A null parse result, or any code other than the string "200", ends the flow here
                // without saving.
                JSONObject jsonObject = Util.parseJson(response.body().string());
                if (jsonObject != null && "200".equals(jsonObject.getString("code"))) {
                    LalaLog.d("ok" + jsonObject.get("code") + "完成上传头像");
                    // The "data" field holds the server-side path, which savaImage then records as
                    // the user's avatar.
                    String headImagePath = jsonObject.getString("data");
                    savaImage(headImagePath);
                }
            }
        });
    }

    /**
     * Records the uploaded path as the account avatar by sending it as the "avatar" parameter in a
     * GET through the shared Volley client. The request is tagged "save_image_head", and both
     * outcomes are only logged.
     */
    public void savaImage(String headImagePath) {
        Map<String, Object> param = new HashMap<>();
        param.put("avatar", headImagePath);
        HttpRequest request = new HttpRequest.Builder("https://api.backend.example/hungmeng-authority/user/modifyAccountAvatar")
                .addParam(param).setMethod(com.android.volley.Request.Method.GET)
                .addHeader(getActivity()).build();
        httpClient.gsonRequest(HttpBaseResponseBean.class, request, new HttpListener<HttpBaseResponseBean>() {
            @Override
            public void onSuccess(HttpBaseResponseBean t) {
                LalaLog.d("完成上传头像功能");
            }

            @Override
            public void onError(VolleyError VolleyError) {
                LalaLog.d(VolleyError.toString());
            }
        }, "save_image_head");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful crop is handled. A cancelled crop matches neither branch and does
        // nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            // The file crop() gave UCrop as its destination.
            String path = resultUri.getPath();
            // Memory and disk caching are turned off because every crop reuses the same file path.
            // A cached copy would otherwise show the old picture.
            Glide.with(getActivity()).load(path).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(head);
            try {
                // File(URI) accepts only a "file:" URI, which is what crop() gives UCrop as its
                // destination; a URI Java cannot parse is only printed, and nothing is uploaded.
                uploadHeadImage(new File(new URI(resultUri.toString())));
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // UCrop reports crop failures with RESULT_ERROR and attaches the cause to the intent.
            final Throwable cropError = UCrop.getError(data);
            LalaLog.d("zh", cropError.toString());
        }
    }

    /**
     * Only a reply code of 200 signs the user out. Any other code does nothing, and a network
     * error shows the parsed message as a toast.
     */
    public void logout() {
        HttpRequest request = new HttpRequest.Builder("https://api.backend.example/hungmeng-authority/logout").setMethod(com.android.volley.Request.Method.GET)
                .addHeader(getActivity()).build();
        httpClient.gsonRequest(CodeBean.class, request, new HttpListener<CodeBean>() {
            @Override
            public void onSuccess(CodeBean t) {
                if (t.getCode() == 200) {
                    // clear() wipes every preference, including "isFirst". It is written back as
                    // false straight after.
                    PreferenceManager.getInstance(getContext()).clear();
                    PreferenceManager.getInstance(getContext()).putBoolean("isFirst", false);
                    startActivity(new Intent(getContext(), PWDLoginActivity.class));
                    // The event is posted after the login screen has been started.
                    EventBus.getDefault().post(new ExitEvent());
                }

            }

            @Override
            public void onError(VolleyError VolleyError) {
                showToast(new HttpErrorParser(VolleyError).getErrorMsg());
            }
        }, "logout");

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped view. Ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.feedback:
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
                break;
            case R.id.switchproject:
                // The switch screen gets the title that setTv_projectName chose for this user
                // type, for example "选择企业" for type 1.
                startActivity(new Intent(getActivity(), SwitchProjectActivity.class).putExtra("title", switchName));
                break;
            case R.id.about:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.kefu:
                //用intent启动拨打电话
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only fills in the number in the dialer, so no call permission is
                // needed.
                Uri data = Uri.parse("tel:10000000000");
                intent.setData(data);
                startActivity(intent);
                break;
            case R.id.idcard_ocr:
                startActivity(new Intent(getActivity(), IdCardActivity.class));
                break;
            case R.id.name:
                // Tapping the name opens the user info screen only when the stored record is
                // verified. An event-driven verification does not change this check.
                if (userInfo.isAuth()) {
                    startActivity(new Intent(getActivity(), UserInforActivity.class));
                }
                break;
            case R.id.signup:
                startActivity(new Intent(getActivity(), MySignupActivity.class));
                break;
            case R.id.logout:
                // logout() runs from the dialog's listener, not straight from this tap.
                DialogUtil.showAskDialog(getActivity(), "提示", "确定退出登录？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logout();
                    }
                });
                break;
            default:
                break;
        }


    }
    /**
     * 认证实名制
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setAuth(IdCradAuthEvent msg) {
        // The MAIN thread mode delivers the event on the UI thread, so views can be changed here
        // directly. The name shown becomes the one carried by the event.
        tv_name.setText(msg.getName());
        auth.setVisibility(View.VISIBLE);
        auth_view.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so events stop once the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
