/*
 * Kinds of native ad layout: draw, feed, or unknown.
 */
package com.oblatix.adsdk.biz

enum class NativeAdType {
    UNKNOWN,
    DRAW_AD,
    FEED_AD,
}
