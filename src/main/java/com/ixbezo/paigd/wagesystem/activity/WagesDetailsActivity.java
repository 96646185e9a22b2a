/*
 * Shows a month's salary totals above three swipeable pages of wage lists, with radio buttons that
 * switch pages and follow swipes. initData builds three WagesFragment instances, indexed 0 to 2,
 * each given the same month string as an argument. The header values come from the totals bean
 * passed in by WagesActivity. Page index maps to buttons as 0 basic, 1 time and 2 metering, in
 * both the swipe and the click handler. A RefreshListEvent closes the screen.
 */
package com.ixbezo.paigd.wagesystem.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.event.RefreshListEvent;
import com.ixbezo.paigd.utils.Util;
import com.ixbezo.paigd.wagesystem.adapter.WagesFragmentPagerAdapter;
import com.ixbezo.paigd.wagesystem.bean.WageIndexDataBean;
import com.ixbezo.paigd.wagesystem.fragment.WagesFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WagesDetailsActivity extends BaseActivity implements View.OnClickListener {

    private RadioButton rb_basic;
    private RadioButton rb_metering;
    private RadioButton rb_time;
    private TextView tv_basic;
    private TextView tv_amount;
    private TextView tv_year;
    private TextView tv_month;

    private ViewPager viewPager;
    private List<Fragment> fragments;
    private WagesFragmentPagerAdapter adapter;
    /**
     * Totals handed over by WagesActivity. onActivityCreate reads it directly, so it has to be
     * present in the intent.
     */
    private WageIndexDataBean.DataDTO bean;
    private String year;
    private String month;

    @Override
    protected void initData() {
        String date = getIntent().getStringExtra("date");
        bean = getIntent().getParcelableExtra("data");
        year = getIntent().getStringExtra("year");
        month = getIntent().getStringExtra("month");
        fragments = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // The constructor index picks the page's wage category. Every page gets the same
            // "date" month string as its argument.
            WagesFragment f = new WagesFragment(i);
            //创建Fragment
            Bundle data = new Bundle();//数据
            data.putString("date", date);
            f.setArguments(data);//为Fragment设置数据
            fragments.add(f);
        }
    }

    @Override
    protected void initListener() {
        rb_time.setOnClickListener(this);
        rb_basic.setOnClickListener(this);
        rb_metering.setOnClickListener(this);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wagesdetails);
        setTitle("工资详情");
        viewPager = findViewById(R.id.vp);
        rb_basic = findViewById(R.id.basic);
        rb_metering = findViewById(R.id.metering);
        rb_time = findViewById(R.id.time);
        tv_basic = findViewById(R.id.wages);
        tv_amount = findViewById(R.id.amount);
        tv_year = findViewById(R.id.year);
        tv_month = findViewById(R.id.month);
        tv_year.setText(year);
        tv_month.setText(month);
        tv_basic.setText(Util.doubleTrans1(bean.getTotalBasicSalary()));
        tv_amount.setText(Util.doubleTrans1(bean.getTotalAuditAmount()));

        adapter = new WagesFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        // A limit of 3 is more than the two neighbours any page can have, so all three fragments
        // stay loaded while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the radio buttons in step with swipes, using the same index mapping as
                // onClick.
                if (position == 0) {
                    rb_basic.setChecked(true);
                } else if (position == 1) {
                    rb_time.setChecked(true);
                } else {
                    rb_metering.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.basic:
                viewPager.setCurrentItem(0);
                break;
            case R.id.metering:
                // Metering is page 2 and time is page 1, which matches the order used in
                // onPageSelected.
                viewPager.setCurrentItem(2);
                break;
            case R.id.time:
                viewPager.setCurrentItem(1);
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finish(RefreshListEvent event) {
        // Calls the framework's no-argument finish. A save that posts RefreshListEvent, such as in
        // UpdateRecordWorkActivity, therefore closes this screen.
        finish();
    }

}
