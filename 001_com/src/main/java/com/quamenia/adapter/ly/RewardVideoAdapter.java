/*
 * Wraps one reward video placement of the AdSdk library behind the shared adapter's lifecycle.
 * init configures the SDK, loadAd requests an ad for mPosID, and the load callbacks store the ad
 * and post events. mIsLoading and mAdvert are the state that getEffectiveCPM, isValid and showAd
 * read, so showAd and the price only work after onRewardVideoAdLoad has stored an ad. Playback
 * events come back through a listener installed in showAd and are turned into AdEventType posts.
 */
package com.quamenia.adapter.ly;

import android.app.Activity;
import android.content.Context;

import com.quamenia.adsdk.AdSdk;
import com.quamenia.adsdk.zhaixinapi.QuameNiaRewardVideo;
import com.quamenia.adsdk.zhaixincfg.AdCode;
import com.quamenia.adsdk.zhaixincfg.QuameNiaConfig;
import com.quamenia.adsdk.zhaixincfg.ctr.CustomController;
import com.quamenia.adsdk.zhaixincfg.ctr.QuameNiaLocation;
import com.quamenia.adsdk.zhaixininter.QuameNiaAdNative;
import com.quamenia.advert.AdEventType;

import java.util.List;

/**
 * Adapts the QuameNia reward video SDK to the shared reward video adapter. This object is also the
 * load listener, so results arrive in onError and onRewardVideoAdLoad.
 */
public class RewardVideoAdapter extends com.quamenia.adapter.RewardVideoAdapter implements QuameNiaAdNative.RewardVideoAdLoadListener{

    /**
     * Holds the last ad delivered to onRewardVideoAdLoad. A new load does not clear it, so after a
     * failed load the previous ad is still here.
     */
    private QuameNiaRewardVideo mAdvert;
    /**
     * True from loadAd until either load callback arrives. isValid uses it to hide the previous ad
     * while a newer request is in flight.
     */
    private boolean mIsLoading = false;

    public RewardVideoAdapter(String posID) {
        super(posID);
    }

    @Override
    public float getEffectiveCPM() {
        // The price comes straight from the stored ad, so a load must have completed first. Before
        // that, mAdvert is null.
        return mAdvert.getEcpm();
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public boolean isValid() {
        // All three must hold: an ad was delivered, the SDK still reports it usable, and no newer
        // request is pending.
        return mAdvert != null && mAdvert.isValid() && !isLoading();
    }

    @Override
    public void init(Context context, String appID, String appKey) {
        // Every override below only returns the CustomController default, so the SDK gets exactly
        // the base behavior for phone state, location, device IDs, network, installed packages,
        // sensors and audio. To change what the SDK may use, edit the matching getter or isCanUse
        // method here.
        CustomController customController = new CustomController() {

            @Override
            public boolean isCanUsePhoneState() {
                return super.isCanUsePhoneState();
            }

            @Override
            public QuameNiaLocation getLocation() {
                return super.getLocation();
            }

            @Override
            public boolean isCanUseLocation() {
                return super.isCanUseLocation();
            }

            @Override
            public String getImei() {
                return super.getImei();
            }

            @Override
            public String getOaid() {
                return super.getOaid();
            }

            @Override
            public boolean isCanUseOaid() {
                return super.isCanUseOaid();
            }

            @Override
            public boolean isCanUseWifiState() {
                return super.isCanUseWifiState();
            }

            @Override
            public String getMacAddress() {
                return super.getMacAddress();
            }

            @Override
            public boolean isCanUseStoragePermission() {
                return super.isCanUseStoragePermission();
            }

            @Override
            public String getAndroidId() {
                return super.getAndroidId();
            }

            @Override
            public boolean isCanUseAndroidId() {
                return super.isCanUseAndroidId();
            }

            @Override
            public List<String> getInstalledPackages() {
                return super.getInstalledPackages();
            }

            @Override
            public boolean isCanReadInstalledPackages() {
                return super.isCanReadInstalledPackages();
            }

            @Override
            public boolean isCanUseSensorManager() {
                return super.isCanUseSensorManager();
            }

            @Override
            public boolean isCanUseNetworkState() {
                return super.isCanUseNetworkState();
            }

            @Override
            public String getIp() {
                return super.getIp();
            }

            @Override
            public boolean isCanUseIp() {
                return super.isCanUseIp();
            }

            @Override
            public boolean isCanUsePermissionRecordAudio() {
                return super.isCanUsePermissionRecordAudio();
            }
        };

        // limitPersonalAds(false) leaves personalized ads unrestricted in the SDK configuration.
        AdSdk.init(context, new QuameNiaConfig.Builder().appId(appID).limitPersonalAds(false).customController(customController).build());

    }

    @Override
    public void loadAd(Context context) {
        // The slot carries only the placement ID and a vertical orientation.
        AdCode adSlot = new AdCode.Builder().setCodeId(mPosID).setOrientation(AdCode.Orientation.VERTICAL).build();

        QuameNiaAdNative adNative = AdSdk.getAdManager().createAdNative(context);
        // The flag is raised before the request, so a listener callback that fires synchronously
        // still leaves it cleared rather than overwritten back to true.
        mIsLoading = true;
        adNative.loadRewardVideoAd(adSlot, this);
    }

    @Override
    public void onError(int code, String message) {
        // Clearing the flag lets isValid fall back to any ad stored by an earlier successful load.
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_FAILED, code, message);
    }

    @Override
    public void showAd(Activity activity) {
        // Without a loaded ad the call does nothing and no event is posted.
        if (mAdvert != null) {
            // A fresh listener is attached on each showing. It maps the SDK's playback callbacks
            // to AD_SHOW, AD_CLICK, AD_CLOSE, PLAY_FINISH and AD_REWARD.
            mAdvert.setAdInteractionListener(new QuameNiaRewardVideo.AdInteractionListener() {
                @Override
                public void onAdShow() {
                    postAdvertEvent(AdEventType.AD_SHOW);
                }

                @Override
                public void onAdClicked() {
                    postAdvertEvent(AdEventType.AD_CLICK);
                }

                @Override
                public void onAdClose() {
                    postAdvertEvent(AdEventType.AD_CLOSE);
                }

                @Override
                public void onVideoComplete() {
                    postAdvertEvent(AdEventType.PLAY_FINISH);
                }

                @Override
                public void onReward(String extra) {
                    // The extra string from the SDK is not forwarded; only the event type is
                    // posted.
                    postAdvertEvent(AdEventType.AD_REWARD);
                }
            });

            mAdvert.showAd(activity);
        }

    }

    @Override
    public void onRewardVideoAdLoad(QuameNiaRewardVideo rewardVideoAd) {
        // The flag is cleared before the event, so a handler reacting to AD_LOADED already finds
        // isLoading false.
        mIsLoading = false;
        mAdvert = rewardVideoAd;
        postAdvertEvent(AdEventType.AD_LOADED);
    }

}
