// Stand-in for ConvenientBanner's CBViewHolderCreator (com.bigkoo.convenientbanner.holder): the
// layout of a page and the Holder that fills it.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {

    /** itemView is inflated from getLayoutId(). */
    Holder createHolder(View itemView);

    int getLayoutId();
}
