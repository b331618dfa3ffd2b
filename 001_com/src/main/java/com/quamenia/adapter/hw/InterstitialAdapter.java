/*
 * Adapts the Huawei HMS interstitial ad. loadAd creates a new InterstitialAd for mPosID and starts
 * the request. The listener clears mIsLoading on load or failure and resets mIsShowing on close.
 * showAd displays the ad only after the SDK reports it loaded.
 */
package com.quamenia.adapter.hw;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.InterstitialAd;
import com.quamenia.advert.AdEventType;

public class InterstitialAdapter extends com.quamenia.adapter.InterstitialAdapter {
	private boolean mIsLoading = false;
	private boolean mIsShowing = false;
	private InterstitialAd mAdvert;

	private AdListener adListener = new AdListener() {
		@Override
		public void onAdClicked() {
			super.onAdClicked();
			postAdvertEvent(AdEventType.AD_CLICK);
		}

		@Override
		public void onAdClosed() {
			super.onAdClosed();
			postAdvertEvent(AdEventType.AD_CLOSE);
			mIsShowing = false;
		}

		public void onAdFailed(int i) {
			mIsLoading = false;
			postAdvertEvent(AdEventType.AD_FAILED, i);
		}

		@Override
		public void onAdLoaded() {
			super.onAdLoaded();
			mIsLoading = false;
			postAdvertEvent(AdEventType.AD_LOADED);
		}

		@Override
		public void onAdOpened() {
			super.onAdOpened();
		}
	};


	public InterstitialAdapter(String posID) {
		super(posID);
	}

	@Override
	public boolean isLoading() {
		return mIsLoading;
	}

	@Override
	public boolean isValid() {
		return mAdvert != null && !isLoading() && !isShowing();
	}

	@Override
	public boolean isShowing() {
		return mIsShowing;
	}

	@Override
	public float getEffectiveCPM() {
		// A fixed price is reported for every ad from this adapter; it is not read from the SDK.
		return 1000;
	}

	@Override
	public void init(Context context, String appID, String appKey) {
		HwAds.init(context);
	}

	@Override
	public void showAd(Activity activity) {
		// If no ad was created, or it has not finished loading, this does nothing and mIsShowing
		// stays false.
		if (mAdvert != null && mAdvert.isLoaded()) {
			mAdvert.show(activity);
			mIsShowing = true;
		}
	}

	@Override
	public void biddingSuccess(String adpCode, float ecpm) {

	}

	@Override
	public void biddingFailed(String adpCode, float ecpm) {

	}

	@Override
	public void loadAd(Activity activity) {
		// Each call replaces mAdvert with a new ad object, so an ad that loaded earlier but was
		// not shown is dropped.
		mIsLoading = true;
		mAdvert = new InterstitialAd(activity);
		mAdvert.setAdId(mPosID);
		mAdvert.setAdListener(adListener);
		AdParam adParam = new AdParam.Builder().build();
		mAdvert.loadAd(adParam);
	}
}
