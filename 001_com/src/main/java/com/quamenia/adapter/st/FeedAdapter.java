/*
 * Loads a single feed ad from the AdvistaSdk and exposes it as a one-item list of FeedAdData.
 * loadAd remembers the context, marks loading and requests a native ad as wide as the screen. The
 * listener stores the TemplateAd and its eCPM, clears the flag and posts AD_LOADED. getAdList and
 * isValid read that stored ad, and destroy drops it. No showing state is kept, so exposure and
 * close are only forwarded as events.
 */
package com.quamenia.adapter.st;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.ViewGroup;

import com.quamenia.advert.AdEventType;
import com.quamenia.st.mob.ad.TemplateAd;
import com.quamenia.st.mob.ad.listener.AdListener;
import com.quamenia.st.sdk.AdLoadParams;
import com.quamenia.st.sdk.AdvistaSdk;

import java.util.ArrayList;
import java.util.List;

public class FeedAdapter extends com.quamenia.adapter.FeedAdapter
{
    /**
     * Context from the last loadAd, reused by getAdList to build the item's view.
     */
    private Context mContext;
    private TemplateAd mTemplateAd;
    private boolean mIsLoading = false;
    private float mEcpm = 0F;

    public FeedAdapter(String sposId)
    {
        super(sposId);
    }

    @Override
    public void init(Context context, String appId, String appKey)
    {
        InitHelper.init(context, appId, appKey);
    }

    @Override
    public List<com.quamenia.advert.FeedAdData> getAdList()
    {
        List<com.quamenia.advert.FeedAdData> data = new ArrayList<>();
        // Before any successful load, or after destroy, the list is empty. Each call makes a new
        // wrapper around the same ad, and each wrapper renders that ad into its own container when
        // its view is requested.
        if (mTemplateAd != null && mContext != null)
        {
            data.add(new FeedAdData(mContext, mTemplateAd));
        }
        return data;
    }

    @Override
    public boolean isValid()
    {
        // Valid once an ad is stored and no load is running. Display is not checked.
        if (mTemplateAd == null || isLoading())
        {
            return false;
        }

        return true;
    }

    @Override
    public void loadAd(Context context)
    {
        mContext = context;
        mIsLoading = true;
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // The width is the screen width in dp; for example, 360 on a 360dp-wide screen. The height
        // passed is the WRAP_CONTENT constant, -2.
        AdLoadParams adLoadParams = new AdLoadParams.Builder()
                .setSposId(mPosID)
                .setMute(true)
                .setShakeButton(true)
                .setWidth(configuration.screenWidthDp)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setLoadTimeOut(5000)
                .build();
        AdvistaSdk.getInstance().loadNativeAd(context, adLoadParams, new AdListener()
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
                // Storing the ad before posting AD_LOADED lets listeners see isValid return true
                // at once.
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
                // Closing only posts the event. The stored ad stays, so isValid remains true until
                // destroy or the next load.
                postAdvertEvent(AdEventType.AD_CLOSE);
            }

            @Override
            public void onAdExposure()
            {
                postAdvertEvent(AdEventType.AD_SHOW);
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
                // The previous ad, if any, is kept after a failed load.
                mIsLoading = false;
                postAdvertEvent(AdEventType.AD_FAILED, code, msg);
            }
        });
    }

    public void destroy()
    {
        // Only the ad is dropped, so getAdList returns an empty list and isValid returns false.
        // mContext is kept for the next load.
        mTemplateAd = null;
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
}
