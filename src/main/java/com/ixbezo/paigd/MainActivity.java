/*
 * Hosts the app's four-tab main screen and swaps fragments in one container as the radio buttons
 * are clicked. onCreate rebinds fragments the FragmentManager restored, registers with EventBus,
 * asks for storage permissions and then fetches user info. A reply with code 200 caches the
 * profile and opens a tab. Any successful reply then starts a version check that may download and
 * install a newer APK. The four fragment fields are shared by showContentFragment and
 * hideFragment, and the EventBus registration made in onCreate is undone in onDestroy.
 */
package com.ixbezo.paigd;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.jaeger.library.StatusBarUtil;
import com.ixbezo.paigd.bean.VersionBean;
import com.ixbezo.paigd.event.ExitEvent;
import com.ixbezo.paigd.fragment.IndexFragment;
import com.ixbezo.paigd.fragment.InformationActivity;
import com.ixbezo.paigd.fragment.MessageFragment_Temp;
import com.ixbezo.paigd.fragment.MineFragment;
import com.ixbezo.paigd.login.CodeLoginActivity;
import com.ixbezo.paigd.login.bean.UserInfoBean;
import com.ixbezo.paigd.okhttp.HttpClient;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.DialogUtil;
import com.ixbezo.paigd.utils.FullStyleUtils;
import com.ixbezo.paigd.utils.PreferenceManager;
import com.ixbezo.paigd.utils.Util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/*
 *  主页面
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Holds the transaction of the latest tab switch; each switch replaces it.
     */
    private FragmentTransaction ft;
    private RadioButton rb_index, rb_message, rb_mine,rb_information;
    private IndexFragment indexFragment;
    private MessageFragment_Temp messageFragment;
    private InformationActivity informationFragment;
    private MineFragment mineFragment;
    /**
     * Tab selectors for showContentFragment; any other value hides every tab and shows none.
     */
    protected final int INDEX_FLAG = 0x0100;
    protected final int MESSAGE_FLAG = 0x0101;
    protected final int INFORMATION_FLAG = 0x0102;
    protected final int MINE_FLAG = 0x0103;

    private static final int PERMISSIONS_REQUEST_CODE = 2;

    public void initListener() {
        rb_index.setOnClickListener(this);
        rb_message.setOnClickListener(this);
        rb_mine.setOnClickListener(this);
        rb_information.setOnClickListener(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        setContentView(R.layout.activity_main);
        // After the activity is recreated, the FragmentManager restores the fragments added
        // before; rebinding them here stops showContentFragment from adding a second copy of a
        // tab.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof IndexFragment) {
                indexFragment = (IndexFragment) f;
            } else if (f instanceof MessageFragment_Temp) {
                messageFragment = (MessageFragment_Temp) f;
            } else if (f instanceof InformationActivity) {
                informationFragment = (InformationActivity) f;
            } else if (f instanceof MineFragment) {
                mineFragment = (MineFragment) f;
            }
        }
        // Must be matched by the unregister in onDestroy, or the bus keeps a reference to the
        // finished activity.
        EventBus.getDefault().register(this);
        requestPermission();
        // The buttons are looked up before getUserInfo runs, because its callback may call
        // rb_mine.performClick.
        rb_index = (RadioButton) findViewById(R.id.radio_index);
        rb_message = (RadioButton) findViewById(R.id.radio_message);
        rb_mine = (RadioButton) findViewById(R.id.radio_mine);
        rb_information = (RadioButton) findViewById(R.id. radio_information);
        getUserInfo();
        initListener();
    }

    /**
     * Picks the id that matches the cached user's type: 1 enterprise id, 2 project id, 3 team id,
     * 4 company id. Any other type, or no cached user, yields "0".
     */
    public String getId() {
        String id = "0";
        UserInfoBean.DataBean dataBean = PreferenceManager.getInstance(MainActivity.this).getObject("userInfo", UserInfoBean.DataBean.class, "");
        if (dataBean == null) {
            return id;
        }
        if (!TextUtils.isEmpty(dataBean.getUserType() + "")) {
            int userType = dataBean.getUserType();
            switch (userType) {
                case 1://企业用户
                    id = String.valueOf(dataBean.getEnterpriseId());
                    break;
                case 2://项目用户
                    id = String.valueOf(dataBean.getProjectId());
                    break;
                case 3:
                    id = dataBean.getTeamId();
                    break;
                case 4://公司用户
                    id = String.valueOf(dataBean.getCompanyId());
                    break;
                default:
                    break;
            }

        }
        // A null or empty id becomes "". getUserInfo sends it as an id, because it is not "0".
        if (TextUtils.isEmpty(id)) {
            id = "";
        }
        return id;
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        PreferenceManager pre = PreferenceManager.getInstance(this);
        final Map<String, Object> params = new HashMap<>();
        // When no id is known ("0"), the request goes out with no id parameter. getId re-reads
        // preferences on each of its two calls here.
        if (!getId().equals("0")) {
            params.put("id", getId());
        }
        HttpRequest request = new HttpRequest.Builder("https://api.app-host.example/hungmeng-authority/permission/phoneInfo")
                .addParam(params)
                .setMethod(Request.Method.GET)
                .addHeader(this)
                .setRetryPolicy(1000, 1, 1.0f)
                .build();
        HttpClient.getInstance(this).gsonRequest(UserInfoBean.class, request, new HttpListener<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean result) {
                // Code 701 leads to the re-login prompt, 200 stores the profile, and any other
                // code shows the server's message in a dialog.
                if (result.getCode() == 701) {
                    reLogin();
                } else if (result.getCode() == 200) {
                    // These cached values are what getId reads on later calls. imageURL is also
                    // the base that checkNewVersion prepends to the download path.
                    pre.putObj("userInfo", result.getData());
                    pre.putString("role", result.getData().getPostCode());
                    pre.putString("projectId", "" + result.getData().getProjectId());
                    MyApplication.imageURL = result.getData().getStaticResourceLocation();
                    // A non-empty "target" extra opens the mine tab through its button, so the
                    // click handler also sets the status bar; otherwise the index tab is shown.
                    if (!TextUtils.isEmpty(getIntent().getStringExtra("target"))) {
                        rb_mine.performClick();
                    } else {
                        showContentFragment(INDEX_FLAG, null);
                    }
                } else {
                    DialogUtil.showAskDialog(MainActivity.this, "警告", result.getMsg(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                }
                // Runs after every successful reply, whatever its code and even after reLogin, but
                // never after a network error.
                checkNewVersion();

            }

            @Override
            public void onError(VolleyError error) {
                HttpErrorParser parser = new HttpErrorParser(error);
                Toast.makeText(MainActivity.this, parser.getErrorMsg(), Toast.LENGTH_LONG).show();
            }
        }, "getUserInfo");
    }

    /**
     * 重新登录
     */
    public void reLogin() {
        // The activity stays until the user confirms; confirming finishes it and starts the
        // code-login screen.
        DialogUtil.showAskDialog(this, "提示", "身份信息已过期，请重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                startActivity(new Intent(MainActivity.this, CodeLoginActivity.class));
            }
        });
    }

    /**
     * 隐藏并显示Fragment
     *
     * @param flagType
     */
    private void showContentFragment(int flagType, Bundle intent) {
        // Every caller here passes null, so each new fragment gets an empty Bundle as its
        // arguments.
        if (intent == null)
            intent = new Bundle();
        ft = getSupportFragmentManager().beginTransaction();
        // Every existing tab is hidden first, so after the commit exactly one tab is visible, or
        // none for an unknown flag.
        hideFragment(ft);
        switch (flagType) {
            case INDEX_FLAG:
                // A tab's fragment is created and added only on first use; later switches just
                // show it, so it keeps its state and its arguments are set only once.
                if (indexFragment == null) {
                    indexFragment = new IndexFragment();
                    indexFragment.setArguments(intent);
                    ft.add(R.id.content, indexFragment);
                } else {
                    ft.show(indexFragment);
                }
                break;
            case MESSAGE_FLAG:
                if (messageFragment == null) {
                    messageFragment = new MessageFragment_Temp();
                    messageFragment.setArguments(intent);
                    ft.add(R.id.content, messageFragment);
                } else {
                    ft.show(messageFragment);
                }
                break;
            case INFORMATION_FLAG:
                if (informationFragment == null) {
                    informationFragment = new InformationActivity();
                    informationFragment.setArguments(intent);
                    ft.add(R.id.content, informationFragment);
                } else {
                    ft.show(informationFragment);
                }
                break;
            case MINE_FLAG:
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    mineFragment.setArguments(intent);
                    ft.add(R.id.content, mineFragment);
                } else {
                    ft.show(mineFragment);
                }
                break;
            default:
                break;
        }
        // Allows the commit after onSaveInstanceState, where commit would throw, for example when
        // a network callback arrives late. The price is that such a switch may be lost on restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * 隐藏所有的fragment
     *
     * @param transaction
     */
    private void hideFragment(FragmentTransaction transaction) {
        // Only existing fragments are hidden; a null field means that tab was never opened or
        // restored.
        if (indexFragment != null) {
            transaction.hide(indexFragment);
        }
        if (messageFragment != null) {
            transaction.hide(messageFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
        if (informationFragment != null){
            transaction.hide(informationFragment);
        }
    }


    @Override
    public void onClick(View view) {
        // Every tab except mine passes true to setLightStatusBar before switching.
        switch (view.getId()) {
            case R.id.radio_index:
                FullStyleUtils.setLightStatusBar(MainActivity.this, true);
                showContentFragment(INDEX_FLAG, null);
                break;
            case R.id.radio_information:
                FullStyleUtils.setLightStatusBar(MainActivity.this, true);
                showContentFragment(INFORMATION_FLAG, null);
                break;
            case R.id.radio_message:
                FullStyleUtils.setLightStatusBar(MainActivity.this, true);
                showContentFragment(MESSAGE_FLAG, null);
                break;
            case R.id.radio_mine:
                FullStyleUtils.setLightStatusBar(MainActivity.this, false);
                showContentFragment(MINE_FLAG, null);
                break;
            default:
                break;
        }
    }

    //接收退出程序消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void exitMain(ExitEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 检测最新版本
     */
    public void checkNewVersion() {
        // Asks the server for the newest Android build and compares its code with the installed
        // version code.
        Map<String, Object> params = new HashMap<>();
        params.put("appType", "android");
        HttpRequest request = new HttpRequest.Builder("https://api.app-host.example/hungmeng-app/versionApp/findNewAppVersion")
                .setMethod(Request.Method.GET)
                .addParam(params)
                .addHeader(this)
                .build();
        HttpClient.getInstance(this).gsonRequest(VersionBean.class, request, new HttpListener<VersionBean>() {

            @Override
            public void onSuccess(final VersionBean result) {
                // Any reply code other than 200 ends the check silently.
                if (result.getCode() != 200) {
                    return;
                }
                long version = Util.getVersionCode(MainActivity.this);

                // An update is offered only when the server's code is greater: server 12 against
                // installed 11 shows the dialog, while equal codes show nothing.
                if (result.getData().getAppCode() > version) {
                    DialogUtil.showUpdateDialog(MainActivity.this, "发现新版本", "检测到新版本:" + result.getData().getAppVersion() + ",文件大小" + result.getData().getFileSize() + "MB,请您更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The download address is the resource base stored by getUserInfo plus
                            // the relative url, so it relies on a 200 reply having set imageURL
                            // first.
                            downLoadAPK(MyApplication.imageURL + result.getData().getUrl());
                        }
                    }, result.getData().getUpgrading() == 0 ? false : true);
                }
            }

            @Override
            public void onError(VolleyError error) {
                HttpErrorParser parser = new HttpErrorParser(error);
                Toast.makeText(MainActivity.this, parser.getErrorMsg(), Toast.LENGTH_LONG).show();
            }
        }, "getUserInfo");
    }

    /**
     * 下载更新apk
     *
     * @param url
     */
    public void downLoadAPK(final String url) {
        HttpRequest request = new HttpRequest.Builder(url)
                .setMethod(Request.Method.GET)
                .addHeader(this)
                .build();
        HttpClient.getInstance(this).byteRequest(request, new HttpListener<byte[]>() {
            @Override
            public void onSuccess(byte[] result) {
                // The whole APK arrives as one byte array and is written to a fixed path under
                // external storage. FileOutputStream truncates, so each download overwrites the
                // earlier file.
                String path = Environment.getExternalStorageDirectory().toString();//外存路径
                File dir = new File(path + "/YouChao");//文件夹路径
                if (!dir.exists()) {//判断该文件夹是否存在
                    dir.mkdirs();//创建该文件夹
                }
                // 下载完成后安装包的文件名
                File file = new File(path + "/YouChao" + "/youchao.apk");
                BufferedOutputStream bos = null;
                try {
                    bos = new BufferedOutputStream(new FileOutputStream(file));
                    bos.write(result);//将安装包写入到文件中
                    bos.flush();
                    // The install starts only after the bytes are flushed; a failed open or write
                    // shows a toast and skips the install.
                    installApk(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(MainActivity.this, "安装包保存失败", Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(MainActivity.this, "安装包保存失败", Toast.LENGTH_LONG).show();
                } finally {
                    // The stream is closed on every path, and a failure to close is only logged.
                    if (bos != null) {
                        try {
                            bos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                HttpErrorParser parser = new HttpErrorParser(volleyError);
                Toast.makeText(MainActivity.this, parser.getErrorMsg(), Toast.LENGTH_LONG).show();
            }
        }, "down");
    }

    /**
     * 根据文件安装应用
     *
     * @param file file文件
     */
    public void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(MainActivity.this, "com.ixbezo.paigd.fileprovider", file);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions routes the result to onPermissionsGranted or onPermissionsDenied and to
        // the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(
                requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only a permanent denial opens the settings dialog. An ordinary denial does nothing, and
        // the request is made again only on the next onCreate.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("提示")
                    .setNegativeButton("取消")
                    .setPositiveButton("前往设置")
                    .setRationale("更新APP必需要用到此权限，请前往设置界面打开文件读写权限!")
                    .build()
                    .show();
        }
    }

    @AfterPermissionGranted(PERMISSIONS_REQUEST_CODE)
    private void requestPermission() {
        // Both storage permissions are requested together, and nothing happens when both are
        // already held.
        String[] perms = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(
                    this, "更新APP需要用到此权限",
                    PERMISSIONS_REQUEST_CODE, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

}
