/*
 * Banner page holder for remote images: initView caches the ivPost view, then updateUI loads the
 * given string through Glide, bound to the item view's lifecycle, and shows a fixed drawable if
 * loading fails.
 */
package com.ixbezo.paigd.holder;

import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.ixbezo.paigd.R;

public class UrlImageHolderView extends Holder<String> {
    private ImageView imageView;

    public UrlImageHolderView(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        imageView = itemView.findViewById(R.id.ivPost);
    }

    @Override
    public void updateUI(String data) {
        Glide.with(itemView).load(data).error(R.drawable.tpjzsb).into(imageView);
    }
}
