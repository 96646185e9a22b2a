/*
 * Wraps every screen in one base layout. onCreate installs activity_base through
 * super.setContentView, and the overridden setContentView methods put the screen's own layout into
 * its base_content frame, so subclasses call setContentView as usual. The right-hand toolbar
 * button is created only on first use and needs the toolbar found in onCreate. onDestroy closes
 * the loading dialog and unregisters from EventBus.
 */
package com.ixbezo.paigd.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.okhttp.HttpClient;
import com.ixbezo.paigd.view.WaitDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Base of the screens: a toolbar (id toolbar) above the screen's own layout, the shared
 * HttpClient, toasts and a loading dialog that may be called from any thread, and EventBus
 * registration for screens that subscribe. The hooks run initData, onActivityCreate, then
 * initListener.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected HttpClient httpClient;
    private FrameLayout content;
    private WaitDialog waitDialog;
    private Toolbar toolbar;
    private TextView rightBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shared client for subclasses, obtained with this activity as the context.
        httpClient = HttpClient.getInstance(this);
        // Calls super on purpose: this class's own setContentView writes into content, which is
        // still null at this point.
        super.setContentView(R.layout.activity_base);
        content = findViewById(R.id.base_content);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Tapping the navigation icon finishes the screen; setToolbarIcon changes only the
        // picture, not this action.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Read only once here, so an isShowToolBar override must not depend on state set in the
        // hooks below.
        toolbar.setVisibility(isShowToolBar() ? View.VISIBLE : View.GONE);
        initData();
        // Registers after initData but before onActivityCreate, so a sticky event would arrive
        // before the views exist; the isRegistered check avoids the error EventBus raises on a
        // second register.
        if (hasSubscriber() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        onActivityCreate(savedInstanceState);
        initListener();
    }

    /**
     * EventBus refuses a class without @Subscribe methods, so only subscribers register.
     */
    private boolean hasSubscriber() {
        // Walks from the concrete class up to, but not into, BaseActivity, because
        // getDeclaredMethods sees only one class's own methods; a @Subscribe method in a parent
        // screen class is therefore still found.
        for (Class<?> c = getClass(); c != BaseActivity.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Clears the frame first, so a second call replaces the screen's layout instead of
        // stacking on top of it.
        content.removeAllViews();
        // Passing content as the parent lets the layout's root keep its layout_width and
        // layout_height.
        LayoutInflater.from(this).inflate(layoutResID, content, true);
    }

    @Override
    public void setContentView(View view) {
        content.removeAllViews();
        // A view given directly always fills the frame, whatever layout params it carried before.
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected abstract void initData();

    protected abstract void onActivityCreate(Bundle savedInstanceState);

    protected abstract void initListener();

    protected boolean isShowToolBar() {
        return true;
    }

    public void showToastMsg(final String msg) {
        // Posts to the UI thread, so network callbacks may call it directly.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void showShortToastMsg(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showLoading() {
        showLoading("请稍后...");
    }

    public void showLoading(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The post may run after finish(); showing a dialog on a finishing screen can
                // throw, so the call is skipped.
                if (isFinishing()) {
                    return;
                }
                // Creates one dialog lazily and reuses it; a second call only changes the message
                // of the dialog already made.
                if (waitDialog == null) {
                    waitDialog = new WaitDialog(BaseActivity.this);
                }
                waitDialog.setMessage(msg);
                waitDialog.show();
            }
        });
    }

    public void dismissLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing if the dialog was never made or is already hidden.
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
            }
        });
    }

    /**
     * Text button at the right end of the toolbar, hidden until showRightBar.
     */
    private TextView getRightBar() {
        // Built and added to the toolbar on first use, so the toolbar is left untouched on screens
        // that never ask for the button.
        if (rightBar == null) {
            rightBar = new TextView(this);
            rightBar.setId(R.id.toolbar_right);
            // Padding is in pixels, not dp.
            rightBar.setPadding(24, 0, 24, 0);
            rightBar.setTextColor(0xff333333);
            // a word for screens that show the button without naming it
            rightBar.setText("保存");
            rightBar.setVisibility(View.GONE);
            toolbar.addView(rightBar, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END));
        }
        return rightBar;
    }

    public void showRightBar() {
        getRightBar().setVisibility(View.VISIBLE);
    }

    public void setRightBarText(String text) {
        getRightBar().setText(text);
    }

    public void setBoldRightBarText(String text) {
        getRightBar().setText(text);
        // Fake bold stays on for later setRightBarText calls, since nothing here resets it.
        getRightBar().getPaint().setFakeBoldText(true);
    }

    public void setRightOnClickListener(View.OnClickListener listener) {
        getRightBar().setOnClickListener(listener);
    }

    public void setRightBarTextColor(String color) {
        // Color.parseColor takes forms such as "#333333" or "#ff333333" and throws
        // IllegalArgumentException on anything it cannot parse.
        getRightBar().setTextColor(android.graphics.Color.parseColor(color));
    }

    public void setToolbarIcon(int resId) {
        toolbar.setNavigationIcon(resId);
    }

    public void setTitleTextColor(int color) {
        toolbar.setTitleTextColor(color);
    }

    public void setToolbarBackGroundColor(int color) {
        toolbar.setBackgroundColor(color);
    }

    public void showMessageDialog(String title, String msg) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(msg).setPositiveButton("确定", null).show();
    }

    public void showMessageDialog(String title, String msg, String positiveText, DialogInterface.OnClickListener listener) {
        // The negative button is fixed as 取消 and only closes the dialog.
        new AlertDialog.Builder(this).setTitle(title).setMessage(msg).setPositiveButton(positiveText, listener).setNegativeButton("取消", null).show();
    }

    @Override
    protected void onDestroy() {
        // Closes a dialog left open so that it does not outlive the screen; runOnUiThread runs it
        // at once when onDestroy is already on the UI thread.
        dismissLoading();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
