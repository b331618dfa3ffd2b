/*
 * Connects the ks SDK's rewarded video to the RewardVideoAdapter2 lifecycle. doLoad starts the SDK
 * through KSUtil and then requests one ad. The load listener keeps the first ad it gets in adInfo
 * and reports success or failure to the base class. getECPM, the bidding callbacks and doShow all
 * work on that stored ad. The show listener turns play, click, reward, completion and dismiss
 * events into the base class's handle calls and the setting's callbacks, and it tracks whether the
 * video was skipped so the close type can be chosen.
 */
package com.em.ads.supplier.ks;

import app.adapter.RewardVideoAdapter2;
import app.base.core.listener.MainThreadInitListener;

import android.app.Activity;

import com.em.ads.core.reward.RewardVideoSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.EnsureUtil;
import com.em.ads.utils.Logger2;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.lang.ref.SoftReference;
import java.util.List;

public class KSRewardVideoAdapter extends RewardVideoAdapter2 {

    private static final String TAG = "KSRewardVideoAdapter";

    /**
     * Set only when a load succeeds and cleared by doDestroy. Every method that uses it checks for
     * null first, so a call made before a load or after destroy does nothing or reports a failure.
     */
    private KsRewardVideoAd adInfo;
    /**
     * Kept here so the show listener can report reward and completion to the setting. It may be
     * null, and the listener checks for that.
     */
    public RewardVideoSetting setting;

    public KSRewardVideoAdapter(SoftReference<Activity> reference, RewardVideoSetting setting) {
        super(reference, setting);
        this.setting = setting;
    }

    @Override
    protected void doLoad() {
        // The ad request is sent only from the init success callback. A failed init goes straight
        // to handleFailed with code ks_init_fail, and no request is made.
        KSUtil.initSdk(this, new MainThreadInitListener() {
            @Override
            public void successOnMain() {
                // getAppId parses the supplier's adspotId and yields -1 if parsing fails. adNum(1)
                // asks for a single ad, and the load listener keeps only the first one anyway.
                KsScene ksScene = new KsScene.Builder(KSUtil.getAppId(sdkSupplier))
                        .adNum(1)
                        .build();

                KsAdSDK.getLoadManager().loadRewardVideoAd(ksScene, loadListener);
            }

            @Override
            public void failOnMain(Exception e) {
                // A null exception still gives handleFailed a message, the placeholder text.
                String msg = e != null ? e.getMessage() : "unknow";
                handleFailed("ks_init_fail", msg, false);
            }
        });
    }

    @Override
    public int getECPM() {
        // Returns 0 until a load succeeds, and again after doDestroy.
        return adInfo == null ? 0 : adInfo.getECPM();
    }

    @Override
    public void biddingFail(Integer bidEcpm, BiddingLoseType loseType, SdkSupplier winSupplier) {
        // The loss is reported only if an ad was loaded. KsEnums maps the loss type to the SDK's
        // code: LOW_PRICE is sent as 2, and a null or unlisted type is sent as 0.
        if (adInfo != null) {
            AdExposureFailedReason reason = KSUtil.failInfo(bidEcpm, loseType, winSupplier);
            adInfo.reportAdExposureFailed(KsEnums.AdExposureFailureCode.getAdExposureFailureCode(loseType), reason);
        }
    }

    @Override
    public void biddingSuccess(Integer ecpm, Integer secondEcpm, SdkSupplier winSupplier) {
        if (adInfo != null) {
            KSUtil.successInfo(ecpm, secondEcpm, winSupplier);
            // If no second price is known, the winning price is used for both, so ecpm 500 with
            // secondEcpm null sends setBidEcpm(500, 500).
            if (secondEcpm == null) {
                secondEcpm = ecpm;
            }
            adInfo.setBidEcpm(ecpm, secondEcpm);
        }
    }

    @Override
    protected void doShow() {
        if (adInfo != null) {
            // The listener must be attached before showRewardVideoAd so that play start, reward
            // and dismiss events reach the handlers below.
            adInfo.setRewardAdInteractionListener(showListener);
            // The play configuration comes from the EasyKSManager singleton, which every show
            // reads.
            adInfo.showRewardVideoAd(getActivity(), EasyKSManager.getInstance().rewardVideoConfig);
        } else {
            Logger2.error(TAG, "ks#doShow：rewardVideoAd is null");
            // Showing without a loaded ad, for example after doDestroy, is reported as failure
            // code ks_show_empty.
            handleFailed("ks_show_empty", "rewardVideoAd is null", false);
        }
    }

