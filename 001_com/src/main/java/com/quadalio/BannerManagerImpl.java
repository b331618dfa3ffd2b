/*
 * Wraps a BannerAd2 behind the public BannerManager interface: loadBannerAd builds the ad and
 * caches its layout view, and the other methods forward to that ad. Both fields stay null until a
 * load with non-empty ids succeeds, so before that the setters and bidding calls do nothing and
 * getPrice reports 0. The listener and options therefore need to be set after loading.
 */
package com.quadalio;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.quadalio.open.AdLossInfo;
import com.quadalio.open.BannerManager;
import com.quadalio.open.interfaces.AdViewBannerListener;

public class BannerManagerImpl implements BannerManager {
	public ViewGroup bannerLayout;
	public BannerAd2 bannerAd;

	@Override
	public void loadBannerAd(Context context, String appId, String bannerPositionId, int refreshTime) {
		// TextUtils.isEmpty treats null and an empty string alike; on either, neither field is
		// touched, so an ad from an earlier load stays in place.
		if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(bannerPositionId)) {
			bannerAd = new BannerAd2(context, appId, bannerPositionId, refreshTime, 30);
			bannerLayout = bannerAd.getAdLayout();
		}
	}

	@Override
	public View getBannerLayout() {
		// Null until a load succeeds.
		return bannerLayout;
	}

	@Override
	public void setBannerListener(final AdViewBannerListener bannerListener) {
		if (bannerAd != null) {
			// Adapts the public listener to AdListener2. A null bannerListener is accepted because
			// each forwarding callback checks it, and the skip, spread-prepare-closed and render
			// callbacks have empty bodies.
			bannerAd.setBannerListener(new AdListener2() {
				@Override
				public void onAdError(AdInfo ad, String error) {
					if (bannerListener != null) {
						bannerListener.onAdFailedReceived(error);
					}
				}

				@Override
				public void onAdShow(AdInfo ad) {
					if (bannerListener != null) {
						bannerListener.onAdReceived();
					}
				}

				@Override
				public void onAdClose(AdInfo ad) {
					if (bannerListener != null) {
						bannerListener.onAdDisplayed();
					}
				}

				@Override
				public void onAdSkip(AdInfo ad) {

				}

				@Override
				public void onAdLoaded(AdInfo ad) {
					if (bannerListener != null) {
						bannerListener.onAdClicked();
					}
				}

				@Override
				public void onAdSpreadPrepareClosed() {

				}

				@Override
				public void onAdClick(AdInfo ad) {
					if (bannerListener != null) {
						bannerListener.onAdClosed();
					}
				}

				@Override
				public void onRenderSuccess() {

				}
			});
		}
	}

	@Override
	public void setRefreshTime(int refreshTime) {
		if (bannerAd != null) {
			bannerAd.setRefreshTime(refreshTime);
		}
	}

	@Override
	public void setShowCloseBtn(boolean show) {
		if (bannerAd != null) {
			bannerAd.setShowCloseBtn(show);
		}
	}

	@Override
	public void setBannerStopRequest() {
		if (bannerAd != null) {
			bannerAd.stopRequest();
		}
	}

	@Override
	public void notifyLossReason(AdLossInfo adLossInfo) {
		if (bannerAd != null) {
			// Unpacks AdLossInfo into win price, loss reason and win platform for the ad's bidding
			// report.
			bannerAd.notifyLossReason(adLossInfo.getWinPrice(), adLossInfo.getLossReason(), adLossInfo.getWinPlatform());
		}
	}

	@Override
	public void notifyWinPrice(long price) {
		if (bannerAd != null) {
			bannerAd.notifyWinPrice(price);
		}
	}

	@Override
	public long getPrice() {
		return bannerAd != null ? bannerAd.getPrice() : 0;
	}
}
