/*
 * Adapts SpreadAd to the public SpreadManager interface: loadSpreadAd creates the ad when both ids
 * are non-empty, and the remaining methods pass listener, styling, bidding and lifecycle calls
 * through to it. Most methods check spreadAd for null first, so until a load succeeds they do
 * nothing and getPrice returns 0.
 */
package com.quadalio;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.quadalio.open.AdLossInfo;
import com.quadalio.open.AdSize;
import com.quadalio.open.SpreadManager;
import com.quadalio.open.interfaces.AdViewSpreadListener;

public class SpreadManagerImpl implements SpreadManager {

	public SpreadAd spreadAd;

	@Override
	public void loadSpreadAd(Context context, String appId, String adPositionId) {
		// Delegates with a null AdSize, so both overloads build the ad through the same path.
		loadSpreadAd(context, appId, adPositionId, null);
	}

	@Override
	public void loadSpreadAd(Context context, String appId, String adPositionId, AdSize adSize) {
		// Null or empty ids leave spreadAd as it was, so any ad from an earlier load is kept.
		if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(adPositionId)) {
			spreadAd = new SpreadAd(context, appId, adPositionId, adSize);
		}
	}

	@Override
	public void setSpreadListener(final AdViewSpreadListener spreadListener) {
		if (spreadAd != null) {
			// A null spreadListener is tolerated because each forwarding callback checks it.
			// onAdClick has an empty body, and both onAdSkip and onRenderSuccess reach the
			// listener's onRenderSuccess.
			spreadAd.setSpreadListener(new AdListener2() {
				@Override
				public void onAdError(AdInfo ad, String error) {
					if (spreadListener != null) {
						spreadListener.onAdFailedReceived(error);
					}
				}

				@Override
				public void onAdShow(AdInfo ad) {
					if (spreadListener != null) {
						spreadListener.onAdReceived();
					}
				}

				@Override
				public void onAdClose(AdInfo ad) {
					if (spreadListener != null) {
						spreadListener.onAdDisplayed();
					}
				}

				@Override
				public void onAdSkip(AdInfo ad) {
					if (spreadListener != null) {
						spreadListener.onRenderSuccess();
					}
				}

				@Override
				public void onAdLoaded(AdInfo ad) {
					if (spreadListener != null) {
						spreadListener.onAdClicked();
					}
				}

				@Override
				public void onAdSpreadPrepareClosed() {
					if (spreadListener != null) {
						spreadListener.onAdSpreadPrepareClosed();
					}
				}

				@Override
				public void onAdClick(AdInfo ad) {

				}

				@Override
				public void onRenderSuccess() {
					if (spreadListener != null) {
						spreadListener.onRenderSuccess();
					}
				}
			});
		}
	}

	@Override
	public void setBackgroundColor(int color) {
		if (spreadAd != null) {
			spreadAd.setBackgroundColor(color);
		}
	}

	@Override
	public void setSpreadNotifyType(int isIncludeSKIP) {
		if (spreadAd != null) {
			spreadAd.setSpreadNotifyType(isIncludeSKIP);
		}
	}

	@Override
	public void showAd(ViewGroup container) {
		spreadAd.showAd(container);
	}

	@Override
	public long getPrice() {
		return spreadAd != null ? spreadAd.getPrice() : 0;
	}

	@Override
	public void notifyWinPrice(long price) {
		if (spreadAd != null) {
			spreadAd.notifyWinPrice(price);
		}
	}

	@Override
	public void notifyLossReason(AdLossInfo adLossInfo) {
		if (spreadAd != null) {
			spreadAd.notifyLossReason(adLossInfo.getWinPrice(), adLossInfo.getLossReason(), adLossInfo.getWinPlatform());
		}
	}

	/**
	 * onResume, onPause and destroy forward the host's lifecycle to the ad and do nothing before a
	 * successful load.
	 */
	@Override
	public void onResume() {
		if (spreadAd != null) {
			spreadAd.onResume();
		}
	}

	@Override
	public void onPause() {
		if (spreadAd != null) {
			spreadAd.onPause();
		}
	}

	@Override
	public void destroy() {
		if (spreadAd != null) {
			spreadAd.destroy();
		}
	}
}
