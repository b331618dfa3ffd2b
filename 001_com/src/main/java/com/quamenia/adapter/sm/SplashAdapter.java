/*
 * Wraps the WindAds splash ad behind the app's splash adapter interface and turns each SDK
 * callback into an AdEventType event posted through postAdvertEvent. init sets up and starts the
 * shared WindAds instance. loadAd builds a fresh WindSplashAD for the placement and raises
 * mIsLoading, and the load callbacks lower it again. showAd draws the ad into a caller's container
 * and raises mIsShowing, which the close callback clears. isValid combines the two flags with the
 * SDK's own readiness check, so the expected order is init, then loadAd, then waiting for
 * AD_LOADED, then showAd.
 */
package com.quamenia.adapter.sm;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.sigmob.windad.OnInitializationListener;
import com.sigmob.windad.OnStartListener;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.WindCustomController;
import com.quamenia.advert.AdEventType;

public class SplashAdapter extends com.quamenia.adapter.SplashAdapter
    implements WindSplashADListener
{
    private WindSplashAD mAdvert;
    private boolean mIsLoading = false;
    private boolean mIsShowing = false;
    /**
     * Container from the last showAd call, kept so that onSplashAdShow can attach it to the
     * AD_SHOW event.
     */
    private ViewGroup container;

    public SplashAdapter(String posID)
    {
        super(posID);
    }

    @Override
    public void init(Context context, String appID, String appKey)
    {
        WindAds mWindAds = WindAds.sharedAds();
        mWindAds.setDebugEnable(true);

        WindAdOptions option = new WindAdOptions(appID, appKey);
        // The controller answers true to isCanUseOaid, so the SDK is allowed to read the OAID
        // device identifier.
        option.setCustomController(new WindCustomController()
        {
            @Override
            public boolean isCanUseOaid()
            {
                return true;
            }
        });

        // The init and start listeners are both empty, so init never reports success or failure to
        // its caller.
        mWindAds.init(context, option, new OnInitializationListener()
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

    @Override
    public boolean isValid()
    {
        // Valid only when an ad object exists, nothing is loading or showing, and the SDK reports
        // it ready. For example, it is valid after onSplashAdLoadSuccess clears mIsLoading and
        // before showAd sets mIsShowing.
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
    public void onSplashAdClick(String s)
    {
        postAdvertEvent(AdEventType.AD_CLICK);
    }

    /**
     * @param s 广告位
     */
    @Override
    public void onSplashAdClose(String s)
    {
        // The flag is cleared before posting, so a listener reacting to AD_CLOSE already sees
        // isShowing return false.
        mIsShowing = false;
        postAdvertEvent(AdEventType.AD_CLOSE);
    }

    /**
     * @param windAdError 错误信息
     * @param s           广告位
     */
    @Override
    public void onSplashAdLoadFail(WindAdError windAdError, String s)
    {
        mIsLoading = false;
        // The failure event carries the SDK's error code and message, unlike the plain events
        // posted elsewhere.
        postAdvertEvent(AdEventType.AD_FAILED, windAdError.getErrorCode(), windAdError.getMessage());
    }

    /**
     * @param s 广告位
     */
    @Override
    public void onSplashAdLoadSuccess(String s)
    {
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    /**
     * @param s 广告位
     */
    @Override
    public void onSplashAdShow(String s)
    {
        postAdvertEvent(AdEventType.AD_SHOW, container);
    }

    /**
     * @param windAdError 错误信息
     * @param s           广告位
     */
    @Override
    public void onSplashAdShowError(WindAdError windAdError, String s)
    {
        postAdvertEvent(AdEventType.AD_FAILED, windAdError.getErrorCode(), windAdError.getMessage());
    }

    /**
     * @param s 广告位
     */
    @Override
    public void onSplashAdSkip(String s)
    {
        // A skip reaches listeners as AD_CLOSE, the same event that onSplashAdClose posts.
        postAdvertEvent(AdEventType.AD_CLOSE);
    }

    @Override
    public float getEffectiveCPM()
    {
        try
        {
            // getEcpm returns text, so it has to be parsed. Any exception, such as a null ad or
            // non-numeric text, yields 0.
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
        mIsLoading = true;

        WindSplashAdRequest request = new WindSplashAdRequest(mPosID, null, null);
        // Each load replaces the previous ad object. Passing this adapter as the listener routes
        // every callback above back to it.
        mAdvert = new WindSplashAD(request, this);
        mAdvert.loadAd();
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
    public void showAd(ViewGroup container)
    {
        this.container = container;
        // The container is emptied first so that the ad is its only child.
        this.container.removeAllViews();

        // If the ad is not ready, nothing is shown, no event is posted and mIsShowing stays false.
        if (mAdvert.isReady())
        {
            mAdvert.show(this.container);
            mIsShowing = true;
        }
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
