package com.quadalio.utils;

/**
 * Templates the SDK ships encoded inside its code. They are not decoded here: a caller gets null
 * and falls back to the VAST document the engine sends.
 */
public final class Assets {
    private Assets() {
    }

    public static String getJsFromBase64(String encoded) {
        return null;
    }
}
