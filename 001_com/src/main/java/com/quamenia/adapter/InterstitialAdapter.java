package com.quamenia.adapter;

import android.app.Activity;

/**
 * 插屏广告平台适配器
 */
public abstract class InterstitialAdapter extends AdvertAdapter {

    public InterstitialAdapter(String posID) {
        super(posID);
    }

    public abstract void loadAd(Activity activity);

    public abstract void showAd(Activity activity);

    public abstract boolean isShowing();

    /** 竞价失败通知，默认不处理 */
    public void biddingFailed(String adpCode, float ecpm) {
    }

    /** 竞价成功通知，默认不处理 */
    public void biddingSuccess(String adpCode, float ecpm) {
    }
}
