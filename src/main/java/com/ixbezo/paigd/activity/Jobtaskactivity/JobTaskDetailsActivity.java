/*
 * Two-tab screen that switches between a details fragment and a record fragment inside
 * R.id.content. It hides and shows the fragments instead of replacing them, so each keeps its
 * state once created. Both fragments get a bundle that carries the "id" extra from the launching
 * Intent. A tab click restyles the labels and indicators and then calls showFragment. The back
 * view finishes the activity.
 */
package com.ixbezo.paigd.activity.Jobtaskactivity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.activity.Jobtaskactivity.fragment.DetailsFragment;
import com.ixbezo.paigd.activity.Jobtaskactivity.fragment.RecordFragment;
import com.ixbezo.paigd.utils.FullStyleUtils;

public class JobTaskDetailsActivity extends AppCompatActivity  implements View.OnClickListener{
    /**
     * Flag values for showFragment. Any other value only hides both fragments and shows nothing.
     */
    protected final int DETAILS = 0x100;
    protected final int RECORD = 0x101;
    private TextView tab1,tab2;
    private TextView indicator1,indicator2;
    private LinearLayout lin1,lin2;
    private DetailsFragment detailsFragment;
    private RecordFragment recordFragment;
    private FragmentTransaction ft;
    private ImageView back;
    private Bundle bundle;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FullStyleUtils.setLightStatusBar(this, true);
        setContentView(R.layout.activity_jobtaskdetails);
        tab1 = findViewById(R.id.tab1);
        tab2 = findViewById(R.id.tab2);
        indicator1 = findViewById(R.id.indicator1);
        indicator2 = findViewById(R.id.indicator2);
        lin1 = findViewById(R.id.tab1_lin);
        lin2 = findViewById(R.id.tab2_lin);
        back = findViewById(R.id.back);
        //设置监听
        initListener();
         int id = getIntent().getIntExtra("id",0);
         bundle = new Bundle();
         bundle.putInt("id",id);
        // Looks up fragments by tag so that, after recreation, the restored instances are reused
        // instead of new ones being added on top. The tags must match the ones used in
        // showFragment.
        detailsFragment = (DetailsFragment) getSupportFragmentManager().findFragmentByTag("details");
        recordFragment = (RecordFragment) getSupportFragmentManager().findFragmentByTag("record");
        showFragment(DETAILS,bundle);
    }
    /**
     * Each call opens a new transaction, hides every fragment already created, then adds or shows
     * the chosen one. A fragment gets its arguments only on the call that creates it; later
     * bundles are ignored for that fragment.
     */
    public void showFragment(int flag, Bundle bundle) {
        if (bundle == null){
            // A null bundle becomes an empty one, so the new fragment never has null arguments.
            bundle = new Bundle();
        }
        ft = this.getSupportFragmentManager().beginTransaction();
        hideFragment(this.ft);
        switch (flag) {
            case DETAILS:
                if (this.detailsFragment == null) {
                    this.detailsFragment = new DetailsFragment();
                    this.detailsFragment.setArguments(bundle);
                    this.ft.add(R.id.content, this.detailsFragment, "details");
                } else {
                    this.ft.show(this.detailsFragment);
                }
                break;
            case RECORD:
                if (this.recordFragment == null) {
                    this.recordFragment = new RecordFragment();
                    this.recordFragment.setArguments(bundle);
                    this.ft.add(R.id.content, this.recordFragment, "record");
                } else {
                    this.ft.show(this.recordFragment);
                }
                break;
        }
        // Plain commit throws if it is called after the activity has saved its state.
        ft.commit();
    }
    private void hideFragment(FragmentTransaction transaction) {

        // Only fragments that already exist are hidden. A tab never opened is still null and is
        // skipped.
        if (this.detailsFragment != null) {
            transaction.hide(this.detailsFragment);
        }
        if (this.recordFragment != null) {
            transaction.hide(this.recordFragment);
        }
    }
    public void initListener(){
        lin1.setOnClickListener(this);
        lin2.setOnClickListener(this);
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
                // The same bundle is passed each time, but it only takes effect the first time the
                // tab is opened.
                showFragment(DETAILS,bundle);
                break;
            case R.id.tab2_lin:
                tab1.setTypeface(Typeface.DEFAULT);
                tab1.setTextColor(getResources().getColor(R.color.color6));
                tab2.setTypeface(Typeface.DEFAULT_BOLD);
                tab2.setTextColor(getResources().getColor(R.color.color3));
                indicator1.setVisibility(View.INVISIBLE);
                indicator2.setVisibility(View.VISIBLE);
                showFragment(RECORD,bundle);
                break;
            case R.id.back:
                finish();
                break;
        }
    }
}
