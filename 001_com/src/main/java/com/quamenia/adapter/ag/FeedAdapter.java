package com.quamenia.adapter.ag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.quamenia.advert.AdEventType;
import com.quamenia.sdk.AdGainSdk;
import com.quamenia.sdk.api.AdError;
import com.quamenia.sdk.api.AdGainSdkConfig;
import com.quamenia.sdk.api.AdRequest;
import com.quamenia.sdk.api.CustomController;
import com.quamenia.sdk.api.InitCallback;
import com.quamenia.sdk.api.NativeAdAllEventListener;
import com.quamenia.sdk.api.NativeAdData;
import com.quamenia.sdk.api.NativeAdLoadListener;
import com.quamenia.sdk.api.NativeUnifiedAd;

import java.util.ArrayList;
import java.util.List;

public class FeedAdapter extends com.quamenia.adapter.FeedAdapter implements NativeAdLoadListener {

    private List<com.quamenia.advert.FeedAdData> mFeedAdList;
    private List<NativeAdData> mAdvert;
    private NativeUnifiedAd mNativeUnifiedAd;

    private boolean mIsLoading = false;

    public FeedAdapter(String posID) {
        super(posID);
    }

    @Override
    public float getEffectiveCPM() {
        try {
            float ecpm = 0;
            for (NativeAdData temp : mAdvert) {
                ecpm += temp.getPrice();
            }
            return ecpm / mAdvert.size();// 平均价格
        } catch (Exception e) {
            return 0f;
        }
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
        return mFeedAdList != null && !mFeedAdList.isEmpty() && !isLoading();
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public void onAdError(AdError adError) {
        mIsLoading = false;

        postAdvertEvent(AdEventType.AD_FAILED, adError.getErrorCode(), adError.getMessage());
    }

    @Override
    public void onAdLoad(List<NativeAdData> list) {
        mIsLoading = false;

        if (null == list || list.isEmpty()) {
            postAdvertEvent(AdEventType.AD_FAILED, -1, "ad list is empty");
            return;
        }

        mAdvert = list;
        mFeedAdList = new ArrayList<>();

        for (NativeAdData item : list) {
            FeedAdData feedAdData = new FeedAdData(item);
            mFeedAdList.add(feedAdData);

            item.setNativeAdEventListener(new NativeAdAllEventListener() {
                @Override
                public void onAdClicked() {
                    postAdvertEvent(AdEventType.AD_CLICK);
                }

                @Override
                public void onAdClose(View view) {
                    if (item.getFeedView() != null && item.getFeedView().getParent() instanceof ViewGroup) {
                        ((ViewGroup) item.getFeedView().getParent()).removeView(item.getFeedView());
                    }
                    postAdvertEvent(AdEventType.AD_CLOSE);
                }

                @Override
                public void onAdExposed() {
                    postAdvertEvent(AdEventType.AD_SHOW);
                }

                @Override
                public void onAdRenderFail(AdError adError) {
                    postAdvertEvent(AdEventType.AD_FAILED, adError != null ? adError.getErrorCode() : -1, adError != null ? adError.getMessage() : "render fail");
                }
            });
        }
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void loadAd(Context context) {
        mIsLoading = true;
        mFeedAdList = null;

        AdRequest adRequest = new AdRequest.Builder().setCodeId(mPosID).build();
        mNativeUnifiedAd = new NativeUnifiedAd(adRequest, this);
        mNativeUnifiedAd.loadAd();
    }

    @Override
    public List<com.quamenia.advert.FeedAdData> getAdList() {
        return mFeedAdList;
    }

}
