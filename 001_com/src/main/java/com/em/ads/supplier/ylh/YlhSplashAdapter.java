/*
 * Adapts the qq.e splash ad to SplashAdapter2. doLoad starts the SDK via YlhUtil, then fetches a
 * SplashAD tied to showListener without showing it. doShow later places that ad in the setting's
 * container. Listener callbacks map to the base class handle* methods. Two fields filled by the
 * listener, remainTime from countdown ticks and isClicked, decide on dismissal whether the setting
 * hears that the countdown ended or that the user skipped. getECPM and the bidding notifications
 * act on the same fetched ad.
 */
package com.em.ads.supplier.ylh;

import app.adapter.SplashAdapter2;
import app.base.core.listener.MainThreadInitListener;

import android.app.Activity;
import android.view.ViewGroup;

import com.em.ads.core.splash.SplashSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.utils.EnsureUtil;
import com.em.ads.utils.Logger2;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.lang.ref.SoftReference;
import java.util.Map;

public class YlhSplashAdapter extends SplashAdapter2 {

    private static final String TAG = "YlhSplashAdapter";

    /**
     * 开屏广告对象，用于拉取和展示广告
     */
    private SplashAD adInfo;

    /**
     * Milliseconds left on the splash countdown, updated by onADTick. It starts at 5000, so a
     * dismissal with no tick counts as a skip, not a time-over.
     */
    private long remainTime = 5000;
    /**
     * Set on a click and not reset in this class, so any later dismissal is reported as time-over.
     */
    private boolean isClicked = false;

    public YlhSplashAdapter(SoftReference<Activity> weakReferenceActivity, SplashSetting splashSetting) {
        super( weakReferenceActivity,  splashSetting);
    }

    @Override
    public void doLoad() {
        YlhUtil.initSdk(this, new MainThreadInitListener() {
            @Override
            public void failOnMain(Exception e) {
                String msg = e == null ? "unknow" : e.getMessage();
                handleFailed("ylh_init_fail",msg ,false);
            }

            @Override
            public void successOnMain() {
                Logger2.debug(TAG,"ylh#doLoad："+sdkSupplier);
                adInfo = new SplashAD(getActivity(), sdkSupplier.getAdspotId(), showListener);
                // fetchAdOnly loads without displaying; the ad is shown only when doShow passes it
                // a container.
                adInfo.fetchAdOnly();
            }
        });

    }

    @Override
    public void doShow() {
        // A missing or expired ad is checked before the container, so it yields ylh_show_empty
        // even when the container is also null.
        if (adInfo != null && adInfo.isValid()) {
            // The container is read from splashSetting at show time, so it need not exist when the
            // ad is fetched.
            ViewGroup adContainer = splashSetting.getAdContainer();
            if (adContainer != null) {
                adInfo.showAd(adContainer);
                EnsureUtil.ensure(adContainer);
            }else{
                Logger2.error(TAG,"#doShow："+"adContainer is null" );
                handleFailed("container_is_null", "adContainer is null", false);
            }
        } else {
            Logger2.error(TAG,"ylh#doShow："+"splashAD is null or ad has expired" );
            handleFailed("ylh_show_empty","splashAD is null or ad has expired",false);
        }
    }

    @Override
    public int getECPM() {
        return adInfo == null ? 0 : adInfo.getECPM();
    }

    @Override
    public void biddingFail(Integer bidEcpm, BiddingLoseType loseReason, SdkSupplier highestLossPlacement) {
        if (adInfo != null) {
            Map<String, ?> ext = YlhUtil.failInfo(bidEcpm, loseReason, highestLossPlacement);
            adInfo.sendLossNotification((Map<String,Object>)ext);
        }
    }

    @Override
    public void biddingSuccess(Integer expectCpm, Integer adnPriceLevel, SdkSupplier secondCpmPlatform) {
        if (adInfo != null) {
            Map<String, ?> ext = YlhUtil.successInfo(expectCpm, adnPriceLevel, secondCpmPlatform);
            adInfo.sendWinNotification((Map<String,Object>)ext);
        }
    }

    private final SplashADListener showListener = new SplashADListener() {
        @Override
        public void onADClicked() {
            Logger2.info(TAG,"ylh#onADClicked ");
            handleClick();
            // Set after handleClick so that onADDismissed treats the close that follows a click as
            // time-over.
            isClicked = true;
        }

        @Override
        public void onADDismissed() {
            Logger2.info(TAG,"ylh#onADDismissed");
            if(splashSetting != null) {
                //剩余时间不足600ms或已点击时视为倒计时结束，否则视为跳过
                if (remainTime < 600 || isClicked) {
                    // For example, a last tick of 450 ms gives time-over, and a last tick of 3200
                    // ms with no click gives skip.
                    splashSetting.adapterDidTimeOver(sdkSupplier);
                } else {
                    splashSetting.adapterDidSkip(sdkSupplier);
                }
            }
        }

        @Override
        public void onADExposure() {
            Logger2.info(TAG,"ylh#onADExposure ");
            handleExposure();
        }

        @Override
        public void onADLoaded(long expireTimestamp) {
            Logger2.info(TAG,"ylh#onADLoaded："+"expireTimestamp="+expireTimestamp);
            // expireTimestamp is only logged; expiry is checked later through isValid in doShow.
            handleSucceed();
        }

        @Override
        public void onADPresent() {
            Logger2.info(TAG,"ylh#onADPresent ");
        }

        @Override
        public void onADTick(long millisUntilFinished) {
            Logger2.info(TAG,"ylh#onADTick :" + millisUntilFinished);
            // Each tick overwrites the value, so only the latest reading counts at dismissal.
            remainTime = millisUntilFinished;
        }

        @Override
        public void onNoAD(AdError adError) {
            // A null error still fails the load, with a fixed message.
            String msg = adError != null ? "code=" + adError.getErrorCode() + ",message=" + adError.getErrorMsg() : "ylh#onNoAD";
            Logger2.error(TAG,"ylh#onNoAD："+msg );
            handleFailed("ylh_load_empty",msg,false);
        }
    };

}
