/*
 * Shows one worker's identity and bank details in two tabs, and opens the editor from the toolbar.
 * The worker arrives as the "bean" parcelable extra, and both fragments get it through one shared
 * argument Bundle. Edit posts the worker as a sticky EventBus event, then starts
 * WorkerIdentityInfoActivity. The tab text switches between selected and unselected styles, and a
 * RefreshListEvent closes the screen.
 */
package com.ixbezo.paigd.wagesystem.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.adapter.FragmentPagerAdapter;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.event.RefreshListEvent;
import com.ixbezo.paigd.wagesystem.bean.WorkListBean;
import com.ixbezo.paigd.wagesystem.fragment.BankInfoFragment;
import com.ixbezo.paigd.wagesystem.fragment.IdentityInfoFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonInfoDetailsActivity extends BaseActivity {

    private ViewPager vp;
    private TabLayout tabLayout;
    private List<Fragment> fragmentList;
    private FragmentPagerAdapter adapter;
    /**
     * Tab titles, in the same order as the fragments added in initFragment.
     */
    String[] mTitles = {"身份信息", "银行信息"};
    private WorkListBean.DataDTO.RecordsDTO bean;

    @Override
    protected void initData() {
        // Null if the extra is absent. It is passed on unchecked to both fragments and the editor.
        bean = getIntent().getParcelableExtra("bean");
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_personninfodetails);
        setTitle("查看详情");
        showRightBar();
        setRightBarText("编辑");
        vp = findViewById(R.id.vp);
        tabLayout = findViewById(R.id.tab);
        // Must run after vp and tabLayout are found and before the adapter is made, because it
        // builds the fragmentList that the adapter takes.
        initFragment();
        adapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragmentList, mTitles);
        vp.setAdapter(adapter);
        setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A sticky post keeps the event, so WorkerIdentityInfoActivity still gets it when
                // it subscribes after starting. A plain post sent before that subscription would
                // be missed.
                EventBus.getDefault().postSticky(bean);
                startActivity(new Intent(PersonInfoDetailsActivity.this, WorkerIdentityInfoActivity.class));
            }

        });

        // Digs through the TabLayout's own view tree (strip, then first tab, then child 1) to
        // style the first tab as selected at start. The listener below only reacts to later
        // changes. The tabs exist here because the adapter was set above.
        TextView tabView = (TextView) ((LinearLayout) ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(0)).getChildAt(1);
        // setTextAppearance(int) exists only from API 23. Below that, the first tab keeps its
        // default style until the selection changes.
        if (Build.VERSION.SDK_INT >= 23) {
            tabView.setTextAppearance(R.style.TabLayoutTextSelected);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) {//自定义视图可能为空，需要判空
                    tab.setCustomView(R.layout.tab_text_layout);//添加动态设置得布局
                }
                TextView tabSelect = tab.getCustomView().findViewById(android.R.id.text1);
                // The two-argument overload works on every API level, unlike the one used for the
                // first tab.
                tabSelect.setTextAppearance(PersonInfoDetailsActivity.this, R.style.TabLayoutTextSelected);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) {//自定义视图可能为空，需要判空
                    tab.setCustomView(R.layout.tab_text_layout);//添加动态设置得布局
                }
                TextView tabUnselect = tab.getCustomView().findViewById(android.R.id.text1);
                tabUnselect.setTextAppearance(PersonInfoDetailsActivity.this, R.style.TabLayoutTextUnSelected);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    public void initFragment() {
        Bundle bundle = new Bundle();
        // Both fragments get this one Bundle and read the same "bean" key.
        bundle.putParcelable("bean", bean);
        IdentityInfoFragment fragment1 = new IdentityInfoFragment();
        fragment1.setArguments(bundle);
        BankInfoFragment fragment2 = new BankInfoFragment();
        fragment2.setArguments(bundle);
        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(fragment1);
        fragmentList.add(fragment2);
        // Linked before vp gets its adapter. TabLayout builds its tabs from the adapter's titles
        // when the adapter is set.
        tabLayout.setupWithViewPager(vp);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishEvent(RefreshListEvent event) {
        finish();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }
}
