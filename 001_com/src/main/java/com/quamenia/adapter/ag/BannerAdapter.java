package com.quamenia.adapter.ag;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.quamenia.advert.AdEventType;
import com.quamenia.sdk.AdGainSdk;
import com.quamenia.sdk.api.AdError;
import com.quamenia.sdk.api.AdGainSdkConfig;
import com.quamenia.sdk.api.AdRequest;
import com.quamenia.sdk.api.BannerAd;
import com.quamenia.sdk.api.BannerAdListener;
import com.quamenia.sdk.api.CustomController;
import com.quamenia.sdk.api.InitCallback;

import java.util.HashMap;
import java.util.UUID;

public class BannerAdapter extends com.quamenia.adapter.BannerAdapter implements BannerAdListener {
    private String requestID = UUID.randomUUID().toString();
    private BannerAd mAdvert;
    private ViewGroup container;

    private boolean mIsLoading = false;
    private boolean mIsShowing = false;

    public BannerAdapter(String posID) {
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
    public void onBannerAdClick() {
        postAdvertEvent(AdEventType.AD_CLICK);
    }

    @Override
    public void onBannerAdClosed() {
        mIsShowing = false;
        postAdvertEvent(AdEventType.AD_CLOSE);
    }

    @Override
    public void onBannerAdLoadError(AdError adError) {
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_FAILED, adError.getErrorCode(), adError.getMessage());
    }

    @Override
    public void onBannerAdLoadSuccess() {
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void onBannerAdShow() {
        setRequestID(requestID);
        postAdvertEvent(AdEventType.AD_SHOW, container);
        requestID = UUID.randomUUID().toString();
    }

    @Override
    public void onBannerAdShowError(AdError adError) {
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_RESOURCE_ERROR, adError.getErrorCode());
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
                return false;
            }

            @Override
            public boolean canReadLocation() {
                return false;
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
        return mAdvert != null && mAdvert.isReady() && !isLoading() && !isShowing();
    }

    @Override
    public void loadAd(Activity activity, int width, int height) {
        mIsLoading = true;

        AdRequest adRequest = new AdRequest.Builder().setCodeId(mPosID).build();
        mAdvert = new BannerAd(adRequest, this, true, true);
        mAdvert.loadAd();
    }

    @Override
    public void showAd(ViewGroup viewGroup) {
        this.container = viewGroup;

        if (mAdvert != null && mAdvert.isReady()) {
            View bannerView = mAdvert.getBannerView();
            if (bannerView != null) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                container.addView(bannerView, layoutParams);
                mIsShowing = true;
            }
        }
    }
}
