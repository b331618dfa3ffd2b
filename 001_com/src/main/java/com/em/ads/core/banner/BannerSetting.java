package com.em.ads.core.banner;

import android.view.ViewGroup;

import com.em.ads.itf.BaseAdapterEvent;

/**
 * What a banner ad object tells its channel adapters: where to put the banner, the size asked of
 * CSJ express banners, and the refresh interval in seconds.
 */
public interface BannerSetting extends BaseAdapterEvent {
    ViewGroup getContainer();

    float getCsjExpressViewAcceptedWidth();

    float getCsjExpressViewAcceptedHeight();

    int getRefreshInterval();
}
