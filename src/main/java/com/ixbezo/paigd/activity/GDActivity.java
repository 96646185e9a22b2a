/*
 * Screen with a collapsing toolbar layout and a pull-to-refresh list, which only sets the
 * collapsing title and a bold typeface for both its collapsed and expanded states.
 */
package com.ixbezo.paigd.activity;

import android.graphics.Typeface;
import android.os.Bundle;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.adapter.Messagedapter;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.view.PullRecycler;

public class GDActivity extends BaseActivity {
    private PullRecycler recycler;

    CollapsingToolbarLayout collapsingToolbarLayout;
    private Messagedapter adapter;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_gd);
        recycler = findViewById(R.id.rv);
        collapsingToolbarLayout = findViewById(R.id.coll);
        collapsingToolbarLayout.setTitle("这才是我的正儿八经的Title");
        collapsingToolbarLayout.setCollapsedTitleTypeface(Typeface.DEFAULT_BOLD);
        collapsingToolbarLayout.setExpandedTitleTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {

    }

    /**
     * Returns false, unlike the evaluate and feedback screens, which return true; the title here
     * is set on the collapsing toolbar instead.
     */
    @Override
    protected boolean isShowToolBar() {
        return false;
    }
}
