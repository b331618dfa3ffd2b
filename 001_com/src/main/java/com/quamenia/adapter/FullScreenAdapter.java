package com.quamenia.adapter;

import android.app.Activity;

/**
 * 全屏视频广告平台适配器
 */
public abstract class FullScreenAdapter extends AdvertAdapter {

    public FullScreenAdapter(String posID) {
        super(posID);
    }

    public abstract void loadAd(Activity activity);

    public abstract void showAd(Activity activity);
}
