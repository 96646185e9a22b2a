/*
 * Builds the home tab. initData loads the stored user and its post code into role, then initView
 * wires the views, builds the app grid from the user's app functions and sets up the image banner.
 * Two GET requests fill the canyu (participated) and fenpei (assigned) count maps asynchronously,
 * and each response redraws the three count texts only for the matching role. The radio buttons
 * switch which map is shown, and the count cards open a role-specific task list, passing the tab
 * to select through a sticky ShowFragmentEvent. Banner URLs come from a sticky BannerEvent or,
 * failing that, from the comma-separated "banner" preference.
 */
package com.ixbezo.paigd.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.ixbezo.paigd.MyApplication;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.adapter.IndexMyApplicationAdapter;
import com.ixbezo.paigd.base.BaseFragment;
import com.ixbezo.paigd.bean.BannerBean;
import com.ixbezo.paigd.bean.TaskCountBean;
import com.ixbezo.paigd.event.BannerEvent;
import com.ixbezo.paigd.event.ShowFragmentEvent;
import com.ixbezo.paigd.holder.UrlImageHolderView;
import com.ixbezo.paigd.login.bean.UserInfoBean;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.role.bzz.MyCanyu_BZZ_Activity;
import com.ixbezo.paigd.role.sgy.MyCanyu_SGY_Activity;
import com.ixbezo.paigd.role.sgy.MyFenpei_SGY_Activity;
import com.ixbezo.paigd.role.xmjl.MyCanyu_XMJL_Activity;
import com.ixbezo.paigd.role.xmjl.MyFenpei_XMJL_Activity;
import com.ixbezo.paigd.utils.FullStyleUtils;
import com.ixbezo.paigd.utils.LalaLog;
import com.ixbezo.paigd.utils.PreferenceManager;
import com.ixbezo.paigd.view.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//首页框架
public class IndexFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Whether this button is checked decides which activity family intentListAcitivity opens:
     * fenpei or canyu.
     */
    private RadioButton myFenpei;
    private RadioButton myCanyu;
    private RecyclerView recyclerView;
    private LinearLayout root;
    private ConvenientBanner banner;
    private TextView yiwancheng;
    private TextView weiwancheng;
    private TextView yiyanshou;
    /**
     * Clicking these three cards opens a task list on tab 3 (completed), tab 2 (unfinished) or tab
     * 4 (checked).
     */
    private CardView complete, unComplete, check;

    /**
     * Set in initData and dereferenced by initMyApplication, so initData has to run before
     * initView builds the grid.
     */
    UserInfoBean.DataBean user;
    /**
     * Shared by getBannerEvent, which appends to it, and by initBanner, which hands it to the
     * banner as its page data.
     */
    private List<String> baannerUrlList = new ArrayList<>();
    private LinearLayout myApplicationView, myTaskView;
    private RadioGroup radioGroup;
    private LinearLayout myKaoqinView;
    /**
     * Compared against "BZZ001", "XMJL001" and "SGY001" to choose which counts are shown and which
     * activity opens.
     */
    String role;//用戶角色

    //我的参与数量 已完成，未完成，已验收
    HashMap<String, String> canyu = new HashMap<>();
    //我的分配数量 已完成，未完成，已验收
    HashMap<String, String> fenpei = new HashMap<>();

    @Override
    public void initData(Bundle savedInstanceState) {
        FullStyleUtils.setLightStatusBar(getActivity(), true);
        // Registration lets the sticky BannerEvent subscriber receive an event that was posted
        // earlier. It is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        user = PreferenceManager.getInstance(getContext()).getObject("userInfo", UserInfoBean.DataBean.class, "");
        role = user.getPostCode();
    }

    public void initListener() {
        myFenpei.setOnClickListener(this);
        myCanyu.setOnClickListener(this);
        complete.setOnClickListener(this);
        unComplete.setOnClickListener(this);
        check.setOnClickListener(this);
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        root = rootView.findViewById(R.id.root);
        // Pushes the content down by the status bar height stored in MyApplication, so it does not
        // sit under the status bar.
        root.setPadding(0, MyApplication.statusBarHeight, 0, 0);
        myFenpei = (RadioButton) rootView.findViewById(R.id.myfenpei);
        myCanyu = (RadioButton) rootView.findViewById(R.id.mycanyu);
        banner = (ConvenientBanner) rootView.findViewById(R.id.banner);
        yiwancheng = (TextView) rootView.findViewById(R.id.yiwancheng);
        weiwancheng = (TextView) rootView.findViewById(R.id.weiwancheng);
        yiyanshou = (TextView) rootView.findViewById(R.id.yiyanshou);
        complete = (CardView) rootView.findViewById(R.id.yiwancheng_click);
        unComplete = (CardView) rootView.findViewById(R.id.weiwancheng_click);
        myApplicationView = (LinearLayout) rootView.findViewById(R.id.myapplication);
        myTaskView = rootView.findViewById(R.id.mytask);
        radioGroup = (RadioGroup) rootView.findViewById(R.id.radiogroup_index);
        myKaoqinView = (LinearLayout) rootView.findViewById(R.id.mykaoqin);
        check = (CardView) rootView.findViewById(R.id.yiyanshou_click);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.radio_recycle);
        recyclerView.addItemDecoration(new SpacesItemDecoration(20));
        // This is a four-column grid with vertical scrolling turned off, so the grid never scrolls
        // by itself and the page layout around it does the scrolling.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // initMyApplication may call initMyTask and start both count requests before the listeners
        // and the banner are set up.
        initMyApplication(rootView);
        initListener();
        initBanner();
    }

    /*
     *我的应用
     */
    public void initMyApplication(View rootView) {

        List<UserInfoBean.DataBean.AppFunsBean> lastGrid = new ArrayList<>();
        // Each app code may reveal a section: home_mytask shows the task block and fetches counts,
        // and home_myattend shows the attendance block.
        for (int j = 0; j < user.getAppFuns().size(); j++) {
            String menu = user.getAppFuns().get(j).getAppCode();
            switch (menu) {
                case "home_mytask":
                    myTaskView.setVisibility(View.VISIBLE);
                    initMyTask();
                    break;
                case "home_myattend":
                    myKaoqinView.setVisibility(View.VISIBLE);
                    break;
            }

            // Only entries whose type is "0" go into the home grid.
            if (user.getAppFuns().get(j).getAppType().equals("0")) {//首页栅格应用
                lastGrid.add(user.getAppFuns().get(j));
            }
        }


//        将8个九宫格实体集合
        List<UserInfoBean.DataBean.AppFunsBean> innerGrid = new ArrayList<>();
        // The grid is capped at eight cells. With 8 or more entries, indices 0 to 6 are kept and a
        // synthetic "more" entry is added as the eighth cell. For example, 10 entries become 7
        // plus "more", while 7 entries are all kept and get no "more".
        for (int i = 0; i < lastGrid.size(); i++) {
            innerGrid.add(lastGrid.get(i));
            if (lastGrid.size() >= 8 && i == 6) {
                UserInfoBean.DataBean.AppFunsBean bean = new UserInfoBean.DataBean.AppFunsBean();
                bean.setAppCode("more");
                bean.setAppType("0");
                bean.setMenuPage("0");
                innerGrid.add(bean);
                break;
            }
        }
        // The role is passed through, so the adapter can act on it per user.
        IndexMyApplicationAdapter adapter = new IndexMyApplicationAdapter(innerGrid, getContext(), role);
        recyclerView.setAdapter(adapter);

    }

    /**
     * 获取我的任务
     */
    public void initMyTask() {
        // Both requests are always sent, even for an empty role. The show calls below only redraw
        // counts already cached from an earlier response, and each callback redraws again when its
        // fresh data arrives.
        getFenPeiCount();
        getCanYuCount();


        // With an empty role, neither callback updates the texts and the radio group stays
        // visible.
        if (TextUtils.isEmpty(role)) {
            return;
        }
        // A BZZ001 user gets only participated counts, and the radio group is hidden so the user
        // cannot switch to assigned.
        if (role.equals("BZZ001")) {//如果角色是班长只显示我的参与
            showMyCanyuCount();
            radioGroup.setVisibility(View.GONE);
        } else {//否则显示我的分派
            showMyFenpeiCount();
        }
    }


    public void getCanYuCount() {

        // Authenticated GET request. The trailing tag names this request for httpClient.
        HttpRequest request = new HttpRequest.Builder("https://api.company.example/hungmeng-worktask/gdTask/selectCyTaskStatusCount")
                .setMethod(Request.Method.GET).addHeader(getContext())
                .build();
        httpClient.gsonRequest(TaskCountBean.class, request, new HttpListener<TaskCountBean>() {
            @Override
            public void onSuccess(TaskCountBean result) {
                TaskCountBean.DataBean data = result.getData();
                if (data == null) {
                    return;
                }
                // The keys finished, unfinished and check are the ones that showMyCanyuCount reads
                // back.
                canyu.put("finished", data.getFinished());
                canyu.put("unfinished", data.getUnfinished());
                canyu.put("check", data.getChecked());
                //若是班长，只显示参与的任务，不显示分配任务
                if ("BZZ001".equals(role)) {
                    showMyCanyuCount();
                }
            }

            @Override
            public void onError(VolleyError e) {
                // On failure the error is only logged, and the map keeps its previous values, so
                // the display does not change.
                LalaLog.d(e.toString());
            }
        }, "getCanyuTaskCount");
    }


    public void getFenPeiCount() {

        HttpRequest request = new HttpRequest.Builder("https://api.company.example/hungmeng-worktask/gdTask/selectPubTaskStatusCount")
                .setMethod(Request.Method.GET).addHeader(getContext())
                .build();
        httpClient.gsonRequest(TaskCountBean.class, request, new HttpListener<TaskCountBean>() {
            @Override
            public void onSuccess(TaskCountBean result) {
                TaskCountBean.DataBean data = result.getData();
                if (data == null) {
                    return;
                }

                // The keys match the ones that showMyFenpeiCount reads back.
                fenpei.put("finished", data.getFinished());
                fenpei.put("unfinished", data.getUnfinished());
                fenpei.put("check", data.getChecked());
                //若是班长，则不显示分配的数量
                if (!TextUtils.isEmpty(role) && !role.equals("BZZ001")) {
                    showMyFenpeiCount();
                }
            }

            @Override
            public void onError(VolleyError e) {
                LalaLog.d(e.toString());
            }
        }, "getFenpeiTaskCount");
    }

    //    获取banner
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getBannerEvent(BannerEvent event) {
        // Each record's image URL is appended to what the list already holds, on the main thread,
        // including a sticky event delivered at registration.
        List<BannerBean.DataBean.RecordsBean> records = event.getBannerBean().getData().getRecords();
        for (BannerBean.DataBean.RecordsBean record : records) {
            baannerUrlList.add(record.getBannerImg());
        }
    }

    private void initBanner() {

        // The preference is used only when no event has supplied URLs. For example, a stored
        // "a.jpg,b.jpg" becomes two pages, and an empty preference leaves the banner with no
        // pages.
        if (baannerUrlList.size() == 0) {
            String banner = PreferenceManager.getInstance(getContext()).getString("banner", "");
            if (!TextUtils.isEmpty(banner)) {
                baannerUrlList.addAll(Arrays.asList(banner.split(",")));
            }
        }
        // Each page is inflated from R.layout.image and bound by UrlImageHolderView, using the URL
        // at that position in baannerUrlList.
        this.banner.setPages(
                new CBViewHolderCreator() {
                    @Override
                    public Holder createHolder(View itemView) {
                        return new UrlImageHolderView(itemView);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.image;
                    }
                }, baannerUrlList)
                //设置两个点图片作为翻页指示器，不设置则没有指示器，可以根据自己需求自行配合自己的指示器,不需要圆点指示器可用不设
                .setPageIndicator(new int[]{R.drawable.indicator2, R.drawable.indicator1})
                //设置指示器的方向
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner auto-advances every 5000 ms only while resumed, because onPause stops it. The
        // counts are refetched on every resume.
        banner.startTurning(5000);
        initMyTask();
    }

    @Override
    public void onPause() {
        super.onPause();
        banner.stopTurning();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the subscription added in initData, so no further events reach a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_work;
    }

    @Override
    public void onClick(View v) {
        // The two radio buttons only switch which cached map is drawn. The three cards each open a
        // list at a fixed tab index.
        switch (v.getId()) {
            case R.id.mycanyu:
                showMyCanyuCount();
                break;
            case R.id.myfenpei:
                showMyFenpeiCount();
                break;
            case R.id.yiwancheng_click://已完成
                intentListAcitivity(3);
                break;
            case R.id.weiwancheng_click://未完成
                intentListAcitivity(2);
                break;
            case R.id.yiyanshou_click://已验收
                intentListAcitivity(4);
                break;

        }
    }

    //    根据用户点击的按钮，设置对应的选中的tab
    public void intentListAcitivity(int tabIndex) {
        // With fenpei checked, XMJL001 opens the XMJL assign list, BZZ001 opens the BZZ
        // participation list and any other role opens the SGY assign list. Otherwise XMJL001 opens
        // the XMJL participation list and every other role opens the SGY one.
        Intent intent = new Intent();
        if (myFenpei.isChecked()) {
            if (role.equals("XMJL001")) {
                intent.setClass(getContext(), MyFenpei_XMJL_Activity.class);
            } else if (role.equals("SGY001")) {
                intent.setClass(getContext(), MyFenpei_SGY_Activity.class);
            } else if (role.equals("BZZ001")) {
                intent.setClass(getContext(), MyCanyu_BZZ_Activity.class);
            } else {
                intent.setClass(getContext(), MyFenpei_SGY_Activity.class);
            }
        } else {
            if (role.equals("XMJL001")) {
                intent.setClass(getContext(), MyCanyu_XMJL_Activity.class);
            } else if (role.equals("SGY001")) {
                intent.setClass(getContext(), MyCanyu_SGY_Activity.class);
            } else {
                intent.setClass(getContext(), MyCanyu_SGY_Activity.class);
            }

        }


        getContext().startActivity(intent);
        // Posted sticky after the launch, so the new screen still receives the tab index when it
        // registers later. It keeps the most recent event of this type.
        EventBus.getDefault().postSticky(new ShowFragmentEvent(tabIndex));
    }

    /**
     * 显示我的参与
     */
    public void showMyCanyuCount() {
        // The map stays empty until the first successful response, and the texts keep whatever
        // they showed before then. Each count gets the 单 suffix, so "5" is shown as "5单".
        if (canyu.isEmpty()) {
            return;
        }
        yiwancheng.setText(canyu.get("finished") + "单");
        weiwancheng.setText(canyu.get("unfinished") + "单");
        yiyanshou.setText(canyu.get("check") + "单");
    }

    /**
     * 显示我的分配
     */
    public void showMyFenpeiCount() {
        // Same guard as the participated view. The texts are left untouched until assigned counts
        // have arrived once.
        if (fenpei.isEmpty()) {
            return;
        }
        yiwancheng.setText(fenpei.get("finished") + "单");
        weiwancheng.setText(fenpei.get("unfinished") + "单");
        yiyanshou.setText(fenpei.get("check") + "单");

    }
}
