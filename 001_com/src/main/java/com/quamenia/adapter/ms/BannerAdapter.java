/*
 * Wraps the banner ad of the com.meishu SDK behind the app's banner adapter and turns SDK
 * callbacks into AdEventType events posted through postAdvertEvent. loadAd sets mIsLoading and
 * starts a BannerAdLoader with this object as listener. The SDK then calls onAdReady or onAdError,
 * and either one ends the load. showAd draws the stored banner into a host ViewGroup and marks it
 * shown; mAdvert and the two flags together decide isValid and getEffectiveCPM.
 */
package com.quamenia.adapter.ms;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.meishu.sdk.core.AdSdk;
import com.meishu.sdk.core.MSAdConfig;
import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.banner.BannerAdEventListener;
import com.meishu.sdk.core.ad.banner.BannerAdLoader;
import com.meishu.sdk.core.ad.banner.IBannerAd;
import com.meishu.sdk.core.loader.InteractionListener;
import com.meishu.sdk.core.utils.AdErrorInfo;
import com.quamenia.advert.AdEventType;

public class BannerAdapter extends com.quamenia.adapter.BannerAdapter implements BannerAdEventListener {

    /**
     * Holds the view from the latest showAd so the exposure callback can pass it along with
     * AD_SHOW; it is null until a banner is shown.
     */
    private ViewGroup container;
    private IBannerAd mAdvert;
    private boolean mIsLoading = false;
    private boolean mIsShowing = false;

    public BannerAdapter(String posID){
        super(posID);
    }

    @Override
    public void init(final Context context, final String appID, final String appKey){
        // Sets up the SDK with the given app ID and a fixed set of builder options, the same
        // options the other adapters in this package pass.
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

    /**
     * A banner counts as ready only after a finished load and before it is shown. mIsShowing is
     * cleared only when a new banner arrives, so a shown banner stays invalid until then.
     */
    @Override
    public boolean isValid(){
        return mAdvert!=null && !isLoading() && !isShowing();
    }

    @Override
    public float getEffectiveCPM(){
        // Reports the stored banner's price, or 0.0f when there is none or a load is running, so a
        // banner kept from an earlier load is not priced during a reload.
        return mAdvert!=null && !mIsLoading ? mAdvert.getData().getPrice() : 0.0f;
    }

    @Override
    public void loadAd(final Activity activity, int rootWidth, int maxHeight){
        // Set before the loader starts so isValid and getEffectiveCPM treat any older banner as
        // unusable until onAdReady or onAdError clears it.
        mIsLoading = true;
        MsAdSlot slot = new MsAdSlot.Builder().setPid(mPosID).build();
        BannerAdLoader bannerAdLoader = new BannerAdLoader(activity, slot, this);
        bannerAdLoader.loadAd();
    }

    public void onAdError(AdErrorInfo errorInfo){
        // The flag separates a failed load, reported as AD_FAILED with the SDK's code and message,
        // from any error after the load ended, which is reported only as AD_RESOURCE_ERROR.
        if(mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, errorInfo.getCode(), errorInfo.getMessage());
        } else {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
        }
    }

    @Override
    public void showAd(ViewGroup container){
        this.container = container;
        // Clears the host first so only this banner sits in it; mAdvert must already be set by
        // onAdReady.
        container.removeAllViews();
        mAdvert.showAd(container);
        mIsShowing = true;
    }

    @Override
    public void onAdReady(IBannerAd iBannerAd){
        // Cleared before the null check, so an empty result also ends the load.
        mIsLoading = false;
        if(iBannerAd!=null) {
            this.mAdvert = iBannerAd;
            mIsShowing = false;
            iBannerAd.setCloseButtonVisible(true);

            postAdvertEvent(AdEventType.AD_LOADED);
            this.mAdvert.setInteractionListener(new InteractionListener() {
                @Override
                public void onAdExposure(){
                    // container is read when exposure fires, so it holds the view passed to the
                    // latest showAd.
                    postAdvertEvent(AdEventType.AD_SHOW, container);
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
