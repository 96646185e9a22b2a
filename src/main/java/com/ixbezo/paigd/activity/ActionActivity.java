/*
 * Opens a WebView on one of two pages chosen by the type extra. Type 0 loads an information page
 * for the id extra, and any other type loads an activity page that also carries the stored user
 * id. Both URLs end with the saved token, which is read from PreferenceManager together with the
 * stored user info. initWebView runs before loadUrl so that the page loads with JavaScript and DOM
 * storage already enabled.
 */
package com.ixbezo.paigd.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.login.bean.UserInfoBean;
import com.ixbezo.paigd.utils.LalaLog;
import com.ixbezo.paigd.utils.PreferenceManager;

/**
 * 活动详情
 */
public class ActionActivity extends BaseActivity {
    private WebView webView;
    private int actionId,userId, type;
    private WebSettings webSettings;
    private String token;

    @Override
    protected void initData() {
        PreferenceManager instance = PreferenceManager.getInstance(this);
        UserInfoBean.DataBean dataBean = instance.getObject("userInfo", UserInfoBean.DataBean.class, "");
        userId = dataBean.getId();
        token = instance.getString("token", "");
        // Missing extras default to 0, so an intent without a type shows the information page.
        actionId = getIntent().getIntExtra("id", 0);
        type = getIntent().getIntExtra("type", 0);

    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.webview);
        webView = (WebView) findViewById(R.id.webview);
        initWebView();

        if (type == 0) {
            setTitle("资讯详情");
            webView.loadUrl("https://api.company.example/hungmeng-h5/#/information/" + actionId + "/" + token);
            // The logged URL leaves out the token that is appended in the actual load.
            LalaLog.d("url", "https://api.company.example/hungmeng-h5/#/information/" + actionId);
        } else {
            setTitle("活动详情");
            webView.loadUrl("https://api.company.example/hungmeng-h5/#/activity/" + actionId + "/" + userId + "/" + token);
            LalaLog.d("url", "https://api.company.example/hungmeng-h5/#/activity/" + actionId + "/" + userId);
        }

    }


    @Override
    protected void initListener() {

    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    /**
     * Lets scripts run and open windows, and enables DOM storage. Built-in zoom controls stay
     * hidden, and SINGLE_COLUMN narrows content to the view width.
     */
    public void initWebView() {
        webSettings = webView.getSettings();
        //设置webview支持javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        // HTML如果没有使用移动端布局 进行走动端展示，优先使用窗口的View作为布局的大小
        webSettings.setUseWideViewPort(true);
        // 自适应屏幕，屏幕放大缩小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }
}
