/*
 * Adapts the qq.e reward video ad to the RewardVideoAdapter2 lifecycle. doLoad first starts the
 * SDK through YlhUtil, then builds a RewardVideoAD bound to showListener and loads it. The SDK's
 * callbacks in showListener become the base class's handle* calls and the setting's reward and
 * completion hooks. doShow plays the stored adInfo only while it is still valid. getECPM and the
 * bidding methods read or notify that same adInfo, so they have no effect until a load has created
 * it, and doDestroy drops the reference.
 */
package com.em.ads.supplier.ylh;

import app.adapter.RewardVideoAdapter2;
import app.base.core.listener.MainThreadInitListener;

import android.app.Activity;

import com.em.ads.core.reward.EmRewardServerCallBackInf;
import com.em.ads.core.reward.RewardVideoSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.Logger2;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.lang.ref.SoftReference;
import java.util.Map;

public class YlhRewardVideoAdapter extends RewardVideoAdapter2 {
    private static final String TAG = "YlhRewardVideoAdapter";
    /**
     * May be null; each use below checks it before calling the volume, reward or completion hooks.
     */
    private RewardVideoSetting setting;
    /**
     * 激励视频广告对象，加载后用于播放广告
     */
    public RewardVideoAD adInfo;

    public YlhRewardVideoAdapter(SoftReference<Activity> weakReferenceActivity, RewardVideoSetting setting) {
        super(weakReferenceActivity, setting);
        this.setting = setting;
    }

    @Override
    protected void doLoad() {
        YlhUtil.initSdk(this, new MainThreadInitListener() {
            @Override
            public void failOnMain(Exception e) {
                // A null exception still reports a failure, with a fixed message in place of
                // getMessage().
                String msg = e == null ? "unknow" : e.getMessage();
                handleFailed("ylh_init_fail", msg, false);
            }

            @Override
            public void successOnMain() {
                // A null setting means the ad is created with the volume flag false.
                boolean isYlhVolumeOn = setting != null && setting.isYlhVolumeOn();
                Logger2.debug(TAG,"ylh#doLoad："+sdkSupplier);
                // showListener is a field created with the adapter, so it exists here; the load
                // result arrives later through its onADLoad or onError.
                adInfo = new RewardVideoAD(getActivity(),
                        sdkSupplier.getAdspotId(),
                        showListener,
                        isYlhVolumeOn);
                adInfo.loadAD();
            }
        });

    }

    @Override
    protected void doShow() {
        // isValid rejects an ad that loaded but has since expired; both that case and a missing ad
        // report ylh_show_empty instead of calling showAD.
        if (null != adInfo && adInfo.isValid()) {
            adInfo.showAD();
        } else {
            Logger2.error(TAG, "ylh#doShow："+"rewardVideoAD is null OR ad has expired." );
            handleFailed("ylh_show_empty", "rewardVideoAD is null OR ad has expired.", false);
        }
    }

    @Override
    public int getECPM() {
        // 0 until a load has created adInfo, and again after doDestroy; otherwise the SDK's value
        // is passed through.
        return adInfo == null ? 0 : adInfo.getECPM();
    }

    @Override
    public void biddingFail(Integer bidEcpm, BiddingLoseType loseReason, SdkSupplier highestLossPlacement) {
        if (adInfo != null) {
            // Sent only once adInfo exists. The helper returns Map<String,Object>, so the
            // unchecked cast only restores that type.
            Map<String, ?> ext = YlhUtil.failInfo(bidEcpm, loseReason, highestLossPlacement);
            adInfo.sendLossNotification((Map<String,Object>)ext);
        }
    }

    @Override
    public void biddingSuccess(Integer expectCpm, Integer adnPriceLevel, SdkSupplier secondCpmPlatform) {
        if (adInfo != null) {
            // successInfo stores expectCpm as expectCostPrice and adnPriceLevel as
            // highestLossPrice; secondCpmPlatform is not read.
            Map<String, ?> ext = YlhUtil.successInfo(expectCpm, adnPriceLevel, secondCpmPlatform);
            adInfo.sendWinNotification((Map<String,Object>)ext);
        }
    }

    /**
     * onADLoad maps to handleSucceed, onError to handleFailed, and expose, click and close to
     * their handlers; onADShow only logs.
     */
    private final RewardVideoADListener showListener = new RewardVideoADListener() {
        @Override
        public void onADClick() {
            Logger2.debug(TAG,"ylh#onADClick");
            handleClick();
        }

        @Override
        public void onADClose() {
            Logger2.info(TAG,"ylh#onADClose");
            handleClose(CloseType.NORMAL);
        }

        @Override
        public void onADExpose() {
            Logger2.debug(TAG,"ylh#onADExpose");
            handleExposure();
        }

        @Override
        public void onADLoad() {
            Logger2.info(TAG,"ylh#onADLoad");
            handleSucceed();
        }

        @Override
        public void onADShow() {
            Logger2.info(TAG,"ylh#onADShow");
        }

        @Override
        public void onError(AdError adError) {
            // A null error still fails the load, with the fixed message "default onNoAD".
            String msg = adError != null ? "code=" + adError.getErrorCode() + ",msg=" + adError.getErrorMsg() : "default onNoAD";
            Logger2.error(TAG,"ylh#onError："+msg);
            handleFailed("ylh_load_fail", msg, false);
        }


        @Override
        public void onReward(Map<String, Object> ylhRewardMap) {
            // Any Throwable from the setting hooks is printed here rather than propagating into
            // the SDK callback.
            try {
                Logger2.info(TAG,"ylh#onReward");
                // The reward is marked locally first; the SDK's reward map is then wrapped in an
                // EmRewardServerCallBackInf and passed on through postRewardServerInf.
                if(setting != null) {
                    setting.adapterAdReward(sdkSupplier);
                    EmRewardServerCallBackInf rewardServerCallBackInf = new EmRewardServerCallBackInf();
                    rewardServerCallBackInf.ylhRewardMap = ylhRewardMap;
                    setting.postRewardServerInf(rewardServerCallBackInf,sdkSupplier);
                }
            }catch (Throwable e){
                e.printStackTrace();
            }
        }



        @Override
        public void onVideoCached() {
            Logger2.info(TAG,"ylh#onVideoCached");
            // Reported separately from handleSucceed in onADLoad, so the base class sees both the
            // load and the video-cache event.
            handleCached();
        }

        @Override
        public void onVideoComplete() {
            Logger2.info(TAG,"ylh#onVideoComplete");
            if(setting != null) {
                setting.adapterVideoComplete(sdkSupplier);
            }
        }
    };

    @Override
    public void doDestroy() {
        // Only the reference is cleared; afterwards doShow reports ylh_show_empty and getECPM
        // returns 0.
        if (adInfo != null) {
            adInfo = null;
        }
    }
}
