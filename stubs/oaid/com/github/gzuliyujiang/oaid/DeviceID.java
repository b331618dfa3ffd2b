// Stand-in for the Android_CN_OAID library (com.github.gzuliyujiang:oaid): called members only; the device has no OAID provider here.
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public final class DeviceID {
    private DeviceID() {
    }

    /** Answers on the caller's thread: no OAID provider is present. */
    public static void getOAID(Context context, IGetter getter) {
        if (getter != null) {
            getter.onOAIDGetError(new UnsupportedOperationException("no OAID provider"));
        }
    }
}
