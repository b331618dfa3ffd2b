package com.quamenia.st.mob.ad.listener;

import com.quamenia.st.mob.ad.TemplateAd;

/**
 * Load and show events of one ad.
 */
public interface AdListener {
    void onAdLoaded(TemplateAd templateAd);

    void onLoadError(int code, String msg);

    void onResourceReady();

    void onAdExposure();

    void onAdExposureFailed(int code, String msg);

    void onAdClicked();

    void onAdSkipped();

    void onShowError(int code, String msg);

    void onAdClosed();
}
