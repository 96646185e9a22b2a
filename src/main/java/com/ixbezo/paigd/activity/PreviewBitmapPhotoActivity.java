/*
 * Full-screen pager for previewing bitmaps, with a page counter and a delete button. The start
 * page comes from the "current" extra, and the bitmaps arrive through the sticky getPhotoBitmaps
 * subscriber. After the user confirms a delete, the same index is removed from the caller's data
 * and from the local list, then the screen either finishes or refreshes the pager and counter.
 * current and sum are shared by the page callback, the delete handler and setTitles, which draws
 * the counter.
 */
package com.ixbezo.paigd.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager2.widget.ViewPager2;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.adapter.BitmapPhotoViewPagerAdapter;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.event.BitmapsEvent;
import com.ixbezo.paigd.event.RemovePhotoEvent;
import com.ixbezo.paigd.wagesystem.adapter.PhotoAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Pager over bitmaps delivered by a sticky BitmapsEvent. Deleting a photo removes it through the
 * event's PhotoAdapter, or else posts RemovePhotoEvent, and drops the bitmap from the local list.
 */
public class PreviewBitmapPhotoActivity extends BaseActivity {

    private ViewPager2 vp;
    private List<Bitmap> bitmaps = new ArrayList<>();
    private BitmapPhotoViewPagerAdapter adapter;
    /**
     * 0-based index of the first page to show, from the "current" extra.
     */
    int currentPosition;
    private ImageView btn_delete;
    private TextView textView;
    /**
     * Counter denominator, set to bitmaps.size() - 1 wherever it is assigned; for example, 4
     * bitmaps show as n/3.
     */
    int sum;
    /**
     * 1-based page number shown in the counter.
     */
    int current = 1;
    private PhotoAdapter photoAdapter;
    private ImageView back;

    @Override
    protected void initData() {
        currentPosition = getIntent().getIntExtra("current", 0);
        current = currentPosition + 1;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_viewpager);
        btn_delete = findViewById(R.id.btn_delete);
        vp = findViewById(R.id.viewpager);
        textView = findViewById(R.id.tv_current);
        back = findViewById(R.id.back);
        setTitles();
        // The adapter gets the same list object that getPhotoBitmaps fills and the delete handler
        // shrinks.
        adapter = new BitmapPhotoViewPagerAdapter(bitmaps, this);
        vp.setAdapter(adapter);
        // false jumps straight to the start page without a scroll animation.
        vp.setCurrentItem(currentPosition, false);
        vp.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                current = position + 1;
                setTitles();
            }
        });

        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDialog();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    @Override
    protected void initListener() {

    }

    public void initDialog() {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(PreviewBitmapPhotoActivity.this);
        dialog.setTitle("提示");
        dialog.setMessage("要删除这张照片吗?");
        dialog.setCancelable(true);
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both removals use vp.getCurrentItem() before the pager is notified, so the
                // caller's list and bitmaps drop the same index. A list that came with its
                // PhotoAdapter is changed through it; any other caller removes on the event.
                if (photoAdapter != null) {
                    photoAdapter.remove(vp.getCurrentItem());
                } else {
                    EventBus.getDefault().post(new RemovePhotoEvent(vp.getCurrentItem()));
                }
                // Removes the local bitmap at the same index that was removed on the caller's
                // side.
                bitmaps.remove(vp.getCurrentItem());

                // Finishes when one bitmap is left after the removal; for example, 2 bitmaps minus
                // one deleted gives 1 - 1 == 0.
                if (bitmaps.size() - 1 == 0) {
                    finish();
                } else {

                    // current is not changed here; only onPageSelected updates it.
                    adapter.notifyItemRemoved(vp.getCurrentItem());
                    sum = bitmaps.size() - 1;
                    setTitles();
                }

            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.show();

    }

    public void setTitles() {
        textView.setText(current + "/" + sum);
    }

    /**
     * Because the subscription is sticky, an event posted before this screen subscribes is still
     * delivered, and it is handled on the main thread. Bitmaps are appended, not replaced, so each
     * delivery adds to the list.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getPhotoBitmaps(BitmapsEvent event) {
        bitmaps.addAll(event.getBitmaps());
        sum = bitmaps.size() - 1;
        photoAdapter = event.getAdapter();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
