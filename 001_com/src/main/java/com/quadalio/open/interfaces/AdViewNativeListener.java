package com.quadalio.open.interfaces;

import com.quadalio.open.NativeAd;

import java.util.ArrayList;

/**
 * Result of a KY native request.
 */
public interface AdViewNativeListener {
    void onNativeAdReceived(ArrayList<NativeAd> nativeAds);

    void onNativeAdReceiveFailed(String error);
}
