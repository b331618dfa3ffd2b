/*
 * Shows a JAD native ad as an interstitial inside a dialog. loadAd requests a native ad with an
 * image sized to 70% of the screen in dp, and this class, as the load listener, clears mIsLoading
 * and posts the result. showAd inflates the interstitial layout into an AdLayoutDialog, loads the
 * first material image with Glide, registers the image as the click view and the close button as
 * the close view, then shows the dialog. The interaction listener posts exposure and click events.
 * On close, it dismisses the dialog through AdDialogManager and clears mIsShowing.
 */
package com.quamenia.adapter.jm;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.jd.ad.sdk.bl.initsdk.JADPrivateController;
import com.jd.ad.sdk.bl.initsdk.JADYunSdk;
import com.jd.ad.sdk.bl.initsdk.JADYunSdkConfig;
import com.jd.ad.sdk.dl.addata.JADMaterialData;
import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.nativead.JADNative;
import com.jd.ad.sdk.nativead.JADNativeInteractionListener;
import com.jd.ad.sdk.nativead.JADNativeLoadListener;
import com.quamenia.R;
import com.quamenia.ad.AdDialogManager;
import com.quamenia.ad.AdLayoutDialog;
import com.quamenia.advert.AdEventType;

import java.util.ArrayList;
import java.util.List;

public class InterstitialAdapter extends com.quamenia.adapter.InterstitialAdapter implements JADNativeLoadListener {
	private Context mContext;
	private JADNative mAdvert;
	private boolean mIsLoading = false;
	private boolean mIsShowing = false;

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
		try {
			// The price comes from the native ad's extra data. Any exception, including a null
			// mAdvert before loadAd, yields 0.
			return mAdvert.getJADExtra().getPrice();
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
				return DeviceIdentifier.getOAID(mContext);
			}
		};
	}

	@Override
	public void init(Context context, String appID, String appKey) {
		// Stored before the SDK init so the private controller can read the OAID from it.
		mContext = context;
		JADYunSdkConfig config = new JADYunSdkConfig.Builder()
				.setAppId(appID)
				.setPrivateController(createPrivateController())
				.setSupportMultiProcess(true)
				.build();
		JADYunSdk.init(context, config);
	}

	@Override
	public void showAd(Activity activity) {
		// Display size in pixels sets the dialog window to 70% of each side; for example, 1080 x
		// 2400 px gives 756 x 1680.
		final DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		final AdLayoutDialog dialog = new AdLayoutDialog(activity, R.layout.layout_native_interstitial, R.style.Theme_Dialog,
				Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ViewGroup nativeContainer = dialog.findViewById(android.R.id.content);
		// Neither an outside touch nor back can dismiss the dialog, so it closes through the
		// registered close view.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		if (dialog.getWindow() != null) {
			final WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();
			attrs.width = (int) (dm.widthPixels * 0.7f);
			attrs.height = (int) (dm.heightPixels * 0.7f);
		}
		ImageView image = dialog.findViewById(R.id.jad_native_insert_ad_img);
		List<View> clickView = new ArrayList<>();
		clickView.add(image);
		List<View> closeView = new ArrayList<>();
		View closeBtn = dialog.findViewById(R.id.jad_close);
		closeView.add(closeBtn);
		// Requires a successful load, because the first material entry supplies the image. If that
		// entry has no image URLs, the image view stays empty.
		JADMaterialData mAdMaterialData = mAdvert.getDataList().get(0);
		if (mAdMaterialData.getImageUrls() != null && !mAdMaterialData.getImageUrls().isEmpty()) {
			Glide.with(activity).load(mAdMaterialData.getImageUrls().get(0)).into(image);
		}
		mAdvert.registerNativeView(activity, nativeContainer, clickView, closeView, new JADNativeInteractionListener() {
			public void onExposure() {
				postAdvertEvent(AdEventType.AD_SHOW);
			}

			public void onClick(View v) {
				postAdvertEvent(AdEventType.AD_CLICK);
			}

			public void onClose(View view) {
				AdDialogManager.getInstance().dismissDialog(dialog);
				postAdvertEvent(AdEventType.AD_CLOSE);
				mIsShowing = false;
			}
		});
		// The dialog is shown only if it is not already visible, but mIsShowing is set either way.
		if (!dialog.isShowing()) {
			dialog.show();
		}
		mIsShowing = true;
	}

	@Override
	public void biddingSuccess(String adpCode, float ecpm) {

	}

	@Override
	public void biddingFailed(String adpCode, float ecpm) {

	}

	@Override
	public void loadAd(Activity activity) {
		mIsLoading = true;
		Configuration cf = activity.getResources().getConfiguration();
		// The image size in dp is 70% of the screen; for example, 360 x 800 dp requests 252 x 560.
		JADSlot slot = new JADSlot.Builder()
				.setSlotID(mPosID)
				.setImageSize((int) (cf.screenWidthDp * 0.7), (int) (cf.screenHeightDp * 0.7))
				.setAdType(4)
				.build();
		mAdvert = new JADNative(slot);
		mAdvert.loadAd(this);
	}

	public void onLoadSuccess() {
		mIsLoading = false;
		postAdvertEvent(AdEventType.AD_LOADED);
	}

	public void onLoadFailure(int errorCode, String errorMessage) {
		// A failure while a request is pending counts as a load failure. One that arrives after
		// the load has finished is reported as AD_RESOURCE_ERROR instead.
		if (mIsLoading) {
			mIsLoading = false;
			postAdvertEvent(AdEventType.AD_FAILED, errorCode, errorMessage);
		} else {
			postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
		}
	}
}
