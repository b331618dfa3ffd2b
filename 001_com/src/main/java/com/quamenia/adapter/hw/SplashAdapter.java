/*
 * Adapts the Huawei HMS splash ad. loadAd creates a full-size SplashView and loads it for the
 * current screen orientation. The load listener clears mIsLoading and posts loaded or failed, and
 * the display listener posts the show event with the container. showAd places the view into the
 * caller's container, and either dismissal or a click tears the view down and posts a close event.
 */
package com.quamenia.adapter.hw;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.splash.SplashAdDisplayListener;
import com.huawei.hms.ads.splash.SplashView;
import com.quamenia.advert.AdEventType;

public class SplashAdapter extends com.quamenia.adapter.SplashAdapter {
	private SplashView mAdvert;
	private ViewGroup container;
	private boolean mIsLoading = false;
	private boolean mIsShowing = false;


	/**
	 * Handles load-phase callbacks. On dismissal, the showing flag is cleared before the view is
	 * destroyed and the close event is posted.
	 */
	private SplashView.SplashAdLoadListener splashAdLoadListener = new SplashView.SplashAdLoadListener() {
		public void onAdDismissed() {
			mIsShowing = false;
			mAdvert.destroyView();
			postAdvertEvent(AdEventType.AD_CLOSE);
		}

		public void onAdFailedToLoad(int errorCode) {
			mIsLoading = false;
			postAdvertEvent(AdEventType.AD_FAILED, errorCode);
		}

		public void onAdLoaded() {
			mIsLoading = false;
			postAdvertEvent(AdEventType.AD_LOADED);
		}
	};

	private SplashAdDisplayListener adDisplayListener = new SplashAdDisplayListener() {
		public void onAdClick() {
			// A click ends the splash: the view is destroyed and the click is reported as a close
			// event.
			mAdvert.destroyView();
			postAdvertEvent(AdEventType.AD_CLOSE);
		}

		public void onAdShowed() {
			// container is the view group most recently passed to showAd.
			postAdvertEvent(AdEventType.AD_SHOW, container);
		}
	};

	public SplashAdapter(String posID) {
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
		return 0;
	}

	@Override
	public void init(Context context, String appID, String appKey) {
		HwAds.init(context);
	}

	@Override
	public void showAd(ViewGroup viewGroup) {
		container = viewGroup;
		// Empties the container so the splash view is its only child. mAdvert comes from loadAd,
		// which must run first.
		container.removeAllViews();
		container.addView(mAdvert);
		mIsShowing = true;
	}

	@Override
	public void biddingSuccess(String adpCode, float ecpm) {

	}

	@Override
	public void biddingFailed(String adpCode, float ecpm) {

	}

	/**
	 * Maps the configuration orientation to an ActivityInfo constant for the SDK. Any value other
	 * than landscape or portrait, such as undefined, falls back to portrait.
	 */
	private int getScreenOrientation(Activity activity) {
		Configuration cf = activity.getResources().getConfiguration();
		int ori = cf.orientation;
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
			return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		}
		return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	}

	@Override
	public void loadAd(Activity activity) {
		mIsLoading = true;
		AdParam adParam = new AdParam.Builder().build();
		mAdvert = new SplashView(activity);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mAdvert.setLayoutParams(lp);
		mAdvert.setAdDisplayListener(adDisplayListener);
		mAdvert.setAudioFocusType(1);
		mAdvert.load(mPosID, getScreenOrientation(activity), adParam, splashAdLoadListener);
	}
}
