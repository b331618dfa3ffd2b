/*
 * Loads one splash advert for a placement: loadAd queues a GetAdRequest built from
 * activity-derived params, and the result arrives in onAdsLoaded. The first returned material
 * becomes advert and its ratio becomes ecpm, and then the listener's onLoad fires. An empty list
 * and a request error both report error 1005.
 */
package com.quamenia.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.quamenia.listener.OnSplashAdListener;
import com.quamenia.listener.error.ErrorMessage;

import java.util.List;

public class SplashAd2 {
  public final Activity activity;
  public final String posId;
  public final OnSplashAdListener listener;
  /**
   * Stays -1 until an advert has loaded.
   */
  public float ecpm = -1;

  public AdMaterial2 advert;

  public SplashAd2(final Activity activity, final String posId, final OnSplashAdListener listener) {
    this.activity = activity;
    this.posId = posId;
    this.listener = listener;
    new Handler(Looper.getMainLooper());
  }

  public void loadAd() {
    GetAdRequest.RequestParams params = AdRequestFactory.createParams(activity);
    AdManager2.getInstance().requestQueue.add(new GetAdRequest(posId, params, this::onAdsLoaded, error -> {
      if (listener != null) {
        listener.onError(AdPlatform.QUAMENIA, new ErrorMessage(1005, "解析无广告"));
      }
    }));
  }

  public final synchronized void onAdsLoaded(final List<AdMaterial2> adMaterial2List) {
    // Only the first material is kept; the others are ignored.
    if (!adMaterial2List.isEmpty()) {
      advert = adMaterial2List.get(0);
      ecpm = adMaterial2List.get(0).ratio;
      if (listener != null) {
        listener.onLoad(AdPlatform.QUAMENIA);
      }
    } else {
      if (listener != null) {
        listener.onError(AdPlatform.QUAMENIA, new ErrorMessage(1005, "解析无广告"));
      }
    }
  }

}
