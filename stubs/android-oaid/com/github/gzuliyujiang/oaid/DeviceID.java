// Stand-in for the Android-OAID library (com.github.gzuliyujiang:oaid, not on Maven Central): called members only; this JVM host has no OAID provider, so the id is empty.
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public final class DeviceID {
    private DeviceID() {
    }

    /** No provider answers here: the getter is told of the error. */
    public static void getOAID(Context context, IGetter getter) {
        if (getter != null) getter.onOAIDGetError(new OAIDException("OAID not supported on this device"));
    }
}
