/*
 * Adapts the quadalio SDK's native ads to the shared feed adapter. loadAd creates a NativeManager,
 * registers this class as listener and requests ads. onNativeAdReceived stores the returned list,
 * and onNativeAdReceiveFailed reports failure. getAdList wraps each stored ad as a FeedAdData; ads
 * without their own native view get a layout filled by buildDataAdView, which uses the Context
 * saved by loadAd. This class is also the interaction listener of every rendered ad, so clicks,
 * displays, closes and render failures from any item become events on this one adapter.
 */
package com.quamenia.adapter.ky;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quadalio.open.AdManager;
import com.quadalio.open.AdViewPrivacyConfig;
import com.quadalio.open.InitSDKManager;
import com.quadalio.open.NativeAd;
import com.quadalio.open.NativeManager;
import com.quadalio.open.interfaces.AdNativeInteractionListener;
import com.quadalio.open.interfaces.AdViewNativeListener;
import com.quamenia.R;
import com.quamenia.advert.AdEventType;

import java.util.ArrayList;
import java.util.List;

public class FeedAdapter extends com.quamenia.adapter.FeedAdapter implements AdViewNativeListener, AdNativeInteractionListener {
    private boolean mIsLoading = false;
    /**
     * Holds the last non-empty result; an empty or failed load keeps the earlier list.
     */
    private List<NativeAd> mAdvert;
    /**
     * Saved by loadAd for inflating views and loading images in buildDataAdView, so getAdList
     * needs loadAd to have run.
     */
    private Context mContext;

    public FeedAdapter(String posID) {
        super(posID);
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public float getEffectiveCPM() {
        // Returns the mean price of the loaded ads, so prices 10, 20 and 30 give 20; any
        // exception, including no list yet, gives 0.
        try {
            float total = 0;
            for (NativeAd nativeAd : mAdvert) {
                total = total + (float) nativeAd.getPrice();
            }
            return total / mAdvert.size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void init(Context context, String appID, String appKey) {
        AdViewPrivacyConfig privacyConfig = new AdViewPrivacyConfig.Builder()
                .isCanUsePhoneState(true)
                .isCanUseAndroidId(true)
                .isCanUseOAID(true)
                .isCanGetAppList(false)
                .isCanUseWifiStatus(true)
                .isCanUseWriteExternal(true)
                .isCanUseLocation(false)
                .build();
        InitSDKManager.getInstance().init(context, privacyConfig, null);
    }

    @Override
    public boolean isValid() {
        // Valid once a list exists and no load is pending, whether or not getAdList has already
        // handed the ads out.
        return mAdvert != null && !isLoading();
    }

    @Override
    public void onNativeViewRendered(View view) {

    }

    @Override
    public void onNativeViewDetached(View view) {

    }

    @Override
    public void onAdClosed(View view) {
        postAdvertEvent(AdEventType.AD_CLOSE);
    }

    @Override
    public void onNativeViewClicked(View view) {
        postAdvertEvent(AdEventType.AD_CLICK);
    }

    @Override
    public void onNativeViewDisplayed(View view) {
        postAdvertEvent(AdEventType.AD_SHOW);
    }

    @Override
    public void onNativeViewRenderFailed(String msg) {
        postAdvertEvent(AdEventType.AD_RESOURCE_ERROR, msg);
    }

    @Override
    public void onNativeAdReceived(ArrayList<NativeAd> arrayList) {
        mIsLoading = false;
        // Null and empty answers count as failed loads with a message.
        if (arrayList == null || arrayList.isEmpty()) {
            postAdvertEvent(AdEventType.AD_FAILED, "无广告返回");
        } else {
            mAdvert = arrayList;
            postAdvertEvent(AdEventType.AD_LOADED);
        }
    }

    @Override
    public void loadAd(Context context) {
        mContext = context;
        mIsLoading = true;
        // Each load makes a new manager and keeps no reference to it; results come back only
        // through the listener, which is set before requestAd.
        NativeManager manager = AdManager.createNativeAd();
        manager.loadNativeAd(context, getAdInfo().material.url, mPosID);
        manager.setNativeListener(this);
        // Ads take the full width and size their height to their content.
        manager.setAdSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        manager.requestAd(1);
    }

    @Override
    public void onNativeAdReceiveFailed(String msg) {
        // A failure during a load is AD_FAILED; one reported outside a load becomes a resource
        // error, both carrying the message.
        if (mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, msg);
        } else {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR, msg);
        }
    }

    /**
     * Builds a custom item view for an ad without its own native view: title and description
     * texts, image and flag logos, a video area, a close button and the click binding.
     */
    private View buildDataAdView(NativeAd nativeAd) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ky_addata_item_frame, null);
        LinearLayout addata_layout = view.findViewById(R.id.addata_layout);
        ImageView icon = view.findViewById(R.id.icon);
        ImageView left_top_logo = view.findViewById(R.id.lt_logo);
        ImageView rt_logo = view.findViewById(R.id.rt_logo);
        TextView title = view.findViewById(R.id.title);
        TextView subTitle = view.findViewById(R.id.subTitle);
        FrameLayout videoLayout = view.findViewById(R.id.videoad_layout);
        title.setText(nativeAd.getTitle());
        subTitle.setText(nativeAd.getSec_description());
        String imageUrl;
        if (TextUtils.isEmpty(nativeAd.getAdImage())) {
            imageUrl = nativeAd.getAdIcon();
        } else {
            imageUrl = nativeAd.getAdImage();
        }
        Log.d("Kemo", "==>" + nativeAd.getAdImage());
        Log.d("Kemo", "==>" + nativeAd.getTitle());
        Log.d("Kemo", "==>" + nativeAd.getSec_description());
        // The main image, or the ad icon when there is no main image, goes into the icon view,
        // and only when one exists. Flag images load only when present.
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(mContext).load(imageUrl).into(icon);
        }
        if (!TextUtils.isEmpty(nativeAd.getAdFlagIcon())) {
            Glide.with(mContext).load(nativeAd.getAdFlagIcon()).into(left_top_logo);
        }
        if (!TextUtils.isEmpty(nativeAd.getAdFlagLogo())) {
            Glide.with(mContext).load(nativeAd.getAdFlagLogo()).into(rt_logo);
        }
        // ad type 3 is a video ad
        if (nativeAd.getAdType() == 3) {
            nativeAd.renderVideoAd(videoLayout);
        } else {
            // Non-video ads get an empty video area.
            videoLayout.removeAllViews();
        }
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close detaches the item from whatever ViewGroup holds it, then posts AD_CLOSE
                // even when it had no parent.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }

                postAdvertEvent(AdEventType.AD_CLOSE);
            }
        });
        // Only the icon view is registered as clickable.
        ArrayList<View> clickableViews = new ArrayList<>();
        clickableViews.add(icon);
        // Both render calls pass this adapter as listener, so events from every item reach the
        // same callbacks above.
        nativeAd.renderExpressNativeAd(this);
        nativeAd.renderNativeAd(addata_layout, clickableViews, this);
        return view;
    }

    @Override
    public List<com.quamenia.advert.FeedAdData> getAdList() {
        List<com.quamenia.advert.FeedAdData> mList = new ArrayList<>();
        // Needs a successful load, since mAdvert is iterated without a null check; each call
        // builds new views for the ads lacking a native view.
        for (NativeAd mNativeAd : mAdvert) {
            if (null == mNativeAd.getNativeView()) {
                View view = buildDataAdView(mNativeAd);
                mList.add(new FeedAdData(mNativeAd, view));
            } else {
                mList.add(new FeedAdData(mNativeAd));
            }
        }
        return mList;
    }
}
