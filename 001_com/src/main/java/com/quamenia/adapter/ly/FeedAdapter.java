/*
 * Connects a native-express feed SDK to the app's feed adapter base. loadAd requests three muted
 * ads, and the load listener keeps the list only if it is non-empty. getAdList wraps each ad in a
 * FeedAdData after hooking its click, show and close callbacks to AdEventType events. Errors are
 * sorted by timing: during a load they count as load failures, and afterwards as resource errors.
 * The reported eCPM is the mean over the loaded ads.
 */
package com.quamenia.adapter.ly;

import android.content.Context;

import com.quamenia.adsdk.AdSdk;
import com.quamenia.adsdk.zhaixinapi.QuameNiaNativeExpress;
import com.quamenia.adsdk.zhaixincfg.AdCode;
import com.quamenia.adsdk.zhaixincfg.QuameNiaConfig;
import com.quamenia.adsdk.zhaixincfg.ctr.CustomController;
import com.quamenia.adsdk.zhaixincfg.ctr.QuameNiaLocation;
import com.quamenia.adsdk.zhaixininter.QuameNiaAdNative;
import com.quamenia.advert.AdEventType;

import java.util.ArrayList;
import java.util.List;

public class FeedAdapter extends com.quamenia.adapter.FeedAdapter implements QuameNiaAdNative.NativeExpressAdLoadListener {

    public FeedAdapter(String posID) {
        super(posID);
    }

    /**
     * Holds the SDK's list as returned, and stays null until the first non-empty load.
     */
    private List<QuameNiaNativeExpress> mAdvert;
    private boolean mIsLoading = false;

    @Override
    public float getEffectiveCPM() {
        // Averages the eCPM of every loaded ad: for example, 10, 20 and 30 give 20. With no list
        // or an empty list it returns 0.
        if (mAdvert != null && !mAdvert.isEmpty()) {
            float cpm = 0.0F;
            for (QuameNiaNativeExpress v : mAdvert) {
                cpm += v.getEcpm();
            }
            return cpm /= mAdvert.size();
        }
        return 0.0f;
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public void init(Context ctx, String appID, String appKey) {
        // Every override only defers to super, so the SDK's default privacy answers are kept. To
        // change one answer, edit that method.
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
        AdSdk.init(ctx, new QuameNiaConfig.Builder() //
                .appId(appID) //
                .limitPersonalAds(false) //
                .customController(customController).build());
    }

    @Override
    public boolean isValid() {
        // Only existence and loading are checked, so getAdList may be called once a load has
        // delivered ads.
        return mAdvert != null && !isLoading();
    }

    @Override
    public void onError(int code, String logMessage) {
        // The loading flag separates a failed request from an error raised later by an already
        // loaded ad. The later kind is posted without a code or message.
        if (isLoading()) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, code, logMessage);
        } else {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
        }
    }

    @Override
    public List<com.quamenia.advert.FeedAdData> getAdList() {
        List<com.quamenia.advert.FeedAdData> list = new ArrayList<>();
        // A load must already have delivered ads, since mAdvert is iterated directly.
        for (QuameNiaNativeExpress v : mAdvert) {
            // All ads share the adapter's event stream, so a click, show or close event does not
            // say which ad it came from.
            v.setAdInteractionListener(new QuameNiaNativeExpress.AdInteractionListener() {

                @Override
                public void onAdClicked() {
                    postAdvertEvent(AdEventType.AD_CLICK);
                }

                @Override
                public void onAdShow() {
                    postAdvertEvent(AdEventType.AD_SHOW);
                }

                @Override
                public void onAdClose() {
                    postAdvertEvent(AdEventType.AD_CLOSE);
                }

            });
            // Fresh wrappers are built on each call, so two calls return different FeedAdData
            // objects over the same SDK ads.
            list.add(new FeedAdData(v));
        }
        return list;
    }

    @Override
    public void onNativeExpressAdLoad(List<QuameNiaNativeExpress> ads) {
        // Loading ends whether or not ads arrived. A null or empty list is posted as a failure
        // with a fixed message, and any earlier list stays in place.
        mIsLoading = false;
        if (ads != null && !ads.isEmpty()) {
            mAdvert = ads;
            postAdvertEvent(AdEventType.AD_LOADED);
        } else {
            postAdvertEvent(AdEventType.AD_FAILED, "无广告返回");
        }

    }

    @Override
    public void loadAd(Context ctx) {
        mIsLoading = true;
        // Asks for three ads under mPosID, with sound muted.
        AdCode adCode = new AdCode.Builder().setCodeId(mPosID).setAdCount(3).setMute(true).build();
        AdSdk.getAdManager().createAdNative(ctx).loadNativeExpressAd(adCode, this);
    }

}
