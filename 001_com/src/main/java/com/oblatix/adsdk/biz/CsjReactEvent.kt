/*
 * Ad lifecycle events, from load failure to removal, each holding the fixed event name string used
 * for it.
 */
package com.oblatix.adsdk.biz

enum class CsjReactEvent(var eventName:String) {
    AD_LOAD_FAIL ("onBuSDKAdFailToLoad"),

    AD_RENDER_SUCCESS ("onBuSDKAdRenderSuccess"),

    AD_RENDER_FAIL ("onBuSDKAdRenderFail"),

    AD_PLAYER_STATE ("onBuSDKAdPlayerState"),

    AD_CLICKED ("onBuSDKAdClicked"),

    AD_SHOW("onBuSDKAdShow"),

    AD_REMOVE("onBuSDKAdDidRemove"),
}
