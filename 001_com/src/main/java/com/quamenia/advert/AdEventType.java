package com.quamenia.advert;

/**
 * Events an adapter posts to its ad class through {@link com.quamenia.adapter.AdvertAdapter#postAdvertEvent}.
 * The ad classes switch on these same names.
 */
public enum AdEventType {
    AD_LOADED,
    AD_FAILED,
    AD_SHOW,
    AD_CLICK,
    AD_CLOSE,
    AD_REWARD,
    AD_RESOURCE_ERROR,
    DOWNLOAD_START,
    DOWNLOAD_PAUSE,
    DOWNLOAD_FINISH,
    INSTALL_START,
    INSTALL_FINISH,
    APP_ACTIVATION,
    PLAY_START,
    PLAY_FINISH,
    PLAY_SKIP,
}
