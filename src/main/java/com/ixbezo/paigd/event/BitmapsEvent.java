package com.ixbezo.paigd.event;

import android.graphics.Bitmap;

import com.ixbezo.paigd.wagesystem.adapter.PhotoAdapter;

import java.util.List;

/**
 * The bitmaps of a photo grid (the last one is the "add" tile) and the index tapped, for the
 * bitmap preview. adapter is set only by PhotoAdapter.
 */
public class BitmapsEvent {
    private List<Bitmap> bitmaps;
    private int current;
    private PhotoAdapter adapter;

    public BitmapsEvent(List<Bitmap> bitmaps, int current) {
        this.bitmaps = bitmaps;
        this.current = current;
    }

    public List<Bitmap> getBitmaps() {
        return bitmaps;
    }

    public PhotoAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(PhotoAdapter adapter) {
        this.adapter = adapter;
    }
}
