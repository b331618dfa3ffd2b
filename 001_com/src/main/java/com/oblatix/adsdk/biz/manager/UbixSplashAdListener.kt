/*
 * Forwards each splash ad event to the listener registered in
 * SdkClientManager.ubixSplashAdListeners under this adId. The lookup happens when each event
 * arrives, so a listener added or replaced after this object is created still receives later
 * events.
 */
package com.oblatix.adsdk.biz.manager

import com.ubix.ssp.open.AdError
import com.ubix.ssp.open.splash.UBiXSplashAdListener

class UbixSplashAdListener(private val adId:String):UBiXSplashAdListener {
    override fun onAdClicked() {
        // A missing entry gives null, which fails the type check, so the event is dropped; an
        // entry of another type is dropped too.
        val listener = SdkClientManager.ubixSplashAdListeners[adId]
        if (listener is UBiXSplashAdListener) {
            listener.onAdClicked()
        }
    }

    override fun onAdClosed() {
        val listener = SdkClientManager.ubixSplashAdListeners[adId]
        if (listener is UBiXSplashAdListener) {
            listener.onAdClosed()
        }
    }

    override fun onAdExposeFailed(adError: AdError?) {
        val listener = SdkClientManager.ubixSplashAdListeners[adId]
        if (listener is UBiXSplashAdListener) {
            // The error object is passed through unchanged, even when it is null.
            listener.onAdExposeFailed(adError)
        }
    }

    override fun onAdExposed() {
        val listener = SdkClientManager.ubixSplashAdListeners[adId]
        if (listener is UBiXSplashAdListener) {
            listener.onAdExposed()
        }
    }

    override fun onAdLoadFailed(adError: AdError?) {
        val listener = SdkClientManager.ubixSplashAdListeners[adId]
        if (listener is UBiXSplashAdListener) {
            listener.onAdLoadFailed(adError)
        }
    }

    override fun onAdLoadSucceed() {
        val listener = SdkClientManager.ubixSplashAdListeners[adId]
        if (listener is UBiXSplashAdListener) {
            listener.onAdLoadSucceed()
        }
    }

    override fun onAdSkipped() {
        val listener = SdkClientManager.ubixSplashAdListeners[adId]
        if (listener is UBiXSplashAdListener) {
            listener.onAdSkipped()
        }
    }

}
