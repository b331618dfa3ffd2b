// Stand-in for the Android-OAID library (com.github.gzuliyujiang:oaid, not on Maven Central): called members only; this JVM host has no OAID provider, so the id is empty.
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public final class DeviceIdentifier {
    private DeviceIdentifier() {
    }

    /** The cached OAID, empty when no provider gave one. */
    public static String getOAID(Context context) {
        return "";
    }
}
