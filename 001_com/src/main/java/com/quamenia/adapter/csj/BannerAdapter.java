/*
 * Loads a template banner through TTAdSdk and shows the first returned ad centred in a caller's
 * container. The flow is init, then loadAd, then onNativeExpressAdLoad or onError, then showAd,
 * which attaches the view, renders it and marks the banner as showing. Each successful load
 * installs an interaction listener that turns SDK clicks, shows and render failures into
 * postAdvertEvent calls. showAd installs a dislike callback that removes the banner and posts
 * AD_CLOSE. mIsLoading is shared with onError so that a load failure can be told apart from a
 * later error.
 */
package com.quamenia.adapter.csj;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.quamenia.advert.AdEventType;

import java.util.List;
import java.util.UUID;

/**
 * 横幅广告
 */

public class BannerAdapter extends com.quamenia.adapter.BannerAdapter implements TTAdNative.NativeExpressAdListener {
    private TTNativeExpressAd mAdvert;
    private ViewGroup container;
    private boolean mIsShowing = false;
    private boolean mIsLoading = false;

    public BannerAdapter(String posID) {
        super(posID);
    }

    @Override
    public boolean isValid() {
        // Asks the SDK's mediation manager whether the ad is ready; the showing flag is not
        // considered here.
        return mAdvert != null && mAdvert.getMediationManager().isReady();
    }

    @Override
    public void biddingFailed(String adpCode, float price) {
        // Reports the lost bid to the SDK with the price widened to double; needs an ad to have
        // been loaded.
        mAdvert.loss((double) price, "竞价失败", adpCode);
    }

    @Override
    public float getEffectiveCPM() {
        // The price comes from the ad's media extra info under "price". A missing entry gives 0,
        // and the string "12.5" gives 12.5f.
        Object price = mAdvert.getMediaExtraInfo().get("price");
        return price == null ? 0F : Float.parseFloat(price.toString());
    }

    @Override
    public void biddingSuccess(String adpCode, float price) {
    }

    @Override
    public void init(Context context, String appID, String appKey) {
        TTAdSdk.init(context, new TTAdConfig.Builder().appId(appID).build());
        // Both start callbacks are empty, so init returns without waiting for or reporting the SDK
        // start result.
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
            }

            @Override
            public void fail(int i, String s) {

            }
        });
    }

    @Override
    public void loadAd(Activity activity, int width, int height) {
        mIsLoading = true;
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity.getApplicationContext()); //baseContext不能为null，推荐用getApplicationContext
        //step3:创建广告请求参数AdSlot,具体参数含义参考文档
        float density = activity.getResources().getDisplayMetrics().density;
        activity.getResources().getConfiguration();
        // Asks for up to five 300x75 dp banners, but onNativeExpressAdLoad keeps only the first.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mPosID) //广告位id
                .setAdCount(5)
                .setExpressViewAcceptedSize(300, 75) //期望模板广告view的size,单位dp
                .build();
        //step4:请求广告，调用loadBannerExpressAd请求广告
        mTTAdNative.loadBannerExpressAd(adSlot, this);
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public void showAd(ViewGroup container) {
        this.container = container;
        // Requires a loaded ad; the view is the SDK's rendered template.
        final View bannerView = mAdvert.getExpressAdView();
        if (bannerView != null) {
            // The dislike callback needs an Activity, so it is only registered when the container
            // was created from one.
            if (this.container.getContext() instanceof Activity) {
                mAdvert.setDislikeCallback((Activity) this.container.getContext(), new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onSelected(int i, String s, boolean b) {
                        // Removes only the banner view, not other children, and clears the showing
                        // flag before posting AD_CLOSE.
                        BannerAdapter.this.container.removeView(bannerView);
                        mIsShowing = false;
                        postAdvertEvent(AdEventType.AD_CLOSE);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
            // A view can have only one parent, and addView throws if the banner is still attached
            // elsewhere, so the old parent is emptied first.
            if (bannerView.getParent() != null) {
                ((ViewGroup) bannerView.getParent()).removeAllViews();
            }
            this.container.removeAllViews();
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            this.container.addView(bannerView, lp); //添加模板view到自定义的view渲染容器中
            // Rendering is started only after the view is attached to the container.
            mAdvert.render();
            mIsShowing = true;
        }
    }

    @Override
    public boolean isShowing() {
        return mIsShowing;
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        mIsLoading = false;
        // A null or empty list counts as a failed load with a fixed message.
        if (ads == null || ads.isEmpty()) {
            postAdvertEvent(AdEventType.AD_FAILED, "无广告返回");
        } else {
            // The previous ad is destroyed before being replaced, so only one banner is held at a
            // time.
            if (null != mAdvert) {
                mAdvert.destroy();
            }
            mAdvert = ads.get(0);
            // 30 * 1000 = 30000 ms between slides.
            mAdvert.setSlideIntervalTime(30 * 1000); //设置轮播间隔 ms,不调用不轮播
            mAdvert.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, int i) {
                    postAdvertEvent(AdEventType.AD_CLICK);
                }

                @Override
                public void onAdShow(View view, int i) {
                    // While the banner is marked as showing, each show callback gets a fresh UUID
                    // request id before AD_SHOW is posted.
                    if (isShowing()) {
                        setRequestID(UUID.randomUUID().toString());
                    }
                    postAdvertEvent(AdEventType.AD_SHOW, container);
                }

                @Override
                public void onRenderFail(View view, String s, int i) {
                    postAdvertEvent(AdEventType.AD_RESOURCE_ERROR, i, s);
                }

                @Override
                public void onRenderSuccess(View view, float v, float v1) {
                }

                @Override
                public void onAdDismiss() {
                }
            });
            postAdvertEvent(AdEventType.AD_LOADED);
        }
    }

    @Override
    public void onError(int code, String msg) {
        // An error during a load ends it as AD_FAILED with the code and message; any other error
        // is reported as AD_RESOURCE_ERROR without details.
        if (mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, code, msg);
        } else {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
        }
    }
}
