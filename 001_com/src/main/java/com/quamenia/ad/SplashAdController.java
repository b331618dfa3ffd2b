package com.quamenia.ad;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quamenia.listener.OnSplashAdListener;
import com.quamenia.view.CountDownView;

/**
 * Shows an own splash ad in its container with a countdown; a click goes to
 * {@link AdClickHandler}, the end of the countdown closes the ad.
 */
public class SplashAdController {
    public final Activity activity;
    public final ViewGroup container;
    public final OnSplashAdListener splashAdListener;
    public final AdMaterial2 material;
    public final FrameLayout adView;
    public final CountDownView countDownView;

    public SplashAdController(Activity activity, ViewGroup container, OnSplashAdListener listener, AdMaterial2 material) {
        this.activity = activity;
        this.container = container;
        this.splashAdListener = listener;
        this.material = material;

        adView = new FrameLayout(activity);
        TextView content = AdMaterialView.create(activity, material);
        content.setOnClickListener(v -> {
            new AdClickHandler().handleClick(activity, material);
            if (splashAdListener != null) {
                splashAdListener.onClick(AdPlatform.QUAMENIA);
            }
        });
        adView.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        countDownView = new CountDownView(activity);
        countDownView.setLoadingTime(5);
        countDownView.setOnLoadingFinishListener(new SplashAdBridge(this));
        int size = CountDownView.dpToPx(activity, 50);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END);
        adView.addView(countDownView, lp);

        container.addView(adView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (splashAdListener != null) {
            splashAdListener.onShow(AdPlatform.QUAMENIA);
        }
        countDownView.start();
    }

    /** 关闭开屏广告 */
    public void close() {
        container.removeView(adView);
    }
}
