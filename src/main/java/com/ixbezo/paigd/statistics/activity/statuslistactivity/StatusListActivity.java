/*
 * Shows a toolbar screen with two tabs, each holding a paged list fragment. The "form" intent
 * extra picks the kind: BZZ builds two CompleteFragmentFormBZZ pages and ORDER builds two
 * CompleteFragmentFormOrder pages, each pair filtered by values read from the same intent.
 * Pressing Enter in the search box posts a SearchName event, which each registered list fragment
 * uses to reload from page one. The fragments report their totals back through SetTitlesEvent Left
 * and Right events, and the subscriber methods here pass those to the pager adapter as tab titles.
 * onActivityCreate must find the views first, then call initFragment, then build the adapter from
 * the list it filled.
 */
package com.ixbezo.paigd.statistics.activity.statuslistactivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jaeger.library.StatusBarUtil;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.adapter.FragmentPagerAdapter;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.event.SearchName;
import com.ixbezo.paigd.event.SetTitlesEvent;
import com.ixbezo.paigd.statistics.activity.statuslistactivity.fragment.CompleteFragmentFormBZZ;
import com.ixbezo.paigd.statistics.activity.statuslistactivity.fragment.CompleteFragmentFormOrder;
import com.ixbezo.paigd.utils.FullStyleUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StatusListActivity extends BaseActivity {
    public static final int BZZ = 0;
    public static final int ORDER = 1;
    private TabLayout tabLayout;
    private ViewPager vp;
    private FragmentPagerAdapter adapter;
    /**
     * Starting tab titles with a zero count. SetTitlesEvent.Left replaces the first and
     * SetTitlesEvent.Right the second once each list's response arrives.
     */
    String[] mTitles = {"已完成（0）", "未完成（0）"};
    private List<Fragment> fragmentList;
    /**
     * Chooses which pair of list fragments initFragment builds. It is read in initData and falls
     * back to BZZ when the extra is absent.
     */
    private int form;
    private EditText searchView;

    @Override
    protected boolean isShowToolBar() {
        return true;
    }


    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        form = intent.getIntExtra("form", BZZ);
    }

    public void initFragment() {
        int projectId = getIntent().getIntExtra("projectId", 0);
        fragmentList = new ArrayList<>();
        // Both pages get the same filters and differ only in their first argument, 3 for the first
        // tab and 2 for the second. A form value other than BZZ or ORDER leaves fragmentList
        // empty, so the pager gets no pages.
        if (form==BZZ){
            int publishId = getIntent().getIntExtra("publishId", 0);
            int receiveId = getIntent().getIntExtra("receiveId", 0);
            fragmentList.add(new CompleteFragmentFormBZZ(3,publishId,receiveId, projectId));
            fragmentList.add(new CompleteFragmentFormBZZ(2,publishId,receiveId, projectId));
        }else if (form==ORDER){
            int dateParam = getIntent().getIntExtra("dateParam", 0);
            int flag = getIntent().getIntExtra("flag", 0);
            String year = getIntent().getStringExtra("year");
            fragmentList.add(new CompleteFragmentFormOrder(3, projectId,dateParam, flag,year));
            fragmentList.add(new CompleteFragmentFormOrder(2, projectId, dateParam, flag,year));
        }
        // Uses tabLayout, so it only works after the findViewById calls in onActivityCreate have
        // run.
        tabLayout.setupWithViewPager(vp);
    }


    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_statuslist);
        FullStyleUtils.setLightStatusBar(this,false);
        setTitle(getIntent().getStringExtra("name"));
        StatusBarUtil.setColorNoTranslucent(this, Color.parseColor("#3B4C7B"));
        setToolbarBackGroundColor(Color.parseColor("#3B4C7B"));
        setToolbarIcon(R.mipmap.back_white);
        setTitleTextColor(Color.parseColor("#ffffff"));
        searchView = findViewById(R.id.searchView);
        vp = findViewById(R.id.vp);
        tabLayout = findViewById(R.id.tab);
        // Must run before the adapter is built, because the adapter takes fragmentList as its
        // pages and mTitles as their labels.
        initFragment();
        adapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragmentList, mTitles);
        vp.setAdapter(adapter);
        searchView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter posts, so one press sends one search and not
                // two. Both branches return false, so the key event is never consumed here and
                // normal key handling still follows.
                if (keyCode == KeyEvent.KEYCODE_ENTER&&event.getAction()== KeyEvent.ACTION_DOWN){
                    //搜索功能
                    EventBus.getDefault().post(new SearchName(searchView.getText().toString()));
                    return false;
                }
                return false;
            }
        });

    }


    /**
     * Runs on the main thread because it changes tab titles. The count text arrives already
     * formatted by the first tab's fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setLeftTitles(SetTitlesEvent.Left event) {
        adapter.setTitlesLeft(event.getLeftTitle());
    }

    /**
     * Same as the left handler, for the second tab's title.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setRightTitles(SetTitlesEvent.Right event) {
        adapter.setTitlesRight(event.getRightTitle());
    }

}
