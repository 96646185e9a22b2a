/*
 * Manages a grid of up to six photo cells held as bitmaps, whose last entry normally acts as an
 * add button. Tapping that last entry opens the camera through EasyPhotos and inserts the result
 * just before it. Tapping any other entry posts the whole list as a sticky event and opens the
 * bitmap preview at that index. The list passed to the constructor is used directly, so the caller
 * sees every add, remove and replace.
 */
package com.ixbezo.paigd.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.activity.PreviewBitmapPhotoActivity;
import com.ixbezo.paigd.base.adapter.BaseRecycleAdapter;
import com.ixbezo.paigd.base.adapter.BaseRecycleViewHolder;
import com.ixbezo.paigd.event.BitmapsEvent;
import com.ixbezo.paigd.utils.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PhotoRecycleAdapter extends BaseRecycleAdapter {

    private Context context;
    private List<Bitmap> bitmaps;
    private Activity activity;


    public PhotoRecycleAdapter(Context context, List<Bitmap> bitmaps, Activity activity) {
        this.context = context;
        this.bitmaps = bitmaps;
        this.activity = activity;
        // An empty list gets the R.drawable.photo placeholder, so the grid starts with just the
        // add entry. A non-empty list gets no placeholder, and its own last entry will act as the
        // add button.
        if (bitmaps.size() == 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.photo);
            bitmaps.add(bitmap);
        }
    }


    public List<Bitmap> getBitmaps() {
        return bitmaps;
    }

    public void setBitmaps(List<Bitmap> bitmaps) {
        // Swaps the backing list without notifying the view; the new list's last entry becomes the
        // add entry.
        this.bitmaps = bitmaps;
    }

    /**
     * Empties the current list in place, refills it and appends a fresh placeholder, so the add
     * entry is last again.
     */
    public void replaceAll(List<Bitmap> imageList) {
        bitmaps.clear();
        bitmaps.addAll(imageList);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.photo);
        bitmaps.add(bitmap);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        bitmaps.remove(position);
        notifyDataSetChanged();
    }

    @Override
    protected int getDataCount() {
        // Shows at most six cells. Five photos plus the placeholder make 6 and all show; six
        // photos plus the placeholder make 7, and the placeholder falls off the end.
        if (bitmaps.size() <= 6) {
            return bitmaps.size();
        } else {
            return 6;
        }
    }

    @Override
    protected BaseRecycleViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_photo, parent, false);
        ImageView photo = view.findViewById(R.id.photo);
        return new BaseRecycleViewHolder(view) {
            @Override
            public void onBindViewHolder(int position) {
                Glide.with(context).load(bitmaps.get(position)).error(R.drawable.tpjzsb).thumbnail(0.1f).into(photo);
            }

            @Override
            public void onItemClick(View view, int position) {
                // Compares against the full list size, not the displayed count, so only the true
                // last entry opens the camera.
                if (position == bitmaps.size() - 1) {
                    addPhoto();
                } else {
                    // The event is sticky so a subscriber registering after the preview starts
                    // still gets it; the list sent includes the placeholder.
                    EventBus.getDefault().postSticky(new BitmapsEvent(bitmaps, position));
                    context.startActivity(new Intent(context, PreviewBitmapPhotoActivity.class).putExtra("current", position));
                }
            }
        };
    }

    public void addPhoto() {
        // Size 7 (six photos plus placeholder) stops here; at size 6 one more photo can still be
        // taken, reaching 7.
        if (bitmaps.size() > 6)
            return;
        EasyPhotos.createCamera(activity).setFileProviderAuthority("com.ixbezo.paigd.fileprovider")
                .start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, ArrayList<String> images, boolean isOriginal) {
                        // Only the first returned image is used, decoded scaled down; a file that
                        // does not decode adds nothing.
                        Bitmap bitmap = BitmapUtil.getCompressPhoto(images.get(0));
                        if (bitmap == null) return;
                        // keep the trailing "add photo" placeholder last
                        bitmaps.add(bitmaps.size() - 1, bitmap);
                        notifyDataSetChanged();
                    }
                });
    }
}
