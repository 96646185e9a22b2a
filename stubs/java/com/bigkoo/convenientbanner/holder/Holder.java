// Stand-in for ConvenientBanner's Holder (com.bigkoo.convenientbanner.holder): one page's view,
// filled with one item.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public abstract class Holder<T> {

    public final View itemView;

    /** Calls initView with the page's view. */
    public Holder(View itemView) {
        this.itemView = itemView;
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
