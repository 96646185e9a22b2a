/*
 * Holds a grid of watermarked photos whose last entry is a placeholder image that acts as the add
 * button. Tapping the placeholder first checks that the location service is on and that location
 * permissions are held, and posts an event for the host if either is missing. Otherwise it opens
 * an album picker. The picked photo is scaled, rotated upright, stamped with date, time, the saved
 * address and the user name, and inserted before the placeholder. Tapping any other photo posts
 * the list and its index as a sticky event and opens a preview screen.
 */
package com.ixbezo.paigd.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.activity.PreviewBitmapPhotoActivity;
import com.ixbezo.paigd.base.adapter.BaseRecycleAdapter;
import com.ixbezo.paigd.base.adapter.BaseRecycleViewHolder;
import com.ixbezo.paigd.event.BitmapsEvent;
import com.ixbezo.paigd.event.NoLocationTipEvent;
import com.ixbezo.paigd.event.RequestLocationPremissionEvent;
import com.ixbezo.paigd.login.bean.UserInfoBean;
import com.ixbezo.paigd.utils.BitmapUtil;
import com.ixbezo.paigd.utils.PreferenceManager;
import com.ixbezo.paigd.utils.Util;
import com.ixbezo.paigd.view.GlideEngine;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

public class WaterMarkPhotoRecycleAdapter extends BaseRecycleAdapter {
    private List<Bitmap> bitmaps;
    private Context context;
    private Activity activity;

    public WaterMarkPhotoRecycleAdapter(Context context, List<Bitmap> bitmaps, Activity activity) {
        this.context = context;
        this.bitmaps = bitmaps;
        this.activity = activity;
        // An empty list gets the placeholder as its only entry, while a non-empty list is kept as
        // given. Either way, the caller's own list object is the one stored and changed.
        if (bitmaps.size() == 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.photo);
            bitmaps.add(bitmap);
        }
    }

    public List<Bitmap> getBitmaps() {
        return bitmaps;
    }

    /**
     * Swaps the reference without adding a placeholder or calling notifyDataSetChanged, so the
     * view only refreshes when the caller notifies it.
     */
    public void setBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }

    /**
     * Appends a fresh placeholder after the given photos. For example, two photos give three
     * entries, with the placeholder at index 2.
     */
    public void replaceAll(List<Bitmap> list) {
        bitmaps.clear();
        bitmaps.addAll(list);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.photo);
        bitmaps.add(bitmap);
        notifyDataSetChanged();
    }

    /**
     * index must be below the list size, or List.remove throws.
     */
    public void remove(int index) {
        bitmaps.remove(index);
        notifyDataSetChanged();
    }

    @Override
    protected int getDataCount() {
        // show at most six items
        return bitmaps.size() <= 6 ? bitmaps.size() : 6;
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
            public void onItemClick(View v, int p) {
                // the last item is the "add photo" placeholder
                if (p == bitmaps.size() - 1) {
                    // The location service must be on and both location permissions held before
                    // the picker opens. The two events let the host show a tip or ask for
                    // permission.
                    if (Util.checkIsOpenLocationServer(context)) {
                        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
                        if (EasyPermissions.hasPermissions(context, perms)) {
                            addPhoto();
                        } else {
                            EventBus.getDefault().post(new RequestLocationPremissionEvent());
                        }
                    } else {
                        EventBus.getDefault().post(new NoLocationTipEvent());
                    }
                } else {
                    // Posted sticky so the preview activity can still receive the bitmaps and
                    // index after it starts and subscribes.
                    EventBus.getDefault().postSticky(new BitmapsEvent(bitmaps, p));
                    context.startActivity(new Intent(context, PreviewBitmapPhotoActivity.class)
                            .putExtra("current", p));
                }
            }
        };
    }

    public void addPhoto() {
        // Returns without opening the picker once the list holds more than six entries,
        // placeholder included.
        if (bitmaps.size() > 6) {
            return;
        }
        EasyPhotos.createAlbum(activity, true, GlideEngine.getInstance())
                .setFileProviderAuthority("com.ixbezo.paigd.fileprovider")
                .start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginal) {
                        // The user name comes from the object stored under "userInfo". The address
                        // falls back to the default text when no address is saved.
                        UserInfoBean.DataBean userInfo = PreferenceManager.getInstance(context).getObject("userInfo", UserInfoBean.DataBean.class, "");
                        String userName = userInfo.getUserName();
                        String address = PreferenceManager.getInstance(context).getString("address", "未知地址") + " | " + userName;
                        Typeface typeface = ResourcesCompat.getFont(context, R.font.ds);
                        // Only the first selected path is used. The file is decoded scaled down,
                        // copied into a mutable ARGB_4444 bitmap, then rotated by the degree read
                        // from that same file. A file that does not decode adds nothing.
                        Bitmap decoded = BitmapUtil.getCompressPhoto(paths.get(0));
                        if (decoded == null) return;
                        Bitmap mutable = decoded.copy(Bitmap.Config.ARGB_4444, true);
                        Bitmap rotated = BitmapUtil.rotaingImageView(BitmapUtil.readPictureDegree(paths.get(0)), mutable);
                        // The current time is formatted twice, as yyyy-MM-dd and as HH:mm:ss. The
                        // return value of addWatermarkWithText is not used, and the rotated bitmap
                        // is what gets stored.
                        Util.addWatermarkWithText(context, typeface, rotated,
                                Util.timeStamp2Date(System.currentTimeMillis(), "yyyy-MM-dd")
                                , Util.timeStamp2Date(System.currentTimeMillis(), "HH:mm:ss")
                                , address);
                        // insert before the "add photo" placeholder
                        bitmaps.add(bitmaps.size() - 1, rotated);
                        // A full refresh also redraws the placeholder at its new last position.
                        notifyDataSetChanged();
                    }
                });
    }
}
