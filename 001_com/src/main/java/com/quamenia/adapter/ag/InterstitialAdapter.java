package com.quamenia.adapter.ag;

import android.app.Activity;
import android.content.Context;

import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.quamenia.advert.AdEventType;
import com.quamenia.sdk.AdGainSdk;
import com.quamenia.sdk.api.AdError;
import com.quamenia.sdk.api.AdGainSdkConfig;
import com.quamenia.sdk.api.AdRequest;
import com.quamenia.sdk.api.CustomController;
import com.quamenia.sdk.api.InitCallback;
import com.quamenia.sdk.api.InterstitialAd;
import com.quamenia.sdk.api.InterstitialAdListener;

import java.util.HashMap;

public class InterstitialAdapter extends com.quamenia.adapter.InterstitialAdapter implements InterstitialAdListener {

    private InterstitialAd mAdvert;
    private Activity activity;

    private boolean mIsLoading = false;
    private boolean mIsShowing = false;

    public InterstitialAdapter(String posID) {
        super(posID);
    }

    @Override
    public void biddingFailed(String adpCode, float ecpm) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("winPrice", ecpm);
        map.put("thirdMediation", adpCode);
        if (mAdvert != null) {
            mAdvert.sendLossNotification(map);
        }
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

    @Override
    public void onInterstitialAdClick() {
        postAdvertEvent(AdEventType.AD_CLICK);
    }

    @Override
    public void onInterstitialAdClosed() {
        mIsShowing = false;
        postAdvertEvent(AdEventType.AD_CLOSE);
    }

    @Override
    public void onInterstitialAdLoadCached() {
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void onInterstitialAdLoadError(AdError adError) {
        if (mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, adError.getErrorCode(), adError.getMessage());
        }else{
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
        }
    }

    @Override
    public void onInterstitialAdLoadSuccess() {
    }

    @Override
    public void onInterstitialAdPlayEnd() {

    }

    @Override
    public void onInterstitialAdShow() {
        postAdvertEvent(AdEventType.AD_SHOW);
    }

    @Override
    public void onInterstitialAdShowError(AdError adError) {
        mIsShowing = false;
        if (mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, adError.getErrorCode(), adError.getMessage());
        }else{
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
        }
    }

    @Override
    public float getEffectiveCPM() {
        return mAdvert.getBidPrice();
    }

    @Override
    public void init(Context context, String appID, String appKey) {

        AdGainSdk.getInstance().setPersonalizedAdvertisingOn(true);

        AdGainSdk.getInstance().init(context, new AdGainSdkConfig.Builder().appId(appID).showLog(true).customController(new CustomController() {
            @Override
            public boolean canUsePhoneState() {
                return true;
            }

            @Override
            public boolean canReadLocation() {
                return true;
            }

            @Override
            public boolean canUseWifiState() {
                return true;
            }

            @Override
            public boolean canUseAndroidId() {
                return true;
            }

            @Override
            public String getOaid() {
                return DeviceIdentifier.getOAID(context);
            }
        }).setInitCallback(new InitCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail(int code, String msg) {

            }
        }).build());
    }

    @Override
    public boolean isValid() {
        return mAdvert != null && !isLoading() && !isShowing() && mAdvert.isReady();
    }

    @Override
    public void loadAd(Activity activity) {
        this.activity = activity;
        mIsLoading = true;

        AdRequest adRequest = new AdRequest.Builder().setCodeId(mPosID).build();
        mAdvert = new InterstitialAd(adRequest, this);
        mAdvert.loadAd();
    }

    @Override
    public void showAd(Activity activity) {
        if (mAdvert != null && mAdvert.isReady()) {
            mAdvert.showAd(activity);
            mIsShowing = true;
        }
    }
}
