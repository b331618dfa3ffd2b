// Stand-in for the Domob ad SDK: called members only; ads are stubs.adnet placeholders.
package com.domob.sdk.platform.interfaces.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import stubs.adnet.AdNet;

/**
 * A loaded template ad. startRender makes its placeholder view and tells the template listener and
 * the reward/splash load listener; being attached is exposure; a tap is a click, "close" a close.
 */
public class DMTemplateAd {
    static final String NETWORK = "domob";

    public interface AdListener {
        void onAdShow();

        void onAdClick();

        void onRenderFail(int code, String msg);

        void onRenderSuccess();
    }

    public interface AdInteractionListener extends AdListener {
        void onAdClose();
    }

    public interface DislikeAdListener {
        void onShow();

        void onItemClick(int position, String value);

        void onClose();
    }

    public interface SplashAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(int type);
    }

    public interface RewardAdListener {
        void onRewardArrived(boolean isMaxRewardValid, Bundle bundle);

        void onAdShow();

        void onAdClick();

        void onAdClose();

        void onVideoComplete();

        void onSkipVideo();

        void onVideoError();
    }

    private final Context context;
    private final String slotId;
    private final Object loadListener;
    private AdListener templateListener;
    private DislikeAdListener dislikeListener;
    private SplashAdListener splashListener;
    private RewardAdListener rewardListener;
    private View view;

    public DMTemplateAd(Context context, String slotId, Object loadListener) {
        this.context = context;
        this.slotId = slotId;
        this.loadListener = loadListener;
    }

    public void setTemplateAdListener(AdListener listener) {
        templateListener = listener;
    }

    public void setDislikeAdListener(DislikeAdListener listener) {
        dislikeListener = listener;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        splashListener = listener;
    }

    public void setRewardAdListener(RewardAdListener listener) {
        rewardListener = listener;
    }

    public int getBidPrice() {
        return AdNet.price(slotId);
    }

    public boolean isReady() {
        return view != null;
    }

    public View getTemplateView() {
        return view;
    }

    public void startRender() {
        AdNet.post(() -> {
            view = AdNet.view(context, NETWORK, slotId, this::clicked, this::closed);
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    AdNet.event(NETWORK, "show", slotId);
                    if (splashListener != null) splashListener.onAdShow();
                    else if (rewardListener != null) rewardListener.onAdShow();
                    else if (templateListener != null) templateListener.onAdShow();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            if (templateListener != null) templateListener.onRenderSuccess();
            if (loadListener instanceof DMRewardAdListener) ((DMRewardAdListener) loadListener).onRenderSuccess(this);
            if (loadListener instanceof DMSplashAdListener) ((DMSplashAdListener) loadListener).onRenderSuccess(this);
        });
    }

    private void clicked() {
        if (splashListener != null) splashListener.onAdClick();
        else if (rewardListener != null) rewardListener.onAdClick();
        else if (templateListener != null) templateListener.onAdClick();
    }

    private void closed() {
        if (splashListener != null) splashListener.onAdClose(0);
        else if (rewardListener != null) rewardListener.onAdClose();
        else if (templateListener instanceof AdInteractionListener) ((AdInteractionListener) templateListener).onAdClose();
        else if (dislikeListener != null) dislikeListener.onItemClick(0, "close");
    }

    public void showSplashAd(ViewGroup container) {
        if (view != null) AdNet.show(container, view);
    }

    public void showInteractionAd(Activity activity) {
        if (view != null) AdNet.showOver(activity, view);
    }

    /** Plays through at once: complete, then the reward. */
    public void showRewardVideoAd(Activity activity) {
        if (view == null) return;
        AdNet.showOver(activity, view);
        AdNet.post(() -> {
            if (rewardListener == null) return;
            rewardListener.onVideoComplete();
            rewardListener.onRewardArrived(true, new Bundle());
        });
    }
}
