package com.oblatix.adsdk.biz.manager

/**
 * Where a preloading loader stands.
 */
enum class PreLoadState {
    DEFAULT,
    LOAD_SUCCESS,
    LOAD_FAIL
}
