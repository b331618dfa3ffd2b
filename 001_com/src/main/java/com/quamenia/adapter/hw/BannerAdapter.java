/*
 * Adapts the Huawei HMS banner ad to the app's banner adapter contract. loadAd builds a fresh
 * FrameLayout holder with a BannerView inside it and starts the request. The shared AdListener
 * clears mIsLoading and posts the loaded or failed event, and it later posts click and close
 * events. showAd moves the holder into the caller's container, so loadAd must run before showAd.
 */
package com.quamenia.adapter.hw;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.banner.BannerView;
import com.quamenia.advert.AdEventType;

public class BannerAdapter extends com.quamenia.adapter.BannerAdapter {
	private BannerView mAdvert;
	private ViewGroup container;
	private FrameLayout content;
	private boolean mIsLoading = false;
	private boolean mIsShowing = false;

	/**
	 * Receives SDK callbacks for the current BannerView. Load outcomes clear mIsLoading before
	 * posting, so a handler that reads isValid during the event sees the load as finished.
	 */
	private AdListener adListener = new AdListener() {

		@Override
		public void onAdClicked() {
			postAdvertEvent(AdEventType.AD_CLICK);
		}

		@Override
		public void onAdClosed() {
			postAdvertEvent(AdEventType.AD_CLOSE);
		}

		public void onAdFailed(int i) {
			mIsLoading = false;
			postAdvertEvent(AdEventType.AD_FAILED, i);
		}

		public void onAdLeave() {

		}

		@Override
		public void onAdLoaded() {
			mIsLoading = false;
			postAdvertEvent(AdEventType.AD_LOADED);
		}

		@Override
		public void onAdOpened() {

		}

	};

	public BannerAdapter(String posID) {
		super(posID);
	}

	@Override
	public boolean isLoading() {
		return mIsLoading;
	}

	@Override
	public boolean isValid() {
		return mAdvert != null && !isLoading();
	}

	@Override
	public boolean isShowing() {
		return mIsShowing;
	}

	@Override
	public float getEffectiveCPM() {
		return 0;
	}

	@Override
	public void init(Context context, String appID, String appKey) {
		HwAds.init(context);
	}

	@Override
	public void showAd(ViewGroup viewGroup) {
		container = viewGroup;
		// Clears the container first so that it holds only this banner's holder. content is null
		// until loadAd has run.
		container.removeAllViews();
		container.addView(content);
		mIsShowing = true;
	}

	@Override
	public void biddingSuccess(String adpCode, float ecpm) {

	}

	@Override
	public void biddingFailed(String adpCode, float ecpm) {

	}

	@Override
	public void loadAd(Activity activity, int bannerAdWidth, int bannerAdHeight) {
		content = new FrameLayout(activity);
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		content.setLayoutParams(flp);

		mIsLoading = true;
		// Destroys the previous BannerView before replacing it, so the SDK can release the old ad.
		if (mAdvert != null) {
			mAdvert.destroy();
		}
		mAdvert = new BannerView(activity);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mAdvert.setLayoutParams(lp);

		mAdvert.setAdId(mPosID);
		mAdvert.setBannerAdSize(BannerAdSize.BANNER_SIZE_360_57);
		// A view can have only one parent, and adding one that is still attached elsewhere throws,
		// so any old parent is cleared first.
		if (mAdvert.getParent() != null) {
			((ViewGroup) mAdvert.getParent()).removeAllViews();
		}
		content.addView(mAdvert);
		mAdvert.setAdListener(adListener);
		AdParam adParam = new AdParam.Builder().build();
		mAdvert.loadAd(adParam);
	}
}
