/*
 * Receives the result of a native ad request: the list of ads, or a failure string.
 */
package com.quadalio;

import com.quadalio.open.NativeAd;

import java.util.ArrayList;

public interface NativeAdListener2
{

	public abstract void onNativeAdReceived(ArrayList<NativeAd> nativeAds);

	public abstract void onNativeAdReceiveFailed(String request);
}
