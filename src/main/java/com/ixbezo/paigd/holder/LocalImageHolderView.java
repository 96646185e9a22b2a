/*
 * Banner page holder for local drawables: initView caches the ivPost image view once, and each
 * updateUI call sets the given Integer on it as an image resource.
 */
package com.ixbezo.paigd.holder;

import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.ixbezo.paigd.R;

public class LocalImageHolderView extends Holder<Integer> {
    private ImageView imageView;
    public LocalImageHolderView(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        imageView = itemView.findViewById(R.id.ivPost);
    }

    @Override
    public void updateUI(Integer data) {
        imageView.setImageResource(data);
    }
}
