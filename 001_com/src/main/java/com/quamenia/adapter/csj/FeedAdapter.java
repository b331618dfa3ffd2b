/*
 * Loads up to three template feed ads through TTAdSdk and keeps the whole returned list. The flow
 * is loadAd, then onNativeExpressAdLoad, which stores the list and posts AD_LOADED. After that,
 * getAdList and getEffectiveCPM both iterate mAdvert, so they need a successful load first.
 * getAdList wraps each ad for the caller and installs its interaction listener. Dislike handling
 * is attached only when an ad is shown, because the view's parent is not known until then.
 */
package com.quamenia.adapter.csj;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.quamenia.advert.AdEventType;

import java.util.ArrayList;
import java.util.List;

/**
 * 字节穿山甲信息流广告
 */

public class FeedAdapter extends com.quamenia.adapter.FeedAdapter implements TTAdNative.NativeExpressAdListener {
    private List<TTNativeExpressAd> mAdvert;

    private boolean mIsLoading = false;

    public FeedAdapter(String posID) {
        super(posID);
    }

    /**
     * Returns the display's real width in pixels from getRealMetrics, which includes system
     * decorations, or 0 when no WindowManager is available.
     */
    private static int getScreenWidthDp(Context c) {
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return 0;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    @Override
    public List<com.quamenia.advert.FeedAdData> getAdList() {
        // Builds a new list on each call, and each call replaces the interaction listener on every
        // ad.
        List<com.quamenia.advert.FeedAdData> list = new ArrayList<>();
        for (TTNativeExpressAd ad : mAdvert) {
            ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    postAdvertEvent(AdEventType.AD_CLICK);
                }

                @Override
                public void onAdShow(View view, int type) {
                    // The dislike callback is attached at show time because only then is the
                    // hosting group known; it needs that group to have an Activity context.
                    if( view.getParent() instanceof ViewGroup ){
                        final ViewGroup group = (ViewGroup) view.getParent();
                        if( group.getContext() instanceof Activity ){
                            ad.setDislikeCallback((Activity) group.getContext(), new TTAdDislike.DislikeInteractionCallback() {
                                @Override
                                public void onShow() {

                                }

                                @Override
                                public void onSelected(int i, String s, boolean b) {
                                    // Removes this ad's view from the group it was shown in,
                                    // leaving sibling views in place.
                                    group.removeView(view);
                                    postAdvertEvent(AdEventType.AD_CLOSE);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    }
                    // AD_SHOW is posted whether or not a dislike callback could be attached.
                    postAdvertEvent(AdEventType.AD_SHOW);
                }

                @Override
                public void onRenderFail(View view, String s, int i) {

                }

                @Override
                public void onRenderSuccess(View view, float v, float v1) {

                }

                @Override
                public void onAdDismiss() {

                }
            });
            list.add(new FeedAdData(ad));
        }
        return list;
    }

    @Override
    public float getEffectiveCPM() {
        // Returns the average price across the list, counting a missing price as 0. For example,
        // "10", "20" and a missing price give (10 + 20 + 0) / 3 = 10. The size is never zero here
        // because only non-empty lists are stored.
        float sum = 0F;
        for (TTNativeExpressAd ad : mAdvert) {
            Object price = ad.getMediaExtraInfo().get("price");
            sum += price == null ? 0F : Float.parseFloat(price.toString());
        }
        return sum / mAdvert.size();
    }

    @Override
    public void init(Context context, String appID, String appKey) {
        TTAdSdk.init(context, new TTAdConfig.Builder().appId(appID).build());
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
            }

            @Override
            public void fail(int code, String msg) {
            }
        });
    }

    @Override
    public void loadAd(Context context) {
        mIsLoading = true;
        // This call uses the given context as is, whereas the other adapters pass the application
        // context.
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        AdSlot mAdSlot = new AdSlot.Builder()
                .setCodeId(mPosID)
                .setAdCount(3)
                .setImageAcceptedSize(getScreenWidthDp(context), 0)
                .build();
        adNative.loadNativeExpressAd(mAdSlot, this);
    }

    @Override
    public boolean isValid() {
        // Only checks that a list exists and no load is in flight; SDK readiness is not queried.
        return mAdvert != null && !mIsLoading;
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        mIsLoading = false;
        if (ads == null || ads.isEmpty()) {
            postAdvertEvent(AdEventType.AD_FAILED, "无广告返回");
        } else {
            // Replaces any earlier list without destroying its ads.
            mAdvert = ads;
            postAdvertEvent(AdEventType.AD_LOADED);
        }
    }

    @Override
    public void onError(int code, String msg) {
        // An error during a load becomes AD_FAILED with its details; any other error is reported
        // as AD_RESOURCE_ERROR.
        if (mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, code, msg);
        } else {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
        }
    }
}
