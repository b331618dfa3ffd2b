package com.quamenia.adapter;

import android.app.Activity;
import android.content.Context;

/**
 * 激励视频广告平台适配器
 */
public abstract class RewardVideoAdapter extends AdvertAdapter {

    public RewardVideoAdapter(String posID) {
        super(posID);
    }

    public abstract void loadAd(Context context);

    public abstract void showAd(Activity activity);
}
