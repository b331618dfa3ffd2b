/*
 * Loads one JAD feed ad for the shared feed adapter contract. loadAd stores the context, builds a
 * slot as wide as the screen in dp, wraps the new JADFeed in FeedAdData, and starts loading with
 * this class as the listener. Load success or failure clears mIsLoading and posts the outcome. A
 * later render success stores the view on the same FeedAdData, and exposure, click and close are
 * forwarded as events.
 */
package com.quamenia.adapter.jm;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.jd.ad.sdk.bl.initsdk.JADPrivateController;
import com.jd.ad.sdk.bl.initsdk.JADYunSdk;
import com.jd.ad.sdk.bl.initsdk.JADYunSdkConfig;
import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.feed.JADFeed;
import com.jd.ad.sdk.feed.JADFeedListener;
import com.quamenia.advert.AdEventType;

import java.util.ArrayList;
import java.util.List;

public class FeedAdapter extends com.quamenia.adapter.FeedAdapter implements JADFeedListener {
	private Context mContext;
	private FeedAdData mAdvert;
	private boolean mIsLoading = false;

	public FeedAdapter(String posID) {
		super(posID);
	}

	@Override
	public List<com.quamenia.advert.FeedAdData> getAdList() {
		// Always returns a one-element list holding the current mAdvert, which is null until
		// loadAd has run.
		List<com.quamenia.advert.FeedAdData> list = new ArrayList<>();
		list.add(mAdvert);
		return list;
	}


	@Override
	public boolean isLoading() {
		return mIsLoading;
	}

	@Override
	public boolean isValid() {
		return mAdvert != null && !mIsLoading;
	}

	@Override
	public float getEffectiveCPM() {
		try {
			// Any exception, such as mAdvert being null, gives a price of 0.
			return mAdvert.getEffectiveCPM();
		} catch (Exception e) {
			return 0;
		}
	}

	private JADPrivateController createPrivateController() {
		return new JADPrivateController() {
			public boolean isCanUseLocation() {
				return true;
			}

			public boolean isCanUseIP() {
				return true;
			}

			public String getOaid() {
				// mContext is set by loadAd rather than init, so the OAID lookup uses the context
				// of the latest load.
				return DeviceIdentifier.getOAID(mContext);
			}
		};
	}

	@Override
	public void init(Context context, String appID, String appKey) {
		JADYunSdkConfig config = new JADYunSdkConfig.Builder()
				.setAppId(appID)
				.setPrivateController(createPrivateController())
				.setSupportMultiProcess(true)
				.build();
		JADYunSdk.init(context, config);
	}

	@Override
	public void loadAd(Context context) {
		mContext = context;
		mIsLoading = true;
		Configuration conf = context.getResources().getConfiguration();
		// Only the width is taken from the screen, in dp; the height is passed as 0.
		JADSlot slot = new JADSlot.Builder()
				.setSlotID(mPosID)
				.setSize(conf.screenWidthDp, 0)
				.setCloseButtonHidden(false)
				.setAdType(2)
				.build();
		JADFeed jadFeed = new JADFeed(context, slot);
		mAdvert = new FeedAdData(jadFeed);
		jadFeed.loadAd(this);
	}

	public void onExposure() {
		postAdvertEvent(AdEventType.AD_SHOW);
	}

	public void onClick() {
		postAdvertEvent(AdEventType.AD_CLICK);
	}

	public void onClose() {
		postAdvertEvent(AdEventType.AD_CLOSE);
	}

	public void onLoadSuccess() {
		mIsLoading = false;
		postAdvertEvent(AdEventType.AD_LOADED);
	}

	public void onLoadFailure(int errorCode, String errorMessage) {
		mIsLoading = false;
		postAdvertEvent(AdEventType.AD_FAILED, errorCode, errorMessage);
	}

	public void onRenderSuccess(View adView) {
		// Stores the rendered view so that getAdView on the list entry returns it. Before this
		// callback, getAdView returns null.
		mAdvert.setAdView(adView);
	}

	public void onRenderFailure(int errorCode, String errorMessage) {

	}
}
