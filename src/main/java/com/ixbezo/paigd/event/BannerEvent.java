package com.ixbezo.paigd.event;

import com.ixbezo.paigd.bean.BannerBean;

/**
 * Hands the banners the splash loaded to the home page.
 */
public class BannerEvent {
    private BannerBean bannerBean;

    public BannerEvent(BannerBean bannerBean) {
        this.bannerBean = bannerBean;
    }

    public BannerBean getBannerBean() {
        return bannerBean;
    }
}
