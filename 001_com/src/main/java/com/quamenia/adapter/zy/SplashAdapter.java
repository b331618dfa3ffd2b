/*
 * Wraps the SDK splash ad. loadAd sets mIsLoading and creates a new SplashAd with this class as
 * listener; onAdLoaded and onAdFailedToLoad clear the flag and post the result. showAd clears the
 * caller's container, has the SDK draw into it and sets mIsShowing. The saved container is
 * attached to the AD_SHOW event. isValid rejects the ad while it is loading or showing.
 */
package com.quamenia.adapter.zy;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.octopus.ad.Octopus;
import com.octopus.ad.SplashAd;
import com.octopus.ad.SplashAdListener;
import com.quamenia.advert.AdEventType;

public class SplashAdapter extends com.quamenia.adapter.SplashAdapter implements SplashAdListener {

    /**
     * Replaced on every loadAd; getEffectiveCPM reads it, so it needs loadAd to have run first.
     */
    private SplashAd mAdvert;

    private boolean mIsLoading = false;
    private boolean mIsShowing = false;

    /**
     * Saved by showAd so onAdShown can report the container the splash was drawn into.
     */
    private ViewGroup container;

    /**
     * zy
     *
     * @param posID 广告id
     */
    public SplashAdapter(String posID) {
        super(posID);
    }


    /**
     * 上报当前广告的eCPM
     */
    @Override
    public float getEffectiveCPM() {
        return mAdvert.getPrice();
    }

    /**
     * 广告是否加载中
     */
    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    /**
     * 广告是否已经显示
     */
    @Override
    public boolean isShowing() {
        return mIsShowing;
    }

    /**
     * 广告当前是否有效
     */
    @Override
    public boolean isValid() {
        // The SDK check runs last, so it only runs for a loaded ad that is idle.
        return mAdvert != null && !isLoading() && !isShowing() && mAdvert.isValid();
    }

    /**
     * 广告初始化
     */
    @Override
    public void init(Context context, String appID, String appKey) {
        Octopus.init(context, appID);
    }

    /**
     * 开始加载广告
     */
    @Override
    public void loadAd(Activity activity) {
        // onAdLoaded and onAdFailedToLoad clear this flag.
        mIsLoading = true;
        // Each call replaces any previous SplashAd.
        mAdvert = new SplashAd(activity, mPosID, this);
        mAdvert.openAdInNativeBrowser(true);
    }

    /**
     * 服务器竞价成功
     *
     * @param adpCode 竞价成功的渠道代码
     * @param ecpm 竞价价格
     */
    @Override
    public void biddingSuccess(String adpCode, float ecpm) {

    }

    /**
     * 服务器竞价失败
     *
     * @param adpCode 竞价胜出的渠道代码
     * @param floatBidPrice 竞价胜出的价格
     */
    @Override
    public void biddingFailed(String adpCode, float floatBidPrice) {

    }

    /**
     * 展示广告
     */
    @Override
    public void showAd(ViewGroup bannerContainer) {
        this.container = bannerContainer;
        if (mAdvert != null) {
            // Existing children are removed so the splash is the container's only content.
            bannerContainer.removeAllViews();
            mAdvert.showAd(container);
            // Marked showing right after the SDK call, so isValid returns false from then on.
            mIsShowing = true;
        }
    }


    /**
     * 广告缓存回调，逻辑部分在 onAdLoaded 回调中处理
     */
    @Override
    public void onAdCacheLoaded(boolean isSuccess) {

    }

    /**
     * 广告加载成功且准备好展示时回调
     */
    @Override
    public void onAdLoaded() {
        // AD_LOADED is posted here; the caching callback posts nothing.
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    /**
     * 广告加载失败
     */
    @Override
    public void onAdFailedToLoad(int errorCode) {
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_FAILED, errorCode);
    }

    /**
     * 启动App时的根据服务器时间的倒计时回调
     */
    @Override
    public void onAdTick(long millisUntilFinished) {

    }

    /**
     * 启动App时的广告展示后回调
     */
    @Override
    public void onAdShown() {
        // The container is null if showAd has not run.
        postAdvertEvent(AdEventType.AD_SHOW, container);
    }

    /**
     * 启动App时点击广告后回调
     */
    @Override
    public void onAdClicked() {
        postAdvertEvent(AdEventType.AD_CLICK);
    }

    /**
     * 启动App时广告消失回调
     */
    @Override
    public void onAdClosed() {
        postAdvertEvent(AdEventType.AD_CLOSE);
    }
}
