/*
 * Loads a splash ad through AdvistaSdk and shows it inside a container the caller supplies,
 * turning SDK callbacks into postAdvertEvent calls. The order is loadAd, then onAdLoaded, which
 * stores the TemplateAd and its eCPM, then showAd, which renders into the container and marks the
 * ad as showing. On exposure, AD_SHOW carrying the container is posted one second later on the
 * main looper. destroy, which onAdClosed calls, cancels that pending post and drops the ad and the
 * container. isValid needs an ad that is neither loading nor showing.
 */
package com.quamenia.adapter.st;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.quamenia.advert.AdEventType;
import com.quamenia.st.mob.ad.TemplateAd;
import com.quamenia.st.mob.ad.listener.AdListener;
import com.quamenia.st.sdk.AdLoadParams;
import com.quamenia.st.sdk.AdvistaSdk;

/**
 * 开屏适配器
 */
public class SplashAdapter extends com.quamenia.adapter.SplashAdapter {
    private boolean mIsLoading = false;
    private boolean mIsShowing = false;
    private float mEcpm = 0;
    private TemplateAd mTemplateAd;
    /**
     * Bound to the main looper, so the delayed AD_SHOW runs on the UI thread whichever thread the
     * exposure callback comes from.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept so destroy can remove the pending delayed post.
     */
    private Runnable mScreenshotRunnable;

    /**
     * Set by showAd and cleared by destroy; the delayed runnable reads it when it runs, not when
     * it was posted.
     */
    private ViewGroup container;

    /**
     * 初始化
     *
     * @param posID    广告位ID
     */
    public SplashAdapter(final String posID) {
        super(posID);
    }

    @Override
    public void init(final Context context, final String appID, final String appKey) {
        InitHelper.init(context, appID, appKey);
    }

    @Override
    public boolean isValid() {
        return mTemplateAd != null && !isLoading() && !isShowing();
    }

    @Override
    public void showAd(final ViewGroup container) {
        this.container = container;
        // Old children are removed even when no ad is loaded, which leaves the container empty in
        // that case.
        this.container.removeAllViews();
        if (mTemplateAd != null) {
            mTemplateAd.getAdControllerProxy().showAd(this.container);
            // Set only when an ad was actually rendered; it keeps isValid false until destroy.
            mIsShowing = true;
        }
    }

    @Override
    public void loadAd(final Activity activity) {
        mIsLoading = true;
        final AdLoadParams params = new AdLoadParams.Builder()
                .setSposId(mPosID)
                .setMute(true)
                .setShakeButton(true)
                .setLoadTimeOut(5000)
                .build();
        AdvistaSdk.getInstance().loadSplashAd(activity, params, new AdListener() {
            @Override
            public void onAdLoaded(final TemplateAd templateAd) {
                mTemplateAd = templateAd;
                mIsLoading = false;
                try {
                    mEcpm = templateAd.getAdControllerProxy().getECPM();
                } catch (final Exception ignore) {
                    mEcpm = 0;
                }
                postAdvertEvent(AdEventType.AD_LOADED);
            }

            @Override
            public void onLoadError(final int code, final String msg) {
                mIsLoading = false;
                postAdvertEvent(AdEventType.AD_FAILED, code, msg);
            }

            @Override
            public void onResourceReady() {

            }

            @Override
            public void onAdExposure() {
                // For example, an exposure at time t posts AD_SHOW at t + 1000 ms, but only if the
                // container has not been cleared by then.
                mScreenshotRunnable = () -> {
                    if (container != null) {
                        postAdvertEvent(AdEventType.AD_SHOW, container);
                    }
                };
                // A second exposure overwrites the field, so destroy can cancel only the most
                // recent runnable.
                mHandler.postDelayed(mScreenshotRunnable, 1000L);
            }

            @Override
            public void onAdExposureFailed(final int code, final String msg) {
                postAdvertEvent(AdEventType.AD_FAILED, code, msg);
            }

            @Override
            public void onAdClicked() {
                postAdvertEvent(AdEventType.AD_CLICK);
            }

            @Override
            public void onAdSkipped() {
                // A skip posts AD_CLOSE but does not call destroy, so the ad and container stay
                // set until onAdClosed.
                postAdvertEvent(AdEventType.AD_CLOSE);
            }

            @Override
            public void onShowError(final int code, final String msg) {
                postAdvertEvent(AdEventType.AD_FAILED, code, msg);
            }

            @Override
            public void onAdClosed() {
                postAdvertEvent(AdEventType.AD_CLOSE);
                // Cleanup follows the close event so listeners still see the container while they
                // handle AD_CLOSE.
                destroy();
            }
        });
    }

    /**
     * The loading flag and the last eCPM are kept; everything tied to the shown ad is dropped.
     */
    public void destroy() {
        mIsShowing = false;
        mTemplateAd = null;
        container = null;
        if (mScreenshotRunnable != null) {
            mHandler.removeCallbacks(mScreenshotRunnable);
            mScreenshotRunnable = null;
        }
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public boolean isShowing() {
        return mIsShowing;
    }

    /**
     * Bidding results are accepted and ignored.
     */
    @Override
    public void biddingSuccess(final String adpCode, final float price) {

    }

    @Override
    public void biddingFailed(final String adpCode, final float price) {

    }

    @Override
    public float getEffectiveCPM() {
        // Returns the value captured in onAdLoaded, or 0 when none was read.
        return mEcpm;
    }
}
