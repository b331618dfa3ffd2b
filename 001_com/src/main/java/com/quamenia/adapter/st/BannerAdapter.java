/*
 * Adapts a template ad from the AdvistaSdk to the app's banner adapter interface. loadAd requests
 * a native ad sized to the caller's width and height, with a 5-second timeout. On success the
 * listener stores the TemplateAd and its eCPM, then posts AD_LOADED. showAd lays the ad into a
 * container. Exposure posts AD_SHOW one second later through a main-looper Handler. On close, the
 * listener empties the container and calls destroy, which resets the state and cancels any pending
 * AD_SHOW task.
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

public class BannerAdapter extends com.quamenia.adapter.BannerAdapter
{
    /**
     * Pending delayed AD_SHOW task, kept so that destroy can remove it from the handler.
     */
    private Runnable mScreenshotRunnable;
    /**
     * Bound to the main looper, so the delayed task runs on the UI thread whichever thread
     * delivers onAdExposure.
     */
    private Handler mHandler;

    private ViewGroup mContainer;
    private TemplateAd mTemplateAd;
    private boolean mIsLoading = false, mIsShowing = false;
    /**
     * eCPM read when the last ad loaded, or 0 when reading it failed.
     */
    private float mEcpm = 0F;

    public BannerAdapter(String sposId)
    {
        super(sposId);
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void init(Context context, String appId, String appKey)
    {
        InitHelper.init(context, appId, appKey);
    }

    @Override
    public boolean isValid()
    {
        // No SDK readiness check is made here. A stored ad that is neither loading nor showing
        // counts as valid.
        if (mTemplateAd == null || isLoading() || isShowing())
        {
            return false;
        }

        return true;
    }

    @Override
    public void loadAd(Activity activity, int viewWidth, int viewHeight)
    {
        mIsLoading = true;
        // The width and height go straight from the caller into the request. The load timeout is
        // 5000 ms.
        AdLoadParams adLoadParams = new AdLoadParams.Builder()
                .setSposId(mPosID)
                .setMute(true)
                .setShakeButton(true)
                .setWidth(viewWidth)
                .setHeight(viewHeight)
                .setLoadTimeOut(5000)
                .build();
        AdvistaSdk.getInstance().loadNativeAd(activity, adLoadParams, new AdListener()
        {
            @Override
            public void onAdExposureFailed(int code, String msg)
            {
                postAdvertEvent(AdEventType.AD_FAILED, code, msg);
            }

            @Override
            public void onAdClicked()
            {
                postAdvertEvent(AdEventType.AD_CLICK);
            }

            @Override
            public void onAdLoaded(TemplateAd templateAd)
            {
                // The ad is stored and the loading flag cleared before AD_LOADED is posted, so
                // listeners reacting to the event already see isValid return true.
                mTemplateAd = templateAd;
                mIsLoading = false;
                try
                {
                    // getECPM may throw. The fallback of 0 then makes getEffectiveCPM report 0 for
                    // this ad.
                    mEcpm = templateAd.getAdControllerProxy().getECPM();
                }
                catch (Exception e)
                {
                    mEcpm = 0.0F;
                }
                postAdvertEvent(AdEventType.AD_LOADED);
            }

            @Override
            public void onAdClosed()
            {
                // mContainer can be null if showAd was never called or destroy already ran.
                if (mContainer != null)
                {
                    mContainer.removeAllViews();
                }
                postAdvertEvent(AdEventType.AD_CLOSE);
                // destroy clears the ad and the showing flag, so isValid stays false until the
                // next load succeeds.
                destroy();
            }

            @Override
            public void onAdExposure()
            {
                // AD_SHOW goes out with the container one second after exposure. If destroy runs
                // first, the task is removed; if the container has been cleared by the time the
                // task runs, the null check skips the event.
                mScreenshotRunnable = () ->
                {
                    if (mContainer != null)
                    {
                        postAdvertEvent(AdEventType.AD_SHOW, mContainer);
                    }
                };
                mHandler.postDelayed(mScreenshotRunnable, 1000);
            }

            @Override
            public void onAdSkipped()
            {

            }

            @Override
            public void onResourceReady()
            {

            }

            @Override
            public void onShowError(int code, String msg)
            {
                postAdvertEvent(AdEventType.AD_FAILED, code, msg);
            }

            @Override
            public void onLoadError(int code, String msg)
            {
                // A failed load leaves mTemplateAd as it was, so an ad from an earlier load can
                // still count as valid.
                mIsLoading = false;
                postAdvertEvent(AdEventType.AD_FAILED, code, msg);
            }
        });
    }

    @Override
    public void showAd(ViewGroup container)
    {
        // The container is stored even when there is no ad, and in that case nothing else happens.
        mContainer = container;
        if (mTemplateAd != null)
        {
            mContainer.removeAllViews();
            mTemplateAd.getAdControllerProxy().showAd(mContainer);
            // The flag stays set until destroy runs from onAdClosed.
            mIsShowing = true;
        }
    }

    public void destroy()
    {
        mIsShowing = false;
        mTemplateAd = null;
        mContainer = null;

        if (mScreenshotRunnable != null)
        {
            mHandler.removeCallbacks(mScreenshotRunnable);
            mScreenshotRunnable = null;
        }
    }

    @Override
    public void biddingSuccess(String adpCode, float ecpm)
    {

    }

    @Override
    public void biddingFailed(String adpCode, float ecpm)
    {

    }

    @Override
    public float getEffectiveCPM()
    {
        return mEcpm;
    }

    @Override
    public boolean isLoading()
    {
        return mIsLoading;
    }

    @Override
    public boolean isShowing()
    {
        return mIsShowing;
    }
}
