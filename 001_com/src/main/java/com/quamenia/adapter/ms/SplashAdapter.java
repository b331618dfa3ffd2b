/*
 * Adapts the SDK's splash ad to the app's splash adapter, shows it in a host ViewGroup and posts
 * AdEventType events. loadAd asks for one full-screen splash with the skip button visible and
 * starts a SplashAdLoader; onAdReady stores the ad and attaches the interaction listener.
 * mIsShowing runs from showAd until the close callback or an error. An error outside a load drops
 * the stored ad, so it can be neither shown again nor priced.
 */
package com.quamenia.adapter.ms;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.meishu.sdk.core.AdSdk;
import com.meishu.sdk.core.MSAdConfig;
import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.splash.ISplashAd;
import com.meishu.sdk.core.ad.splash.SplashAdEventListener;
import com.meishu.sdk.core.ad.splash.SplashAdLoader;
import com.meishu.sdk.core.loader.InteractionListener;
import com.meishu.sdk.core.utils.AdErrorInfo;
import com.quamenia.advert.AdEventType;

public class SplashAdapter extends com.quamenia.adapter.SplashAdapter implements SplashAdEventListener {

    private ViewGroup container;
    private ISplashAd mAdvert;
    private boolean mIsLoading = false;
    private boolean mIsShowing = false;

    public SplashAdapter(String posID){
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
        // Returns false when a splash is on screen, a load is in progress, or onAdError has
        // dropped the ad.
        return mAdvert!=null && !isLoading() && !isShowing() && mAdvert.isAdValid();
    }

    public void onAdSkip(ISplashAd iSplashAd){
        // A skip posts only PLAY_SKIP; AD_CLOSE comes from onAdClosed or from onAdError.
        postAdvertEvent(AdEventType.PLAY_SKIP);
    }

    public void onAdTick(long l){

    }

    public void onAdTimeOver(ISplashAd iSplashAd){

    }

    @Override
    public float getEffectiveCPM(){
        // Returns 0.0f when no ad is held, including after an error dropped it, or while a load
        // runs.
        return mAdvert!=null && !mIsLoading ? mAdvert.getData().getPrice() : 0.0f;
    }

    @Override
    public void loadAd(final Activity activity){
        mIsLoading = true;
        MsAdSlot slot = new MsAdSlot.Builder().setPid(mPosID)
                .setFetchCount(1)
                .setSplashIsFullScreen(true)    //开屏是否全屏
                .setIsHideSkipBtn(false)        //设置是否隐藏跳过按钮
                .build();
        SplashAdLoader splashAdLoader = new SplashAdLoader(activity, slot, this, 5000);
        splashAdLoader.loadAd();
    }

    public void onAdError(AdErrorInfo errorInfo){
        if(mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, errorInfo.getCode(), errorInfo.getMessage());
        } else {
            // Dropping the ad makes isValid false and getEffectiveCPM 0.0f after any error outside
            // a load.
            mAdvert = null;
            // Only a splash on screen is closed here: the host gets the error with its code and
            // message and then AD_CLOSE. An error with nothing shown posts no event.
            if(mIsShowing) {
                mIsShowing = false;
                //展示中出错时上报错误并关闭
                postAdvertEvent(AdEventType.AD_RESOURCE_ERROR, errorInfo.getCode(), errorInfo.getMessage());
                postAdvertEvent(AdEventType.AD_CLOSE);
            }
        }
    }

    @Override
    public void showAd(ViewGroup container){
        this.container = container;
        // Clears the host so only this splash sits in it; mAdvert must already be set by
        // onAdReady.
        container.removeAllViews();
        mAdvert.showAd(container);
        mIsShowing = true;
    }

    @Override
    public void onAdReady(ISplashAd iSplashAd){
        mIsLoading = false;
        mAdvert = iSplashAd;
        postAdvertEvent(AdEventType.AD_LOADED);
        mAdvert.setInteractionListener(new InteractionListener() {
            @Override
            public void onAdExposure(){
                // Passes the view from the latest showAd along with AD_SHOW.
                postAdvertEvent(AdEventType.AD_SHOW, container);
            }

            @Override
            public void onAdClicked(){
                postAdvertEvent(AdEventType.AD_CLICK);
            }

            @Override
            public void onAdClosed(){
                // Cleared before AD_CLOSE is posted, so handlers of that event already see
                // isShowing as false.
                mIsShowing = false;
                postAdvertEvent(AdEventType.AD_CLOSE);
            }
        });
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
