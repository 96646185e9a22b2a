/*
 * Shows the stored user's app functions whose appType is "0" in a four-column grid that does not
 * scroll. initData builds beanList from userInfo and keeps the user's postCode as role.
 * onActivityCreate passes both to IndexMyApplicationAdapter, so they must already be assigned by
 * then.
 */
package com.ixbezo.paigd.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.adapter.IndexMyApplicationAdapter;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.login.bean.UserInfoBean;
import com.ixbezo.paigd.utils.PreferenceManager;
import com.ixbezo.paigd.view.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MoreApplicationActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private List<UserInfoBean.DataBean.AppFunsBean> beanList;
    String role;
    private UserInfoBean.DataBean user;

    @Override
    protected void initData() {
        user = PreferenceManager.getInstance(this).getObject("userInfo", UserInfoBean.DataBean.class, "");
        role = user.getPostCode();
        beanList = new ArrayList<>();
        // Keeps the source order and skips entries with any other appType. If nothing matches, the
        // grid is empty.
        for (int i = 0; i < user.getAppFuns().size(); i++) {
            if (user.getAppFuns().get(i).getAppType().equals("0")) {
                beanList.add(user.getAppFuns().get(i));
            }
        }
    }


    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_moreapplication);
        setTitle("我的应用");
        recyclerView = findViewById(R.id.rv);
        recyclerView.addItemDecoration(new SpacesItemDecoration(20));
        // The layout manager refuses vertical scrolling, so the grid never scrolls. The 20 passed
        // above is the spacing given to SpacesItemDecoration.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4) {//禁止列表纵向滚动
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        IndexMyApplicationAdapter indexMyApplicationAdapter = new IndexMyApplicationAdapter(beanList, this, role);
        recyclerView.setAdapter(indexMyApplicationAdapter);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }
}
