package com.quadalio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quadalio.open.AdSize;

/**
 * A KY splash: loads at once, then shows in the container with a skip mark for five seconds. A
 * tap opens the ad. Events reach the listener in the order SpreadManagerImpl maps them: onAdShow
 * and onAdSkip (rendered) when received, onAdClose when displayed, onAdLoaded when clicked,
 * onAdSpreadPrepareClosed when it ends.
 */
public class SpreadAd {
    public static final long SHOW_MS = 5000;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener2 listener;
    private AdData ad;
    private int backgroundColor = android.graphics.Color.WHITE;
    private int notifyType;
    private ViewGroup container;
    private FrameLayout view;
    private boolean closed;
    private long winPrice;

    public SpreadAd(Context context, String appId, String posId, AdSize adSize) {
        this.context = context;
        KyAdFetch.fetch(appId, posId, "splash", new KyAdFetch.Callback() {
            @Override
            public void onAd(AdData loaded) {
                ad = loaded;
                if (listener != null) {
                    listener.onAdShow(loaded.getAd());
                    listener.onAdSkip(loaded.getAd());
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

    public void setSpreadListener(AdListener2 listener) {
        this.listener = listener;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setSpreadNotifyType(int type) {
        notifyType = type;
    }

    public void showAd(ViewGroup group) {
        if (ad == null || group == null) {
            if (listener != null) {
                listener.onAdError(null, "not loaded");
            }
            return;
        }
        container = group;
        view = new FrameLayout(context);
        view.setBackgroundColor(backgroundColor);
        TextView content = new TextView(context);
        content.setText(ad.getTitle());
        content.setGravity(Gravity.CENTER);
        content.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdLoaded(ad.getAd());
            }
            KyAdFetch.click(v.getContext(), ad);
            close();
        });
        view.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView skip = new TextView(context);
        skip.setText("跳过");
        skip.setOnClickListener(v -> close());
        view.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        group.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onAdClose(ad.getAd());
        }
        handler.postDelayed(this::close, SHOW_MS);
    }

    private void close() {
        if (closed) {
            return;
        }
        closed = true;
        handler.removeCallbacksAndMessages(null);
        if (container != null && view != null) {
            container.removeView(view);
        }
        if (listener != null) {
            listener.onAdSpreadPrepareClosed();
        }
    }

    public long getPrice() {
        return ad == null ? 0 : ad.getPrice();
    }

    public void notifyWinPrice(long price) {
        winPrice = price;
    }

    public void notifyLossReason(long price, String reason, String platform) {
        winPrice = price;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
