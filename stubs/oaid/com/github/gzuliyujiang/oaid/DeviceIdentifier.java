// Stand-in for the Android_CN_OAID library (com.github.gzuliyujiang:oaid): called members only; the device has no OAID provider here.
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public final class DeviceIdentifier {
    private DeviceIdentifier() {
    }

    /** The OAID, empty when the device has no OAID provider. */
    public static String getOAID(Context context) {
        return "";
    }
}
