/*
 * Shows a swipeable set of images loaded from URL strings, with an "n/total" counter. The URLs,
 * their count and the start index arrive in a sticky ImageUrlEvent handled by getPhotoBitmaps,
 * which fills urls, sum and current. onActivityCreate then builds the pager over urls and starts
 * it at current. The counter is redrawn on each page change.
 */
package com.ixbezo.paigd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.adapter.UrlPhotoViewPagerAdapter;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.event.ImageUrlEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：图片预览
 */
public class PreviewUrlPhotoActivity extends BaseActivity {
    private TextView textView;
    private ViewPager2 vp;
    private UrlPhotoViewPagerAdapter adapter;
    /**
     * Start page index passed to the pager and also shown as-is in the first counter text; it
     * stays 1 until an event sets it.
     */
    int current = 1;
    int sum;
    private ImageView btn_delete;
    private List<String> urls = new ArrayList<>();
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_viewpager);

        btn_delete = findViewById(R.id.btn_delete);
        vp = findViewById(R.id.viewpager);
        textView = findViewById(R.id.tv_current);
        btn_delete.setVisibility(View.GONE);
        findViewById(R.id.toolbar).setVisibility(View.GONE);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Uses the event's values if one has been delivered by now; with the defaults the text
        // reads "1/0".
        textView.setText(current + "/" + sum);
        adapter = new UrlPhotoViewPagerAdapter(urls, PreviewUrlPhotoActivity.this);
        vp.setAdapter(adapter);
        vp.setCurrentItem(current, false);
        vp.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Positions are zero-based, so position 2 of 5 images reads "3/5".
                textView.setText((position + 1) + "/" + sum);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getPhotoBitmaps(ImageUrlEvent imageUrlEvent) {
        // Appends rather than replaces, so a second delivery adds to the earlier URLs, and sum
        // tracks the full list size.
        urls.addAll(imageUrlEvent.getUrls());
        sum = urls.size();
        current = imageUrlEvent.getCurrent();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }
}
