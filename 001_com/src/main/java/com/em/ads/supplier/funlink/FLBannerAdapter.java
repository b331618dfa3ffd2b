/*
 * Adapts the YdBanner SDK object to the BannerAdapter2 lifecycle. doLoad initialises the SDK
 * through FLUtil and, once that succeeds, builds and requests a banner. The banner's listener
 * forwards load, exposure, click, close and failure events to the base class handlers. The
 * received view is kept in a field so that doShow can attach it to the activity content and
 * doDestroy can detach it. Bidding and eCPM calls act on the same YdBanner, which exists only
 * after a successful init.
 */
package com.em.ads.supplier.funlink;

import app.adapter.BannerAdapter2;
import app.base.core.listener.MainThreadInitListener;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.em.ads.core.banner.BannerSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.Logger2;
import com.fl.saas.base.interfaces.AdViewBannerListener;
import com.fl.saas.config.exception.YdError;
import com.fl.saas.ydsdk.YdBanner;

import java.lang.ref.SoftReference;

public class FLBannerAdapter extends BannerAdapter2 {
    private static final String TAG = "FLBannerAdapter";

    /**
     * Built only in the init success callback, so it is null before that and after doDestroy; the
     * bidding methods check this before reporting.
     */
    private YdBanner ydBanner;
    /**
     * Holds the banner view delivered by onReceived; doShow needs it to be non-null, and doDestroy
     * removes it from whatever parent it was added to.
     */
    private View view;

    public FLBannerAdapter(SoftReference<Activity> activity, BannerSetting setting) {
        super(activity, setting);
    }

    @Override
    protected void doLoad() {
        // Both outcomes of SDK init come back here. A failure is reported as fl_init_fail with the
        // exception message, or an empty string when no exception is given.
        FLUtil.initSdk(this, new MainThreadInitListener() {
            @Override
            public void failOnMain(Exception e) {
                final String messages = e != null ? e.getMessage() : "";
                handleFailed("fl_init_fail", messages, false);
            }

            @Override
            public void successOnMain() {
                Logger2.info(TAG, "fl#doLoad：flSlotId=" + sdkSupplier.adspotId);
                // The builder is keyed by the supplier's adspotId and given the listener field,
                // which is already assigned because field initialisers run before any method.
                ydBanner = new YdBanner.Builder(getActivity())
                        .setKey(sdkSupplier.adspotId)
                        .setBannerListener(bannerListener)
                        .build();
                ydBanner.requestBanner();
            }
        });

    }

    @Override
    public int getECPM() {
        // Delegates to FLUtil with the banner object, which is still null if init has not
        // succeeded.
        return FLUtil.getECPM(ydBanner);
    }

    @Override
    public void biddingFail(Integer ecpm, BiddingLoseType loseType, SdkSupplier winner) {
        // A lost bid sends the given ecpm with 0 as the second price; nothing is sent when there
        // is no price or no banner yet.
        if (ydBanner != null && ecpm != null) {
            ydBanner.biddingResultUpload(false, ecpm, 0);
        }
    }

    @Override
    public void biddingSuccess(Integer ourPrice, Integer secondPrice, SdkSupplier winner) {
        if (ydBanner != null && ourPrice != null) {
            // A won bid sends our price and the second price, with 0 in place of a missing one.
            // For example, ourPrice 120 and secondPrice null sends (true, 120, 0).
            ydBanner.biddingResultUpload(true, ourPrice,
                    secondPrice == null ? 0 : secondPrice);
        }
    }

    /*******************************banner*****************************************/
    private final AdViewBannerListener bannerListener = new AdViewBannerListener() {
        @Override
        public void onAdClick(String s) {
            Logger2.verbose(TAG, "fl#onAdClick, s=" + s);
            handleClick();
        }

        @Override
        public void onAdExposure() {
            Logger2.verbose(TAG, "fl#onAdExposure");
            handleExposure();
        }

        @Override
        public void onAdFailed(YdError ydError) {
            // Builds text of the form code=...,reason=... from the SDK error, used for both the
            // log and the failure report.
            final String messages = "code=" + ydError.getCode() + ",reason=" + ydError.getMsg();
            Logger2.error(TAG, "fl#onAdFailed：" + messages);
            handleFailed("fl_load_fail", messages, false);
        }

        @Override
        public void onClosed() {
            Logger2.info(TAG, "fl#onAdClosed");
            handleClose(CloseType.NORMAL);
        }

        @Override
        public void onReceived(View view) {
            Logger2.info(TAG, "fl#onADLoaded");
            // The outer field must be named explicitly because the parameter shadows it. Without
            // this store, doShow would find no view and report fl_show_empty.
            FLBannerAdapter.this.view = view;
            handleSucceed();
        }
    };

    /*******************************show*****************************************/
    @Override
    protected void doShow() {
        if (view != null) {
            Activity act = getActivity();
            // The banner is added over the activity's existing content, filling the width and
            // taking its own height.
            LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            act.addContentView(view, wrapParams);
        } else {
            final String message = view == null ? "expressResponse is null" : "expressResponse is not available";
            Logger2.error(TAG, "fl#doShow:" + message);
            // Showing without a received view is reported as a failure rather than thrown.
            handleFailed("fl_show_empty", message, false);
        }
    }

    @Override
    protected void doDestroy() {
        if (ydBanner != null) {
            // The field is cleared after destroy so that later bidding calls skip the released
            // banner.
            ydBanner.destroy();
            ydBanner = null;
        }
        if (view != null) {
            // The view is detached only when it has a ViewGroup parent, so a view that was never
            // shown is simply dropped.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view = null;
        }
    }

}
