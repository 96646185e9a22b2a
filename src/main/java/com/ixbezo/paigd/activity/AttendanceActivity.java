/*
 * Shows a screen with three clickable rows, looks them up when the activity is created and
 * registers the activity itself as their shared click listener, so every tap arrives in onClick
 * and is dispatched by view id. initListener relies on onActivityCreate having run first, because
 * the three row fields stay null until then.
 */
package com.ixbezo.paigd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseActivity;

public class AttendanceActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout leave;

    private LinearLayout businessTravel;

    private LinearLayout workOvertime;

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        leave.setOnClickListener(this);
        businessTravel.setOnClickListener(this);
        workOvertime.setOnClickListener(this);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_attendance);
        setTitle("特殊考勤");
        leave = findViewById(R.id.leave);
        businessTravel = findViewById(R.id.businessTravel);
        workOvertime = findViewById(R.id.workOvertime);

    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.businessTravel:
                break;

        }
    }
}
