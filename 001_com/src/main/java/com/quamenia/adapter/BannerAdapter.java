package com.quamenia.adapter;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * 横幅广告平台适配器：按宽高加载后展示在容器中
 */
public abstract class BannerAdapter extends AdvertAdapter {

    public BannerAdapter(String posID) {
        super(posID);
    }

    public abstract void loadAd(Activity activity, int width, int height);

    public abstract void showAd(ViewGroup container);

    public abstract boolean isShowing();

    /** 竞价失败通知，默认不处理 */
    public void biddingFailed(String adpCode, float ecpm) {
    }

    /** 竞价成功通知，默认不处理 */
    public void biddingSuccess(String adpCode, float ecpm) {
    }
}
