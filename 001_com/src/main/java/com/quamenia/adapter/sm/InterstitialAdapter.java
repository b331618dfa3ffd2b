package com.quamenia.adapter.sm;

import android.app.Activity;
import android.content.Context;

import com.sigmob.windad.OnInitializationListener;
import com.sigmob.windad.OnStartListener;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAd;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAdListener;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAdRequest;
import com.quamenia.advert.AdEventType;

import java.util.HashMap;

/**
 * Adapts a WindNewInterstitialAd to the app's interstitial adapter base. This class is also the
 * ad's listener, so every SDK callback arrives here.
 */
public class InterstitialAdapter extends com.quamenia.adapter.InterstitialAdapter
    implements WindNewInterstitialAdListener
{
    private WindNewInterstitialAd mAdvert;
    /**
     * Set by loadAd and cleared in onInterstitialAdPreLoadSuccess or onInterstitialAdLoadError.
     * While it is set, isValid reports false.
     */
    private boolean mIsLoading = false;
    /**
     * Set by showAd and cleared by onInterstitialAdClosed or onInterstitialAdShowError. While it
     * is set, isValid reports false.
     */
    private boolean mIsShowing = false;

    public InterstitialAdapter(String posID)
    {
        super(posID);
    }

    /**
     * Initializes and then starts the shared WindAds instance. The results of both steps are
     * ignored.
     */
    @Override
    public void init(Context context, String appID, String appKey)
    {
        WindAds mWindAds = WindAds.sharedAds();
        mWindAds.setDebugEnable(true);
        mWindAds.init(context, new WindAdOptions(appID, appKey), new OnInitializationListener()
        {

            @Override
            public void onInitializationSuccess()
            {

            }

            @Override
            public void onInitializationFail(String s)
            {

            }
        });
        mWindAds.start(new OnStartListener()
        {
            @Override
            public void onStartSuccess()
            {

            }

            @Override
            public void onStartFail(String s)
            {

            }
        });
    }

    /**
     * The ad is usable only when an ad object exists, no load or show is in progress, and the SDK
     * reports it ready.
     */
    @Override
    public boolean isValid()
    {
        if (mAdvert == null || isLoading() || isShowing() || !mAdvert.isReady())
        {
            return false;
        }

        return true;
    }

    /**
     * @param s 广告位
     */
    @Override
    public void onInterstitialAdClicked(String s)
    {
        postAdvertEvent(AdEventType.AD_CLICK);
    }

    /**
     * @param s 广告位
     */
    @Override
    public void onInterstitialAdClosed(String s)
    {
        postAdvertEvent(AdEventType.AD_CLOSE);
        mIsShowing = false;
    }

    /**
     * @param windAdError 错误信息
     * @param s           广告位
     */
    @Override
    public void onInterstitialAdLoadError(WindAdError windAdError, String s)
    {
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_FAILED);
    }

    /**
     * @param s 广告位
     */
    @Override
    public void onInterstitialAdPreLoadFail(String s)
    {
        postAdvertEvent(AdEventType.AD_FAILED);
    }

    /**
     * @param s 广告位
     */
    @Override
    public void onInterstitialAdPreLoadSuccess(String s)
    {
        // The flag is cleared before AD_LOADED is posted, so isLoading already reads false when
        // the event goes out.
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    /**
     * @param s 广告位
     */
    @Override
    public void onInterstitialAdLoadSuccess(String s)
    {

    }

    /**
     * @param s 广告位
     */
    @Override
    public void onInterstitialAdShow(String s)
    {
        postAdvertEvent(AdEventType.AD_SHOW);
    }

    /**
     * @param windAdError 错误信息
     * @param s           广告位
     */
    @Override
    public void onInterstitialAdShowError(WindAdError windAdError, String s)
    {
        mIsShowing = false;
        postAdvertEvent(AdEventType.AD_FAILED);
    }

    @Override
    public void showAd(Activity activity)
    {
        HashMap<String, Object> options = new HashMap<>();
        options.put("scene_id", "场景 ID");
        options.put("scene_desc", "场景描述");

        // mAdvert is assigned only in loadAd, so loadAd must run before this.
        // Marked as showing before the show call, so a show error raised inside it can reset it.
        mIsShowing = true;
        mAdvert.show(options);
    }

    @Override
    public float getEffectiveCPM()
    {
        try
        {
            // getEcpm returns a string. For example "1.5" becomes 1.5f. A null mAdvert, a null
            // value or a non-numeric string falls through to 0.
            return Float.parseFloat(mAdvert.getEcpm());
        }
        catch (Exception e)
        {
            return 0F;
        }
    }

    @Override
    public void loadAd(Activity activity)
    {
        // Set before the request is built, so isValid reports false for the whole load.
        mIsLoading = true;
        WindNewInterstitialAdRequest request = new WindNewInterstitialAdRequest(mPosID, null, null);
        // Each load replaces the previous ad object. The listener is attached before loadAd so
        // that no load callback is missed.
        mAdvert = new WindNewInterstitialAd(request);

        mAdvert.setWindNewInterstitialAdListener(this);
        mAdvert.loadAd();
    }

    /**
     * Bidding results are not passed on to the SDK.
     */
    @Override
    public void biddingSuccess(String adpCode, float ecpm)
    {

    }

    @Override
    public void biddingFailed(String adpCode, float ecpm)
    {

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
