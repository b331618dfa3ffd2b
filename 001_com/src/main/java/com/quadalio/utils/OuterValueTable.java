package com.quadalio.utils;

import com.quadalio.open.AdViewPrivacyConfig;

/**
 * Switches the host app sets through InitSDKManager, read by the SDK's ads.
 */
public final class OuterValueTable {
    /** Whether downloads may start (the SDK is usable). */
    public static boolean downloadControl = true;
    public static int clickConfirmStatus = 0;
    public static String adxId;
    public static boolean cacheEnable = false;
    public static AdViewPrivacyConfig config;
    /** 0: the video plays on a SurfaceView, 1: on a VideoView. */
    public static int videoViewType = 1;

    private OuterValueTable() {
    }
}
