package com.oblatix.adsdk.biz.param

/**
 * Names give width x height; the builder defaults to BANNER_320x50.
 */
enum class BannerSize {
    BANNER_320x50, // Common
    BANNER_320x100, // Large
    BANNER_300x250, // Big box
    BANNER_468x60,
    BANNER_728x90, // Leaderboard
}
