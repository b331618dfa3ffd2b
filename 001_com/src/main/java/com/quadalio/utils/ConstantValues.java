package com.quadalio.utils;

import java.io.File;

/**
 * Fixed values of the SDK: where downloaded videos go (under the temp dir until
 * AdViewUtils.setContext points it at the app's cache dir).
 */
public final class ConstantValues {
    public static String DOWNLOAD_VIDEO_PATH = System.getProperty("java.io.tmpdir") + File.separator + "ky_video" + File.separator;

    private ConstantValues() {
    }
}