    @Override
    public void doDestroy() {
        if (adInfo != null) {
            adInfo = null;
        }
    }


    /**
     * One instance is made per adapter and passed to every load. Its callbacks write adInfo and
     * finish the load through handleFailed or handleSucceed.
     */
    private final KsLoadManager.RewardVideoAdListener loadListener = new KsLoadManager.RewardVideoAdListener() {
        @Override
        public void onError(int code, String msg) {
            String errorMsg = "code=" + code + ",msg=" + msg;
            Logger2.error(TAG, "ks#onError: " + errorMsg);
            handleFailed("ks_load_fail", errorMsg, false);
        }

        @Override
        public void onRewardVideoResult(List<KsRewardVideoAd> adList) {

        }

        @Override
        public void onRewardVideoAdLoad(List<KsRewardVideoAd> adList) {
            Logger2.info(TAG, "ks#onRewardVideoAdLoad：adList=" + EnsureUtil.toDebugString(adList));
            // An empty list or a null first entry counts as a failed load. Only element 0 is kept,
            // and any further ads are dropped.
            if (adList == null || adList.isEmpty() || adList.get(0) == null) {
                Logger2.error(TAG, "ks#onFullScreenVideoAdLoad：adList is null");
                handleFailed("ks_load_empty", "adList is null", false);
            } else {
                adInfo = adList.get(0);
                handleSucceed();
            }
        }
    };


    private final KsRewardVideoAd.RewardAdInteractionListener showListener = new KsRewardVideoAd.RewardAdInteractionListener() {
        // Set by onVideoSkipToEnd and reset by onVideoPlayStart. It is one field for the life of
        // the adapter, so it reflects only the most recent play.
        private boolean isSkip = false;

        @Override
        public void onRewardVerify() {
            Logger2.info(TAG, "ks#onRewardVerify");
            if (setting != null) {
                // The reward is reported when the SDK verifies it, separately from video
                // completion.
                setting.adapterAdReward(sdkSupplier);
            }
        }

        @Override
        public void onExtraRewardVerify(int rewardAmount) {

        }

        @Override
        public void onRewardStepVerify(int taskType, int currentTaskStatus) {
            Logger2.info(TAG, "ks#onRewardStepVerify：taskType=" + taskType + ",currentTaskStatus=" + currentTaskStatus);
        }

        @Override
        public void onPageDismiss() {
            Logger2.info(TAG, "ks#onPageDismiss");
            // Play start, then skip to end, then dismiss gives CloseType.SKIP. Play start and then
            // dismiss with no skip gives NORMAL.
            handleClose(isSkip ? CloseType.SKIP : CloseType.NORMAL);
        }

        @Override
        public void onVideoPlayError(int code, int extra) {
            String errorMsg = "code=" + code + ",extra=" + extra;
            Logger2.error(TAG, "ks#onVideoPlayError：" + errorMsg);
            // A play error is reported as failure ks_play_error, even if exposure was already
            // counted.
            handleFailed("ks_play_error", errorMsg, false);
        }

        @Override
        public void onVideoSkipToEnd(long playDuration) {
            Logger2.info(TAG, "ks#onVideoSkipToEnd，l=" + playDuration);
            isSkip = true;
        }

        @Override
        public void onAdClicked() {
            Logger2.info(TAG, "ks#onAdClicked");
            handleClick();
        }

        @Override
        public void onVideoPlayStart() {
            Logger2.info(TAG, "ks#onVideoPlayStart");
            // Exposure is counted when the video starts. The skip flag is cleared here so that an
            // earlier play cannot mark this close as a skip.
            handleExposure();
            isSkip = false;
        }

        @Override
        public void onVideoPlayEnd() {
            Logger2.info(TAG, "ks#onVideoPlayEnd");
            if (setting != null) {
                setting.adapterVideoComplete(sdkSupplier);
            }
        }
    };
}
