/*
 * Shows a Baidu express ad as a banner. loadAd starts a BaiduNativeManager request that calls back
 * here. onNativeLoad keeps a non-empty response list, and the failure callbacks post AD_FAILED or
 * AD_RESOURCE_ERROR depending on whether a load is pending. showAd attaches click, exposure and
 * dislike listeners to every response but renders and inserts only the first one into the
 * container. showAd sets mIsShowing, a new load or a closed dislike window clears it, and isValid
 * requires it to be false.
 */
package com.quamenia.adapter.bd;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.quamenia.advert.AdEventType;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends com.quamenia.adapter.BannerAdapter implements BaiduNativeManager.ExpressAdListener {

    /**
     * Set only from a non-empty onNativeLoad result. A failed load leaves the previous list in
     * place.
     */
    private List<ExpressResponse> mAdvert;

    private boolean mIsLoading = false;

    private boolean mIsShowing = false;

    private ViewGroup container;

    public BannerAdapter(String posID) {
        super(posID);
    }

    @Override
    public float getEffectiveCPM() {
        // Averages the ECPM level strings of all responses. For example, "30" and "50" give (30 +
        // 50) / 2 = 40. A null list, or any level that does not parse as a float, lands in the
        // catch and yields 0. onNativeLoad stores only non-empty lists.
        try {
            float sum = 0;
            for (ExpressResponse ivad : mAdvert) {
                sum += Float.parseFloat(ivad.getECPMLevel());
            }
            return sum / mAdvert.size();
        } catch (Exception e) {
            return 0.0f;
        }
    }

    @Override
    public void init(Context context, String appID, String appKey) {
        // Configures the Baidu SDK with appID, debug off and empty init callbacks. After init it
        // grants device ID, location and storage permissions through MobadsPermissionSettings.
        BDAdConfig config = new BDAdConfig.Builder()
                .setAppsid(appID)
                .setDebug(false)
                .setBDAdInitListener(new BDAdConfig.BDAdInitListener() {
                    @Override
                    public void success() {
                    }

                    @Override
                    public void fail() {
                    }
                })
                .build(context);
        config.init();
        MobadsPermissionSettings.setPermissionReadDeviceID(true);
        MobadsPermissionSettings.setPermissionLocation(true);
        MobadsPermissionSettings.setPermissionStorage(true);
    }

    @Override
    public boolean isValid() {
        return mAdvert != null && !isLoading() && !isShowing();
    }

    @Override
    public void loadAd(Activity activity, int width, int height) {
        // A new load also resets the showing flag, so an ad still on screen no longer blocks
        // isValid once the new result arrives.
        mIsLoading = true;
        mIsShowing = false;
        // Creates a new manager for each load, with mPosID as the placement and default request
        // parameters.
        BaiduNativeManager mBaiduNativeManager = new BaiduNativeManager(activity, mPosID);
        RequestParameters requestParameters = new RequestParameters.Builder().build();
        mBaiduNativeManager.loadExpressAd(requestParameters, this);
    }

    @Override
    public void onLpClosed() {

    }

    @Override
    public void onNativeFail(int errorCode, String message, ExpressResponse ad) {
        // While a load is pending, an error ends it as AD_FAILED. Otherwise it is reported as
        // AD_RESOURCE_ERROR, both with the SDK code and message.
        if (mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, errorCode, message);
        } else {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR, errorCode, message);
        }
    }

    @Override
    public void onNativeLoad(List<ExpressResponse> ads) {
        mIsLoading = false;
        // A null or empty result still finishes the load: loading is cleared and AD_FAILED is
        // posted with a no-ad message, without touching mAdvert.
        if (ads == null || ads.isEmpty()) {
            postAdvertEvent(AdEventType.AD_FAILED, "无广告返回");
            return;
        }
        mAdvert = ads;
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void onNoAd(int errorCode, String message, ExpressResponse ad) {
        if (mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, errorCode, message);
        } else {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR, errorCode, message);
        }
    }

    @Override
    public void onVideoDownloadSuccess() {

    }

    @Override
    public void onVideoDownloadFailed() {

    }

    @Override
    public void showAd(ViewGroup adContainer) {
        container = adContainer;
        // mAdvert must hold a loaded list here, since it is iterated without a null check.
        container.removeAllViews();
        List<com.quamenia.advert.FeedAdData> adList = new ArrayList<>();
        for (ExpressResponse item : mAdvert) {
            item.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
                @Override
                public void onAdClick() {
                    postAdvertEvent(AdEventType.AD_CLICK);
                }

                @Override
                public void onAdUnionClick() {

                }

                @Override
                public void onAdExposed() {
                    postAdvertEvent(AdEventType.AD_SHOW,container);
                }

                @Override
                public void onAdRenderSuccess(View view, float v, float v1) {

                }

                @Override
                public void onAdRenderFail(View view, String s, int i) {

                }
            });
            item.setAdDislikeListener(new ExpressResponse.ExpressDislikeListener() {
                @Override
                public void onDislikeWindowShow() {
                }

                @Override
                public void onDislikeItemClick(String s) {
                }

                @Override
                public void onDislikeWindowClose() {
                    // Closing the dislike window takes this ad view out of its parent and clears
                    // mIsShowing, so the same loaded list can pass isValid and be shown again.
                    if (item.getExpressAdView() != null && item.getExpressAdView().getParent() instanceof ViewGroup) {
                        ((ViewGroup) item.getExpressAdView().getParent()).removeView(item.getExpressAdView());
                    }
                    mIsShowing = false;
                    postAdvertEvent(AdEventType.AD_CLOSE);
                }
            });
            adList.add(new FeedAdData(item));
        }
        if (adList.size() > 0) {
            // The first ad view is detached from any earlier parent, since a view can have only
            // one parent. It is then rendered, and the container is emptied again so it holds only
            // this view.
            if (adList.get(0).getAdView().getParent() != null) {
                ((ViewGroup) adList.get(0).getAdView().getParent()).removeAllViews();
            }
            adList.get(0).render();
            container.removeAllViews();
            container.addView(adList.get(0).getAdView());
            // mIsShowing turns true only when at least one ad was wrapped.
            mIsShowing = true;
        }
    }

    @Override
    public void biddingFailed(String adpCode, float ecpm) {

    }

    @Override
    public void biddingSuccess(String adpCode, float ecpm) {
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public boolean isShowing() {
        return mIsShowing;
    }
}
