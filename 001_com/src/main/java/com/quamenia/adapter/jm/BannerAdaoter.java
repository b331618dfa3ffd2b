/*
 * Serves a banner through the JAD feed SDK. init configures the SDK with a private controller that
 * supplies the OAID from the stored context. loadAd sizes a feed slot to the screen width and the
 * requested height, wraps a new JADFeed in FeedAdData, and starts both the load and the render.
 * The class acts as its own feed listener: a rendered view goes into the holder layout and is
 * reported as loaded, failures clear mIsLoading, and exposure, click and close are forwarded, with
 * close also clearing mIsShowing.
 */
package com.quamenia.adapter.jm;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.jd.ad.sdk.bl.initsdk.JADPrivateController;
import com.jd.ad.sdk.bl.initsdk.JADYunSdk;
import com.jd.ad.sdk.bl.initsdk.JADYunSdkConfig;
import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.feed.JADFeed;
import com.jd.ad.sdk.feed.JADFeedListener;
import com.quamenia.adapter.BannerAdapter;
import com.quamenia.advert.AdEventType;

public class BannerAdaoter extends BannerAdapter implements JADFeedListener {
	private Context mContext;
	private FeedAdData mAdvert;
	private ViewGroup container;
	private FrameLayout content;
	private boolean mIsLoading = false;
	private boolean mIsShowing = false;

	public BannerAdaoter(String posID) {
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
		try {
			// Reads the price through the wrapped feed. Any exception, including mAdvert being
			// null before loadAd, yields 0.
			return mAdvert.getEffectiveCPM();
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Answers the SDK's privacy queries. Location and IP use are allowed, and the OAID is read
	 * from mContext, which init sets.
	 */
	private JADPrivateController createPrivateController() {
		return new JADPrivateController() {
			public boolean isCanUseLocation() {
				return true;
			}

			public boolean isCanUseIP() {
				return true;
			}

			public String getOaid() {
				return DeviceIdentifier.getOAID(mContext);
			}
		};
	}

	@Override
	public void init(Context context, String appID, String appKey) {
		mContext = context;
		JADYunSdkConfig config = new JADYunSdkConfig.Builder()
				.setAppId(appID)
				.setPrivateController(createPrivateController())
				.setSupportMultiProcess(true)
				.build();
		JADYunSdk.init(context, config);
	}

	@Override
	public void showAd(ViewGroup viewGroup) {
		container = viewGroup;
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
		// The slot size is given in dp. The width comes from the configuration, and the height is
		// converted from pixels by dividing by density; for example, 150 px at density 3.0 gives
		// 50 dp.
		int screenWidthDp = activity.getResources().getConfiguration().screenWidthDp;
		float sW = activity.getResources().getDisplayMetrics().density;
		JADSlot slot = new JADSlot.Builder()
				.setSlotID(mPosID)
				.setSize(screenWidthDp, (int) (bannerAdHeight / sW))
				.setCloseButtonHidden(false)
				.setAdType(2)
				.build();
		JADFeed mJADFeed = new JADFeed(activity, slot);
		mAdvert = new FeedAdData(mJADFeed);
		mJADFeed.loadAd(this);
		mAdvert.render();
	}

	public void onLoadSuccess() {
	}

	public void onLoadFailure(int errorCode, String errorMessage) {
		mIsLoading = false;
		postAdvertEvent(AdEventType.AD_FAILED, errorCode, errorMessage);
	}

	public void onRenderSuccess(View adView) {
		// The rendered view goes into the holder that loadAd created. showAd later moves that
		// holder into the caller's container.
		content.addView(adView);
		mIsLoading = false;
		postAdvertEvent(AdEventType.AD_LOADED);
	}

	public void onRenderFailure(int errorCode, String msg) {
		mIsLoading = false;
		postAdvertEvent(AdEventType.AD_FAILED, errorCode, msg);
	}

	public void onExposure() {
		postAdvertEvent(AdEventType.AD_SHOW, container);
	}

	public void onClick() {
		postAdvertEvent(AdEventType.AD_CLICK);
	}

	public void onClose() {
		mIsShowing = false;
		postAdvertEvent(AdEventType.AD_CLOSE);
	}
}
