/*
 * Connects an interstitial SDK to the app's interstitial adapter base. loadAd starts a request
 * with this adapter as listener, and the load callback stores the ad it returns. showAd hooks
 * click, show and close callbacks before asking the SDK to display the ad. The showing state
 * follows the SDK's own show and close callbacks. As a result, isValid can turn true again after
 * the ad closes, as long as no load is running and the SDK still deems the ad valid. biddingFailed
 * sends an auction loss back through the stored ad.
 */
package com.quamenia.adapter.ly;

import android.app.Activity;
import android.content.Context;

import com.quamenia.adsdk.AdSdk;
import com.quamenia.adsdk.zhaixinapi.QuameNiaInterstitial;
import com.quamenia.adsdk.zhaixincfg.AdCode;
import com.quamenia.adsdk.zhaixincfg.QuameNiaConfig;
import com.quamenia.adsdk.zhaixincfg.ctr.CustomController;
import com.quamenia.adsdk.zhaixincfg.ctr.QuameNiaLocation;
import com.quamenia.adsdk.zhaixininter.QuameNiaAdNative;
import com.quamenia.advert.AdEventType;
import com.quamenia.advert.AdnEnum;

import java.util.HashMap;
import java.util.List;

public class InterstitialAdapter extends com.quamenia.adapter.InterstitialAdapter implements QuameNiaAdNative.InterstitialAdLoadListener {

    public InterstitialAdapter(String posID) {
        super(posID);
    }

    private boolean mIsLoading = false;
    private boolean mIsShowing = false;
    /**
     * Set only by onInterstitialAdLoad. getEffectiveCPM, showAd and biddingFailed all read it.
     */
    private QuameNiaInterstitial mAdvert;

    @Override
    public float getEffectiveCPM() {
        // Expects a successful load, and passes the SDK object's value through unchanged.
        return mAdvert.getEcpm();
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
    public void init(Context ctx, String appID, String appKey) {
        // Each override just returns the SDK default, so the default privacy answers are kept. To
        // change one answer, edit that method here.
        CustomController customController = new CustomController() {

            @Override
            public boolean isCanUsePhoneState() {
                return super.isCanUsePhoneState();
            }

            @Override
            public String getImei() {
                return super.getImei();
            }

            @Override
            public boolean isCanUseLocation() {
                return super.isCanUseLocation();
            }

            @Override
            public QuameNiaLocation getLocation() {
                return super.getLocation();
            }

            @Override
            public boolean isCanUseAndroidId() {
                return super.isCanUseAndroidId();
            }

            @Override
            public String getAndroidId() {
                return super.getAndroidId();
            }

            @Override
            public boolean isCanUseOaid() {
                return super.isCanUseOaid();
            }

            @Override
            public String getOaid() {
                return super.getOaid();
            }

            @Override
            public boolean isCanUseIp() {
                return super.isCanUseIp();
            }

            @Override
            public String getIp() {
                return super.getIp();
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
            public boolean isCanUseNetworkState() {
                return super.isCanUseNetworkState();
            }

            @Override
            public boolean isCanReadInstalledPackages() {
                return super.isCanReadInstalledPackages();
            }

            @Override
            public List<String> getInstalledPackages() {
                return super.getInstalledPackages();
            }

            @Override
            public boolean isCanUseSensorManager() {
                return super.isCanUseSensorManager();
            }

            @Override
            public boolean isCanUsePermissionRecordAudio() {
                return super.isCanUsePermissionRecordAudio();
            }

        };
        // Only appID is passed on, and limitPersonalAds(false) leaves personalised ads allowed.
        AdSdk.init(ctx, new QuameNiaConfig.Builder() //
                .appId(appID) //
                .limitPersonalAds(false) //
                .customController(customController).build());
    }

    @Override
    public boolean isValid() {
        // The SDK's own isValid is checked as well, so a stored ad can become unusable without any
        // change in this class.
        return mAdvert != null && mAdvert.isValid() && !isLoading() && !isShowing();
    }

    @Override
    public void onError(int code, String logMessage) {
        // Clears loading so isValid can be checked again, and keeps any ad stored earlier.
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_FAILED, code, logMessage);
    }

    @Override
    public void onInterstitialAdLoad(QuameNiaInterstitial ad) {
        mIsLoading = false;
        mAdvert = ad;
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void loadAd(Activity activity) {
        mIsLoading = true;
        // Only the code ID mPosID is set on the request.
        AdCode adCode = new AdCode.Builder()//
                .setCodeId(mPosID).build();
        AdSdk.getAdManager().createAdNative(activity).loadInterstitialAd(adCode, this);
    }

    @Override
    public void showAd(Activity activity) {
        if (mAdvert != null) {
            // The listener is set again on every show. mIsShowing changes only inside these
            // callbacks, never in this method itself.
            mAdvert.setAdInteractionListener(new QuameNiaInterstitial.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    postAdvertEvent(AdEventType.AD_CLICK);
                }

                @Override
                public void onAdShow() {
                    // Set when the SDK confirms the display, which keeps isValid false while the
                    // ad is on screen.
                    mIsShowing = true;
                    postAdvertEvent(AdEventType.AD_SHOW);
                }

                @Override
                public void onAdClose() {
                    // Clearing the flag on close lets the same stored ad pass isValid again if its
                    // own isValid still holds.
                    mIsShowing = false;
                    postAdvertEvent(AdEventType.AD_CLOSE);
                }
            });
            // If no ad is loaded, nothing happens and no failure event is posted.
            mAdvert.showAd(activity);
        }
    }

    @Override
    public void biddingSuccess(String adpCode, float ecpm) {

    }

    @Override
    public void biddingFailed(String adpCode, float ecpm) {
        // Same report as the banner uses. The price is cut to an int (8.6 becomes 8), the loss
        // reason is fixed at 1, and the winner ID is mapped from adpCode by AdnEnum.lyADN.
        HashMap<String, Object> mBiddingFailMap = new HashMap<>();
        mBiddingFailMap.put("winPrice", (int) ecpm);
        mBiddingFailMap.put("lossReason", 1);
        mBiddingFailMap.put("adnId", AdnEnum.lyADN(adpCode));
        mAdvert.reportBiddingFail(mBiddingFailMap);
    }

}
