/*
 * Drives a YLH unified interstitial, turns its callbacks into the app's ad events, and reports
 * lost bids. loadAd destroys any earlier ad, then creates and loads a new one with this object as
 * listener and a media listener that forwards video start and completion. The loading flag is
 * cleared by onADReceive or onNoAD, and the showing flag is set by showAd and cleared by
 * onADClosed. isValid needs both flags clear plus the SDK's own check, and loadAd must run before
 * showAd or getEffectiveCPM.
 */
package com.quamenia.adapter.ylh;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;
import com.quamenia.advert.AdEventType;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: The {@link com.quamenia.adapter.InterstitialAdapter InterstitialAdapter} implementation of YLH.
 */
@SuppressWarnings("unused")
public class InterstitialAdapter extends com.quamenia.adapter.InterstitialAdapter implements UnifiedInterstitialADListener {

    private UnifiedInterstitialAD mAdvert;

    private boolean mIsLoading = false, mIsShowing = false;

    public InterstitialAdapter(String posID) {
        super(posID);
    }

    @Override
    public float getEffectiveCPM() {
        return mAdvert.getECPM();
    }

    @Override
    public void init(Context context, String appID, String appKey) {
        GDTAdSdk.initWithoutStart(context, appID);
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartSuccess() {
            }

            @Override
            public void onStartFailed(Exception e) {
                //初始化失败回调；
            }
        });
    }

    @Override
    public boolean isValid() {
        // False during a load or while on screen, so a shown ad is not offered again until it
        // closes.
        return mAdvert != null && !isLoading() && !isShowing() && mAdvert.isValid();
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
    public void onADReceive() {
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void onNoAD(AdError adError) {
        // Errors during a load are failures. Later ones are resource errors carrying the same code
        // and message.
        if (mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, adError.getErrorCode(), adError.getErrorMsg());
        } else {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR, adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    @Override
    public void onVideoCached() {
    }

    @Override
    public void onADOpened() {
        postAdvertEvent(AdEventType.AD_SHOW);
    }

    @Override
    public void onADExposure() {
    }

    @Override
    public void onADClicked() {
        postAdvertEvent(AdEventType.AD_CLICK);
    }

    @Override
    public void onADLeftApplication() {
        postAdvertEvent(AdEventType.APP_ACTIVATION);
    }

    @Override
    public void onADClosed() {
        // The close event is posted before the showing flag is cleared, so listeners handling it
        // still see isShowing return true.
        postAdvertEvent(AdEventType.AD_CLOSE);
        mIsShowing = false;
    }

    @Override
    public void onRenderSuccess() {
    }

    @Override
    public void onRenderFail() {
    }

    @Override
    public void showAd(Activity activity) {
        mAdvert.show(activity);
        // Marked showing only after the show call returns, and cleared again only by onADClosed.
        mIsShowing = true;
    }

    @Override
    public void loadAd(Activity activity) {
        mIsLoading = true;
        // Releases the previous SDK object before the field is replaced.
        if (mAdvert != null) {
            mAdvert.destroy();
        }
        mAdvert = new UnifiedInterstitialAD(activity, mPosID, this);
        // Only video start and completion are forwarded; the other media callbacks are left empty.
        mAdvert.setMediaListener(new UnifiedInterstitialMediaListener() {
            @Override
            public void onVideoInit() {
            }

            @Override
            public void onVideoLoading() {
            }

            @Override
            public void onVideoReady(long l) {
            }

            @Override
            public void onVideoStart() {
                postAdvertEvent(AdEventType.PLAY_START);
            }

            @Override
            public void onVideoPause() {
            }

            @Override
            public void onVideoComplete() {
                postAdvertEvent(AdEventType.PLAY_FINISH);
            }

            @Override
            public void onVideoError(AdError adError) {
            }

            @Override
            public void onVideoPageOpen() {
            }

            @Override
            public void onVideoPageClose() {
            }
        });
        mAdvert.loadAD();
    }

    @Override
    public void biddingSuccess(String requestID, float price) {

    }

    @Override
    public void biddingFailed(String requestID, float winningPrice) {
        if (mAdvert == null) return;
        // Reports a lost bid with the winning price and the fixed lossReason and adnId codes. This
        // is skipped when no ad was ever created.
        Map<String, Object> biddingResult = new HashMap<>();
        biddingResult.put("winPrice", winningPrice);
        biddingResult.put("lossReason", 1);
        biddingResult.put("adnId", 2);
        mAdvert.sendLossNotification(biddingResult);
    }
}
