/*
 * Hosts four tab fragments in R.id.content and switches between them with a hide-all-then-show
 * transaction. Each fragment is created on its first selection and kept for later switches. The
 * intent extra "isNeedFirst" (default true) decides whether the first tab is offered. When it is
 * false, the first button is hidden, the title is changed and the second tab opens. After the
 * activity is recreated, the fragment fields are re-bound from the fragment manager so existing
 * instances are shown instead of added again.
 */
package com.ixbezo.paigd.activity.childgdactivity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.activity.childgdactivity.fragment.FenPeiFragment;
import com.ixbezo.paigd.activity.childgdactivity.fragment.JiHuaFragment;
import com.ixbezo.paigd.activity.childgdactivity.fragment.WanChengFragment;
import com.ixbezo.paigd.activity.childgdactivity.fragment.YanShouFragment;
import com.ixbezo.paigd.utils.FullStyleUtils;

/**
 * 工单详情
 * 计划 分配 完成 验收
 */
public class ChildGdDetailsActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * These flags are only compared in showContentFragment's switch, so they just need to be
     * distinct from one another.
     */
    protected final int CHILD_ONE_FLAG = 0x100;
    protected final int CHILD_TWO_FLAG = 0x101;
    protected final int CHILD_THREE_FLAG = 0x103;
    protected final int CHILD_FOUR_FLAG = 0x104;

    private RadioButton btn_one, btn_two, btn_three, btn_four;
    private TextView title;
    /**
     * Holds the transaction of the most recent tab switch; each call to showContentFragment
     * replaces it.
     */
    private FragmentTransaction ft;
    /**
     * Overwritten in onCreate from the intent extra of the same name, which also defaults to true.
     */
    private boolean isNeedFirst=true;
    private JiHuaFragment jiHuaFragment;
    private FenPeiFragment fenPeiFragment;
    private WanChengFragment wanChengFragment;
    private YanShouFragment yanShouFragment;

    public void initListener() {
        btn_one.setOnClickListener(this);
        btn_two.setOnClickListener(this);
        btn_three.setOnClickListener(this);
        btn_four.setOnClickListener(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FullStyleUtils.setLightStatusBar(this, true);
        setContentView(R.layout.activity_childgddetails);
        isNeedFirst = getIntent().getBooleanExtra("isNeedFirst", true);
        btn_one = findViewById(R.id.one);
        btn_two = findViewById(R.id.two);
        btn_three = findViewById(R.id.three);
        btn_four = findViewById(R.id.four);
        title = findViewById(R.id.tv_current);
        // The title is changed only when the first tab is hidden; otherwise the text from the
        // layout stays.
        if (!isNeedFirst){
            title.setText("工单详情");
        }
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initListener();
        // On recreation the fragment manager restores the fragments that were added before, but
        // these fields start as null. Re-binding them here keeps showContentFragment from adding a
        // second copy over the restored one and lets hideFragment hide them.
        if (savedInstanceState != null) {
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f instanceof JiHuaFragment) {
                    jiHuaFragment = (JiHuaFragment) f;
                } else if (f instanceof FenPeiFragment) {
                    fenPeiFragment = (FenPeiFragment) f;
                } else if (f instanceof WanChengFragment) {
                    wanChengFragment = (WanChengFragment) f;
                } else if (f instanceof YanShouFragment) {
                    yanShouFragment = (YanShouFragment) f;
                }
            }
        }
        if (isNeedFirst) {
            btn_one.setTypeface(Typeface.DEFAULT_BOLD);
            showContentFragment(CHILD_ONE_FLAG, null);
        } else {
            // The second button is checked in code because the first one is hidden in this mode.
            btn_two.setChecked(true);
            btn_one.setVisibility(View.GONE);
            btn_two.setTypeface(Typeface.DEFAULT_BOLD);
            showContentFragment(CHILD_TWO_FLAG, null);
        }
    }

    /**
     * 显示每个Fragment的内容
     */
    private void showContentFragment(int par_Flag, Bundle bundle) {
        // Every caller passes null, so each fragment gets an empty Bundle as its arguments.
        if (bundle == null) {
            bundle = new Bundle();
        }
        ft = getSupportFragmentManager().beginTransaction();
        /**隐藏Fragment*/
        hideFragment(ft);
        // hideFragment has already queued a hide for every existing fragment, so after this switch
        // only the chosen one stays visible. A flag outside the four cases would leave all of them
        // hidden.
        switch (par_Flag) {
            case CHILD_ONE_FLAG:
               if (jiHuaFragment==null){
                   jiHuaFragment = new JiHuaFragment();
                   jiHuaFragment.setArguments(bundle);
                   ft.add(R.id.content, jiHuaFragment);
               }else{
                   ft.show(jiHuaFragment);
               }
                break;
            case CHILD_TWO_FLAG:
               if (fenPeiFragment==null){
                   fenPeiFragment = new FenPeiFragment();
                   fenPeiFragment.setArguments(bundle);
                   ft.add(R.id.content, fenPeiFragment);
               }else{
                   ft.show(fenPeiFragment);
               }
                break;
            case CHILD_THREE_FLAG:
                if (wanChengFragment==null){
                    wanChengFragment = new WanChengFragment();
                    wanChengFragment.setArguments(bundle);
                    ft.add(R.id.content, wanChengFragment);
                }else{
                    ft.show(wanChengFragment);
                }
                break;
            case CHILD_FOUR_FLAG:
                if (yanShouFragment==null){
                    yanShouFragment = new YanShouFragment();
                    yanShouFragment.setArguments(bundle);
                    ft.add(R.id.content, yanShouFragment);
                }else{
                    ft.show(yanShouFragment);
                }
                break;
        }
        // The hides and the add or show are committed together as one transaction.
        ft.commit();
    }


    /**
     * Only fragments already created are hidden; a null field means that tab was never opened and
     * so was never added.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (fenPeiFragment != null) {
            transaction.hide(fenPeiFragment);
        }
        if (jiHuaFragment != null) {
            transaction.hide(jiHuaFragment);
        }
        if (wanChengFragment != null) {
            transaction.hide(wanChengFragment);
        }
        if (yanShouFragment != null) {
            transaction.hide(yanShouFragment);
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch resets all four labels, bolds the tapped one and shows its fragment, so the
        // bold label follows the visible tab.
        switch (v.getId()) {
            case R.id.one:
                clearFontBold();
                btn_one.setTypeface(Typeface.DEFAULT_BOLD);
                showContentFragment(CHILD_ONE_FLAG, null);
                break;
            case R.id.two:
                clearFontBold();
                btn_two.setTypeface(Typeface.DEFAULT_BOLD);
                showContentFragment(CHILD_TWO_FLAG , null);
                break;
            case R.id.three:
                clearFontBold();
                btn_three.setTypeface(Typeface.DEFAULT_BOLD);
                showContentFragment(CHILD_THREE_FLAG, null);
                break;
            case R.id.four:
                clearFontBold();
                btn_four.setTypeface(Typeface.DEFAULT_BOLD);
                showContentFragment(CHILD_FOUR_FLAG, null);
                break;
        }
    }

    /**
     * 标签切换时先将所有标签字体还原
     */
    public void clearFontBold() {
        // All four buttons are reset, including btn_one when it is hidden, which has no visible
        // effect.
        btn_one.setTypeface(Typeface.DEFAULT);
        btn_two.setTypeface(Typeface.DEFAULT);
        btn_three.setTypeface(Typeface.DEFAULT);
        btn_four.setTypeface(Typeface.DEFAULT);
    }
}
