/*
 * Loads Baidu express ads for a feed and hands them out as FeedAdData items. loadAd requests
 * through a fresh BaiduNativeManager, and onNativeLoad stores a non-empty result. Error callbacks
 * post AD_FAILED while a load is pending and AD_RESOURCE_ERROR afterwards. getAdList wraps the
 * stored responses on each call and wires their click, exposure and dislike events to
 * postAdvertEvent; placing the views is left to the caller. Nothing tracks whether an ad is
 * showing, so isValid needs only a stored list and no pending load.
 */
package com.quamenia.adapter.bd;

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

public class FeedAdapter extends com.quamenia.adapter.FeedAdapter implements BaiduNativeManager.ExpressAdListener {

    /**
     * Set only from a non-empty onNativeLoad result, and kept across later failed loads.
     */
    private List<ExpressResponse> mAdvert;

    private boolean mIsLoading = false;

    public FeedAdapter(String posID) {
        super(posID);
    }

    @Override
    public List<com.quamenia.advert.FeedAdData> getAdList() {
        // Each call builds a new list and sets the listeners on every response again. mAdvert must
        // already hold a loaded list, since it is iterated without a null check.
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
                    // Exposure posts AD_SHOW without a container, because this adapter never
                    // places the view itself.
                    postAdvertEvent(AdEventType.AD_SHOW);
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
                    // When the dislike window closes, the view is removed from whatever parent
                    // holds it, then AD_CLOSE is posted.
                    if (item.getExpressAdView() != null && item.getExpressAdView().getParent() instanceof ViewGroup) {
                        ((ViewGroup) item.getExpressAdView().getParent()).removeView(item.getExpressAdView());
                    }
                    postAdvertEvent(AdEventType.AD_CLOSE);
                }
            });
            adList.add(new FeedAdData(item));
        }
        return adList;
    }

    @Override
    public float getEffectiveCPM() {
        // Averages the responses' ECPM level strings. For example, "20", "40" and "60" give 120 /
        // 3 = 40. An unparsable level or a null list returns 0 through the catch.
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
        // Uses the same Baidu setup as the banner adapter: appID, debug off and empty init
        // callbacks, then device ID, location and storage permissions granted.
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
        return mAdvert != null && !isLoading();
    }

    @Override
    public void loadAd(Context context) {
        mIsLoading = true;
        // Each load builds a new manager from the given context and mPosID, with default request
        // parameters.
        BaiduNativeManager mBaiduNativeManager = new BaiduNativeManager(context, mPosID);
        RequestParameters requestParameters = new RequestParameters.Builder().build();
        mBaiduNativeManager.loadExpressAd(requestParameters, this);
    }

    @Override
    public void onLpClosed() {

    }

    @Override
    public void onNativeFail(int errorCode, String message, ExpressResponse ad) {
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
        // A null or empty result clears loading and posts AD_FAILED with a no-ad message, leaving
        // the earlier list in place.
        if (ads == null || ads.isEmpty()) {
            postAdvertEvent(AdEventType.AD_FAILED, "无广告返回");
            return;
        }
        mAdvert = ads;
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void onNoAd(int errorCode, String message, ExpressResponse ad) {
        // Follows the same split as onNativeFail: AD_FAILED ends a pending load, and
        // AD_RESOURCE_ERROR covers errors after it.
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
    public boolean isLoading() {
        return mIsLoading;
    }

}
