/*
 * Adapts an interstitial TemplateAd from the AdvistaSdk to the app's interstitial adapter
 * interface. loadAd requests the ad with a 5-second timeout. onAdLoaded stores the ad with its
 * eCPM and posts AD_LOADED. showAd displays the ad over the given activity and marks it showing.
 * Close and skip both post AD_CLOSE, but only close calls destroy, which clears the ad and the
 * showing flag.
 */
package com.quamenia.adapter.st;

import android.app.Activity;
import android.content.Context;

import com.quamenia.advert.AdEventType;
import com.quamenia.st.mob.ad.TemplateAd;
import com.quamenia.st.mob.ad.listener.AdListener;
import com.quamenia.st.sdk.AdLoadParams;
import com.quamenia.st.sdk.AdvistaSdk;

public class InterstitialAdapter extends com.quamenia.adapter.InterstitialAdapter
{
    private TemplateAd mTemplateAd;
    private boolean mIsLoading = false, mIsShowing = false;
    private float mEcpm = 0F;

    public InterstitialAdapter(String adpCode)
    {
        super(adpCode);
    }

    @Override
    public void init(Context context, String appId, String appKey)
    {
        InitHelper.init(context, appId, appKey);
    }

    @Override
    public boolean isValid()
    {
        // For example, after a close destroy sets mTemplateAd to null, so isValid is false until a
        // new load succeeds.
        if (mTemplateAd == null || isLoading() || isShowing())
        {
            return false;
        }

        return true;
    }

    @Override
    public void showAd(Activity activity)
    {
        // Without a loaded ad, showAd does nothing and posts no event.
        if (mTemplateAd != null)
        {
            mTemplateAd.getAdControllerProxy().showAd(activity);
            mIsShowing = true;
        }
    }

    @Override
    public float getEffectiveCPM()
    {
        return mEcpm;
    }

    @Override
    public void loadAd(Activity activity)
    {
        mIsLoading = true;
        // No size is set, unlike the banner and feed requests.
        AdLoadParams adLoadParams = new AdLoadParams.Builder()
                .setSposId(mPosID)
                .setMute(true)
                .setShakeButton(true)
                .setLoadTimeOut(5000)
                .build();
        AdvistaSdk.getInstance().loadInterstitialAd(activity, adLoadParams, new AdListener()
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
                mTemplateAd = templateAd;
                mIsLoading = false;
                try
                {
                    // If getECPM throws, getEffectiveCPM reports 0 for this ad.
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
                postAdvertEvent(AdEventType.AD_CLOSE);
                destroy();
            }

            @Override
            public void onAdExposure()
            {
                postAdvertEvent(AdEventType.AD_SHOW);
            }

            @Override
            public void onAdSkipped()
            {
                // A skip posts AD_CLOSE without calling destroy, so the ad and mIsShowing stay as
                // they were.
                postAdvertEvent(AdEventType.AD_CLOSE);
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
                // The previously stored ad, if any, is kept after a failed load.
                mIsLoading = false;
                postAdvertEvent(AdEventType.AD_FAILED, code, msg);
            }
        });
    }

    @Override
    public void biddingSuccess(String adpCode, float ecpm)
    {

    }

    @Override
    public void biddingFailed(String adpCode, float ecpm)
    {

    }

    /**
     * mIsLoading and mEcpm are left alone, so getEffectiveCPM still returns the last loaded value.
     */
    public void destroy()
    {
        mIsShowing = false;
        mTemplateAd = null;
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
