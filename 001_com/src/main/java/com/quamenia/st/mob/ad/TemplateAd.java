package com.quamenia.st.mob.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.quamenia.st.entity.BidRequestEntity;
import com.quamenia.st.log.LogUtils;
import com.quamenia.st.mob.ad.listener.AdListener;
import com.quamenia.st.mob.ad.listener.RewardAdListener;
import com.quamenia.st.mob.ad.listener.RewardInfo;
import com.quamenia.st.mob.view.BaseAdView;

import java.lang.ref.WeakReference;

/**
 * One loaded ad: its view, its bid and its listener. Splash and feed ads are shown in a container,
 * interstitial and reward ads in a dialog over an activity; a click opens the ad's page.
 */
public class TemplateAd {

    /** The ad's bid. */
    public static class AdDataProxy {
        public final int ecpm;
        public final String clickUrl;

        public AdDataProxy(int ecpm, String clickUrl) {
            this.ecpm = ecpm;
            this.clickUrl = clickUrl;
        }

        public int getEcpm() {
            return ecpm;
        }
    }

    /** Listener kept weakly by the ad's data. */
    public static class AdDataModel {
        public WeakReference<AdListener> listenerRef;
    }

    public final BidRequestEntity.SpaceScene spaceScene;
    public final String requestId;
    public final AdDataProxy adDataProxy;
    public final AdDataModel adDataModel = new AdDataModel();
    public Activity activity;
    public WeakReference<Context> activityRef;
    public AdListener adListener;
    public BaseAdView adView;
    public boolean ready;
    public boolean shown;
    private AdControllerProxy controllerProxy;
    private Dialog dialog;

    public TemplateAd(BidRequestEntity.SpaceScene spaceScene, String requestId, AdDataProxy adDataProxy,
                      Context context, String title, AdListener listener) {
        this.spaceScene = spaceScene;
        this.requestId = requestId;
        this.adDataProxy = adDataProxy;
        this.activityRef = new WeakReference<>(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        this.adListener = listener;
        this.adDataModel.listenerRef = new WeakReference<>(listener);
        this.adView = new BaseAdView(context, title);
        this.adView.setOnClickListener(v -> click(v.getContext()));
        this.ready = true;
    }

    public AdControllerProxy getAdControllerProxy() {
        if (controllerProxy == null) {
            controllerProxy = new AdControllerProxy(this);
        }
        return controllerProxy;
    }

    public void beforeAdViewFetched() {
        ready = false;
    }

    public void afterAdViewFetched() {
        adView.addOnAttachStateChangeListener(new android.view.View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(android.view.View v) {
                if (adListener != null) {
                    adListener.onAdExposure();
                    v.removeOnAttachStateChangeListener(this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(android.view.View v) {
            }
        });
    }

    /** Shows an interstitial or reward ad in a dialog over the activity. */
    public void show(Activity host) {
        if (!ready) {
            if (adListener != null) {
                adListener.onShowError(40002, "ad not ready");
            }
            return;
        }
        ready = false;
        shown = true;
        dialog = new Dialog(host);
        detach();
        dialog.setContentView(adView);
        dialog.setOnDismissListener(d -> {
            if (adListener != null) {
                adListener.onAdClosed();
            }
        });
        dialog.show();
        if (adListener != null) {
            adListener.onAdExposure();
            if (adListener instanceof RewardAdListener) {
                ((RewardAdListener) adListener).onRewardVerify(new RewardInfo(requestId, true));
            }
        }
    }

    /** Shows a splash, banner or feed ad in the container; a splash closes after its 5-second countdown. */
    public void showInContainer(Activity host, ViewGroup container) {
        if (shown && spaceScene != BidRequestEntity.SpaceScene.feeds) {
            return;
        }
        ready = false;
        shown = true;
        detach();
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (adListener != null) {
            adListener.onAdExposure();
        }
        if (spaceScene == BidRequestEntity.SpaceScene.splash) {
            adView.postDelayed(() -> {
                if (adView.isAttachedToWindow()) {
                    close();
                }
            }, 5000L);
        }
    }

    public void close() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        } else {
            detach();
            if (adListener != null) {
                adListener.onAdClosed();
            }
        }
    }

    public void destroy() {
        detach();
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = null;
        adListener = null;
        ready = false;
    }

    private void detach() {
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }

    private void click(Context context) {
        if (adListener != null) {
            adListener.onAdClicked();
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adDataProxy.clickUrl));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.error("TemplateAd", e);
        }
    }
}
