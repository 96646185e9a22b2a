/*
 * Keeps a list of bitmaps for a photo strip whose last entry is a placeholder image that acts as
 * the add button. Tapping the placeholder opens the camera through EasyPhotos, and the decoded
 * shot is inserted just before the placeholder. Tapping any other cell posts a sticky BitmapsEvent
 * carrying the list, the index and this adapter, then opens PreviewBitmapPhotoActivity at that
 * index. At most six cells are displayed.
 */
package com.ixbezo.paigd.wagesystem.adapter;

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

//图片编辑页面下方的图片列表显示
public class PhotoAdapter extends BaseRecycleAdapter {

    /**
     * Photos in order, with the add-button bitmap kept as the last entry by the constructor,
     * replaceAll and addPhoto.
     */
    private List<Bitmap> bitmaps;
    private Context context;
    private Activity activity;

    public PhotoAdapter(Context context, List<Bitmap> bitmaps, Activity activity) {
        this.context = context;
        this.bitmaps = bitmaps;
        this.activity = activity;
        //添加照片按钮
        if (bitmaps.size() == 0) {
            bitmaps.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.photo));
        }
    }

    public List<Bitmap> getBitmaps() {
        return bitmaps;
    }

    public void setBitmaps(List<Bitmap> bitmaps) {
        // Swaps the list reference only; no placeholder is appended and no redraw is requested.
        this.bitmaps = bitmaps;
    }

    //图片替换
    public void replaceAll(List<Bitmap> strings) {
        // The same list object is emptied and refilled instead of replaced, and a fresh
        // placeholder is appended so the add cell stays last.
        bitmaps.clear();
        bitmaps.addAll(strings);
        Bitmap decodeResource = BitmapFactory.decodeResource(context.getResources(), R.drawable.photo);
        bitmaps.add(decodeResource);
        notifyDataSetChanged();
    }

    public void remove(int posittion) {
        // Removes the entry at that index and redraws every row.
        bitmaps.remove(posittion);
        notifyDataSetChanged();
    }

    @Override
    protected int getDataCount() {
        // Shows at most six cells: with five photos plus the placeholder (size 6) all six show,
        // but with six photos plus the placeholder (size 7) only the six photos show.
        return bitmaps.size() > 6 ? 6 : bitmaps.size();
    }

    @Override
    protected BaseRecycleViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_photo, parent, false);
        ImageView photo = inflate.findViewById(R.id.photo);

        return new BaseRecycleViewHolder(inflate) {
            @Override
            public void onBindViewHolder(int position) {
                Glide.with(context).load(bitmaps.get(position)).error(R.drawable.tpjzsb).thumbnail(0.1f).into(photo);
            }

            @Override
            public void onItemClick(View view, int pos) {
                // The last index is the placeholder. When size is 7 only positions 0 to 5 are
                // displayed, so this branch cannot be reached then.
                if (pos == bitmaps.size() - 1) {
                    addPhoto();
                } else {
                    //图片点击跳转图片预览页面
                    BitmapsEvent bitmapsEvent = new BitmapsEvent(bitmaps, pos);

                    // Posted sticky so the preview activity, started on the next line, can still
                    // receive the event after it registers.
                    bitmapsEvent.setAdapter(PhotoAdapter.this);
                    EventBus.getDefault().postSticky(bitmapsEvent);
                    context.startActivity(new Intent(PhotoAdapter.this.context, PreviewBitmapPhotoActivity.class).putExtra("current", pos));
                }
            }
        };
    }

    public void addPhoto() {
        // A size above 6 means six photos plus the placeholder, so no more than six photos can be
        // taken.
        if (bitmaps.size() > 6) {

            return;
        }

        // Only the first returned path is used.
        EasyPhotos.createCamera(activity)
                //设置文件提供者
                .setFileProviderAuthority("com.ixbezo.paigd.fileprovider")
                .start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginal) {
                        //解码图片 (scaled down; a file that does not decode adds nothing)
                        Bitmap decodeFile = BitmapUtil.getCompressPhoto(paths.get(0));
                        if (decodeFile == null) return;
                        //图片备份
                        Bitmap copy = decodeFile.copy(Bitmap.Config.ARGB_4444, true);
                        //插入到添加按钮之前
                        bitmaps.add(bitmaps.size() - 1, copy);
                        // A full redraw, since inserting before the placeholder shifts it one
                        // position later.
                        notifyDataSetChanged();
                    }
                });
    }
}
