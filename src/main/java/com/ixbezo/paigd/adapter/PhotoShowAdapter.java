/*
 * Shows a grid of photos loaded by URL and opens the URL preview screen at the tapped position.
 * The URL list and index go out as a sticky EventBus event before the activity starts, and the
 * index is also passed as the "current" extra.
 */
package com.ixbezo.paigd.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.activity.PreviewUrlPhotoActivity;
import com.ixbezo.paigd.base.adapter.BaseRecycleAdapter;
import com.ixbezo.paigd.base.adapter.BaseRecycleViewHolder;
import com.ixbezo.paigd.event.ImageUrlEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PhotoShowAdapter extends BaseRecycleAdapter {

    private Context context;
    private List<String> imageUrlList;


    public PhotoShowAdapter(Context context, List<String> imageUrlList) {
        this.context = context;
        this.imageUrlList = imageUrlList;
    }

    @Override
    protected int getDataCount() {
        // No cap here: every URL gets a cell.
        return imageUrlList.size();

    }

    @Override
    protected BaseRecycleViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_photo, parent, false);
        ImageView photo = view.findViewById(R.id.photo);
        return new BaseRecycleViewHolder(view) {
            @Override
            public void onBindViewHolder(int position) {
                // A tenth-size thumbnail loads first; the tpjzsb drawable shows if the URL fails
                // to load.
                Glide.with(context).load(imageUrlList.get(position)).error(R.drawable.tpjzsb).thumbnail(0.1f).into(photo);
            }

            @Override
            public void onItemClick(View view, int position) {
                // Posted sticky so a subscriber registering afterwards, such as one in the started
                // screen, still receives the list.
                EventBus.getDefault().postSticky(new ImageUrlEvent(imageUrlList, position));
                context.startActivity(new Intent(context, PreviewUrlPhotoActivity.class).putExtra("current", position));
            }
        };
    }


}
