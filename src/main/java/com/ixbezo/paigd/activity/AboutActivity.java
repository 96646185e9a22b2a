/*
 * Shows the app's version below the shared toolbar; all its work is in onActivityCreate, while
 * initData and initListener are left empty.
 */
package com.ixbezo.paigd.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.utils.Util;

/**
 * 关于我们：the app's name and its version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void initData() {

    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about);
        setTitle("关于我们");
        TextView version = (TextView) findViewById(R.id.version);
        // Util.getVersionName supplies the text after the prefix, so a version name of 1.0 reads
        // 版本号：V1.0.
        version.setText("版本号：V" + Util.getVersionName(this));
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }
}
