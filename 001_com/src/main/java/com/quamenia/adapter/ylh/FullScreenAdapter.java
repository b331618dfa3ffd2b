/*
 * Drives a YLH unified interstitial in full-screen mode and turns its callbacks into the app's ad
 * events. loadAd destroys any earlier ad, builds a new one with this object as ad listener plus a
 * media listener for video start and completion, then starts the full-screen load. onADReceive and
 * onNoAD end the loading state. No showing flag is kept, so isValid rests on the SDK's own check,
 * and loadAd must run before showAd or getEffectiveCPM, which both use the stored ad.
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

/**
 * @Description: The {@link com.quamenia.adapter.FullScreenAdapter FullScreenAdapter} implementation of YLH.
 */
@SuppressWarnings("unused")
public class FullScreenAdapter extends com.quamenia.adapter.FullScreenAdapter implements UnifiedInterstitialADListener {

    private UnifiedInterstitialAD mAdvert;

    private boolean mIsLoading = false;

    public FullScreenAdapter(String posID) {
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
        // Does not consult the loading flag; readiness comes only from the SDK object.
        return mAdvert != null && mAdvert.isValid();
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public void onADReceive() {
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void onNoAD(AdError adError) {
        // Errors while a load is pending are failures. Any later error is posted as a resource
        // error with the same code and message.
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
        // The show event is posted when the ad opens, and onADExposure posts nothing, so each
        // opening yields one show event.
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
        postAdvertEvent(AdEventType.AD_CLOSE);
    }

    @Override
    public void onRenderSuccess() {
    }

    @Override
    public void onRenderFail() {
    }

    @Override
    public void showAd(Activity activity) {
        mAdvert.showFullScreenAD(activity);
    }

    @Override
    public void loadAd(Activity activity) {
        mIsLoading = true;
        // Releases the previous SDK object before its reference is overwritten.
        if (mAdvert != null) {
            mAdvert.destroy();
        }
        mAdvert = new UnifiedInterstitialAD(activity, mPosID, this);
        // Attached before loading starts. Only video start and completion are forwarded, as
        // PLAY_START and PLAY_FINISH.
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
        mAdvert.loadFullScreenAD();
    }

}
