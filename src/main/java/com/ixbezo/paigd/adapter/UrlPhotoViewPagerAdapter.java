/*
 * Pages through a list of image URLs, loading each one into a zoomable PhotoView with Glide.
 * Tapping a page does nothing.
 */
package com.ixbezo.paigd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.adapter.BaseRecycleAdapter;
import com.ixbezo.paigd.base.adapter.BaseRecycleViewHolder;

import java.util.List;

public class UrlPhotoViewPagerAdapter extends BaseRecycleAdapter {
    private List<String> urls;
    private Context context;

    public UrlPhotoViewPagerAdapter(List<String> list, Context context) {
        this.urls = list;
        this.context = context;
    }

    @Override
    protected int getDataCount() {
        return urls.size();
    }

    @Override
    protected BaseRecycleViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_photopreview, parent, false);
        PhotoView photo = view.findViewById(R.id.photo_preview);
        return new BaseRecycleViewHolder(view) {
            @Override
            public void onBindViewHolder(int position) {
                // thumbnail(0.1f) shows a copy at a tenth of the size while the full image loads.
                // The tpjzsb drawable is shown if loading fails.
                Glide.with(context).load(urls.get(position)).error(R.drawable.tpjzsb).thumbnail(0.1f).into(photo);
            }

            @Override
            public void onItemClick(View v, int p) {

            }
        };
    }
}
