/*
 * Loads and shows a reward video through AdvistaSdk behind the shared RewardVideoAdapter base, and
 * turns each SDK listener callback into a postAdvertEvent call. loadAd sets the loading flag and
 * clears the reward flag. onAdLoaded then keeps the TemplateAd and its eCPM, while onLoadError
 * only clears the loading flag. isValid is true from a successful load until destroy, which
 * onAdClosed calls. showAd does nothing unless a load has succeeded first.
 */
package com.quamenia.adapter.st;

import android.app.Activity;
import android.content.Context;

import com.quamenia.advert.AdEventType;
import com.quamenia.st.mob.ad.TemplateAd;
import com.quamenia.st.mob.ad.listener.RewardAdListener;
import com.quamenia.st.mob.ad.listener.RewardInfo;
import com.quamenia.st.sdk.AdLoadParams;
import com.quamenia.st.sdk.AdvistaSdk;

/**
 * 激励视频适配器
 */
public class RewardVideoAdapter extends com.quamenia.adapter.RewardVideoAdapter {
    /**
     * Set by loadAd and cleared by either load callback; isValid reads it through isLoading.
     */
    private boolean mIsLoading = false;
    /**
     * Set on exposure and cleared on close and in destroy.
     */
    private boolean mIsShowing = false;
    /**
     * eCPM reported by the loaded ad; stays 0 until a load succeeds, and is 0 when reading it
     * throws.
     */
    private float mEcpm = 0;
    /**
     * The loaded ad; it is null before the first load completes and after destroy, and either case
     * makes isValid false.
     */
    private TemplateAd mTemplateAd;
    /**
     * Reset on every load; onAdClosed posts the extra AD_REWARD carrying true only while this is
     * set.
     */
    private boolean mRewarded = false;

    /**
     * 初始化
     *
     * @param posID    广告位ID
     */
    public RewardVideoAdapter(final String posID) {
        super(posID);
    }

    @Override
    public void init(final Context context, final String appID, final String appKey) {
        // Initialisation goes through InitHelper in this package, the same call SplashAdapter
        // makes.
        InitHelper.init(context, appID, appKey);
    }

    @Override
    public boolean isValid() {
        // The showing flag is not checked, so the ad counts as valid while it plays, until
        // onAdClosed clears it through destroy.
        return mTemplateAd != null && !isLoading();
    }

    @Override
    public void showAd(final Activity activity) {
        // Without a loaded ad the call is a no-op and no event is posted.
        if (mTemplateAd != null) {
            mTemplateAd.getAdControllerProxy().showAd();
        }
    }

    @Override
    public void loadAd(final Context context) {
        mIsLoading = true;
        // Cleared before the request so a reward from an earlier show cannot carry into this one.
        mRewarded = false;
        // Every request asks for muted playback, a shake button and a load timeout of 5000.
        final AdLoadParams params = new AdLoadParams.Builder()
                .setSposId(mPosID)
                .setMute(true)
                .setShakeButton(true)
                .setLoadTimeOut(5000)
                .build();
        AdvistaSdk.getInstance().loadRewardVideoAd(context, params, new RewardAdListener() {
            @Override
            public void onAdLoaded(final TemplateAd templateAd) {
                // The ad is stored before the loading flag is cleared, so isValid never sees a
                // finished load without an ad.
                mTemplateAd = templateAd;
                mIsLoading = false;
                // If getECPM throws, the eCPM falls back to 0 and AD_LOADED is still posted.
                try {
                    mEcpm = templateAd.getAdControllerProxy().getECPM();
                } catch (final Exception ignore) {
                    mEcpm = 0;
                }
                postAdvertEvent(AdEventType.AD_LOADED);
            }

            @Override
            public void onLoadError(final int code, final String msg) {
                // mTemplateAd is left as it was, so an ad kept from an earlier load stays valid.
                mIsLoading = false;
                postAdvertEvent(AdEventType.AD_FAILED, code, msg);
            }

            @Override
            public void onResourceReady() {

            }

            @Override
            public void onAdExposure() {
                // Exposure posts AD_SHOW and then PLAY_START.
                mIsShowing = true;
                postAdvertEvent(AdEventType.AD_SHOW);
                postAdvertEvent(AdEventType.PLAY_START);
            }

            @Override
            public void onAdExposureFailed(final int code, final String msg) {
                postAdvertEvent(AdEventType.AD_FAILED, code, msg);
            }

            @Override
            public void onAdClicked() {
                postAdvertEvent(AdEventType.AD_CLICK);
            }

            @Override
            public void onAdSkipped() {
                // A skip is reported as PLAY_SKIP, not as a close.
                postAdvertEvent(AdEventType.PLAY_SKIP);
            }

            @Override
            public void onAdClosed() {
                // AD_CLOSE comes first, then the optional reward, and destroy runs last so the ad
                // cannot be shown again.
                mIsShowing = false;
                postAdvertEvent(AdEventType.AD_CLOSE);
                if (mRewarded) {
                    postAdvertEvent(AdEventType.AD_REWARD, true);
                }
                destroy();
            }

            @Override
            public void onShowError(final int code, final String msg) {
                postAdvertEvent(AdEventType.AD_FAILED, code, msg);
            }

            @Override
            public void onRewardVerify(final RewardInfo rewardInfo) {
                // Posts AD_REWARD at once, without the RewardInfo and without setting mRewarded.
                postAdvertEvent(AdEventType.AD_REWARD);
            }
        });
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public float getEffectiveCPM() {
        return mEcpm;
    }

    /**
     * Only the ad and the showing flag are cleared; the loading flag and the last eCPM are kept.
     */
    public void destroy() {
        mIsShowing = false;
        mTemplateAd = null;
    }
}
