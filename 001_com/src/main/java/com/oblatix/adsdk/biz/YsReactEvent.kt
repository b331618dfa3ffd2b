/*
 * Native ad events, each paired with the event name string it is sent under; removal maps to
 * onAdClose.
 */
package com.oblatix.adsdk.biz

enum class YsReactEvent(var eventName:String) {
    AD_LOAD_FAIL ("onAdFail"),

    AD_LOADED("onAdLoaded"),

    AD_CLICKED ("onAdClicked"),

    AD_SHOW("onAdShow"),

    AD_REMOVE("onAdClose"),
}
