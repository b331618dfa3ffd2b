package com.quadalio;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A KY banner: its layout exists at once and fills when the engine answers; a tap opens the ad,
 * the close mark removes it. Events reach the listener in the order BannerManagerImpl maps them:
 * onAdShow when received, onAdClose when displayed, onAdLoaded when clicked, onAdClick when closed.
 */
public class BannerAd2 {
    private final Context context;
    private final String appId;
    private final String posId;
    private final FrameLayout layout;
    private AdListener2 listener;
    private AdData ad;
    private int refreshTime;
    private boolean showCloseBtn;
    private boolean stopped;
    private long winPrice;
    private String lossReason;

    public BannerAd2(Context context, String appId, String posId, int refreshTime, int timeoutSeconds) {
        this.context = context;
        this.appId = appId;
        this.posId = posId;
        this.refreshTime = refreshTime;
        this.layout = new FrameLayout(context);
        load();
    }

    private void load() {
        KyAdFetch.fetch(appId, posId, "banner", new KyAdFetch.Callback() {
            @Override
            public void onAd(AdData loaded) {
                if (stopped) {
                    return;
                }
                ad = loaded;
                render();
                if (listener != null) {
                    listener.onAdShow(loaded.getAd());
                }
            }

            @Override
            public void onError(String error) {
                if (listener != null) {
                    listener.onAdError(null, error);
                }
            }
        });
    }

    private void render() {
        layout.removeAllViews();
        TextView content = new TextView(context);
        content.setText(ad.getTitle());
        content.setGravity(Gravity.CENTER);
        content.setBackgroundColor(android.graphics.Color.LTGRAY);
        content.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdLoaded(ad.getAd());
            }
            KyAdFetch.click(v.getContext(), ad);
        });
        layout.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (showCloseBtn) {
            TextView close = new TextView(context);
            close.setText("×");
            close.setOnClickListener(v -> {
                if (layout.getParent() instanceof ViewGroup) {
                    ((ViewGroup) layout.getParent()).removeView(layout);
                }
                if (listener != null) {
                    listener.onAdClick(ad.getAd());
                }
            });
            layout.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        layout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) {
                    listener.onAdClose(ad.getAd());
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public ViewGroup getAdLayout() {
        return layout;
    }

    public void setBannerListener(AdListener2 listener) {
        this.listener = listener;
    }

    public void setRefreshTime(int refreshTime) {
        this.refreshTime = refreshTime;
    }

    public void setShowCloseBtn(boolean show) {
        this.showCloseBtn = show;
    }

    public void stopRequest() {
        stopped = true;
    }

    public long getPrice() {
        return ad == null ? 0 : ad.getPrice();
    }

    public void notifyWinPrice(long price) {
        winPrice = price;
    }

    public void notifyLossReason(long price, String reason, String platform) {
        winPrice = price;
        lossReason = reason;
    }
}
