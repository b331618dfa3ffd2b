package com.oblatix.adsdk.constant

/**
 *  广告类型
 */
enum class OblatixAdType {
    /**
     * Ordinals differ from the OblatixAdConstants.AD_TYPE_* Int codes: NATIVE is ordinal 2 here but
     * code 5 there.
     */
    AD_TYPE_SPLASH,
    AD_TYPE_BANNER,
    AD_TYPE_NATIVE,
    AD_TYPE_REWARD
}
