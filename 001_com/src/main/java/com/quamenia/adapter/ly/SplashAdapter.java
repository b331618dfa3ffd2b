/*
 * Drives one splash placement through AdSdk. init sets up the SDK, loadAd asks for a splash with a
 * 3000 timeout, onSplashAdLoad or onError ends the request, and showAd renders the stored ad into
 * a caller's ViewGroup. mIsLoading, mIsShowing and mAdvert together decide isValid. The price and
 * the bidding-loss report both read mAdvert, so they need a completed load. SDK interaction
 * callbacks become AdEventType posts, and the exposure event carries the container the ad was
 * shown in.
 */
package com.quamenia.adapter.ly;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.quamenia.adsdk.AdSdk;
import com.quamenia.adsdk.zhaixinapi.QuameNiaSplash;
import com.quamenia.adsdk.zhaixincfg.AdCode;
import com.quamenia.adsdk.zhaixincfg.QuameNiaConfig;
import com.quamenia.adsdk.zhaixincfg.ctr.CustomController;
import com.quamenia.adsdk.zhaixincfg.ctr.QuameNiaLocation;
import com.quamenia.adsdk.zhaixininter.QuameNiaAdNative;
import com.quamenia.advert.AdEventType;
import com.quamenia.advert.AdnEnum;

import java.util.HashMap;
import java.util.List;

/**
 * Adapts QuameNia splash ads. Unlike the reward adapter it tracks showing, and mIsShowing is never
 * cleared here, so a shown splash stays invalid for this instance.
 */
public class SplashAdapter extends com.quamenia.adapter.SplashAdapter implements QuameNiaAdNative.SplashAdLoadListener {

    /**
     * The last splash delivered by onSplashAdLoad; a failed load leaves any earlier one in place.
     */
    private QuameNiaSplash mAdvert;
    private boolean mIsLoading = false;
    private boolean mIsShowing = false;
    /**
     * Kept so the exposure callback, which has no view argument, can post the container with
     * AD_SHOW.
     */
    private ViewGroup container;

    public SplashAdapter(String posID) {
        super(posID);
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
    public float getEffectiveCPM() {
        // Reads the stored ad's price, so a load must have completed first.
        return mAdvert.getEcpm();
    }

    @Override
    public boolean isValid() {
        // Requires a delivered ad that the SDK still calls valid, no pending request, and no
        // earlier showing by this instance.
        return mAdvert != null && mAdvert.isValid() && !isLoading() && !isShowing();
    }

    @Override
    public void init(Context context, String appID, String appKey) {
        // Each override returns the CustomController default unchanged, so the SDK sees the base
        // permissions and device values. Edit the matching method here to change one of them.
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

        // Same configuration as the reward adapter in this package: the app ID plus the
        // pass-through controller, with personalized ads not limited.
        AdSdk.init(context, new QuameNiaConfig.Builder().appId(appID).limitPersonalAds(false).customController(customController).build());

    }

    @Override
    public void loadAd(Activity activity) {
        // Set before the request so isValid stays false until onSplashAdLoad or onError clears it.
        mIsLoading = true;
        // Unlike the reward request, no orientation is set; the slot carries only the placement ID
        // and the timeout.
        AdCode adSlot = new AdCode.Builder().setCodeId(mPosID).setTimeOut(3000).build();

        // The loader is built from the activity and gets this object as listener, so the result
        // arrives in onSplashAdLoad or onError.
        QuameNiaAdNative adNative = AdSdk.getAdManager().createAdNative(activity);
        adNative.loadSplashAd(adSlot, this);
    }

    @Override
    public void showAd(ViewGroup container) {
        // Stored for onAdExposure, which posts it with AD_SHOW.
        this.container = container;
        // With no loaded ad nothing is shown and mIsShowing stays false.
        if (mAdvert != null) {
            mAdvert.showAd(container);
            mAdvert.setAdInteractionListener(new QuameNiaSplash.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    postAdvertEvent(AdEventType.AD_CLICK);
                }

                @Override
                public void onAdExposure() {
                    postAdvertEvent(AdEventType.AD_SHOW, SplashAdapter.this.container);
                }

                // AD_SHOW is posted from onAdExposure instead, so this callback stays empty and
                // the event goes out once per exposure.
                @Override
                public void onAdShow() {
                }

                @Override
                public void onAdClose() {
                    postAdvertEvent(AdEventType.AD_CLOSE);
                }
            });

            // Set once the ad has been handed to the SDK; from here on isValid returns false for
            // this instance.
            mIsShowing = true;
        }
    }

    @Override
    public void onError(int code, String message) {
        // Only the loading flag changes; mAdvert keeps any earlier ad.
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_FAILED, code, message);
    }

    @Override
    public void onSplashAdLoad(QuameNiaSplash splashAd) {
        // Clearing the flag first means a handler reacting to AD_LOADED already sees isLoading
        // false.
        mIsLoading = false;
        mAdvert = splashAd;
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void biddingSuccess(String adnCode, float adnECPM) {

    }

    @Override
    public void biddingFailed(String adnCode, float adnECPM) {
        // Builds the loss report. winPrice is the winning eCPM truncated to int, so 12.9 is sent
        // as 12. lossReason is fixed at 1, and adnId is AdnEnum.lyADN applied to the winner's
        // code.
        HashMap<String, Object> biddingInfo = new HashMap();
        biddingInfo.put("winPrice", (int) adnECPM);
        biddingInfo.put("lossReason", 1);
        biddingInfo.put("adnId", AdnEnum.lyADN(adnCode));

        // The report goes through mAdvert, so a loaded ad is needed.
        mAdvert.reportBiddingFail(biddingInfo);
    }


}
