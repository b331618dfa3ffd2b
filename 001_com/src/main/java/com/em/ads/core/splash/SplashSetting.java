/*
 * Adds skip and time-over callbacks to the base adapter events, plus getters the adapter reads to
 * show the ad: single-activity mode, express sizes, accepted sizes and the container view.
 */
package com.em.ads.core.splash;

import android.view.ViewGroup;

import com.em.ads.itf.BaseAdapterEvent;
import com.em.ads.model.bean.SdkSupplier;

/**
 * 开屏广告事件回调基类
 */
public interface SplashSetting extends BaseAdapterEvent {

    void adapterDidSkip(SdkSupplier supplier);

    void adapterDidTimeOver(SdkSupplier supplier);

    boolean isShowInSingleActivity();

    boolean getCsjShowAsExpress();

    float getCsjExpressViewWidth();

    float getCsjExpressViewHeight();

    int getCsjAcceptedSizeWidth();

    int getCsjAcceptedSizeHeight();

    ViewGroup getAdContainer();

}
