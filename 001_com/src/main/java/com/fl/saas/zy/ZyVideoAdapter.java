/*
 * Loads and shows a rewarded video through the octopus SDK, mapping its listener onto the video
 * adapter base events. handle sets up the SDK holder, builds a RewardVideoAd and starts loading.
 * showRewardVideo displays it later on the currently valid activity. The reward event comes only
 * from onRewarded, not from video completion. Bidding notices and destroy use the same loader,
 * which is nulled after destroy unless the ad is cached.
 */
package com.fl.saas.zy;

import android.app.Activity;

import com.fl.saas.base.adapter.AdViewVideoAdapter;
import com.fl.saas.base.annotation.Advertiser;
import com.fl.saas.base.bidding.BiddingResult;
import com.fl.saas.common.util.CommConstant;
import com.fl.saas.common.util.feature.Optional;
import com.fl.saas.config.exception.YdError;
import com.fl.saas.config.utils.LogcatUtil;
import com.fl.saas.zy.config.ZyAdManagerHolder;
import com.octopus.ad.RewardItem;
import com.octopus.ad.RewardVideoAd;
import com.octopus.ad.RewardVideoAdListener;

@Advertiser(keyClass = RewardVideoAd.class, value = 24)
public class ZyVideoAdapter extends AdViewVideoAdapter implements BiddingResult {
    private static final String TAG = CommConstant.getClassTag("ZY", ZyVideoAdapter.class);

    private RewardVideoAd mRewardVideoAd;

    @Override
    public void handle(Activity activity) {
        ZyAdManagerHolder.init(getContext(), getAppId());

        mRewardVideoAd = new RewardVideoAd(activity, getPosId(),new RewardVideoAdListener() {
            @Override
            public void onRewarded(RewardItem rewardItem) {
                LogcatUtil.d(TAG, "onAdReward");
                onRewardEvent();
            }

            @Override
            public void onRewardVideoAdClosed() {
                LogcatUtil.d(TAG, "onAdClose");
                onClosedEvent();
            }

            @Override
            public void onRewardVideoAdShown() {
                LogcatUtil.d(TAG, "onAdShown");
                onShowEvent();
            }

            @Override
            public void onRewardVideoAdFailedToLoad(int errorCode) {
                LogcatUtil.d(TAG, "onRewardVideoAdFailedToLoad");
                // Load failures report 20412 with the SDK's error code.
                disposeError(YdError.create(20412, errorCode,"onRewardVideoAdFailedToLoad"));

            }

            @Override
            public void onRewardVideoAdLoaded() {
                LogcatUtil.d(TAG, "onAdReceive");
                // A cleared or not-loaded ad is reported as no fill, 20407, so onLoadedEvent only
                // fires for a usable video.
                if (mRewardVideoAd == null || !mRewardVideoAd.isLoaded()) {
                    disposeError(YdError.create(20407, "ad no fill"));
                    return;
                }
                // The SDK price becomes the eCPM only for client-side bid ads, before the load
                // event.
                if (getAdSource().isC2SBidAd) {
                    setECPM(mRewardVideoAd.getPrice());
                }
                onLoadedEvent();
            }

            @Override
            public void onRewardVideoAdComplete() {
                // Completion is only logged, so finishing the video without an onRewarded callback
                // grants no reward.
                LogcatUtil.d(TAG, "onRewardVideoAdComplete");
            }

            @Override
            public void onRewardVideoAdClicked() {
                LogcatUtil.d(TAG, "onAdClick");
                onClickedEvent();
            }

            @Override
            public void onRewardVideoCached(boolean b) {
                LogcatUtil.d(TAG, "onRewardVideoCached");
            }
        });

        // This is set before loadAd so it applies to the load.
        mRewardVideoAd.openAdInNativeBrowser(true);
        mRewardVideoAd.loadAd();

    }

    @Override
    protected void showRewardVideo() {
        // The activity is fetched at show time rather than reusing the one from handle.
        Activity activity = (Activity) getActivityValid().orElse(null);
        if (mRewardVideoAd != null && activity != null) {
            mRewardVideoAd.show(activity);
        } else{
            // With no loader or no valid activity, the failure goes to onAdFailed with code 400
            // instead of through disposeError.
            onAdFailed(new YdError(400, "暂无可用激励视频广告，请等待缓存加载或者重新刷新"));
        }
    }


    @Override
    public void destroy() {
        super.destroy();
        // A cached video keeps its loader. Otherwise it is destroyed and nulled, after which
        // showRewardVideo reports the 400 failure.
        if (mRewardVideoAd != null && !isCache()) {
            mRewardVideoAd.destroy();
            mRewardVideoAd = null;
        }
    }

    @Override
    public void biddingResult(boolean isWin, int price, int already_price, int reason) {
        // Nothing is reported when the loader is null.
        Optional.ofNullable(mRewardVideoAd).ifPresent(ad -> {
            if (isWin) {
                ad.sendWinNotice(price);
            }else {
                String from;
                // Reason 1 sends CSJ, reason 3 sends KUAISHOU, reason 4 sends JD, and any code
                // without a case sends OTHER.
                switch (reason) {
                    case 1:
                        from = "CSJ";
                        break;
                    case 2:
                        from = "GDT";
                        break;
                    case 3:
                        from = "KUAISHOU";
                        break;
                    case 4:
                        from = "JD";
                        break;
                    case 6:
                        from = "BAIDU";
                        break;
                    case 7:
                        from = "SIGMOB";
                        break;
                    case 10:
                        from = "QM";
                        break;
                    default:
                        from = "OTHER";
                }
                // The loss notice uses the fixed code 1002 with the given price and label.
                ad.sendLossNotice(price, "1002", from);
            }
        });
    }
}
