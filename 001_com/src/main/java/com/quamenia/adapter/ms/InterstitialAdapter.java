/*
 * Adapts the SDK's interstitial ad to the app's interstitial adapter and translates its callbacks
 * into AdEventType events. loadAd flags a load and starts an InterstitialAdLoader, which answers
 * through onAdReady or onAdError. showAd shows the ad only if the SDK still reports it valid.
 * mIsShowing stays set from the show until the close callback, so isValid rejects the ad while it
 * is on screen.
 */
package com.quamenia.adapter.ms;

import android.app.Activity;
import android.content.Context;

import com.meishu.sdk.core.AdSdk;
import com.meishu.sdk.core.MSAdConfig;
import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.interstitial.InterstitialAd;
import com.meishu.sdk.core.ad.interstitial.InterstitialAdEventListener;
import com.meishu.sdk.core.ad.interstitial.InterstitialAdLoader;
import com.meishu.sdk.core.loader.InteractionListener;
import com.meishu.sdk.core.utils.AdErrorInfo;
import com.quamenia.advert.AdEventType;

public class InterstitialAdapter extends com.quamenia.adapter.InterstitialAdapter implements InterstitialAdEventListener {

    private InterstitialAd mAdvert;
    private boolean mIsLoading = false;
    private boolean mIsShowing = false;

    public InterstitialAdapter(String posID){
        super(posID);
    }

    @Override
    public void init(final Context context, final String appID, final String appKey){
        AdSdk.init(context, new MSAdConfig.Builder().appId(appID).enableDebug(true).downloadConfirm(1)
                .enableSdkPersonalRecommend(true)
                .enableOaid(true)
                .enableNotify(true)
                .splashClickText("点击跳转到第三方应用或落地页")
                .setSplashClickToClose(true)
                .enableInstallBroadcast(true)
                .enableBootId(true).secure(2)
                .enableInterstitialAutoClose(true).setUseMediation(true)
                .splashClickPause(false).setSplashShowTime(5000L)
                .showLogo(true).build());
    }

    @Override
    public boolean isValid(){
        // Needs a finished load, no ad on screen and the SDK's own isAdValid. Once onAdClosed
        // clears mIsShowing, the same ad may pass again if the SDK still accepts it.
        return mAdvert!=null && !isLoading() && !isShowing() && mAdvert.isAdValid();
    }

    @Override
    public void showAd(final Activity activity){
        // Does nothing when no ad is stored or the SDK rejects it, so mIsShowing stays false and
        // no event is posted.
        if(mAdvert!=null && mAdvert.isAdValid()) {
            mAdvert.showAd(activity);
            mIsShowing = true;
        }
    }

    @Override
    public float getEffectiveCPM(){
        // Returns 0.0f when no ad is stored or a load is running, and the SDK's price otherwise.
        return mAdvert!=null && !mIsLoading ? mAdvert.getData().getPrice() : 0.0f;
    }

    @Override
    public void loadAd(final Activity activity){
        // Set before the request so a stored ad is not reported ready or priced during the load.
        mIsLoading = true;
        MsAdSlot slot = new MsAdSlot.Builder().setPid(mPosID).build();
        InterstitialAdLoader interstitialAdLoader = new InterstitialAdLoader(activity,slot,this);
        interstitialAdLoader.loadAd();
    }

    public void onAdError(AdErrorInfo errorInfo){
        // A load failure posts AD_FAILED with the code and message; an error after loading posts
        // AD_RESOURCE_ERROR and leaves mIsShowing unchanged.
        if(mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, errorInfo.getCode(), errorInfo.getMessage());
        } else {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
        }
    }

    @Override
    public void onAdReady(InterstitialAd iInterstitialAd){
        mIsLoading = false;

        if(iInterstitialAd!=null) {
            mAdvert = iInterstitialAd;
            postAdvertEvent(AdEventType.AD_LOADED);
            mAdvert.setInteractionListener(new InteractionListener() {
                @Override
                public void onAdExposure(){
                    postAdvertEvent(AdEventType.AD_SHOW);
                }

                @Override
                public void onAdClicked(){
                    postAdvertEvent(AdEventType.AD_CLICK);
                }

                @Override
                public void onAdClosed(){
                    postAdvertEvent(AdEventType.AD_CLOSE);
                    // Cleared after AD_CLOSE is posted, so handlers of that event still see
                    // isShowing as true.
                    mIsShowing = false;
                }
            });
        } else {
            postAdvertEvent(AdEventType.AD_FAILED, "广告列表为空");
        }
    }

    @Override
    public boolean isLoading(){
        return mIsLoading;
    }

    @Override
    public boolean isShowing(){
        return mIsShowing;
    }

//=================竞价===============================================================================
    @Override
    public void biddingFailed(String failCode, float secPrice){

    }

    @Override
    public void biddingSuccess(String winCode, float price){

    }
}
