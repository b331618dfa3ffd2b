/*
 * Adapts the SDK's full-screen video ad to the app's full-screen adapter and posts AdEventType
 * events for load, failure, exposure, click and close. loadAd marks a load and starts a
 * FullScreenVideoAdLoader, which calls back onAdReady or onAdError. showAd plays the stored ad.
 * Readiness depends on mIsLoading and on the SDK's own isAdValid, not on whether the ad was shown.
 */
package com.quamenia.adapter.ms;

import android.app.Activity;
import android.content.Context;

import com.meishu.sdk.core.AdSdk;
import com.meishu.sdk.core.MSAdConfig;
import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.fullscreenvideo.FullScreenAdEventListener;
import com.meishu.sdk.core.ad.fullscreenvideo.FullScreenVideoAdLoader;
import com.meishu.sdk.core.ad.fullscreenvideo.IFullScreenVideoAd;
import com.meishu.sdk.core.loader.InteractionListener;
import com.meishu.sdk.core.utils.AdErrorInfo;
import com.quamenia.advert.AdEventType;

public class FullScreenAdapter extends com.quamenia.adapter.FullScreenAdapter implements FullScreenAdEventListener {

    private IFullScreenVideoAd mAdvert;
    private boolean mIsLoading = false;
    private boolean mIsShowing = false;

    public FullScreenAdapter(String posID){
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
    public float getEffectiveCPM(){
        // Returns zero while nothing is stored or a new load is running; otherwise it returns the
        // SDK's price for the stored ad.
        return mAdvert!=null && !mIsLoading ? mAdvert.getData().getPrice() : 0.0f;
    }

    @Override
    public boolean isValid(){
        // No showing flag is checked here, so whether an ad that has already played counts as
        // ready again depends on the SDK's isAdValid.
        return mAdvert!=null && !mIsLoading&& mAdvert.isAdValid();
    }

    @Override
    public void showAd(final Activity activity){
        mIsShowing = true;
        // There is no null or validity guard, so call this only after onAdReady has stored an ad.
        mAdvert.showAd();
    }

    @Override
    public void loadAd(final Activity activity){
        // Raised before loading so a stored ad is neither valid nor priced until the SDK answers.
        mIsLoading = true;
        MsAdSlot slot = new MsAdSlot.Builder().setPid(mPosID).build();
        FullScreenVideoAdLoader fullScreenVideoAdLoader = new FullScreenVideoAdLoader(activity, slot, this);
        fullScreenVideoAdLoader.loadAd();
    }

    public void onAdError(AdErrorInfo errorInfo){
        // An error while mIsLoading is set ends the load as AD_FAILED with the SDK's code and
        // message; any other error is reported as AD_RESOURCE_ERROR.
        if(mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, errorInfo.getCode(), errorInfo.getMessage());
        } else {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
        }
    }

    @Override
    public void onAdReady(IFullScreenVideoAd iFullScreenVideoAd){
        mIsLoading = false;

        if(iFullScreenVideoAd!=null) {
            this.mAdvert = iFullScreenVideoAd;
            postAdvertEvent(AdEventType.AD_LOADED);
            this.mAdvert.setInteractionListener(new InteractionListener() {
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
                }
            });
        } else {
            // A null ad is posted as a failure with a fixed message; mIsLoading was already
            // cleared above.
            postAdvertEvent(AdEventType.AD_FAILED, "广告列表为空");
        }
    }

    @Override
    public boolean isLoading(){
        return mIsLoading;
    }
}
