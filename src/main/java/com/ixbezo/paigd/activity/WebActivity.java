/*
 * Shows one web page in a WebView under the shared toolbar, with JavaScript and DOM storage turned
 * on. The page address and the toolbar title come from intent extras read in initData, which
 * BaseActivity runs before onActivityCreate uses them.
 */
package com.ixbezo.paigd.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseActivity;

/**
 * 网页（隐私政策、用户协议）：extras "url" and "title"; the toolbar's back arrow closes it.
 */
public class WebActivity extends BaseActivity {
    private WebView webView;
    private String url, title;

    @Override
    protected void initData() {
        // getStringExtra gives null for either extra the caller leaves out.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.webview);
        setTitle(title);
        webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        //设置webview支持javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // 链接在本页面内打开
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }
}
