/*
 * Two-tab task screen that switches between the DaibanFragment and JinshouFragment inside
 * R.id.content by hiding and showing them. It also has a button that opens AddTaskActivity. Its
 * result comes back as an AddTaskSuccess event on EventBus rather than as an activity result. On
 * that event the activity taps the second tab in code, so the tab styling and the fragment switch
 * both happen. The activity registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.ixbezo.paigd.activity.Jobtaskactivity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.jaeger.library.StatusBarUtil;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.activity.AddTaskActivity;
import com.ixbezo.paigd.activity.Jobtaskactivity.fragment.DaibanFragment;
import com.ixbezo.paigd.activity.Jobtaskactivity.fragment.JinshouFragment;
import com.ixbezo.paigd.event.AddTaskSuccess;
import com.ixbezo.paigd.utils.FullStyleUtils;
import com.ixbezo.paigd.utils.LalaLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyJobTaskActivity extends AppCompatActivity implements View.OnClickListener{
    protected final int DAIBAN = 0x100;
    protected final int JINSHOU = 0x101;
    private TextView tab1,tab2;
    private TextView indicator1,indicator2;
    private LinearLayout lin1,lin2;
    private DaibanFragment daibanFragment;
    private JinshouFragment jinshouFragment;
    private FragmentTransaction ft;
    private Button addJob;
    private ImageView back;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the event handler is live for the whole life
        // of the activity.
        EventBus.getDefault().register(this);
        FullStyleUtils.setLightStatusBar(this, true);
        StatusBarUtil.setColorNoTranslucent(this,getResources().getColor(R.color.backGroundColor));
        setContentView(R.layout.activity_myjobtask);
        tab1 = findViewById(R.id.tab1);
        tab2 = findViewById(R.id.tab2);
        indicator1 = findViewById(R.id.indicator1);
        indicator2 = findViewById(R.id.indicator2);
        lin1 = findViewById(R.id.tab1_lin);
        lin2 = findViewById(R.id.tab2_lin);
        addJob = findViewById(R.id.addjobtask);
        back = findViewById(R.id.back);
        //设置监听
        initListener();
        // Only on recreation are the fragments looked up by tag. On a fresh start both fields stay
        // null and showFragment creates new ones.
        if (savedInstanceState != null) {
            this.daibanFragment = (DaibanFragment) getSupportFragmentManager().findFragmentByTag("daiban");
            this.jinshouFragment = (JinshouFragment) getSupportFragmentManager().findFragmentByTag("jinshou");
        }
        //第一进入页面，加载第一个fragment
        showFragment(DAIBAN,null);
    }
    /**
     * Every caller in this class passes null, so new fragments always get an empty arguments
     * bundle.
     */
    public void showFragment(int flag, Bundle bundle) {
        if (bundle == null){
            bundle = new Bundle();
        }
        this.ft = this.getSupportFragmentManager().beginTransaction();
        hideFragment(this.ft);

        switch (flag) {
            case DAIBAN:
                // Created and added only on first use; afterwards the same instance is shown
                // again.
                if (this.daibanFragment == null) {
                    this.daibanFragment = new DaibanFragment();
                    this.daibanFragment.setArguments(bundle);
                    this.ft.add(R.id.content, this.daibanFragment, "daiban");
                } else {
                    this.ft.show(this.daibanFragment);
                }

                break;
            case JINSHOU:
                if (this.jinshouFragment == null) {
                    this.jinshouFragment = new JinshouFragment();
                    this.jinshouFragment.setArguments(bundle);
                    this.ft.add(R.id.content, this.jinshouFragment, "jinshou");
                } else {
                    this.ft.show(this.jinshouFragment);
                }
                break;
        }
        // Unlike plain commit, this does not throw when the state was already saved. For example,
        // an event could switch tabs while the activity is stopped. Such a change may be lost if
        // the activity is later recreated.
        ft.commitAllowingStateLoss();
    }

    private void hideFragment(FragmentTransaction transaction) {
        if (this.daibanFragment != null) {
            transaction.hide(this.daibanFragment);
        }
        if (this.jinshouFragment != null) {
            transaction.hide(this.jinshouFragment);
        }
    }
    public void initListener(){
        lin1.setOnClickListener(this);
        lin2.setOnClickListener(this);
        addJob.setOnClickListener(this);
        back.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tab1_lin:
                tab2.setTypeface(Typeface.DEFAULT);
                tab2.setTextColor(getResources().getColor(R.color.color6));
                tab1.setTypeface(Typeface.DEFAULT_BOLD);
                tab1.setTextColor(getResources().getColor(R.color.color3));
                indicator2.setVisibility(View.INVISIBLE);
                indicator1.setVisibility(View.VISIBLE);
                showFragment(DAIBAN,null);
                break;
            case R.id.tab2_lin:
                tab1.setTypeface(Typeface.DEFAULT);
                tab1.setTextColor(getResources().getColor(R.color.color6));
                tab2.setTypeface(Typeface.DEFAULT_BOLD);
                tab2.setTextColor(getResources().getColor(R.color.color3));
                indicator1.setVisibility(View.INVISIBLE);
                indicator2.setVisibility(View.VISIBLE);
                showFragment(JINSHOU,null);
                break;
            case R.id.addjobtask:
                // No result is requested here; a finished add is reported back through the
                // AddTaskSuccess event.
                Intent intent1 = new Intent(MyJobTaskActivity.this, AddTaskActivity.class);
                startActivity(intent1);
                break;
            case R.id.back:
                finish();
                break;
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addSuccess(AddTaskSuccess event){
        LalaLog.d("test","event---> success");
        // performClick runs onClick with the tab2_lin view, so the labels, indicators and shown
        // fragment all change together.
        lin2.performClick();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
