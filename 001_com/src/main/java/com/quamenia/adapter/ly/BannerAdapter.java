/*
 * Connects a banner SDK to the app's banner adapter base. init starts the SDK with the app ID and
 * a privacy controller. loadAd asks for a banner sized to the screen width, with the height
 * converted to dp, and the load listener stores the banner it gets back. showAd places the
 * banner's view into the given container and routes click, show and close callbacks to AdEventType
 * events. biddingFailed reports a lost auction back to the SDK. isValid needs a stored banner that
 * the SDK still reports valid, with no load running and not yet shown.
 */
package com.quamenia.adapter.ly;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.quamenia.adsdk.AdSdk;
import com.quamenia.adsdk.zhaixinapi.QuameNiaBanner;
import com.quamenia.adsdk.zhaixincfg.AdCode;
import com.quamenia.adsdk.zhaixincfg.QuameNiaConfig;
import com.quamenia.adsdk.zhaixincfg.ctr.CustomController;
import com.quamenia.adsdk.zhaixincfg.ctr.QuameNiaLocation;
import com.quamenia.adsdk.zhaixininter.QuameNiaAdNative;
import com.quamenia.advert.AdEventType;
import com.quamenia.advert.AdnEnum;

import java.util.HashMap;
import java.util.List;

public class BannerAdapter extends com.quamenia.adapter.BannerAdapter implements QuameNiaAdNative.BannerAdLoadListener {

    public BannerAdapter(String posID) {
        super(posID);
    }

    /**
     * Set only by onBannerAdLoad, so it stays null, or keeps the previous banner, until a load
     * succeeds.
     */
    private QuameNiaBanner mAdvert;
    /**
     * Saved so that the AD_SHOW event raised later by the SDK can pass along the container.
     */
    private ViewGroup container;
    private boolean mIsLoading = false;
    private boolean mIsShowing = false;

    @Override
    public float getEffectiveCPM() {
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
        // Every override only calls super, so the SDK's default answer to each privacy question is
        // kept. To change one answer, edit that method here.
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
        // Only appID reaches the SDK config, and limitPersonalAds(false) leaves personalised ads
        // allowed.
        AdSdk.init(ctx, new QuameNiaConfig.Builder() //
                .appId(appID) //
                .limitPersonalAds(false) //
                .customController(customController).build());
    }

    @Override
    public boolean isValid() {
        return mAdvert != null && mAdvert.isValid() && !isLoading() && !isShowing();
    }

    @Override
    public void onError(int code, String logMessage) {
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_FAILED, code, logMessage);
    }

    @Override
    public void onBannerAdLoad(QuameNiaBanner ad) {
        mIsLoading = false;
        mAdvert = ad;
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void loadAd(Activity activity, int width, int height) {
        mIsLoading = true;

        // The width always comes from the screen width in dp, not from the width argument. The
        // height argument is taken as pixels and divided by density: for example, 300 px at
        // density 2.0 gives 150, and the int cast drops any fraction.
        Configuration configuration = activity.getResources().getConfiguration();
        float localDensity = activity.getResources().getDisplayMetrics().density;
        int adViewWidth = configuration.screenWidthDp;
        int adViewHeight = height;
        adViewHeight = (int) (adViewHeight / localDensity);

        AdCode adCode = new AdCode.Builder() //
                .setCodeId(mPosID) //
                .setImgAcceptedSize(adViewWidth, adViewHeight).build();
        // A new native loader is made for each load, with this adapter receiving either
        // onBannerAdLoad or onError.
        AdSdk.getAdManager().createAdNative(activity).loadBannerAd(adCode, this);
    }

    @Override
    public void showAd(ViewGroup container) {
        this.container = container;
        if (mAdvert != null) {
            // Clears the container so the banner view becomes its only child.
            container.removeAllViews();
            this.container.addView(mAdvert.getAdView());
            // AD_SHOW comes from the SDK's own show callback, not from this method, and it carries
            // the saved container.
            mAdvert.setAdInteractionListener(new QuameNiaBanner.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    postAdvertEvent(AdEventType.AD_CLICK);
                }

                @Override
                public void onAdShow() {
                    postAdvertEvent(AdEventType.AD_SHOW,BannerAdapter.this.container);
                }

                @Override
                public void onAdClose() {
                    postAdvertEvent(AdEventType.AD_CLOSE);
                }
            });
            // Set at once and never cleared in this class, so isValid stays false after the first
            // show.
            mIsShowing = true;
        }
    }

    @Override
    public void biddingSuccess(String adpCode, float ecpm) {

    }

    @Override
    public void biddingFailed(String adpCode, float ecpm) {
        // Reports the lost auction. The winning price is cut to an int (12.9 becomes 12), the loss
        // reason is the constant 1, and the winner's network ID is mapped from adpCode by
        // AdnEnum.lyADN. mAdvert must already hold a loaded banner.
        HashMap<String, Object> mBiddingFailMap = new HashMap<>();
        mBiddingFailMap.put("winPrice", (int) ecpm);
        mBiddingFailMap.put("lossReason", 1);
        mBiddingFailMap.put("adnId", AdnEnum.lyADN(adpCode));
        mAdvert.reportBiddingFail(mBiddingFailMap);
    }

}
