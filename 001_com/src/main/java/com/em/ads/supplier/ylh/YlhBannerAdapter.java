/*
 * Fits a banner ad from the com.qq.e SDK into the BannerAdapter2 lifecycle. doLoad starts SDK init
 * through YlhUtil and, on success on the main thread, creates the UnifiedBannerView with
 * showListener and starts loading. showListener reports load success or failure, exposure, click
 * and close back to the base class. doShow places the loaded view in the setting's container, and
 * bidding results and destroy go to the same view. adInfo is null until init succeeds, so every
 * later call checks it first.
 */
package com.em.ads.supplier.ylh;

import app.adapter.BannerAdapter2;
import app.base.core.listener.MainThreadInitListener;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.em.ads.core.banner.BannerSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.consts.EmAdError;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.Logger2;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.lang.ref.SoftReference;
import java.util.Map;

public class YlhBannerAdapter extends BannerAdapter2 {
    private static final String TAG = "YlhBannerAdapter";
    /**
     * Created in successOnMain and null until SDK init succeeds.
     */
    private UnifiedBannerView adInfo;
    /**
     * May be null: then no refresh interval is set, and doShow fails because there is no container
     * to read.
     */
    private BannerSetting setting;

    public YlhBannerAdapter(final SoftReference<Activity> activityReference, final BannerSetting setting) {
        super(activityReference, setting);
        this.setting = setting;
    }

    @Override
    protected void doLoad() {
        // The view is built inside the init callback because it needs the SDK ready; an init error
        // goes to failOnMain instead.
        YlhUtil.initSdk(this, new MainThreadInitListener() {
            @Override
            public void successOnMain() {
                Logger2.info(TAG, "ylh#doLoad：" + sdkSupplier);
                adInfo = new UnifiedBannerView(getActivity(), sdkSupplier.getAdspotId(), showListener);
                if (setting != null) {
                    // Without a setting, setRefresh is never called.
                    adInfo.setRefresh(setting.getRefreshInterval());
                }
                adInfo.loadAD();
            }

            @Override
            public void failOnMain(Exception e) {
                // A null exception still yields a message, and the load fails with code
                // ylh_init_fail.
                String message = "unknow";
                if (e != null) {
                    message = e.getMessage();
                }
                handleFailed("ylh_init_fail", message, false);
            }
        });
    }

    @Override
    public int getECPM() {
        // Returns 0 until a view exists, e.g. before init has succeeded.
        return adInfo == null ? 0 : adInfo.getECPM();
    }

    @Override
    public void biddingFail(Integer loseReason, BiddingLoseType loseType, SdkSupplier winInfo) {
        // Bidding results are dropped when no view was created, since there is nothing to notify.
        if (adInfo != null) {
            Map<String, Object> failInfo = YlhUtil.failInfo(loseReason, loseType, winInfo);
            adInfo.sendLossNotification(failInfo);
        }
    }

    @Override
    public void biddingSuccess(Integer ability, Integer secondPrice, SdkSupplier winInfo) {
        if (adInfo != null) {
            Map<String, Object> successInfo = YlhUtil.successInfo(ability, secondPrice, winInfo);
            adInfo.sendWinNotification(successInfo);
        }
    }

    @Override
    public void doDestroy() {
        if (adInfo != null) {
            adInfo.destroy();
        }
    }

    @Override
    protected void doShow() {
        // Both are required: the view to place and the setting that supplies the container.
        if (adInfo == null || setting == null) {
            Logger2.error(TAG, "ylh#doShow: bannerView or setting is null");
            handleFailed("ylh_show_empty", "bannerView or setting is null", false);
        } else {
            ViewGroup container = setting.getContainer();
            // With a null container nothing is added and no failure is reported.
            if (container != null) {
                // Earlier children are cleared so the banner is the only view; it fills the width
                // and wraps its own height.
                container.removeAllViews();
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                container.addView(adInfo, params);
            }
        }
    }

    private final UnifiedBannerADListener showListener = new UnifiedBannerADListener() {
        @Override
        public void onNoAD(AdError adError) {
            String errorMsg = "default onNoAD";
            if (adError != null) {
                errorMsg = "code=" + adError.getErrorCode() + " msg=" + adError.getErrorMsg();
            }
            Logger2.error(TAG, "ylh#onNoAD: " + errorMsg);
            doBannerFailed(new EmAdError("ylh_load_empty", errorMsg));
        }

        @Override
        public void onADReceive() {
            try {
                Logger2.debug(TAG, "ylh#onADReceive");
                if (setting != null) {
                    int refreshValue = setting.getRefreshInterval();
                    Logger2.debug("ylh#refreshValue == " + refreshValue);
                    // A positive interval, e.g. 30, sets the inherited refreshing flag before
                    // success is reported; 0 or less leaves it untouched.
                    if (refreshValue > 0) {
                        refreshing = true;
                    }
                }
                handleSucceed();
            } catch (Throwable e) {
                Logger2.debug(TAG, "ylh#onADReceive: " + e.getMessage(), e);
                doBannerFailed(new EmAdError("ylh_load_fail", "Throwable"));
            }
        }

        @Override
        public void onADExposure() {
            Logger2.info(TAG, "ylh#onADExposure");
            handleExposure();
        }

        @Override
        public void onADClosed() {
            Logger2.debug(TAG, "ylh#onADClosed");
            handleClose(CloseType.NORMAL);
        }

        @Override
        public void onADClicked() {
            Logger2.info(TAG, "ylh#onADClicked");
            handleClick();
        }

        @Override
        public void onADLeftApplication() {
            // Leaving the app is only logged; no base-class event is raised.
            Logger2.debug(TAG, "ylh#onADLeftApplication");
        }

    };

}
