package com.ixbezo.paigd.event;

import android.graphics.Bitmap;

import com.ixbezo.paigd.wagesystem.adapter.PhotoAdapter;

import java.util.List;

/**
 * Bitmaps to preview and the index to open at; the wage photo grid also sends its adapter.
 */
public class BitmapsEvent {
    private List<Bitmap> bitmaps;
    private int position;
    private PhotoAdapter adapter;

    public BitmapsEvent(List<Bitmap> bitmaps, int position) {
        this.bitmaps = bitmaps;
        this.position = position;
    }

    public List<Bitmap> getBitmaps() {
        return bitmaps;
    }

    public int getPosition() {
        return position;
    }

    public PhotoAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(PhotoAdapter adapter) {
        this.adapter = adapter;
    }
}
