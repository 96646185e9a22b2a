/*
 * Shows a list of bitmaps as zoomable pages, each loaded by Glide into a PhotoView inflated from
 * item_photopreview.
 */
package com.ixbezo.paigd.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.adapter.BaseRecycleAdapter;
import com.ixbezo.paigd.base.adapter.BaseRecycleViewHolder;

import java.util.List;

public class BitmapPhotoViewPagerAdapter extends BaseRecycleAdapter {
    private List<Bitmap> bitmaps;
    private Context context;

    public BitmapPhotoViewPagerAdapter(List<Bitmap> bitmaps, Context context) {
        this.bitmaps = bitmaps;
        this.context = context;
    }

    @Override
    protected int getDataCount() {
        // Reports one item fewer than the bitmap list holds. With three bitmaps, only positions 0
        // and 1 are bound.
        return bitmaps.size()-1;
    }

    @Override
    protected BaseRecycleViewHolder onCreateNormalViewHolder(ViewGroup viewGroup, int i) {
        View view=LayoutInflater.from(context).inflate(R.layout.item_photopreview,viewGroup,false);
        PhotoView photo=view.findViewById(R.id.photo_preview);

        return new BaseRecycleViewHolder(view) {
            // Taps on a page do nothing.
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onBindViewHolder(int position) {
                // Glide shows a thumbnail at a tenth of the size first, then replaces it with the
                // full bitmap.
                Glide.with(context).load(bitmaps.get(position))
                        .thumbnail(0.1f)
                        .into(photo);
            }
        };
    }
}
